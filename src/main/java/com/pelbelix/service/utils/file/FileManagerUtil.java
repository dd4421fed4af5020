package com.pelbelix.service.utils.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用系统文件选择器选文件，并把选中的文件复制到应用缓存里使用
 */
public class FileManagerUtil {

    /** 表单附件选择的请求码 */
    public static final int REQUEST_CODE = 10810;
    /** 附件上传控件选择文件的请求码 */
    public static final int FILE_REQUEST_CODE = 10811;

    /** 文档 */
    public static final String[] DOC_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"};
    /** 图片 */
    public static final String[] IMAGE_TYPES = {"image/*"};
    /** 文档和图片 */
    public static final String[] FILE_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "image/*"};

    /**
     * 打开文件选择器，任意类型
     */
    public void openFileManager(Activity activity, int requestCode) {
        openFileManager(activity, requestCode, null);
    }

    /**
     * 打开文件选择器，限定 MIME 类型（为 null 时不限）
     */
    public void openFileManager(Activity activity, int requestCode, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (mimeTypes != null && mimeTypes.length > 0) {
            // An empty array is treated like null, so no filter is applied.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The result comes back in the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }

    /**
     * 取选中的文件（复制到缓存目录）；取消或失败时为 null
     */
    public File getSelectedFile(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode isn't checked here; the caller must match it before calling.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // getName keeps only the last segment of the display name. A later pick with the same name
        // overwrites the earlier copy.
        File target = new File(activity.getCacheDir(), new File(queryName(activity, uri)).getName());
        // Any exception while opening or copying returns null; a partly written target file stays
        // in the cache.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String queryName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null) {
                    return name;
                }
            }
        } catch (Exception ignored) {
        }
        // Used when the provider gives no name or the query fails; this name has no extension.
        return "file_" + System.currentTimeMillis();
    }
}
