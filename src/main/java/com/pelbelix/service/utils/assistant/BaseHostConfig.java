/*
 * Persists the REST and H5 base URLs in SPHelper preferences. Each getter falls back to the
 * current value of HttpConfig.SERVER or JsUrl.H5_SERVER when nothing has been stored.
 */
package com.pelbelix.service.utils.assistant;

import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

public class BaseHostConfig {

    /**
     * 基本服务器地址
     */
    private static final String SP_KEY_BASE_HOST = "sp_key_base_host";

    /**
     * h5服务站点baseUrl
     */
    private static final String SP_KEY_BASE_H5_HOST = "sp_key_base_h5_host";

    public static String getBaseH5Host() {
        return SPHelper.getInstance().getString(SP_KEY_BASE_H5_HOST, JsUrl.H5_SERVER);
    }

    public static String getBaseHost() {
        return SPHelper.getInstance().getString(SP_KEY_BASE_HOST, HttpConfig.SERVER);
    }

    public static void setBaseH5Host(String host) {
        SPHelper.getInstance().putValue(SP_KEY_BASE_H5_HOST, host);
    }

    /**
     * ServerHostKit calls this together with assigning HttpConfig.SERVER, so the stored value and
     * the in-memory value agree.
     */
    public static void setBaseHost(String host) {
        SPHelper.getInstance().putValue(SP_KEY_BASE_HOST, host);
    }
}
