/*
 * Checks connectivity by asking ConnectivityManager for the active network; isNetworkAvailable
 * builds on the private lookup, which turns any failure into null.
 */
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

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo;
        try {
            // "connectivity" is the system service name that Context.CONNECTIVITY_SERVICE holds;
            // any exception, including a failed cast, is caught below and treated as no network.
            networkInfo = ((ConnectivityManager) (context.getSystemService("connectivity")))
                    .getActiveNetworkInfo();

        } catch (Exception e) {
            networkInfo = null;

        }
        return networkInfo;
    }

    /**
     * Returns false both when no active network exists and when the lookup failed.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null)
            result = networkInfo.isAvailable();
        return result;
    }
}
