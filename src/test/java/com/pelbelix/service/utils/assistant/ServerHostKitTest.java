package com.pelbelix.service.utils.assistant;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.amap.AMapLocationTest;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.ui.locate.LocateSelectActivity;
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

/**
 * J54: the debug panel opened from its floating icon in the running app lists the project's kits, and the
 * server kit's entry stores the host picked in its list, uses it at once and again at the next start;
 * H5专题定位's 测试页面 (J56) returns the point under its pin.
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
    public void theLocateKitsTestPagePicksThePointUnderItsPinAtTheMapsCentre() throws Exception {
        LocalBackend.connect();
        AMapLocationTest.enableGps();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pick(openPanel(screen).get("H5专题定位"), 0); // 测试页面
        LocateSelectActivity picker = Robolectric.buildActivity(LocateSelectActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        AMapLocationTest.feedFix(28.205, 112.9); // the map centres on the fix and the pin is read
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(com.pelbelix.service.R.id.btn_ok).performClick(); // 确定
        String[] lngLat = shadowOf(picker).getResultIntent().getStringExtra("latlng").split(",");
        assertEquals(112.9, Double.parseDouble(lngLat[0]), 3e-5); // about 3 m
        assertEquals(28.205, Double.parseDouble(lngLat[1]), 3e-5);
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
