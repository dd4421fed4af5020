/*
 * Turns a list of requested permissions into text for the user, one purpose per line. Each
 * permission name maps to a fixed description, and several names share one description. A
 * LinkedHashSet drops the repeats while keeping the order in which each was first seen, and the
 * lines are then joined with newlines.
 */
package com.pelbelix.service.utils.permission;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 把申请的权限转换为给用户看的用途说明
 */
public class PermissionConverter {

    public static String getDescription(Activity activity, List<IPermission> permissions) {
        // 同一用途只说明一次（如精确定位和大致定位）
        Set<String> lines = new LinkedHashSet<>();
        // For example, fine location, coarse location and camera give two lines with location
        // first; an empty list gives "".
        for (IPermission permission : permissions) {
            lines.add(describe(permission.getPermissionName()));
        }
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * A switch on strings compares by value, so the name must equal the manifest constant exactly.
     */
    private static String describe(String name) {
        switch (name) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限：用于记录巡查轨迹、查找附近的路线和桩号";
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "后台定位权限：用于退到后台时继续记录巡查轨迹";
            case Manifest.permission.CAMERA:
                return "相机权限：用于拍照、录像和扫码";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限：用于录音和语音视频通话";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return "存储权限：用于选择和保存图片、视频、附件";
            case Manifest.permission.CALL_PHONE:
                return "电话权限：用于拨打联系人电话";
            case Manifest.permission.POST_NOTIFICATIONS:
                return "通知权限：用于显示巡查状态和消息提醒";
            // Permissions not listed here show their raw manifest name, so the user still sees a
            // line for each.
            default:
                return name;
        }
    }
}
