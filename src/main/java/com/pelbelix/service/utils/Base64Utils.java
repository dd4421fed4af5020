/*
 * Wraps Android Base64 with NO_WRAP on both sides, so encoded text has no line breaks; AesUtil
 * uses it for ciphertext.
 */
package com.pelbelix.service.utils;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
