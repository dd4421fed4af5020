/*
 * Drives a tracked patrol through its screens. The record hub (menu 1001) starts a line picker for
 * a result, and the picker starts the map screen. Fixes are fed along one road, and the patrol is
 * paused, resumed, ended and submitted to the local backend. startPatrol keeps the hub and pickers
 * it used in static fields, and tests hand each activity's result back up that chain with
 * receiveResult. Other tests open the map picker alone by storing "modeMap" as the show mode, or
 * make the backend refuse the upload so the patrol is saved to the local database.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.feedFix;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.serverkeep.KeepPatrolAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A tracked patrol chosen on the record hub, run on the fed track, ended and submitted. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMapActivityTest {

    /** Along 白沙线 (X041, lng 112.905) northwards, about 44.5 m a step. */
    static void walk(int from, int to, long t0) {
        // Fix i lies i × 0.0004° (about 44.5 m) north of 28.160 and i × 10 s after t0. Separate
        // calls therefore share one timeline: walk(4, 4, t0) after walk(0, 3, t0) continues at 40
        // s and lat 28.1616.
        for (int i = from; i <= to; i++) {
            feedFix(28.160 + i * 0.0004, 112.905, t0 + i * 10000L);
        }
    }

    /**
     * These are set by startPatrol so a test can pass the map screen's result back through the
     * picker to the hub; mapSelect is set only when the map picker is used.
     */
    static PatrolRecordActivity hub;
    static SelectRoadLineActivity select;
    static SelectRoadLineMapActivity mapSelect;

    static PatrolMapActivity startPatrol() throws Exception {
        return startPatrol(false);
    }

    /** Menu 1001, 开始巡检, the first of the user's lines (or, switched to the map picker, all lines), 确定: the map screen with its keep service running. */
    static PatrolMapActivity startPatrol(boolean switchToMap) throws Exception {
        // Clearing the cached patrol status first keeps a patrol left by an earlier test from
        // being offered for continuing.
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolCacheData.clearAllStatus();
        hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        assertNotNull(PatrolTestSupport.showsText(hub, "白沙线")); // shown: its tabs load
        tap(hub.findViewById(R.id.btn_track));
        // The hub starts the picker for a result, which is what later lets receiveResult carry the
        // finished patrol back to it.
        assertEquals(0xD2, shadowOf(hub).peekNextStartedActivityForResult().requestCode); // the picker's result comes back
        select = startNext(hub, SelectRoadLineActivity.class);

        // The picker loads its lines asynchronously, so its list is polled for up to 5 s until it
        // has a row, since row 0 is clicked next.
        assertTrue(waitFor(() -> select.findViewById(R.id.rv_road) != null
                && ((RecyclerView) select.findViewById(R.id.rv_road)).getAdapter().getItemCount() > 0, 5000));
        Activity picker = select;
        if (switchToMap) {
            // the map icon: the map picker is started to answer the hub's request in the list picker's place
            tap(select.findViewById(R.id.toolbar_iv_more));
            // All three checks are needed for the forwarding to work: the map picker has no
            // request of its own, it carries the forward-result flag, and the list picker
            // finishes.
            assertEquals(-1, shadowOf(select).peekNextStartedActivityForResult().requestCode);
            assertTrue((shadowOf(select).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
            assertTrue(select.isFinishing());
            picker = mapSelect = startNext(select, SelectRoadLineMapActivity.class);
            // The legend becomes visible once the map picker is ready, so it serves as the signal
            // before everything is selected.
            assertTrue(waitFor(() -> mapSelect.findViewById(R.id.cl_tuli).getVisibility() == View.VISIBLE, 5000));
            tap(mapSelect.findViewById(R.id.checkBox_all_select));
            tap(mapSelect.findViewById(R.id.btn_start));
        } else {
            RecyclerView lines = select.findViewById(R.id.rv_road);
            PatrolTestSupport.row(lines, 0).performClick();
            // This 300 ms wait never ends early; it gives the row click time to take effect before
            // btn_navi is tapped.
            waitFor(() -> false, 300);
            tap(select.findViewById(R.id.btn_navi));
        }
        // Both branches end with the picker in use starting the map screen, so picker holds
        // whichever one that is.
        PatrolMapActivity map = startNext(picker, PatrolMapActivity.class);

        // the screen starts the keep service with the patrol (Robolectric records the start only)
        PatrolTestSupport.runStartedService(KeepPatrolAccessibilityService.class, 1);
        // the countdown runs once the patrol state is loaded; a tap starts at once
        assertTrue(waitFor(() -> ((TextView) map.findViewById(R.id.btn_patrol_end)).getText().toString().contains("倒计时"), 5000));
        // Returning only after this tap lets callers feed fixes at once and have them recorded.
        tap(map.findViewById(R.id.btn_patrol_end));
        return map;
    }

    /** Menu 1001 with the map picker as the stored mode, 开始巡检: the map picker with its lines drawn. */
    static SelectRoadLineMapActivity openMapPicker() throws Exception {
        // Storing "modeMap" before opening the hub makes 开始巡检 start the map picker directly, with
        // no list picker in between.
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolCacheData.clearAllStatus();
        SelectLineSPUtil.setShowMode("modeMap");
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        tap(hub.findViewById(R.id.btn_track));
        assertEquals(0xD2, shadowOf(hub).peekNextStartedActivityForResult().requestCode);
        SelectRoadLineMapActivity select = startNext(hub, SelectRoadLineMapActivity.class);
        assertTrue(waitFor(() -> select.findViewById(R.id.cl_tuli).getVisibility() == View.VISIBLE, 5000));
        return select;
    }

    @Test
    public void selectAllOnTheMapChecksEveryLineAndAgainNone() throws Exception {
        SelectRoadLineMapActivity select = openMapPicker();
        TextView count = select.findViewById(R.id.tv_select_count);
        // This matches "已选  0/N" with N at least 1, so lines exist but none is selected yet.
        assertTrue(count.getText().toString(), count.getText().toString().matches("已选  0/[1-9]\\d*"));

        tap(select.findViewById(R.id.checkBox_all_select));
        // The backreference \1 requires the selected count to equal the total, as in "已选  3/3".
        // The second tap below brings it back to 0.
        assertTrue(count.getText().toString(), count.getText().toString().matches("已选  (\\d+)/\\1"));
        tap(select.findViewById(R.id.checkBox_all_select));
        assertTrue(count.getText().toString().startsWith("已选  0/"));
    }

    @Test
    public void locateOnTheMapPickerBeforeTheFirstFixKeepsThePickerOpen() throws Exception {
        SelectRoadLineMapActivity select = openMapPicker();
        // the right column: satellite switch, refresh, then the locate button; no GPS fix has come yet
        View locate = ((LinearLayout) select.findViewById(R.id.ll_btn_right)).getChildAt(2);
        // The button is found by its position in the column, so its type is checked before
        // tapping.
        assertTrue(locate instanceof ImageView);
        tap(locate);
        // With no fix to move to, locating must leave the picker open.
        assertFalse(select.isFinishing());
    }

    @Test
    public void aLineLeftRunningByThePatrolScreenIsRedrawnInTheSelectedColour() throws Exception {
        SelectRoadLineMapActivity select = openMapPicker();
        assertEquals(0x99FF0006, PatrolTestSupport.colourOfALineLeftRunning(select, "polylineMap", 0x99FF0006));
        // and the start button continues that patrol
        assertEquals(select.getString(R.string.carry_on), ((TextView) select.findViewById(R.id.btn_start)).getText().toString());
    }

    @Test
    public void trackedPatrolRecordsTheFedTrackPausesResumesAndSubmits() throws Exception {
        // Counting stored patrols beforehand lets the wait below detect the new upload without
        // assuming an empty backend.
        int before = LocalBackend.get().patrols().size();
        PatrolMapActivity map = startPatrol();
        long t0 = System.currentTimeMillis();
        walk(0, 3, t0);
        // an event reported on the first section (as the H5 EVENT_PUSH hands it over)
        RxBus.get().post("addReportEventId", new Object[]{7301, "X041430112001"});
        tap(map.findViewById(R.id.tv_patrol_stop));
        tapDialog(R.id.btn_ok); // 暂停
        // Fix 4 (lat 28.1616, at 40 s) arrives while the patrol is paused.
        walk(4, 4, t0);
        tap(map.findViewById(R.id.tv_patrol_stop));
        tapDialog(R.id.btn_ok); // 继续
        walk(5, 6, t0);
        // Waiting for the shown length to reach "0.2" makes sure the fixes after the resume were
        // handled before the patrol is ended.
        assertTrue(waitFor(() -> ((TextView) map.findViewById(R.id.tv_patrol_lenght_value)).getText().toString().startsWith("0.2"), 3000));

        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        List<JsonObject> saved = LocalBackend.get().patrols();
        JsonObject record = saved.get(saved.size() - 1);
        assertEquals("X041430112", record.get("rdPathCode").getAsString());
        assertEquals("[7301]", record.get("reportEventIds").toString());
        // the paused fix is left out of the track, the distance is the track's
        assertEquals(6, record.get("mapAxis").getAsString().split(";").length);
        assertFalse(record.get("mapAxis").getAsString().contains("28.1616"));
        // Worked example: fixes 0 to 3 give 3 × 44.5 m, the step from fix 3 to fix 5 spans 89 m,
        // and fix 6 adds 44.5 m. That makes 6 × 44.5 = 267 m, so the step across the pause still
        // counts and only the paused point is left out.
        assertEquals(267, record.get("distance").getAsInt(), 2);
        assertTrue(record.get("duration").getAsInt() >= 1);
        assertTrue(waitFor(map::isFinishing, 3000));
        // The map screen's result carries the new record's id under inspectMainIdKey, which must
        // match the id the backend stored.
        assertEquals(record.get("id").getAsLong(), shadowOf(map).getResultIntent().getLongExtra(PatrolMapActivity.inspectMainIdKey, 0));
        // the result goes back through the line choice to the hub, whose week tab then lists the record
        shadowOf(select).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(hub).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Matching the comma plus the formatted distance ties the shown row to this record rather
        // than to an earlier one.
        assertNotNull(PatrolTestSupport.showsText(hub, "，" + StringUtil.formatKilometers(record.get("distance").getAsInt())));
        // After submission no line status remains cached, so the next line choice offers no patrol
        // to continue.
        assertFalse(PatrolCacheData.hasAnyLineStatus());
    }

    @Test
    public void aPausedPatrolIsEndedAndSubmitted() throws Exception {
        int before = LocalBackend.get().patrols().size();
        PatrolMapActivity map = startPatrol();
        walk(0, 3, System.currentTimeMillis());
        tap(map.findViewById(R.id.tv_patrol_stop));
        tapDialog(R.id.btn_ok); // 暂停
        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        // The four fixes fed before the pause make up the track; ending works straight from the
        // paused state, without resuming.
        assertEquals(4, PatrolTestSupport.last(LocalBackend.get().patrols()).get("mapAxis").getAsString().split(";").length);
        assertTrue(waitFor(map::isFinishing, 3000));
    }

    @Test
    public void afterSwitchingToTheMapPickerThePatrolStillReachesTheHub() throws Exception {
        int before = LocalBackend.get().patrols().size();
        PatrolMapActivity map = startPatrol(true);
        walk(0, 3, System.currentTimeMillis());
        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        assertTrue(waitFor(map::isFinishing, 3000));
        // The map screen's result goes first to the map picker, whose own result code is checked
        // next.
        shadowOf(mapSelect).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Android forwards the map picker's result to the hub under the hub's request for the list picker
        assertEquals(211, shadowOf(mapSelect).getResultCode());
        // The hub gets it as the answer to its request for the list picker, hence
        // select.getIntent() paired with the map picker's result.
        shadowOf(hub).receiveResult(select.getIntent(), shadowOf(mapSelect).getResultCode(), shadowOf(mapSelect).getResultIntent());
        // Index before is the first record stored after the count was taken, which is this test's
        // patrol.
        JsonObject record = LocalBackend.get().patrols().get(before);
        assertNotNull(PatrolTestSupport.showsText(hub, "，" + StringUtil.formatKilometers(record.get("distance").getAsInt())));
    }

    @Test
    public void patrolTheBackendRefusesIsKeptInTheDatabase() throws Exception {
        PatrolMapActivity map = startPatrol();
        // The number of locally kept patrols is read first, so the wait below can expect exactly
        // one more.
        int kept = DatabaseManage.getInstance().getPatrolDataUtil().queryCount();
        walk(0, 2, System.currentTimeMillis());
        // Expiring the backend's sessions makes the upload fail, which is the case under test.
        LocalBackend.get().expireSessions();

        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        // Each step of the condition checks for null before the next one, so polling is safe while
        // the failure dialog or its text view does not exist yet.
        assertTrue(waitFor(() -> map.findViewById(R.id.btn_patrol_end) != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_value) != null
                && ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_value)).getText().toString().startsWith("提交失败"), 8000));
        // Choosing 保存 on the failure dialog stores the patrol as a SubmitPatrolJson row in the
        // database.
        tapDialog(R.id.btn_ok); // 保存
        assertTrue(waitFor(() -> DatabaseManage.getInstance().getPatrolDataUtil().queryCount() == kept + 1, 5000));
        SubmitPatrolJson json = PatrolTestSupport.last(DatabaseManage.getInstance().getPatrolDataUtil().questAll().blockingFirst());
        // The stored JSON mentions the road code X041, so the kept row holds this patrol.
        assertTrue(json.getJson().contains("X041"));
    }
}
