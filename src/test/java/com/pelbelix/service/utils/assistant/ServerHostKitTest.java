package com.pelbelix.service.utils.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapLocationTest;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.ui.locate.EventUploadLocateSearchInputTipsActivity;
import com.pelbelix.service.ui.locate.LocateSelectActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.RoadManageApp;
import com.pelbelix.ylyd.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;

/**
 * The debug panel opened from its floating icon in the running app lists the project's kits, and the
 * server kit's entry stores the host picked in its list, uses it at once and again at the next start;
 * H5专题定位's 测试页面 returns the point under its pin's tip, or a nearby place tapped in its list, and its
 * search entry opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHostKitTest {

    @After
    public void backToTheLocalBackend() {
        LocalBackend.connect();
    }

    @Test
    public void thePanelListsTheKitsAndTheServerEntrySwitchesTheHost() {
        LocalBackend.connect();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Map<String, View> kits = openPanel(screen);
        assertEquals(List.of("服务器地址", "H5服务地址", "启用H5页面", "自动巡查", "打开新菜单", "打开新功能", "切换视频控件",
                "切换桩号", "H5专题定位", "获取MAC地址", "退出登录", "X5内核设置"), new ArrayList<>(kits.keySet()));

        pick(kits.get("服务器地址"), 2);

        assertEquals("https://prod.example/", BaseHostConfig.getBaseHost());
        assertEquals("https://prod.example/", HttpConfig.SERVER);
        HttpConfig.SERVER = "";
        RoadManageApp.initConfig();
        assertEquals("https://prod.example/", HttpConfig.SERVER);
    }

    @Test
    public void theClientsBeforeAndAfterAHostSwitchShareOneHttpCache() {
        LocalBackend.connect();
        ServiceFactory before = ServiceFactory.getInstance();
        Cache cache = before.getOkHttpClient().cache(); // one journal on OkHttpCache: one Cache for it
        assertSame(cache, before.getNewHttpClient().cache());
        ServiceFactory.clean(); // as the server entry does, while the old clients may still be busy
        assertSame(cache, ServiceFactory.getInstance().getOkHttpClient().cache());
    }

    @Test
    public void theLocateKitsTestPagePicksThePointUnderItsPinAtTheMapsCentreOrANearbyRow() throws Exception {
        LocalBackend.connect();
        AMapLocationTest.enableGps();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pick(openPanel(screen).get("H5专题定位"), 0); // 测试页面
        Intent page = shadowOf(screen).getNextStartedActivity();
        LocateSelectActivity picker = Robolectric.buildActivity(LocateSelectActivity.class, new Intent(page)).setup().get();

        AMapLocationTest.feedFix(28.203, 112.905); // the map centres on the fix and the pin is read
        shadowOf(Looper.getMainLooper()).idle();
        View box = picker.findViewById(R.id.et_search_value); // a tap on the search box shown opens the search page
        int[] at = CommonUtils.getLocationOnScreen(box);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            picker.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EventUploadLocateSearchInputTipsActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        View pin = picker.findViewById(R.id.iv_locate);
        TextureMapView map = picker.findViewById(R.id.mapview);
        int[] pinAt = CommonUtils.getLocationOnScreen(pin), mapAt = CommonUtils.getLocationOnScreen(map);
        LatLng tip = map.getMap().getProjection().fromScreenLocation(new Point(pinAt[0] + pin.getWidth() / 2 - mapAt[0], pinAt[1] + pin.getHeight() - mapAt[1]));
        picker.findViewById(R.id.btn_ok).performClick(); // 确定
        String[] lngLat = shadowOf(picker).getResultIntent().getStringExtra("latlng").split(",");
        assertEquals(112.905, Double.parseDouble(lngLat[0]), 3e-5); // about 3 m
        assertEquals(28.203, Double.parseDouble(lngLat[1]), 3e-5);
        assertEquals(tip.longitude, Double.parseDouble(lngLat[0]), 3e-5); // the pin's tip shows it: under a pixel
        assertEquals(tip.latitude, Double.parseDouble(lngLat[1]), 3e-5);

        picker = Robolectric.buildActivity(LocateSelectActivity.class, new Intent(page)).setup().get(); // again, for a row
        AMapLocationTest.feedFix(28.203, 112.905);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(R.id.rv_locate)).getChildAt(0).performClick(); // 白沙洲街道办事处, 333 m south
        picker.findViewById(R.id.btn_ok).performClick(); // 确定
        assertEquals("112.905,28.2", shadowOf(picker).getResultIntent().getStringExtra("latlng"));
        assertEquals("白沙洲街道办事处", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    /** Opens the debug panel from the screen's floating icon: its kit entries by name, in the panel's order. */
    private static Map<String, View> openPanel(LoginActivity screen) {
        screen.findViewById(com.didichuxing.doraemonkit.R.id.float_icon_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView panel = screen.findViewById(com.didichuxing.doraemonkit.R.id.rv_kits);
        Map<String, View> kits = new LinkedHashMap<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View entry = panel.getChildAt(i);
            if (entry.getId() == com.didichuxing.doraemonkit.R.id.ll_toolpanel_item) {
                kits.put(((TextView) entry.findViewById(com.didichuxing.doraemonkit.R.id.name)).getText().toString(), entry);
            }
        }
        return kits;
    }

    /** Taps a kit and picks an item of the list it shows. */
    private static void pick(View kit, int item) {
        kit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }
}
