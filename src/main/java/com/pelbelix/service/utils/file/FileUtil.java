package com.pelbelix.service.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelbelix.service.Constant;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.DataCleanManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件路径、删除、写文本
 */
public class FileUtil {

    /** 异步写文本用的单线程，保证写入顺序 */
    private static final ExecutorService WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".avi", ".mov", ".mkv", ".wmv", ".flv", ".m4v", ".webm"};

    // ---------------- 路径、判断 ----------------

    public static String getAppDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * 目录下的文件（目录不存在时先建）
     */
    public static File getFile(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }

    /**
     * 路径或网址最后的文件名（去掉 ? 后的参数）
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 文件大小文本，例如 "1.5MB"
     */
    public static String getFileSize(String path) {
        return DataCleanManager.formatSize(new File(path).length());
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    /**
     * 是否为网络附件下载到本地的文件
     */
    public static boolean isHttpUrlLocal(String path) {
        return path != null && Constant.appDownloadDir != null && path.startsWith(Constant.appDownloadDir);
    }

    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * content:// 地址复制到应用缓存目录后返回文件路径，普通路径原样返回
     */
    public static String toSandboxPath(Context context, String path) {
        if (!isContentUri(path)) {
            return path;
        }
        Uri uri = Uri.parse(path);
        String name = getFileName(uri.getLastPathSegment());
        File target = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    // ---------------- 删除 ----------------

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteDir(file);
        } else {
            file.delete();
        }
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        dir.delete();
    }

    /**
     * 先改名再删除，避免删除后立即新建同名文件时出错
     */
    public static void deleteFileSafely(File file) {
        File renamed = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(renamed)) {
            renamed.delete();
        } else {
            file.delete();
        }
    }

    public static void deleteUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            deleteFile(new File(uri.getPath()));
        } else {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    // ---------------- 写文本、媒体库 ----------------

    /**
     * 写一行文本（后台线程，按调用顺序）
     */
    public static void writeTextToFile(final String text, final String dir, final String fileName, final boolean append, final boolean newLine) {
        WRITE_EXECUTOR.execute(() -> writeTextToFileSync(text, dir, fileName, append, newLine));
    }

    public static synchronized void writeTextToFileSync(String text, String dir, String fileName, boolean append, boolean newLine) {
        try (FileWriter writer = new FileWriter(getFile(dir, fileName), append)) {
            writer.write(text);
            if (newLine) {
                writer.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void scanFile(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        ApplicationManage.getContext().sendBroadcast(intent);
    }
}
