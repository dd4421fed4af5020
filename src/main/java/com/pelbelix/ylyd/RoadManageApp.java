/*
 * Keeps itself in a static field and starts the basic components on every process start. The
 * remaining services start in initConfig. That runs here only when the "PrivacyPolicy" preference
 * is true; otherwise it must be called later, once onCreate has set instance.
 */
package com.pelbelix.ylyd;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.amap.AMapSDKUtil;
import com.pelbelix.service.ServiceApp;
import com.pelbelix.service.model.DemoCache;
import com.pelbelix.service.utils.crash.CrashCollectHandler;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.ylyd.database.room.RoomModuleSetting;
import com.pelbelix.ylyd.utils.assistant.AssistantApp;
import com.tencent.mmkv.MMKV;

/**
 * 应用入口：基础组件在启动时初始化，其余服务在用户同意隐私政策后初始化
 */
public class RoadManageApp extends Application {

    private static RoadManageApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initConfig runs, because initConfig passes this field to each
        // service.
        instance = this;
        Utils.init(this);
        MMKV.initialize(this);
        DemoCache.setContext(this);
        RoomModuleSetting.init();
        CrashCollectHandler.getInstance().init(this);
        // 已同意隐私政策的再次启动，不经过登录页也要初始化
        if ((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false)) {
            initConfig();
        }
    }

    /**
     * 同意隐私政策后初始化：服务、路由、语言、TRTC、离线下载，高德地图，调试面板与服务器地址
     */
    public static void initConfig() {
        ServiceApp.init(instance);
        AMapSDKUtil.getInstance().init(instance);
        AssistantApp.get().initConfig(instance);
    }
}
