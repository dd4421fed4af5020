package com.pelbelix.service.dsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the H5 tests share: a login as the login screen does it with "remember" checked and the H5
 * bundle installed fresh as it then does, the generic page, and the page's side of the bridge.
 */
public final class H5TestSupport {

    private H5TestSupport() {
    }

    public static void login(String account, String password) throws Exception {
        PatrolTestSupport.login(account, password);
        UserSPHelper.getInstance().putEncryptedValue(account, password);
        // a fresh install: the helper (a singleton) may still hold an earlier test's bundle
        H5FileHelper helper = H5FileHelper.get(RuntimeEnvironment.getApplication());
        FileUtil.deleteDir(helper.getH5Dir());
        String[] result = new String[1];
        helper.initH5(new H5FileHelper.InitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "";
            }

            @Override
            public void onError(String errorMsg) {
                result[0] = errorMsg;
            }
        });
        if (!PatrolTestSupport.waitFor(() -> "".equals(result[0]), 10000)) {
            throw new AssertionError("H5 not installed: " + result[0]);
        }
    }

    /** Opens a route of the bundle in the generic H5 screen as JsRouterPath does for a menu or a page's link. */
    public static LzH5Activity openPage(String routerPath) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JsRouterPath.startLzH5(host, routerPath, null, null);
        LzH5Activity page = Robolectric.buildActivity(LzH5Activity.class, nextStarted(host)).setup().get();
        PatrolTestSupport.idle();
        return page;
    }

    /** The page calls dsBridge.call("handlerFunc", {type, data}) and gets the answer's JSON back. */
    public static JsonObject call(LzH5View view, String type, String dataJson) {
        String message = "{\"type\":\"" + type + "\",\"mesg\":\"\",\"data\":" + dataJson + "}";
        Object ret = view.getWebView().callFromPage("handlerFunc", message, null);
        return JsonParser.parseString((String) ret).getAsJsonObject();
    }

    /** The page calls dsBridge.call("handlerFuncAsync", {type, data}, callback); the first answer's JSON. */
    public static JsonObject callAsync(LzH5View view, String type, String dataJson) {
        String message = "{\"type\":\"" + type + "\",\"mesg\":\"\",\"data\":" + dataJson + "}";
        Object[] answer = new Object[1];
        view.getWebView().callFromPage("handlerFuncAsync", message, value -> answer[0] = value);
        if (!PatrolTestSupport.waitFor(() -> answer[0] != null, 10000)) {
            throw new AssertionError(type + " got no answer");
        }
        return JsonParser.parseString((String) answer[0]).getAsJsonObject();
    }

    /** The intent of the activity the given one started last, waiting for it a little. */
    public static Intent nextStarted(Activity from) {
        PatrolTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return shadowOf(from).getNextStartedActivity();
    }
}
