/*
 * Tests the Home tab of the main screen under Robolectric. Before each test, the fixture logs in
 * through Screens.login, lets queued work run with PatrolTestSupport.idle, and then finds the
 * tab's LzH5View under the content container. Tests send bridge messages as the page would,
 * through H5TestSupport.call or callAsync. They then check the JSON answer, the next activity the
 * shell starts, which fragment is visible, or the JavaScript evaluated in the WebView. After every
 * test the shared DatabaseManage instance is closed.
 */
package com.pelbelix.ylyd.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.nosubmit.NoSubmitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The Home tab of the main screen: the installed H5 bundle's home page and the messages it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeH5FragmentTest {

    /**
     * The shell that login returns; tests read its started activities and its support fragments.
     */
    private MainActivity main;
    /**
     * findViewById returns the first lz_h5_view under R.id.content, and the tests treat that view
     * as the Home tab's.
     */
    private LzH5View home;

    @Before
    public void openHomeTab() {
        main = Screens.login("zgy01", "Zgy@123456");
        // Lets the work queued by the login run before the view is looked up.
        PatrolTestSupport.idle();
        home = main.findViewById(R.id.content).findViewById(R.id.lz_h5_view);
    }

    @After
    public void closeDatabase() {
        // Runs after every test, including the one that inserts patrol records through this
        // instance.
        DatabaseManage.getInstance().close();
    }

    @Test
    public void homeTabLoadsTheHomePageOfTheInstalledBundle() throws Exception {
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "pages/home/HomeApp/HomeApp?mode=androidh5",
                shadowOf(home.getWebView()).getLastLoadedUrl());
        assertTrue(JsUrl.H5_APP_LOCAL_URL.endsWith("/files/h5/index.html#/"));
        // Compares the asset shipped in the APK byte for byte with the copy in H5FileHelper's
        // directory, so the installed bundle must match what was shipped.
        try (InputStream shipped = RuntimeEnvironment.getApplication().getAssets().open("h5/index.html")) {
            File installed = new File(H5FileHelper.get(main).getH5Dir(), "index.html");
            assertTrue(Arrays.equals(readAll(shipped), Files.readAllBytes(installed.toPath())));
        }
    }

    @Test
    public void comingBackToTheTabAsksThePageToRefresh() {
        // Nothing has been evaluated yet, so a non-null value afterwards can only come from the
        // tab switch.
        assertEquals(null, shadowOf(home.getWebView()).getLastEvaluatedJavascript());
        // btn_gzt shows the Workbench tab (as the Workbench test also relies on), and btn_sy
        // brings Home back.
        main.findViewById(R.id.btn_gzt).performClick();
        main.findViewById(R.id.btn_sy).performClick();
        PatrolTestSupport.idle();

        String js = shadowOf(home.getWebView()).getLastEvaluatedJavascript();
        // Only the bridge entry call and the REFRESH_DATA type are checked, not the rest of the
        // payload.
        assertTrue(js, js.startsWith("window._handleMessageFromNative(") && js.contains("REFRESH_DATA"));
    }

    @Test
    public void menuClickFromThePageOpensThatMenusScreen() {
        // Menu 1001 is sent with the fields the page sends. The answer must echo the type, and the
        // shell must then start PatrolRecordActivity.
        JsonObject answer = H5TestSupport.call(home, "H5_HOME_MENU_CLICK",
                "{\"menu\":{\"id\":11,\"menuNo\":1001,\"menuName\":\"巡查\",\"menuUrl\":\"1001\"}}");

        assertEquals("H5_HOME_MENU_CLICK", answer.get("type").getAsString());
        Intent next = H5TestSupport.nextStarted(main);
        assertEquals(PatrolRecordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moreTileSwitchesToTheWorkbenchTab() {
        H5TestSupport.call(home, "H5_HOME_MENU_CLICK", "{\"menu\":{\"menuNo\":100000000001,\"menuName\":\"更多\"}}");
        PatrolTestSupport.idle();

        // findFirst().get() throws if no fragment of that type is attached, which fails the test
        // as well.
        assertFalse(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeH5Fragment).findFirst().get().isVisible());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WorkbanchH5Fragment).findFirst().get().isVisible());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void noSubmitTotalCountsThePatrolsKeptInRoomAndTheBannerOpensThem() {
        // Stores three records with distances 100, 200 and 300 and save times 1700000000000 to
        // 1700000000002. For i = 0, for example, this gives {"distance":100}.
        for (int i = 0; i < 3; i++) {
            SubmitPatrolJson kept = new SubmitPatrolJson();
            kept.setJson("{\"distance\":" + (i + 1) * 100 + "}");
            kept.setSaveTime(1700000000000L + i);
            DatabaseManage.getInstance().getPatrolDataUtil().insert(kept);
        }

        // callAsync is used because this answer is not ready when the message is handled.
        JsonObject answer = H5TestSupport.callAsync(home, "GET_NO_SUBMIT_TOTAL", "{}");

        assertEquals("GET_NO_SUBMIT_TOTAL", answer.get("type").getAsString());
        JsonObject data = answer.getAsJsonObject("data");
        // The count of 3 stored records shows up both inside the display text and as the first
        // element of noSubmitCounts.
        assertEquals("未同步巡查任务3个", data.get("noSubmitValue").getAsString());
        assertEquals(3, data.getAsJsonArray("noSubmitCounts").get(0).getAsInt());

        // the banner opens the unsynchronised records with that count
        H5TestSupport.call(home, "START_NOSUBMIT_PAGE", "{}");
        Intent next = H5TestSupport.nextStarted(main);
        assertEquals(NoSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(3, next.getIntExtra("noSubmitPatrolCount", 0));
    }

    @Test
    public void weatherForecastAnswersTheDaysOfTheUsersArea() {
        JsonObject answer = H5TestSupport.callAsync(home, "GET_WEATHER_FORECAST", "{}");

        assertEquals("GET_WEATHER_FORECAST", answer.get("type").getAsString());
        // The answer must list 4 days, and the first day's dayWeather must be the value shown.
        assertEquals(4, answer.getAsJsonArray("data").size());
        assertEquals("多云", answer.getAsJsonArray("data").get(0).getAsJsonObject().get("dayWeather").getAsString());
    }

    /**
     * Copies the stream in 8 KB chunks until read reports no more bytes, then returns everything
     * read.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
