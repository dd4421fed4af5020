/*
 * Keeps at most one ProgressDialog in a static field. Showing a dialog first closes and drops any
 * earlier one; dismissing closes it and clears the field.
 */
package com.pelbelix.ylyd.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 进度对话框：同一时间只显示一个
 */
public class DialogMaker {

    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean canCancelable, DialogInterface.OnCancelListener listener) {
        // 已有对话框时先关闭，避免叠加
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // A null or empty title leaves the title unset, so the dialog shows no title bar; the
        // message is set even when empty.
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, e.g. after the user cancelled it, so
        // the next call returns early.
        progressDialog = null;
    }
}
