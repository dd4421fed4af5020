package com.pelbelix.service.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.patrol.ui.allot.ui.AllotDetailActivity;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.ylyd.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A generic H5 page (LzH5Activity) and what its bridge answers: login data, the key-value store and
 * opening the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LzH5ActivityTest {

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
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "packages/points/pages/pointAdd?mode=androidh5",
                shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void loginDataAnswersTheLoggedInUser() {
        JsonObject data = H5TestSupport.call(view, "LOGIN_DATA", "{}").getAsJsonObject("data");

        assertEquals("zgy01", data.get("userName").getAsString());
        assertEquals("Zgy@123456", data.get("userPwd").getAsString());
        assertEquals(LocalBackend.get().baseUrl(), data.get("baseURL").getAsString());
        JsonObject user = data.getAsJsonObject("loginData");
        assertEquals("张巡查", user.get("displayName").getAsString());
        assertTrue(user.has("sessionId"));
    }

    @Test
    public void writtenObjectIsReadBack() {
        H5TestSupport.call(view, "WRITE_OBJECT", "{\"key\":\"draft\",\"value\":\"{\\\"road\\\":\\\"X001\\\"}\"}");

        JsonObject read = H5TestSupport.call(view, "READ_OBJECT", "{\"key\":\"draft\"}");
        assertEquals("{\"road\":\"X001\"}", read.getAsJsonObject("data").get("value").getAsString());
        JsonObject missing = H5TestSupport.call(view, "READ_OBJECT", "{\"key\":\"never\"}");
        assertTrue(missing.getAsJsonObject("data").get("value") == null);
    }

    @Test
    public void openAppPageStartsTheNamedScreenWithItsData() {
        H5TestSupport.call(view, "OPEN_APP_PAGE", "{\"path\":\"/patrol/allot/AllotDetailActivity\",\"data\":{\"title\":\"指令明细\"}}");

        Intent next = H5TestSupport.nextStarted(page);
        assertEquals(AllotDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("指令明细", next.getStringExtra("title"));
    }
}
