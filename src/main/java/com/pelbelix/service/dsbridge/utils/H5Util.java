/*
 * Helpers for web content: converting pixel values to density-independent pixels and comparing the
 * origins of two URLs.
 */
package com.pelbelix.service.dsbridge.utils;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public class H5Util
{
    public static double pxToDp(double pxValue)
    {
        // Divides by the app's display density. For example, 300px at density 3.0 gives 100dp.
        // Zero returns 0 at once without touching resources.
        if(pxValue == 0){
            return 0;
        }
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        double dpValue = pxValue / scale;
        return dpValue;
    }

    /**
     * Whether two urls share scheme, host and port; two file: urls count as one origin.
     */
    public static boolean isSameOrigin(String url, String other)
    {
        if(url == null || other == null){
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(other);
        String hostA = a.getHost() == null ? "" : a.getHost();
        String hostB = b.getHost() == null ? "" : b.getHost();
        // url must have a scheme. Missing hosts compare as "", which is how two file: URLs match.
        // getPort is -1 when no port is written, so a URL without a port and the same URL with its
        // default port written out count as different origins.
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && hostA.equalsIgnoreCase(hostB) && a.getPort() == b.getPort();
    }
}
