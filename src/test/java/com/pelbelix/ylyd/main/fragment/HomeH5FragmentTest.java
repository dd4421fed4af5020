package com.pelbelix.ylyd.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.setting.UpdatePwdActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import wendu.dsbridge.DWebView;

/**
 * The Home tab's H5 page and its bridge. Robolectric's WebView runs no script, so each test calls
 * the bridge as the page would: JsEchoApi's handlerFunc / handlerFuncAsync with a {type, mesg, data}
 * message, and reads the answer the page would receive.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeH5FragmentTest {

    private MainActivity main;
    private DWebView page;

    @Before
    public void openTheHomeTab() {
        main = Screens.login("zgy01", "Zgy@123456");
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeH5Fragment) {
                page = ((LzH5View) f.getView().findViewById(R.id.lz_h5_view)).getWebView();
            }
        }
    }

    @After
    public void closeDatabase() {
        DatabaseManage.getInstance().close();
    }

    private JSONObject send(String type, String data) throws Exception {
        String message = "{\"type\":\"" + type + "\",\"mesg\":\"\",\"data\":" + data + "}";
        return new JSONObject((String) page.callFromPage("handlerFunc", message, null));
    }

    @Test
    public void theHomeTabLoadsTheBundlesHomePageFromTheInstalledCopy() throws Exception {
        Context app = main.getApplicationContext();
        // The installed copy lives in the files dir (H5FileHelper keeps the first one the process saw).
        File h5Dir = H5FileHelper.get(app).getH5Dir();
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///" + h5Dir + "/index.html#/pages/home/HomeApp/HomeApp?mode=androidh5", url);
        File installed = new File(h5Dir, "index.html");
        String shipped = new String(app.getAssets().open("h5/index.html").readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(shipped, new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aMenuClickOpensThatMenusScreen() throws Exception {
        send("H5_HOME_MENU_CLICK", "{\"menu\":{\"menuNo\":1001,\"menuUrl\":\"1001\",\"menuName\":\"巡查\"}}");
        assertEquals(PatrolRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginDataAnswersTheLoggedInUser() throws Exception {
        JSONObject data = send("LOGIN_DATA", "null").getJSONObject("data");
        assertEquals("zgy01", data.getString("userName"));
        assertEquals("Zgy@123456", data.getString("userPwd"));
        assertEquals("张巡查", data.getJSONObject("loginData").getString("displayName"));
    }

    @Test
    public void aWrittenObjectIsReadBack() throws Exception {
        send("WRITE_OBJECT", "{\"key\":\"homeFilter\",\"value\":\"X041\"}");
        assertEquals("X041", send("READ_OBJECT", "{\"key\":\"homeFilter\"}").getJSONObject("data").getString("value"));
    }

    @Test
    public void openAppPageOpensTheNamedScreen() throws Exception {
        send("OPEN_APP_PAGE", "{\"path\":\"/app/setting/UpdatePwdActivity\"}");
        assertEquals(UpdatePwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUnsyncedTotalIsTheNumberOfKeptPatrols() throws Exception {
        for (int i = 0; i < 2; i++) {
            SubmitPatrolJson kept = new SubmitPatrolJson();
            kept.setJson("{\"distance\":" + (1000 + i) + "}");
            kept.setSaveTime(1700000000000L + i);
            DatabaseManage.getInstance().getPatrolDataUtil().insert(kept);
        }
        String[] answer = new String[1];
        page.callFromPage("handlerFuncAsync", "{\"type\":\"GET_NO_SUBMIT_TOTAL\",\"mesg\":\"\",\"data\":null}",
                value -> answer[0] = (String) value);
        Screens.waitUntil("the answer", () -> answer[0] != null);
        JSONObject data = new JSONObject(answer[0]).getJSONObject("data");
        assertEquals("未同步巡查任务2个", data.getString("noSubmitValue"));
        assertEquals(2, data.getJSONArray("noSubmitCounts").getInt(0));
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }
}
