/*
 * Covers the free patrol that menu 1086 opens directly on the map screen, with no line to pick. A
 * shared starter logs in and clears cached status. It runs the keep service that Robolectric only
 * recorded, taps through the countdown and feeds five fixes 44.5 m apart. The two tests then end
 * the patrol, either at once or after a pause, and check the record stored by the local backend.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.feedFix;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.serverkeep.KeepNoTrackPatrolAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The free patrol (menu 1086) starts, records the fed track and ends with an upload. */
@RunWith(RobolectricTestRunner.class)
public class PatrolNoTrackMapActivityTest {

    /** Menu 1086 starts a free patrol, which then records five fixes along 白沙线. */
    static PatrolNoTrackMapActivity startFreePatrolOverFiveFixes() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolCacheData.clearAllStatus();
        PatrolNoTrackMapActivity map = PatrolTestSupport.openMenu(1086, "自由巡查", PatrolNoTrackMapActivity.class);

        // Robolectric only records a started service, so the helper runs the keep service here; 1
        // is passed as the count the helper expects.
        PatrolTestSupport.runStartedService(KeepNoTrackPatrolAccessibilityService.class, 1);
        // the countdown runs once the patrol state is loaded; a tap starts at once
        assertTrue(waitFor(() -> ((TextView) map.findViewById(R.id.btn_patrol_end)).getText().toString().contains("倒计时"), 5000));
        tap(map.findViewById(R.id.btn_patrol_end));
        // The cached no-track status shows that the tap started the patrol; the upload test later
        // checks that it is cleared.
        assertTrue(PatrolCacheData.hasNoTrackLineStatus());

        long t0 = System.currentTimeMillis();
        // Fixes i = 0..4 lie 0.0004° of latitude (about 44.5 m) and 10 s apart on one longitude.
        for (int i = 0; i <= 4; i++) {
            feedFix(28.160 + i * 0.0004, 112.905, t0 + i * 10000L);
        }
        return map;
    }

    @Test
    public void menu1086StartsAFreePatrolThatEndsWithAnUpload() throws Exception {
        // Counting stored patrols first lets the wait below spot the new upload.
        int before = LocalBackend.get().patrols().size();
        PatrolNoTrackMapActivity map = startFreePatrolOverFiveFixes();
        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        List<JsonObject> saved = LocalBackend.get().patrols();
        JsonObject record = saved.get(saved.size() - 1);
        assertEquals(5, record.get("mapAxis").getAsString().split(";").length);
        // Worked example: five fixes leave four gaps, and 4 × 44.5 m = 178 m, within 2 m.
        assertEquals(178, record.get("distance").getAsInt(), 2);
        // no line chosen: the backend names the sections the track ran along
        assertEquals("X041430112", record.getAsJsonArray("rdSectionList").get(0).getAsJsonObject().get("rdPathCode").getAsString());
        // The success dialog's centre button leaves the screen, and the cached no-track status
        // must be gone afterwards.
        tapDialog(R.id.btn_center); // 提交成功 → back
        assertTrue(map.isFinishing());
        assertFalse(PatrolCacheData.hasNoTrackLineStatus());
    }

    @Test
    public void aPausedFreePatrolIsEndedAndSubmitted() throws Exception {
        int before = LocalBackend.get().patrols().size();
        PatrolNoTrackMapActivity map = startFreePatrolOverFiveFixes();
        // Pausing after all five fixes drops none of them, so the record below still holds five
        // points.
        tap(map.findViewById(R.id.tv_patrol_stop));
        tapDialog(R.id.btn_ok); // 暂停
        tap(map.findViewById(R.id.btn_patrol_end));
        tapDialog(R.id.btn_ok); // 结束巡检
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        assertEquals(5, PatrolTestSupport.last(LocalBackend.get().patrols()).get("mapAxis").getAsString().split(";").length);
        tapDialog(R.id.btn_center); // 提交成功 → back
        assertTrue(map.isFinishing());
    }
}
