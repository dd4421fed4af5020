/*
 * Returns true as soon as any activity in ActivityUtils' list other than the given one is not
 * finishing. An empty list, or one holding only the caller, gives false.
 */
package com.pelbelix.ylyd.common.util.sys;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 系统/任务栈信息
 */
public class SysInfoUtil {

    /**
     * 登录跳转是否被拦截：栈中已有本应用其他存活的页面（从后台恢复），
     * 此时不再重复打开登录页。
     */
    public static boolean isLoginIntercepted(AppCompatActivity activity) {
        for (Activity other : ActivityUtils.getActivityList()) {
            if (other != activity && !other.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
