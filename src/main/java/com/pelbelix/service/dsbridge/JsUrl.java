/*
 * Holds base addresses for web pages, including one mutable server, H5_SERVER, which starts at the
 * bundled assets page until setH5Server replaces it; getLzH5Url hands out that server, and
 * getH5Url builds a url on HttpConfig.SERVER.
 */
package com.pelbelix.service.dsbridge;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * 这块不要混淆
 */
@NotProguard
public class JsUrl {
    /**
     * 正式地址
     */
    public static final String H5_URL = "https://h5.example/harmony/";

    /**
     * 测试
     */
    public static final String H5_TEST_URL = "http://test.h5.example/harmony/";

    public static final String H5_URL_LBW = "http://192.168.1.146:5173/harmony/";

    public static final String H5_URL_LJC = "http://192.168.1.130:5174/harmony/";

    /**
     * 本地 files 目录中的 h5 地址
     */
    public static final String H5_APP_LOCAL_URL = "file:///"+Utils.getApp().getFilesDir()+"/h5/index.html#/";

    /**
     * android 本地assets h5地址
     */
    public static final String H5_APP_ASSETS_URL = "file:///android_asset/h5/index.html#/";

    /**
     * Not final, so every later getH5Server or getLzH5Url call sees the latest value given to
     * setH5Server.
     */
    public static String H5_SERVER = H5_APP_ASSETS_URL;

    public static final String h5Url = "kaohe/";

    public static final String urlEndWith = "androidh5";

    public static boolean isZtLocate;

    /**
     * 设置服务器地址
     *
     * @param h5Server
     */
    public static void setH5Server(String h5Server) {
        H5_SERVER = h5Server;
        LogUtils.i("替换h5地址 ==>" + H5_SERVER);
    }

    public static String getH5Server() {
        return H5_SERVER;
    }

    /**
     * 获取h5路径
     *
     * @param url
     * @return
     */
    public static String getH5Url(String url) {
        return HttpConfig.SERVER + url;
    }

    public static String getLzH5Url(String url) {
        // The url argument is ignored and the result is the current H5_SERVER; for example,
        // getLzH5Url("x") returns the assets url until it is replaced.
        return getH5Server();
    }
}
