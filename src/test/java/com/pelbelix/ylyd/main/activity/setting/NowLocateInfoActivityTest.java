/*
 * Checks the current-location map screen against the local backend's roads. Each test connects the
 * backend and sets up the user and GPS before building the screen. The last test leaves GPS off
 * and expects the permission toast and no marker. A fix fed through AMapLocationTest moves the
 * marker. The nearest road is looked up again only after a jump of 500 m or more. When logged out
 * the located-road row shows; when logged in, the officer's own row and the county row show
 * instead, along with the bottom buttons. Several checks read private fields by name through
 * ReflectionHelpers, so renaming those fields breaks these tests.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.pelbelix.service.amap.AMapLocationTest;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's 当前位置 opens the map screen; a GPS fix puts the located marker on its map and
 * the backend's nearest section of the located county is shown with its line.
 */
@RunWith(RobolectricTestRunner.class)
public class NowLocateInfoActivityTest {

    @Test
    public void locateFromLoginShowsMarkerAndNearestRoad() throws Exception {
        LocalBackend.connect();
        UserHelper.get().clean();
        // GPS is enabled before the screen is built.
        AMapLocationTest.enableGps();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.tv_locate).performClick();
        // The locate link only records the start; the screen is built from this intent so it gets
        // the login page's extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NowLocateInfoActivity.class.getName(), next.getComponent().getClassName());

        NowLocateInfoActivity screen = Robolectric.buildActivity(NowLocateInfoActivity.class, next).setup().get();
        AMapLocationTest.feedFix(28.2, 112.9052); // beside 白沙线 at 白沙洲街道
        TextView stake = screen.findViewById(R.id.cl_near_locate_road).findViewById(R.id.tv_near_mine_road_now_pile);
        // The road reply arrives asynchronously. Each of up to 50 rounds sleeps 100 ms of real
        // time and advances the main looper 100 ms, about 5 s in all, ending early once the stake
        // text appears.
        for (int i = 0; i < 50 && stake.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The marker must sit at the fed latitude, within 1e-9 degrees.
        assertEquals(28.2, ReflectionHelpers.<Marker>getField(screen, "locationMarker").getPosition().latitude, 1e-9);
        assertNotNull(ReflectionHelpers.getField(screen, "locateRoadLine"));
        TextView roadInfo = screen.findViewById(R.id.cl_near_locate_road).findViewById(R.id.tv1);
        assertTrue(roadInfo.getText().toString(), roadInfo.getText().toString().startsWith("望城区"));
        assertTrue(roadInfo.getText().toString(), roadInfo.getText().toString().contains("-白沙线"));
        assertEquals("K4+448", stake.getText().toString()); // 0.04° (4448 m) up 白沙线 from its K0 at 28.16°N
        // 巡检 and 上报 are an officer's: hidden before login
        assertEquals(View.GONE, screen.findViewById(R.id.cl_bottombtn).getVisibility());
        screen.finish();
    }

