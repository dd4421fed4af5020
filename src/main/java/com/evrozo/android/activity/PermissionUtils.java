/*
 * Static checks and requests for the recognition screen's permissions. The camera check always
 * asks the system. The storage check only asks below Android 10 (Q) and reports granted without
 * asking from Q on. requestPermission asks for a single permission, and the answer arrives in the
 * activity's onRequestPermissionsResult with the same requestCode.
 */
package com.evrozo.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 识别界面所需的权限：相机，以及(Android 10 以下)外部存储写入。
 */
public class PermissionUtils {

    public static boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 图片只写入应用私有目录，Android 10 起不再需要存储权限
     */
    public static boolean hasStoragePermission(Activity activity) {
        // On API 29 or higher the first condition short-circuits, so WRITE_EXTERNAL_STORAGE is
        // never checked there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
