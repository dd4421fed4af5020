/*
 * Feeds fixes straight into the location service, with no screen, and reads back the track it
 * keeps in the shared PatrolDataUtil map data. Two fixes 44.5 m apart set a heading and speed. A
 * third fix jumps about 5.5 km, and the test checks that a 50 m step replaces it.
 */
package com.pelbelix.patrol.patrol.service.patrol;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amap.api.location.AMapLocation;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The track filter of a running patrol: a fix that jumps farther than the speed allows is not taken as it is. */
@RunWith(RobolectricTestRunner.class)
public class LocateServiceTest {

    /**
     * Only latitude and time vary between calls; every quality field passes, and the fix heads due
     * north at 5 m/s. The 200 ms wait never ends early, because its condition is always false, so
     * each fix is handled before the next is sent.
     */
    private static void fix(LocateService service, double lat, long time) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(112.905);
        location.setTime(time);
        location.setSpeed(5f);
        location.setBearing(0f);
        location.setAccuracy(5f);
        location.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        service.dispatchLocation(location);
        waitFor(() -> false, 200);
    }

    @Test
    public void aJumpFixIsReplacedByThePositionTheSpeedAllows() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // Clearing the cached status and both road lists keeps an earlier test's patrol or lines
        // out of this track.
        PatrolCacheData.clearAllStatus();
        PatrolDataUtil.getInstance().setRoads(new ArrayList<>());
        PatrolDataUtil.getInstance().setRoadLines(new ArrayList<>());
        LocateService service = new LocateService(RuntimeEnvironment.getApplication());
        service.registerBus();
        // The service must be on the bus before "start" is posted, and idle() lets the start be
        // handled before the first fix.
        RxBus.get().post("start", "");
        PatrolTestSupport.idle();

        long t0 = System.currentTimeMillis();
        fix(service, 28.1600, t0);
        fix(service, 28.1604, t0 + 10000);
        // 5.5 km north 10 s later at 5 m/s: taken as 50 m on along the heading instead
        fix(service, 28.2100, t0 + 20000);
        String axis = PatrolDataUtil.getInstance().getMapData().getTotalMapAxis();
        assertEquals(3, axis.split(";").length);
        assertFalse(axis, axis.contains("28.21"));
        // Worked example: the second fix adds 44.5 m, and the replaced third adds 5 m/s × 10 s =
        // 50 m, so the total is 94.5 m within 2 m.
        assertEquals(44.5 + 50, PatrolDataUtil.getInstance().getMapData().getDistance(), 2);
        RxBus.get().post("destroy", "");
        PatrolTestSupport.idle();
    }
}
