package com.pelbelix.service.amap;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPS fixes fed through Android's LocationManager, as the app's location wrapper hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapLocationTest {

    /** Feeds one GPS fix once the wrapper's debounced start has asked LocationManager for updates. */
    public static void feedFix(double lat, double lng) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (int i = 0; i < 50 && manager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200); // a start may be scheduled twice: let the second one land too
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void enableGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void singleFixNearTheLastReusesItsAddressAndAFarOneIsReverseGeocoded() throws Exception {
        enableGps();
        AMapLocation.lastLocation = null;
        List<com.amap.api.location.AMapLocation> got = new ArrayList<>();
        AMapLocation helper = AMapLocation.create().setupListener(RuntimeEnvironment.getApplication(), got::add);
        helper.start(0);
        feedFix(28.2, 112.905); // on 白沙线, addressed by the client itself
        helper.start(0);
        feedFix(28.20027, 112.905); // 30 m on: the first fix's address with the new position
        helper.start(0);
        feedFix(28.195, 112.95); // 4 km away, on 茶亭村道: reverse geocoded
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, got.size());
        assertEquals(got.get(0).getAddress(), got.get(1).getAddress());
        assertEquals(28.20027, got.get(1).getLatitude(), 1e-9);
        assertTrue(got.get(1).getTime() > got.get(0).getTime()); // the new fix's own time, not the first one's
        assertEquals("白沙线", got.get(1).getStreet());
        assertEquals("望城区", got.get(2).getDistrict());
        assertEquals("茶亭村道", got.get(2).getStreet());
        assertEquals("湖南省长沙市望城区茶亭镇茶亭村道", got.get(2).getAddress());
        assertEquals(got.get(2), AMapLocation.lastLocation);
        helper.destroy();
    }
}
