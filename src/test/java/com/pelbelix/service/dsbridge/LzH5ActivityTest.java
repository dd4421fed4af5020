/*
 * Each test starts from the @Before state: a login that reinstalls the H5 bundle, and the POI_ADD
 * route open in a generic page whose LzH5View is kept. Tests play the page's side of the bridge
 * through H5TestSupport.call, callAsync or callFromPage directly. They then check what the app
 * did: views shown or hidden, intents read by nextStarted, the activity's result, files under
 * Constant.appDownloadDir, or records in the local backend. Tests that touch the patrol singletons
 * reset them first.
 */
package com.pelbelix.service.dsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelix.patrol.newPatrol.model.patrol.PatrolMapData;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolDataHelper;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.service.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.patrol.patrol.ui.allot.ui.AllotDetailActivity;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.ylyd.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A generic H5 page (LzH5Activity) and what its bridge answers: login data, the key-value store,
 * opening the app's own screens and other pages, closing with a result, a location fix, a file to
 * open, and a running patrol's event report and end; and a contact's chat opened in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LzH5ActivityTest {

    /**
     * Both fields are set anew before each test by openPage; view is the page's LzH5View, whose
     * WebView takes the bridge calls.
     */
    private LzH5Activity page;
    private LzH5View view;

    @Before
    public void openPage() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        page = H5TestSupport.openPage(JsRouterPath.POI_ADD);
        view = page.findViewById(R.id.lz_h5_view);
    }

    @Test
    public void pageIsTheRouteOfTheInstalledBundle() {
        // The route is resolved under the installed bundle's local URL, with the mode=androidh5
        // query added.
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "packages/points/pages/pointAdd?mode=androidh5",
                shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void navTypeFromThePageShowsOrHidesTheBackButton() {
        View back = view.findViewById(R.id.iv_back);
        // navType 2 shows the back button, and navType 0 hides it with GONE rather than INVISIBLE.
        H5TestSupport.call(view, "WEB_NAVTYPE", "{\"navType\":2}");
        assertEquals(View.VISIBLE, back.getVisibility());
        H5TestSupport.call(view, "WEB_NAVTYPE", "{\"navType\":0}");
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void loginDataAnswersTheLoggedInUser() {
        JsonObject data = H5TestSupport.call(view, "LOGIN_DATA", "{}").getAsJsonObject("data");

        assertEquals("zgy01", data.get("userName").getAsString());
        assertEquals("Zgy@123456", data.get("userPwd").getAsString());
        assertEquals(LocalBackend.get().baseUrl(), data.get("baseURL").getAsString());
        JsonObject user = data.getAsJsonObject("loginData");
        assertEquals("张巡查", user.get("displayName").getAsString());
        // Only the presence of sessionId is checked, since its value is whatever the login
        // produced.
        assertTrue(user.has("sessionId"));
    }

    @Test
    public void loginDataGoesToTheAppsPagesOnly() {
        WebView web = view.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted is called on the client directly to set the page's current URL; a page
        // under the bundle's local URL gets the login data.
        client.onPageStarted(web, JsUrl.H5_APP_LOCAL_URL + "packages/eventsNew/pages/EventAdd", null);
        assertEquals("zgy01", H5TestSupport.call(view, "LOGIN_DATA", "{}").getAsJsonObject("data").get("userName").getAsString());

        // the user follows a link to an outside site
        client.onPageStarted(web, "https://www.example.com/news", null);
        // After an outside URL starts, the answer carries no data member at all.
        assertFalse(H5TestSupport.call(view, "LOGIN_DATA", "{}").has("data"));
    }

    @Test
    public void writtenObjectIsReadBack() {
        // value is a string that holds JSON, hence the doubled escapes; it is read back as that
        // same string.
        H5TestSupport.call(view, "WRITE_OBJECT", "{\"key\":\"draft\",\"value\":\"{\\\"road\\\":\\\"X001\\\"}\"}");

        JsonObject read = H5TestSupport.call(view, "READ_OBJECT", "{\"key\":\"draft\"}");
        assertEquals("{\"road\":\"X001\"}", read.getAsJsonObject("data").get("value").getAsString());
        JsonObject missing = H5TestSupport.call(view, "READ_OBJECT", "{\"key\":\"never\"}");
        // For a key that was never written, the value member is absent, so get returns null.
        assertTrue(missing.getAsJsonObject("data").get("value") == null);
    }

    @Test
    public void openAppPageStartsTheNamedScreenWithItsData() {
        // The path is one of the app's @Route paths, and the members of data arrive as extras of
        // the started intent.
        H5TestSupport.call(view, "OPEN_APP_PAGE", "{\"path\":\"/patrol/allot/AllotDetailActivity\",\"data\":{\"title\":\"指令明细\"}}");

        Intent next = H5TestSupport.nextStarted(page);
        assertEquals(AllotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("指令明细", next.getStringExtra("title"));
    }

    @Test
    public void closeFromThePageHandsItsDataBackToTheOpener() {
        // CLOSE_WEBVIEW finishes the page with LzH5Activity.resultCode and puts its data, as a
        // JSON string, in the data extra; the 7 written here is expected back as 7.0.
        H5TestSupport.call(view, "CLOSE_WEBVIEW", "{\"pointId\":7}");
        PatrolTestSupport.idle();

        assertTrue(page.isFinishing());
        assertEquals(LzH5Activity.resultCode, shadowOf(page).getResultCode());
        assertEquals("{\"pointId\":7.0}", shadowOf(page).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void locationDataAnswersWithTheNextFix() {
        Object[] answer = new Object[1];
        // callAsync would wait before any fix exists. So the call is made directly, the fix is fed
        // after it, and the answer is awaited last.
        view.getWebView().callFromPage("handlerFuncAsync", "{\"type\":\"LOCATION_DATA\",\"data\":{}}", value -> answer[0] = value);
        PatrolTestSupport.feedFix(28.2, 112.9, System.currentTimeMillis());
        PatrolTestSupport.waitFor(() -> answer[0] != null, 5000);

        JsonObject data = JsonParser.parseString((String) answer[0]).getAsJsonObject().getAsJsonObject("data");
        assertEquals(28.2, data.get("latitude").getAsDouble(), 1e-6);
        assertEquals(112.9, data.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void base64FileFromThePageIsSavedAndOpened() throws Exception {
        // NO_WRAP keeps the encoded text free of line breaks, which a JSON string may not hold
        // raw.
        String base64 = Base64.encodeToString("巡查记录".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        H5TestSupport.call(view, "OPEN_FILE_BASE64", "{\"base64\":\"" + base64 + "\",\"fileName\":\"note.txt\"}");

        Intent open = H5TestSupport.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent points at the saved file, which holds the decoded bytes under the name
        // the page gave.
        assertTrue(open.getDataString().endsWith("/note.txt"));
        assertEquals("巡查记录", new String(Files.readAllBytes(new File(Constant.appDownloadDir, "note.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileFromTheBackendIsDownloadedForThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // as on a device, the storage has room
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The file URL is the backend's base URL without its api/ part, followed by the files
        // path.
        String url = LocalBackend.get().baseUrl().replace("api/", "") + "files/guide-1.png";

        JsonObject answer = H5TestSupport.callAsync(view, "DOWNLOAD_FILE", "{\"url\":\"" + url + "\",\"fileName\":\"guide.png\"}");

        assertEquals("保存完成", answer.get("mesg").getAsString());
        // the file is named after the url
        File saved = new File(Constant.appDownloadDir, "guide-1.png");
        try (InputStream served = new URL(url).openStream()) {
            // The saved bytes must equal what the backend serves at the same URL.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void endPatrolFromThePageSubmitsTheRunningPatrol() {
        // The running patrol is set up by hand after a reset: a start 600000 ms (ten minutes)
        // back, an axis in patrolId with a trailing semicolon, a distance and a count. before
        // marks the index where the new backend record will be appended.
        PatrolDataHelper.getInstance().reset();
        PatrolMapData running = PatrolDataHelper.getInstance().getMapData();
        running.setStartTime(System.currentTimeMillis() - 600000);
        running.setPatrolId("112.9000,28.2000;112.9050,28.2040;");
        running.setDistance(640);
        running.setCount(600);
        int before = LocalBackend.get().patrols().size();

        JsonObject answer = H5TestSupport.callAsync(view, "END_PATROL", "{}");

        assertEquals("结束巡查成功", answer.get("mesg").getAsString());
        JsonObject saved = LocalBackend.get().patrols().get(before);
        // The saved mapAxis is the patrolId without its trailing semicolon, and ending the patrol
        // empties the patrolId.
        assertEquals("112.9000,28.2000;112.9050,28.2040", saved.get("mapAxis").getAsString());
        assertEquals("", PatrolDataHelper.getInstance().getMapData().getPatrolId());
    }

    @Test
    public void openWebStacksAPageThatClosesWhenItNavigatesHome() {
        // backNavType and isHiddenStatusBarH travel with the url; the stacked page is built from
        // the intent that the first page started.
        H5TestSupport.call(view, "OPEN_WEB", "{\"url\":\"packages/complaint/pages/Complaint\",\"backNavType\":2,\"isHiddenStatusBarH\":false}");
        LzH5Activity complaint = Robolectric.buildActivity(LzH5Activity.class, H5TestSupport.nextStarted(page)).setup().get();
        LzH5View second = complaint.findViewById(R.id.lz_h5_view);
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "packages/complaint/pages/Complaint?mode=androidh5",
                shadowOf(second.getWebView()).getLastLoadedUrl());

        // the page's own router goes back to the bundle's home: the WebView asks its client first
        WebView web = second.getWebView();
        // true means the client took the home URL itself instead of loading it; after idle, the
        // stacked page finishes while the first page stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, JsUrl.H5_APP_LOCAL_URL + "pages/home/Home"));
        PatrolTestSupport.idle();
        assertTrue(complaint.isFinishing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void openWebWithoutTheStatusBarFlagOpensThePage() {
        // Leaving out isHiddenStatusBarH still opens a generic page.
        H5TestSupport.call(view, "OPEN_WEB", "{\"url\":\"packages/complaint/pages/Complaint\"}");
        assertEquals(LzH5Activity.class.getName(), H5TestSupport.nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void chatWithAContactOpensTheChatRouteOfTheAppsH5() {
        AdminUserVOS contact = new AdminUserVOS();
        contact.setAccount("xlz01");
        JsRouterPath.startChat(page, contact);

        Intent chat = H5TestSupport.nextStarted(page);
        // The intent carries only the bundle's base URL from getLzH5Url with an empty route. The
        // chat route, with the contact's account, user name, session id and auth key, appears only
        // in the URL the opened page loads.
        assertEquals(JsUrl.getLzH5Url(""), chat.getStringExtra("url"));
        LzH5View chatView = Robolectric.buildActivity(LzH5Activity.class, chat).setup().get().findViewById(R.id.lz_h5_view);
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "pages/chat/chat?toId=xlz01&userName=zgy01&productName=road&sessionId="
                        + UserHelper.getSessionID() + "&authKey=" + UserHelper.getAuthkey() + "&mode=androidh5",
                shadowOf(chatView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void eventReportedDuringAPatrolIsKeptForItsSection() {
        PatrolDataUtil.getInstance().reset();
        // The patrol service runs while the event is pushed; finally stops it and resets the data,
        // so no later test sees either.
        PatrolServiceManager.getInstance().start();
        try {
            // A null callback means no answer is awaited; idle lets the main thread store the uid
            // under its roadSectionCode.
            view.getWebView().callFromPage("handlerFuncAsync", "{\"type\":\"EVENT_PUSH\",\"data\":{\"uid\":5,\"roadSectionCode\":\"S1\"}}", null);
            PatrolTestSupport.idle();

            assertEquals(Arrays.asList(5), PatrolDataUtil.getInstance().getMapData().getEventIdsMap().get("S1"));
        } finally {
            PatrolServiceManager.getInstance().stop();
            PatrolDataUtil.getInstance().reset();
        }
    }
}