    /** The screen as the login page opens it, before anyone logs in, with GPS on. */
    static NowLocateInfoActivity openLoggedOutWithGps() {
        LocalBackend.connect();
        UserHelper.get().clean();
        AMapLocationTest.enableGps();
        return Robolectric.buildActivity(NowLocateInfoActivity.class,
                NowLocateInfoActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
    }

    @Test
    public void roadsReloadOnlyAfterAJumpOf500Metres() throws Exception {
        NowLocateInfoActivity screen = openLoggedOutWithGps();
        TextView roadInfo = screen.findViewById(R.id.cl_near_locate_road).findViewById(R.id.tv1);
        AMapLocationTest.feedFix(28.2, 112.9052);
        Screens.waitUntil("the nearest road", () -> roadInfo.getText().toString().contains("-白沙线"));
        // The first line and marker are kept so the later checks can compare object identity.
        Polyline first = ReflectionHelpers.getField(screen, "locateRoadLine");
        Marker marker = ReflectionHelpers.getField(screen, "locationMarker");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the screen asks for a fix every 20 s
        AMapLocationTest.feedFix(28.2009, 112.9052); // 100 m on: the marker moves, the road stays
        for (int i = 0; i < 10; i++) { // time enough for a (wrong) reload to come back
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same Marker object is moved rather than replaced.
        assertSame(marker, ReflectionHelpers.getField(screen, "locationMarker"));
        assertEquals(28.2009, marker.getPosition().latitude, 1e-9);
        // The same Polyline object means the roads were not reloaded: the 0.0009° step of about
        // 100 m is below the 500 m threshold.
        assertSame(first, ReflectionHelpers.getField(screen, "locateRoadLine"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AMapLocationTest.feedFix(28.285, 112.91); // 9 km north, on 丁字湾路
        Screens.waitUntil("the new nearest road", () -> roadInfo.getText().toString().contains("-丁字湾路"));
        // A jump of about 9 km passes the threshold, so a new line replaces the first.
        assertNotEquals(first, ReflectionHelpers.getField(screen, "locateRoadLine"));
    }

    @Test
    public void loggedInOfficerSeesOwnAndCountyNearestRoadsAndNoSecondRowForHisOwnCounty() throws Exception {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        AMapLocationTest.enableGps();
        // createIntent(…, true) opens the screen in its logged-in form.
        NowLocateInfoActivity screen = Robolectric.buildActivity(NowLocateInfoActivity.class,
                NowLocateInfoActivity.createIntent(main, true)).setup().get();
        AMapLocationTest.feedFix(28.195, 112.95); // on 茶亭村道, about 4 km east of 白沙线
        TextView mine = screen.findViewById(R.id.cl_near_mine_road).findViewById(R.id.tv1);
        TextView county = screen.findViewById(R.id.cl_near_road).findViewById(R.id.tv1);
        // The wait needs both rows to contain the full-width parenthesis that opens the road part
        // of each row's text.
        Screens.waitUntil("both nearest roads", () -> mine.getText().toString().contains("（") && county.getText().toString().contains("（"));

        // the officer's own lines are 白沙线 and 丁字湾路; the county's nearest is the village road he stands on
        assertTrue(mine.getText().toString(), mine.getText().toString().endsWith("-白沙线)"));
        assertTrue(county.getText().toString(), county.getText().toString().endsWith("-茶亭村道)"));
        // Logged in, the located-road row is hidden in favour of the officer's own and county
        // rows, and the bottom buttons show.
        assertEquals(View.GONE, screen.findViewById(R.id.cl_near_locate_road).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_bottombtn).getVisibility());
        assertNotNull(ReflectionHelpers.getField(screen, "mineRoadLine"));
        assertNotNull(ReflectionHelpers.getField(screen, "nearRoadLine"));
    }

    @Test
    public void noRoadWithinReachSaysSo() throws Exception {
        NowLocateInfoActivity screen = openLoggedOutWithGps();
        AMapLocationTest.feedFix(28.32, 112.845); // the county's north-west corner, 7 km from its nearest road
        View empty = screen.findViewById(R.id.tv_empty);
        Screens.waitUntil("暂无结果", () -> empty.getVisibility() == View.VISIBLE);
        // With no road in reach the screen keeps no located-road data, not stale data.
        assertNull(ReflectionHelpers.getField(screen, "locateRoadData"));
    }

    @Test
    public void withoutLocationPermissionTheScreenSaysSoAndPlacesNoMarker() throws Exception {
        LocalBackend.connect();
        UserHelper.get().clean();
        // GPS is not enabled here, so the screen cannot get a fix.
        NowLocateInfoActivity screen = Robolectric.buildActivity(NowLocateInfoActivity.class,
                NowLocateInfoActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission error is read from the latest toast after the looper has run.
        assertEquals(screen.getString(R.string.get_locate_error_examine_locate_or_net_permission), ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(screen, "locationMarker"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility()); // no road looked up: no 暂无结果
    }
}
