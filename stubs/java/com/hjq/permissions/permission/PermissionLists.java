// Stand-in for XXPermissions' PermissionLists: the permissions the app asks for, each granted as Android reports it.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    public static IPermission getAccessFineLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_FINE_LOCATION, Build.VERSION_CODES.M);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_COARSE_LOCATION, Build.VERSION_CODES.M);
    }

    public static IPermission getAccessBackgroundLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Build.VERSION_CODES.Q);
    }

    public static IPermission getCameraPermission() {
        return new RuntimePermission(Manifest.permission.CAMERA, Build.VERSION_CODES.M);
    }

    public static IPermission getRecordAudioPermission() {
        return new RuntimePermission(Manifest.permission.RECORD_AUDIO, Build.VERSION_CODES.M);
    }

    public static IPermission getCallPhonePermission() {
        return new RuntimePermission(Manifest.permission.CALL_PHONE, Build.VERSION_CODES.M);
    }

    public static IPermission getReadPhoneStatePermission() {
        return new RuntimePermission(Manifest.permission.READ_PHONE_STATE, Build.VERSION_CODES.M);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Build.VERSION_CODES.M);
    }

    public static IPermission getReadMediaImagesPermission() {
        return new RuntimePermission(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new RuntimePermission(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadMediaAudioPermission() {
        return new RuntimePermission(Manifest.permission.READ_MEDIA_AUDIO, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getPostNotificationsPermission() {
        return new RuntimePermission(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getBluetoothScanPermission() {
        return new RuntimePermission(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S);
    }

    public static IPermission getBluetoothAdvertisePermission() {
        return new RuntimePermission(Manifest.permission.BLUETOOTH_ADVERTISE, Build.VERSION_CODES.S);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new RuntimePermission(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S);
    }

    /** The app's notification switch: not a runtime permission, granted when notifications are enabled. */
    public static IPermission getNotificationServicePermission() {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return "android.permission.NOTIFICATION_SERVICE";
            }

            @Override
            public boolean isGrantedPermission(Context context) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }

            @Override
            public PermissionPageType getPermissionPageType(Context context) {
                return PermissionPageType.OPAQUE_ACTIVITY;
            }

            @Override
            public Intent getPermissionSettingIntent(Context context) {
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }

            @Override
            public String toString() {
                return getPermissionName();
            }
        };
    }

    /** A dangerous permission; on Android versions before it existed it counts as granted. */
    private static final class RuntimePermission implements IPermission {
        private final String name;
        private final int fromSdk;

        RuntimePermission(String name, int fromSdk) {
            this.name = name;
            this.fromSdk = fromSdk;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            // Below fromSdk this stub reports the permission as granted outright, whereas the
            // library falls back to an older check on those versions, such as the storage
            // permission for the media ones or the notification switch for post-notifications.
            return Build.VERSION.SDK_INT < fromSdk
                    || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }

        /** Background location is granted on a settings page from Android 11 on; the rest in a dialog. */
        @Override
        public PermissionPageType getPermissionPageType(Context context) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return PermissionPageType.OPAQUE_ACTIVITY;
            }
            return PermissionPageType.TRANSPARENT_ACTIVITY;
        }

        @Override
        public Intent getPermissionSettingIntent(Context context) {
            return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IPermission && name.equals(((IPermission) o).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
