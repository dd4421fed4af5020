/*
 * Wraps phone calling and system settings navigation. callPhoneWithPermission requests the call
 * permission through XXPermissions. Once it is granted, a two-button PatrolDialog shows the name
 * and number, and confirming checks the permission again before starting an ACTION_CALL intent.
 * The settings helpers open the location or wireless settings screens; they need the context to be
 * an Activity and print any failure instead of throwing.
 */
package com.pelbelix.service.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class OpenPermissionUiUtils {

    /**
     * The name prefix uses a full-width colon and is left out when name is null or empty.
     */
    private static void showCallDialog(Context context, String name, String phone) {
        new PatrolDialog.Builder(context)
                .setImageResource(R.mipmap.bodadianhua)
                .setEditValue((TextUtils.isEmpty(name) ? "" : (name + "：")) + phone)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.call_phone), CommonUtils.getString(R.string.cancle))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);

                        // The permission is checked again at tap time, because starting
                        // ACTION_CALL without it throws SecurityException.
                        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                        // 没有获取到拨打电话的权限
                        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.call_phone));
                            return;
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                })
                .build();
    }

    public static void callPhoneWithPermission(Context context,String name, String phone) {
        // The dialog appears only after the library reports the permission as granted; a denial
        // only shows a toast.
        XXPermissions.with(context)
                .permission(PermissionLists.getCallPhonePermission())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                        showCallDialog(context,name, phone);
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                        // The same toast text is shown whether or not the user chose not to be
                        // asked again.
                        if (doNotAskAgain) {
                            ToastUtil.showStyledToast(context, "请开启拨打电话权限");
                        } else {
                            ToastUtil.showStyledToast(context, "请开启拨打电话权限");
                        }
                    }
                });
    }

    /**
     * Request code 10 lets the calling activity recognise the return from location settings in
     * onActivityResult. A non-Activity context or a missing settings screen is caught, so the call
     * then does nothing.
     */
    public static void openLocationSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity)context).startActivityForResult(intent, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openLocationSettings, this asks for no result; a non-Activity context is likewise
     * absorbed by the catch.
     */
    public static void openWirelessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            ((Activity)context).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
