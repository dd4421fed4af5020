package com.evrozo.android.cameraview;

import android.os.Build;

/**
 * 相机接口选择：useLegacyCamera 为 true 时用 android.hardware.Camera；系统版本低于 minCamera2Sdk 时只能用它。
 */
public class CameraApiConfig {
    public static int minCamera2Sdk = Build.VERSION_CODES.LOLLIPOP;
    public static boolean useLegacyCamera = true;
}
