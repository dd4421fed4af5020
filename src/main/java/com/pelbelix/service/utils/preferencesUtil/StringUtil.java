/*
 * Small string helpers for the clipboard and for QR scan results: copying plain text, checking
 * whether a scan is an http or https link, and splitting two known request forms into a request
 * name and a value.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Qrcode拍到的扫描结果 是否是一个网址
     *
     * @param url 扫描到的二维码url
     * @return 是否是一个网址
     */
    public static boolean isValidUrl(String url) {
        try {
            Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+)[-._~:/?#\\[\\]@!$&'()*+,;=%A-Za-z0-9])+([A-Za-z0-9-~\\/])+$");
            // Scheme letters may be any case, the match must cover the whole string, and a link
            // containing .apk is rejected. A null url throws inside the try and yields false.
            return pattern.matcher(url).matches() && !url.contains(".apk");
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 一些特殊的二维码的值解析
     *
     * @param value 扫码结果
     * @return Map<String, String>
     */
    public static Map parseRequestParams(String value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        try {
            Map<String, String> params = new HashMap<>();
            if (value.contains("getQRCodeRoadMesg")) {
                params.put("request", "getQRCodeRoadMesg");
                // Takes the text from the last ? and keeps what follows the first =: for
                // x/getQRCodeRoadMesg?id=42 the value is 42. With no ? or no =, the substring or
                // the index throws and the method returns null.
                String queryString = value.substring(value.lastIndexOf("?"), value.length());
                String bindtruckid = queryString.split("=")[1];
                params.put("values", bindtruckid);
                return params;
            } else if (value.contains("zhuangguanyuan")) {
                params.put("request", "zhuangguanyuan");
                String bindUserValues = value.substring(value.lastIndexOf("?"), value.length());
                String bindtruckid = bindUserValues.split("=")[1];
                params.put("values", bindtruckid);
                return params;
            }
        } catch (Exception ignored) {

        }


        // Also reached when neither marker is present.
        return null;
    }
}
