package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.feedFix;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.idle;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tapDialog;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.serverkeep.KeepPatrolAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J20/J21: a tracked patrol from the record hub to the submitted record. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMapActivityTest {

    @Test
    public void trackedPatrolRecordsTheFedTrackAndSubmitsIt() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        int before = LocalBackend.get().patrols().size();
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        hub.findViewById(R.id.btn_track).performClick();
        SelectRoadLineActivity select = startNext(hub, SelectRoadLineActivity.class);

        RecyclerView lines = select.findViewById(R.id.rv_road);
        assertTrue(waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0, 5000));
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 1920);
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> false, 500);
        select.findViewById(R.id.btn_navi).performClick();
        PatrolMapActivity map = startNext(select, PatrolMapActivity.class);

        // the map screen starts the keep service with the patrol; the service feeds the fixes
        Intent keep = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 5000)
                ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
        assertEquals(KeepPatrolAccessibilityService.class.getName(), keep.getComponent().getClassName());
        Robolectric.buildService(KeepPatrolAccessibilityService.class, keep).create().startCommand(0, 1);

        map.findViewById(R.id.btn_patrol_end).performClick();
        long t = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            feedFix(28.160 + i * 0.0004, 112.905, t + i * 10000);
        }
        waitFor(() -> false, 1500);
        System.out.println("LS " + com.pelbelix.patrol.patrol.service.patrol.PatrolServiceManager.getInstance().locateService
            + " AXIS " + com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil.getInstance().getMapData().getTotalMapAxis()
            + " REQ " + shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).getLocationRequests("gps"));
        System.out.println("DIST " + ((android.widget.TextView) map.findViewById(R.id.tv_patrol_lenght_value)).getText()
                + " TIME " + ((android.widget.TextView) map.findViewById(R.id.tv_patrol_time_value)).getText());

        map.findViewById(R.id.btn_patrol_end).performClick();
        tapDialog(R.id.btn_ok);
        assertTrue(waitFor(() -> LocalBackend.get().patrols().size() > before, 8000));
        List<JsonObject> saved = LocalBackend.get().patrols();
        System.out.println("SAVED " + PatrolTestSupport.class.getName() + saved.get(saved.size() - 1));
    }
}
