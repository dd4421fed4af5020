/*
 * Drives the newer patrol map from start to end under Robolectric. It logs in, opens menu 1092,
 * waits for the start countdown and runs the location service the screen asked for. It then feeds
 * five GPS fixes, checks the recorded length and point count, and cancels. The order matters: the
 * service is created from its recorded start intent before any fix is fed, and the end button
 * shows its end label only after the countdown tap.
 */
package com.pelbelix.patrol.newPatrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.feedFix;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolDataHelper;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolUtil;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import com.pelbelix.ylyd.serverkeep.newPatrol.PatrolLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer patrol map, opened from menu 1092 (新版巡查), started at once and fed a track. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMapActivityTest {

    @Test
    public void menu1092OpensTheNewMapAndRecordsTheFedTrack() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolMapActivity map = PatrolTestSupport.openMenu(1092, "新版巡查", PatrolMapActivity.class);
        TextView end = map.findViewById(R.id.btn_patrol_end);
        assertTrue(waitFor(() -> end.getText().toString().contains("倒计时"), 5000));
        // the screen asks KeepManager for the location service (Robolectric records the start only)
        Intent[] keep = new Intent[1];
        // Polls the started-service queue until the location service's intent appears.
        // getNextStartedService takes each intent off the queue, so other services started first
        // are skipped.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && PatrolLocationService.class.getName().equals(next.getComponent().getClassName())) {
                keep[0] = next;
            }
            return keep[0] != null;
        }, 5000));
        // Robolectric only records startService, so the service is created and started here by
        // hand with start id 1.
        Robolectric.buildService(PatrolLocationService.class, keep[0]).create().startCommand(0, 1);
        tap(end);
        assertTrue(end.getText().toString().contains("结束巡查"));
        long t0 = System.currentTimeMillis();
        for (int i = 0; i <= 4; i++) {
            // Fixes are 0.0004° of latitude and 10 s apart. Four steps of about 44.5 m give about
            // 178 m, so the length text is expected to start with 0.1.
            feedFix(28.160 + i * 0.0004, 112.905, t0 + i * 10000L);
        }
        TextView length = map.findViewById(R.id.tv_patrol_lenght_value);
        assertTrue(length.getText().toString(), waitFor(() -> length.getText().toString().startsWith("0.1"), 3000));
        // All five fixes must be kept as track points.
        assertEquals(5, PatrolDataHelper.getInstance().getMapData().getLocations().size());

        // 取消巡查, 确认取消: the patrol is dropped and the screen closes
        tap(map.findViewById(R.id.btn_cancle));
        tapDialog(R.id.btn_ok);
        assertTrue(waitFor(map::isFinishing, 3000));
        // After the cancel no patrol is left running.
        assertTrue(PatrolUtil.isIdle());
    }
}
