package com.pelbelix.patrol.patrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.Polyline;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.network.request.other.OtherServiceImp;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.activity.setting.AboutActivity;
import com.pelbelix.ylyd.serverkeep.KeepManager;
import com.pelbelix.ylyd.utils.FunctionUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the patrol tests share: a login against the backend stand-in as the login screen does it, a
 * menu tap through FunctionUtil, GPS fixes through LocationManager, and waiting for Rx results.
 */
public final class PatrolTestSupport {

    private PatrolTestSupport() {
    }

    /** Logs in as LoginActivity does on success, then does what MainActivity does at start: opens the user's
     * database, joins the patrol keep services and syncs the area table. */
    public static LoginModel.DataBean login(String account, String password) throws Exception {
        LocalBackend.connect();
        DatabaseManage.getInstance().close();
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("clientType", "app");
        LoginModel.DataBean user = OtherServiceManage.loginExecute(params);
        MMKVUtils.getInstance().initWithId(account);
        UserHelper.loginSuccees(user);
        FunctionSPHelper.getInstance().saveFunctions(user.getMenuTree());
        DatabaseManage.getInstance();
        KeepManager.getInstance();
        // MainActivity's start-up area sync fills the area table the area pickers read
        List<TownInfo> areas = OtherServiceImp.getDistrictTop2VList().toBlocking().first().getData();
        DatabaseManage.getInstance().getAreaDataUtil().deleteAll();
        DatabaseManage.getInstance().getAreaDataUtil().insertList(areas);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return user;
    }

    /** Taps the menu tile with this id (on a plain screen of the app) and returns the screen it opens, set up. */
    public static <T extends Activity> T openMenu(int menuId, String name, Class<T> expected) {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Function function = menu(FunctionSPHelper.getInstance().getAllMenus(), menuId);
        if (function == null) {
            function = new Function(menuId, name, 0);
        }
        FunctionUtil.functionOnClick(host, null, 0, function, false);
        return startNext(host, expected);
    }

    /** The tile of the user's menu tree (as the login stored it) with this id. */
    private static Function menu(List<Function> menus, int menuId) {
        for (Function f : menus == null ? new java.util.ArrayList<Function>() : menus) {
            Function hit = f.getMenuUrlId() == menuId ? f : menu(f.getChild(), menuId);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Builds the activity the given one started last (Robolectric does not start it by itself). */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000)
                ? shadowOf(from).getNextStartedActivity() : null;
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller.get();
    }

    /** Runs the service the app started last (Robolectric records the start only) with the given start id. */
    public static void runStartedService(Class<? extends android.app.Service> expected, int startId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000)
                ? shadowOf(app).getNextStartedService() : null;
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        Robolectric.buildService(expected, next).create().startCommand(0, startId);
    }

    /** Lays a list out on a 1080x1920 screen and gives the view of the row at the position. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    /**
     * The patrol screen (request 210) comes back to a map picker with 212 while a patrol of one of its
     * drawn lines (kept per line code in the picker's field of that name) is running. Returns the colour
     * of that line once it is the expected one, or after 5 s (the map stand-in has no getter for it).
     */
    public static int colourOfALineLeftRunning(Activity picker, String polylinesField, int expected) {
        Map<String, List<Polyline>> drawn = ReflectionHelpers.getField(picker, polylinesField);
        if (!waitFor(() -> drawn.values().stream().anyMatch(l -> !l.isEmpty()), 5000)) {
            throw new AssertionError("no line drawn");
        }
        String code = drawn.entrySet().stream().filter(e -> !e.getValue().isEmpty()).findFirst().get().getKey();
        PatrolCacheData.saveLineInProgress(code);
        ReflectionHelpers.callInstanceMethod(picker, "onActivityResult", ClassParameter.from(int.class, 210),
                ClassParameter.from(int.class, 212), ClassParameter.from(Intent.class, null));
        waitFor(() -> ReflectionHelpers.<Integer>getField(drawn.get(code).get(0).getOptions(), "color") == expected, 5000);
        return ReflectionHelpers.getField(drawn.get(code).get(0).getOptions(), "color");
    }

    /** Feeds one GPS fix once something has asked LocationManager for GPS updates; waits until it is handled. */
    public static void feedFix(double lat, double lng, long time) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        waitFor(() -> !manager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 5000);
        // the client asks for a fix every few seconds: let that time pass on the device clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setSpeed(5f);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.simulateLocation(fix);
        // the patrol handles each fix on an io thread: give it the moment a real fix interval gives
        waitFor(() -> false, 200);
    }

    /** A patrol another phone of the logged-in user uploaded: straight to the backend, as the app sends it. */
    public static void uploadedPatrol(String mapAxis, int meters, int seconds) throws Exception {
        LoginModel.DataBean user = UserHelper.get().getUserInfo();
        long end = System.currentTimeMillis();
        String body = "{\"startTime\":" + (end - seconds * 1000L) + ",\"endTime\":" + end + ",\"mapAxis\":\"" + mapAxis
                + "\",\"distance\":" + meters + ",\"duration\":" + seconds + ",\"inspectMode\":1}";
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(LocalBackend.get().baseUrl() + "road/inspect/save?authKey=" + user.getAuthKey() + "&sessionId=" + user.getSessionId())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (!response.body().string().contains("\"code\":200")) {
                throw new AssertionError("backend refused the patrol");
            }
        }
    }

    /** Waits until a shown text view under the activity contains the text; returns it (null if none comes). */
    public static android.widget.TextView showsText(Activity activity, String text) {
        return showsText(activity, activity.getWindow().getDecorView(), text);
    }

    /** As above, under one view of the activity (one tab of a pager that keeps its neighbours laid out). */
    public static android.widget.TextView showsText(Activity activity, android.view.View under, String text) {
        android.widget.TextView[] found = new android.widget.TextView[1];
        waitFor(() -> {
            layOut(activity);
            found[0] = find(under, text);
            return found[0] != null;
        }, 5000);
        if (found[0] == null) {
            dump(activity.getWindow().getDecorView(), "");
        }
        return found[0];
    }

    /** Lays the activity's window out on a 1080x1920 screen. */
    public static void layOut(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void dump(android.view.View v, String indent) {
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    private static android.widget.TextView find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            // lists inside the refresh layouts get no size of their own here: give them a screen
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Taps a view as a user does: the screens drop a second tap within 500 ms (wall clock). */
    public static void tap(android.view.View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        idle();
    }

    /** Taps a button (R.id.btn_ok, btn_cancel, btn_center) of the patrol dialog shown last, once it shows. */
    public static void tapDialog(int buttonId) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(buttonId) != null) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        }, 5000);
        if (found[0] == null) {
            throw new AssertionError("no dialog with that button is showing");
        }
        found[0].findViewById(buttonId).performClick();
        idle();
    }
}
