/*
 * Holds mutable global flags and directory paths. The paths are computed in the static initializer
 * and can be recomputed by calling initPaths again. All directories sit under roadManage/ in the
 * app's external files directory, or in the internal one when external storage is unavailable.
 */
package com.pelbelix.service;

import android.content.Context;

import com.pelbelix.service.utils.ApplicationManage;

import java.io.File;

/**
 * 全局常量：文件目录、调试开关、角色名
 */
public class Constant {

    /** 跳转H5（调试面板可切回原生） */
    public static boolean enableH5 = true;
    /** 新菜单（调试面板切换） */
    public static boolean enableNewMenu = true;
    /** 跳H5且不使用菜单域名地址 */
    public static boolean isH5WithoutMenuDomain = false;
    /** 巡查记录详情用H5打开 */
    public static boolean isH5Mode = false;
    /** 演示模式 */
    public static boolean isDemoMode = false;
    /** 桩号调接口计算（否则在app内部计算） */
    public static boolean isPileFromServer = false;
    /** 自动巡查：回放轨迹代替实时定位 */
    public static boolean isTestMode = false;

    /** 应用文件根目录，以"/"结尾 */
    public static String FILE_ROOT_PATH;
    /** 应用目录，安装包也下载在这里 */
    public static String roadManageDir;
    public static String updateDir;
    /** 附件下载目录 */
    public static String appDownloadDir;
    public static String DOWNLOAD_PATH;
    public static String audioDir;
    public static String dcimDir;
    public static String dcimCacheDir;
    public static String compressDir;

    static {
        // Runs on first use of the class, so the application context must be ready by then.
        initPaths(ApplicationManage.getContext());
    }

    /**
     * 按应用的外部文件目录（没有时用内部目录）设置各目录
     */
    public static void initPaths(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // Example: a root of /data/x/files gives FILE_ROOT_PATH /data/x/files/ and roadManageDir
        // /data/x/files/roadManage/.
        FILE_ROOT_PATH = root.getAbsolutePath() + "/";
        roadManageDir = FILE_ROOT_PATH + "roadManage/";
        // updateDir and DOWNLOAD_PATH are aliases of roadManageDir and appDownloadDir.
        updateDir = roadManageDir;
        appDownloadDir = roadManageDir + "download/";
        DOWNLOAD_PATH = appDownloadDir;
        audioDir = roadManageDir + "audio/";
        dcimDir = roadManageDir + "dcim/";
        dcimCacheDir = roadManageDir + "dcimCache/";
        compressDir = roadManageDir + "compress/";
        for (String dir : new String[]{roadManageDir, appDownloadDir, audioDir, dcimDir, dcimCacheDir, compressDir}) {
            // The mkdirs result is not checked, and directories that already exist are left as
            // they are.
            new File(dir).mkdirs();
        }
    }

    /**
     * 乡村道的管理角色名
     */
    public static String getRoleName() {
        return "专管员";
    }

    /**
     * 接在"乡村道"后的角色名
     */
    public static String getRoleSuffix() {
        return getRoleName();
    }

    /**
     * 新版本安装包的文件名
     */
    public static String getUpdateApkName(int versionCode, String versionName) {
        // Example: versionName 2.1 and versionCode 21 give roadManage_2.1_21.apk.
        return "roadManage_" + versionName + "_" + versionCode + ".apk";
    }
}
