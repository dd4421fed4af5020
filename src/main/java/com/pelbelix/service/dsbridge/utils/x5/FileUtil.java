package com.pelbelix.service.dsbridge.utils.x5;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 指定目录下的文件，目录不存在时先创建
     */
    public static File getFile(String dir, String fileName) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(dirFile, fileName);
    }

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * 文件大小是否不超过 maxMb 兆
     */
    public static boolean isFileSizeWithin(String path, int maxMb) {
        return new File(path).length() <= maxMb * 1024L * 1024L;
    }

    /**
     * content:// 地址复制到缓存目录后返回真实路径，其余原样返回
     */
    public static String getFilePath(Context context, String path) {
        if (!isContentUri(path)) {
            return path;
        }
        Uri uri = Uri.parse(path);
        File target = new File(context.getCacheDir(), getFileName(uri.getPath()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    public static String fileToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * base64（可带 data:xxx;base64, 前缀）写成文件
     */
    public static File base64ToFile(String base64, String dir, String fileName) throws IOException {
        int index = base64.indexOf("base64,");
        String content = index >= 0 ? base64.substring(index + "base64,".length()) : base64;
        File file = getFile(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(content, Base64.DEFAULT));
        }
        return file;
    }

    /**
     * 通知相册/媒体库刷新该文件
     */
    public static void refreshFile(File file) {
        com.blankj.utilcode.util.Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 递归删除目录
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 复制 assets 下的目录到 files 目录下的 destDirName
     */
    public static boolean copyAssetsDir(Context context, String assetDir, String destDirName) {
        return copyAssets(context.getAssets(), assetDir, new File(context.getFilesDir(), destDirName));
    }

    private static boolean copyAssets(AssetManager assets, String assetPath, File dest) {
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                // 文件
                dest.getParentFile().mkdirs();
                try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
                    copyStream(in, out);
                }
                return true;
            }
            dest.mkdirs();
            for (String child : children) {
                if (!copyAssets(assets, assetPath + "/" + child, new File(dest, child))) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制目录
     */
    public static boolean copyDir(File src, File dest) {
        File[] files = src.listFiles();
        if (files == null) {
            return false;
        }
        dest.mkdirs();
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                if (!copyDir(file, target)) {
                    return false;
                }
            } else {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    copyStream(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解压 zip 到目录
     */
    public static boolean unzipFile(File zipFile, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            String destCanonical = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copyStream(zis, os);
                    }
                }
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
}
