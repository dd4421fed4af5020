/*
 * Opens a URL in a browser app through a view intent, and reports or toasts when no app can handle
 * it.
 */
package com.pelbelix.service.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelbelix.common.utils.ToastUtil;

/**
 * 用系统浏览器打开网址
 */
public class BrowserUtil {

    /**
     * @return 没有能打开的浏览器时为 false
     */
    public static boolean openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits the targets to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting from a non-Activity context needs NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        if (!openBrowser(context, url)) {
            ToastUtil.showToast(context, "未找到可用的浏览器");
        }
    }
}
