/*
 * Measures a string's display width for input limits, and wraps TextUtils.isEmpty.
 */
package com.pelbelix.ylyd.common.util.string;

import android.text.TextUtils;

public class StringUtil {

    /**
     * @return  显示宽度：ASCII字符(1-126)计1，其他字符计2
     */
    public static int getWidth(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < tag.length(); i++) {
            char val = tag.charAt(i);
            // The NUL character and DEL (127) fall into the two-unit branch; for example "a中" has
            // width 3.
            if (val > 0 && val < 127) {
                len++;
            } else {
                len += 2;
            }
        }

        return len;
    }

    public static boolean isEmpty(String tag) {
        return TextUtils.isEmpty(tag);
    }
}
