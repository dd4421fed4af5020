/*
 * Static helpers for paths, checks, deletion, copying from assets or folders, zip extraction,
 * Base64, MD5 and text writes. All byte copies go through copyStream with an 8 KB buffer. Deletion
 * recurses through deleteFile and deleteDir, which call each other. Async text writes are queued
 * on one single-thread executor so they run in call order. They go through the synchronized
 * writeTextToFileSync, which also makes direct calls wait for each other.
 */
package com.pelbelix.service.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;

import com.pelbelix.service.Constant;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.DataCleanManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件读写、复制、删除、解压
 */
public class FileUtil {

    /** 异步写文本用的单线程，保证写入顺序 */
    private static final ExecutorService WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * These are compared with the lowercased path, so ".MP4" also matches.
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".avi", ".mov", ".mkv", ".wmv", ".flv", ".m4v", ".webm"};

    // ---------------- 路径、判断 ----------------

    public static String getAppDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // The external files dir is null when storage isn't available; internal filesDir is used
        // then.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * 目录下的文件（目录不存在时先建）
     */
    public static File getFile(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result isn't checked; if it fails, writing to the returned File fails
            // later.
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
        // A missing file has length 0, so it shows "0B".
        return DataCleanManager.formatSize(new File(path).length());
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 文件不超过 maxMb 兆
     */
    public static boolean isFileSizeWithin(String path, int maxMb) {
        // The long constants keep a large maxMb from overflowing int. A missing file has length 0
        // and passes.
        return new File(path).length() <= maxMb * 1024L * 1024L;
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    /**
     * 是否为网络附件下载到本地的文件
     */
    public static boolean isHttpUrlLocal(String path) {
        // Gives false until Constant.appDownloadDir has been set.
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
        // The last segment of a content Uri may be an id rather than a file name, so the copy can
        // lack an extension.
        String name = getFileName(uri.getLastPathSegment());
        // The timestamp prefix keeps repeated copies of the same Uri from overwriting each other.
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
            // deleteDir removes the children through deleteFile, so nested folders are handled at
            // any depth.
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
        // Runs after the children are gone, since a non-empty folder can't be deleted.
        dir.delete();
    }

    /**
     * 先改名再删除，避免删除后立即新建同名文件时出错
     */
    public static void deleteFileSafely(File file) {
        // The timestamp suffix makes the temporary name unlikely to match an existing file.
        File renamed = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(renamed)) {
            renamed.delete();
        } else {
            // If renaming fails, the file is deleted under its own name.
            file.delete();
        }
    }

    public static void deleteUri(Context context, Uri uri) {
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            deleteFile(new File(uri.getPath()));
        } else {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    // ---------------- 复制、解压 ----------------

    /**
     * 把 assets 下的目录复制到 filesDir 下的 destPath
     */
    public static boolean copyAssetsDir(Context context, String assetsPath, String destPath) {
        try {
            // destPath is resolved inside filesDir, not as an absolute path.
            copyAssets(context.getAssets(), assetsPath, new File(context.getFilesDir(), destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyAssets(AssetManager assets, String assetsPath, File dest) throws IOException {
        String[] children = assets.list(assetsPath);
        // AssetManager.list gives an empty array for a file. An empty asset folder also lists
        // nothing, so it ends up here and assets.open throws.
        if (children == null || children.length == 0) {
            // 是文件
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = assets.open(assetsPath); OutputStream out = new FileOutputStream(dest)) {
                copyStream(in, out);
            }
            return;
        }
        // The target folder is created before its children are copied into it.
        dest.mkdirs();
        for (String child : children) {
            // Asset paths always use '/' as separator, whatever the platform.
            copyAssets(assets, assetsPath + "/" + child, new File(dest, child));
        }
    }

    /**
     * 复制整个目录
     */
    public static boolean copyDir(File src, File dest) {
        try {
            copyRecursively(src, dest);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyRecursively(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            // Existing files in dest with the same names are overwritten; other files already
            // there are kept.
            dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursively(child, new File(dest, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
        }
    }

    /**
     * 解压到目录，条目不得跳出该目录
     */
    public static boolean unzipFile(File zipFile, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator stops "/data/out" from counting as a prefix of
            // "/data/outside/x".
            String destPath = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry such as "../x" resolves outside dest and stops the whole extraction
                // with false; entries already written stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // The parent folder is created because an archive may leave out directory
                    // entries.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copyStream reads zis only to the end of the current entry; the try
                        // closes os but leaves zis open for the next entry.
                        copyStream(zis, os);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    // ---------------- 编码、校验 ----------------

    /**
     * base64（可带 data:...;base64, 前缀）写成文件
     */
    public static File base64ToFile(String base64, String dir, String fileName) throws IOException {
        int comma = base64.indexOf(',');
        // "data:image/png;base64,AAAA" gives "AAAA". Text without the "data:" prefix is decoded
        // whole, even if it contains a comma.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        File file = getFile(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // The file is created or truncated before decoding, so invalid Base64 throws
            // IllegalArgumentException and leaves that file empty.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return file;
    }

    public static String fileToBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            copyStream(in, bos);
            // NO_WRAP leaves out line breaks, so the result is one line.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * 文件的 MD5（小写十六进制）
     */
    public static String getFileMD5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // A negative byte is printed as its unsigned value, so each byte gives two characters
            // and the result is 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---------------- 写文本、媒体库 ----------------

    /**
     * 写一行文本（后台线程，按调用顺序）
     */
    public static void writeTextToFile(final String text, final String dir, final String fileName, final boolean append, final boolean newLine) {
        // Returns at once; a write error is only printed, so the caller can't see it.
        WRITE_EXECUTOR.execute(() -> writeTextToFileSync(text, dir, fileName, append, newLine));
    }

    public static synchronized void writeTextToFileSync(String text, String dir, String fileName, boolean append, boolean newLine) {
        // When append is false, the file is truncated before writing.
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
        // The broadcast asks the media scanner to index this one file so it shows in galleries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        ApplicationManage.getContext().sendBroadcast(intent);
    }
}
