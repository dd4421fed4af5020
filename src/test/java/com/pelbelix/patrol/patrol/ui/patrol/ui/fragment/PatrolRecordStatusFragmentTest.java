package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import static org.junit.Assert.assertNotNull;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: the hub's first tab shows the completion status of the 专管员's lines from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordStatusFragmentTest {

    @Test
    public void completionTabShowsTheUsersLines() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        assertNotNull(PatrolTestSupport.showsText(hub, "白沙线"));
        assertNotNull(PatrolTestSupport.showsText(hub, "丁字湾路"));
        // the county roads (four periods a month) are shown for the week that holds today
        java.util.Calendar now = java.util.Calendar.getInstance();
        int start = Math.min(3, (now.get(java.util.Calendar.DAY_OF_MONTH) - 1) / 7) * 7 + 1;
        int end = start == 22 ? now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) : start + 6;
        assertNotNull(PatrolTestSupport.showsText(hub, String.format("%02d号-%02d号", start, end)));
    }
}
