/*
 * Keeps track, for each user, of whether the auto-start permission hint should still be shown. The
 * flag is a boolean in a SharedPreferences file named "openAutoStart" plus the user id.
 * showAutoStartHintDialog reads the flag, shows a dialog the user cannot cancel while the flag is
 * true, and clears the flag as soon as the dialog is shown.
 */
package com.pelbelix.patrol.patrol.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.ui.permission.PermissionMotionActivity;
import com.pelbelix.service.utils.CommonUtils;

public class PermissionHintUtil {

    /**
     * Key used within each user's preferences file. The user id goes into the file name, not the
     * key.
     */
    private static String autoStartHintKey = "isAutoStartHimt";

    //获取是否显示开启自启动提示
    public static Boolean isAutoStartHint(Context context) {
        String userid = "openAutoStart" + UserHelper.getUserid();
        SharedPreferences preferences = context.getSharedPreferences(userid, Context.MODE_PRIVATE);
        // Defaults to true, so a user with no stored value sees the hint.
        return preferences.getBoolean(autoStartHintKey, true);
    }

    //设置是否显示开启自启动提示
    public static void setAutoStartHint(Context context, Boolean isAutoStartHint) {
        SharedPreferences preferences = context.getSharedPreferences("openAutoStart" + UserHelper.getUserid(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(autoStartHintKey, isAutoStartHint);
        // commit writes synchronously, so the flag is already stored when this method returns.
        editor.commit();
    }


    //弹出提示框
    public static void showAutoStartHintDialog(final Context context) {
        //已提示过则不再弹出
        if (!PermissionHintUtil.isAutoStartHint(context)) return;

        // The positive button opens PermissionMotionActivity. The negative button only closes the
        // dialog. setCancelable(false) stops back or outside taps from dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myAlertDialog);
        builder.setMessage(R.string.permission_mainactivity_dialog_hint)
                .setCancelable(false)
                .setPositiveButton(CommonUtils.getString(R.string.go_to_set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(context, PermissionMotionActivity.class));
                    }
                })
                .setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The flag is cleared when the dialog is shown, not when a button is pressed, so the hint
        // never appears again whichever button the user picks.
        PermissionHintUtil.setAutoStartHint(context, false);
    }
}
