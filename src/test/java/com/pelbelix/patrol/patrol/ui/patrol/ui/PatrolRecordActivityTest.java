package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.PatrolRecordStatusFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.dialog.patrol.IsRunPatrolLineDialog;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.serverkeep.KeepPatrolAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Menu 1001 opens the record hub. A patrol left running is offered on the next line choice,
 * continues with its track, and is ended and submitted from a row of the list. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordActivityTest {

    @Test
    public void menu1001OpensTheHubWithStatusWeekAndAllTabs() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // The first tab shows the user's lines, the county roads for the week that holds today
        assertNotNull(PatrolTestSupport.showsText(hub, "白沙线"));
        java.util.Calendar now = java.util.Calendar.getInstance();
        int start = Math.min(3, (now.get(java.util.Calendar.DAY_OF_MONTH) - 1) / 7) * 7 + 1;
        int end = start == 22 ? now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) : start + 6;
        assertNotNull(PatrolTestSupport.showsText(hub, String.format("%02d号-%02d号", start, end)));
    }

    @Test
    public void statusTabOfAUserWithoutLinesShowsTheEmptyPage() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // zgy01 is given no lines for this test: the completion query answers with no rows
        JsonObject user = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(LocalBackend.get(), "store"), "user",
                ReflectionHelpers.ClassParameter.from(String.class, "zgy01"));
        JsonElement lines = user.remove("lines");
        user.add("lines", new JsonArray());
        try {
            PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
            View status = hub.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PatrolRecordStatusFragment).findFirst().get().getView();
            assertNotNull(PatrolTestSupport.showsText(hub, status, "暂无数据"));
        } finally {
            user.add("lines", lines);
        }
    }

    @Test
    public void patrolLeftRunningIsContinuedFromTheLineChoiceAndEndedOnARow() throws Exception {
        PatrolMapActivityTest.startPatrol().onBackPressed(); // the screen is dropped, the patrol left running
        int before = LocalBackend.get().patrols().size();
        PatrolMapActivityTest.walk(0, 3, System.currentTimeMillis());
        // the app started again: menu 1001, 开始巡检
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        tap(hub.findViewById(R.id.btn_track));
        SelectRoadLineActivity select = startNext(hub, SelectRoadLineActivity.class);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof IsRunPatrolLineDialog, 5000));
        assertEquals("白沙线", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_value2)).getText().toString());

        tapDialog(R.id.btn_left); // 继续
        PatrolMapActivity map = startNext(select, PatrolMapActivity.class);
        assertTrue(waitFor(() -> ((TextView) map.findViewById(R.id.tv_patrol_lenght_value)).getText().toString().startsWith("0.1"), 5000));
        assertEquals(4, map.trackPoints.size());
        // the button is relabelled once the restored patrol is running again
        assertTrue(waitFor(() -> "结束巡检".equals(((TextView) map.findViewById(R.id.btn_patrol_end)).getText().toString()), 5000));
        // the map asks for the keep service, which restarts the patrol clock (a per-second interval):
        // here on a test clock, moved on past the 20 s a patrol must last to be ended from the list
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            PatrolTestSupport.runStartedService(KeepPatrolAccessibilityService.class, 2);
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        // (the interval is subscribed on an io thread: the clock moves on a second at a time)
        assertTrue(waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return PatrolDataUtil.getInstance().getMapData().getDuration() > 20;
        }, 5000));

        map.onBackPressed(); // back on the line choice, the patrol still running
        RecyclerView lines = select.findViewById(R.id.rv_road);
        assertTrue(waitFor(() -> lines.getAdapter().getItemCount() > 0, 5000));
        tap(PatrolTestSupport.row(lines, 0));
        tapDialog(R.id.btn_left); // 结束
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        JsonObject record = PatrolTestSupport.last(LocalBackend.get().patrols());
        assertEquals("X041430112", record.get("rdPathCode").getAsString());
        assertEquals(4, record.get("mapAxis").getAsString().split(";").length);
        assertTrue(record.get("duration").getAsInt() > 20);
        assertTrue(waitFor(() -> !PatrolCacheData.hasAnyLineStatus(), 5000));
        assertTrue(PatrolDataUtil.getInstance().loadRoadLines().isEmpty());
        assertNull(PatrolCacheData.getMapDataByCode(UserHelper.getUserid() + "patrol"));
    }
}
