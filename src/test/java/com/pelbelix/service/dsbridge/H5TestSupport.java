package com.pelbelix.service.dsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the H5 tests share: a login against the backend stand-in as the login screen does it (with the
 * bundle installed as it then does), the page's side of the bridge, and waiting for results.
 */
public final class H5TestSupport {

    private H5TestSupport() {
    }

    /** As LoginActivity on a password login with "remember": session, menus, remembered password, H5 installed. */
    public static LoginModel.DataBean login(String account, String password) throws Exception {
        LocalBackend.connect();
        DatabaseManage.getInstance().close();
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("clientType", "app");
        LoginModel.DataBean user = OtherServiceManage.loginExecute(params);
        MMKVUtils.getInstance().initWithId(account);
        UserSPHelper.getInstance().putEncryptedValue(account, password);
        UserHelper.loginSuccees(user);
        FunctionSPHelper.getInstance().saveFunctions(user.getMenuTree());
        boolean[] done = new boolean[1];
        H5FileHelper.get(RuntimeEnvironment.getApplication()).initH5(new H5FileHelper.InitCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        if (!waitFor(() -> done[0], 10000)) {
            throw new AssertionError("H5 not installed");
        }
        return user;
    }

    /** Opens a route of the bundle in the generic H5 screen as JsRouterPath does for a menu or a page's link. */
    public static LzH5Activity openPage(String routerPath) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JsRouterPath.startLzH5(host, routerPath, null, null);
        LzH5Activity page = Robolectric.buildActivity(LzH5Activity.class, nextStarted(host)).setup().get();
        idle();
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
        if (!waitFor(() -> answer[0] != null, 10000)) {
            throw new AssertionError(type + " got no answer");
        }
        return JsonParser.parseString((String) answer[0]).getAsJsonObject();
    }

    /** The intent of the activity the given one started last, waiting for it a little. */
    public static Intent nextStarted(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return shadowOf(from).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (results of Schedulers.io() calls land there). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
