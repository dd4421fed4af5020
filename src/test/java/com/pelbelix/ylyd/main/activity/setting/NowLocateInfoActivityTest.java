package com.pelbelix.ylyd.main.activity.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.pelbelix.service.amap.AMapLocationTest;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the login screen's 当前位置 opens the map screen; a GPS fix puts the located marker on its map and
 * the backend's nearest section of the located county is shown with its line.
 */
@RunWith(RobolectricTestRunner.class)
public class NowLocateInfoActivityTest {

    @Test
    public void locateFromLoginShowsMarkerAndNearestRoad() throws Exception {
        LocalBackend.connect();
        UserHelper.get().clean();
        AMapLocationTest.enableGps();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.tv_locate).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NowLocateInfoActivity.class.getName(), next.getComponent().getClassName());

        NowLocateInfoActivity screen = Robolectric.buildActivity(NowLocateInfoActivity.class, next).setup().get();
        AMapLocationTest.feedFix(28.2, 112.9052); // beside 白沙线 at 白沙洲街道
        TextView stake = screen.findViewById(R.id.cl_near_locate_road).findViewById(R.id.tv_near_mine_road_now_pile);
        for (int i = 0; i < 50 && stake.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        AMap map = ((TextureMapView) screen.findViewById(R.id.mapview)).getMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(28.2, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(1, map.getPolylines().size());
        TextView roadInfo = screen.findViewById(R.id.cl_near_locate_road).findViewById(R.id.tv1);
        assertTrue(roadInfo.getText().toString(), roadInfo.getText().toString().startsWith("望城区"));
        assertTrue(roadInfo.getText().toString(), roadInfo.getText().toString().contains("-白沙线"));
        assertEquals("K4+448", stake.getText().toString()); // 0.04° (4448 m) up 白沙线 from its K0 at 28.16°N
        screen.finish();
    }
}
