package com.pelbelix.service.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetworkUtil {
    private static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static byte status = 0;

    public interface LinkNetWorkType {
    }

    public enum NetworkSpeedMode {
        /*
         * 低速·慢速
         */
        LOW,
        /*
         * 正常
         */
        NORMAL,
        /*
         * 高速-快速
         */
        HIGH,
        /*
         * 未知
         */
        UNKNOWN,

    }

    /**
     * Returns null instead of throwing, for example when the permission to read network state is
     * missing.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context paramContext) {
        NetworkInfo localNetworkInfo;
        try {
            localNetworkInfo = ((ConnectivityManager) (paramContext.getSystemService("connectivity")))
                    .getActiveNetworkInfo();

        } catch (Exception localException) {
            localNetworkInfo = null;

        }
        return localNetworkInfo;
    }

    /**
     * False when there is no active network; isAvailable means a connection is possible, not that
     * one is established.
     */
    public static boolean isNetworkAvailable(Context paramContext) {
        boolean result = false;
        NetworkInfo localNetworkInfo = getActiveNetworkInfo2(paramContext);
        if (localNetworkInfo != null)
            result = localNetworkInfo.isAvailable();
        return result;
    }
}
