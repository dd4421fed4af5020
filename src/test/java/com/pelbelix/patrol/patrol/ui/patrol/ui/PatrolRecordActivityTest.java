package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.R;
import com.pelbelix.service.widget.dialog.patrol.IsRunPatrolLineDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19: menu 1001 opens the record hub. J24: a patrol left unfinished is offered on the next line choice and continues. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordActivityTest {

    @Test
    public void menu1001OpensTheHubWithStatusWeekAndAllTabs() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // J31: the first tab shows the user's lines, the county roads for the week that holds today
        assertNotNull(PatrolTestSupport.showsText(hub, "白沙线"));
        java.util.Calendar now = java.util.Calendar.getInstance();
        int start = Math.min(3, (now.get(java.util.Calendar.DAY_OF_MONTH) - 1) / 7) * 7 + 1;
        int end = start == 22 ? now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) : start + 6;
        assertNotNull(PatrolTestSupport.showsText(hub, String.format("%02d号-%02d号", start, end)));
    }

    @Test
    public void patrolLeftUnfinishedIsOfferedOnTheLineChoiceAndContinuesOnTheMap() throws Exception {
        PatrolMapActivityTest.startPatrol().onBackPressed(); // the screen is dropped, the patrol left running
        PatrolMapActivityTest.walk(0, 3, System.currentTimeMillis());
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        tap(hub.findViewById(R.id.btn_track));
        SelectRoadLineActivity select = startNext(hub, SelectRoadLineActivity.class);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof IsRunPatrolLineDialog, 5000));
        assertEquals("白沙线", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_value2)).getText().toString());

        tapDialog(R.id.btn_left); // 继续
        PatrolMapActivity map = startNext(select, PatrolMapActivity.class);
        assertTrue(waitFor(() -> ((TextView) map.findViewById(R.id.tv_patrol_lenght_value)).getText().toString().startsWith("0.1"), 5000));
        assertEquals("结束巡检", ((TextView) map.findViewById(R.id.btn_patrol_end)).getText().toString());
    }
}
