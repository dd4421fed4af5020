/*
 * Measures and empties the app's cache folders, plus one extra folder given by path.
 * getTotalCacheSize and clearAppData both cover the internal cache folder, and the external cache
 * folder when the platform reports one. Sizes come from the recursive getFolderSize and deletion
 * from the recursive deleteContents. formatSize turns a byte count into short text by dividing by
 * 1024 repeatedly. The class keeps no state between calls.
 */
package com.pelbelix.service.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /**
     * 应用缓存目录与给定目录的总大小（字节）
     */
    public static long getTotalCacheSize(Context context, String dir) {
        // getExternalCacheDir returns null when external storage isn't available, so that folder
        // is counted only when it exists.
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // A dir that doesn't exist adds 0, because getFolderSize returns 0 for a missing file.
        return size + getFolderSize(new File(dir));
    }

    /**
     * 清除应用的缓存目录
     */
    public static void clearAppData(Context context) {
        // deleteContents removes everything inside the cache folders but keeps the folders
        // themselves.
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的文件（子目录保留）
     */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        // Only plain files directly in dir are deleted; subfolders and their contents are left
        // untouched.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // File.delete can't remove a non-empty folder, so the folder is emptied first.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or on an I/O error; such a folder counts
        // as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数显示为 B/KB/MB/GB，两位小数，例如 1536 为 "1.50KB"
     */
    public static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal k = BigDecimal.valueOf(1024);
        int unit = 0;
        // The unit index stops at TB. For example, 1536 is divided once to give 1.5, so unit
        // becomes 1 and the result is "1.50KB".
        while (value.compareTo(k) >= 0 && unit < units.length - 1) {
            // Scale 10 keeps the quotient exact enough that only the final setScale does the
            // visible rounding.
            value = value.divide(k, 10, RoundingMode.HALF_UP);
            unit++;
        }
        // Values below 1024 are shown as whole bytes, e.g. 512 gives "512B".
        if (unit == 0) {
            return value.setScale(0, RoundingMode.HALF_UP).toPlainString() + units[0];
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
