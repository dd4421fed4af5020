/*
 * Opens an existing local file in another app by deriving a MIME type from the file's extension,
 * wrapping the file in a FileProvider content URI and sending an ACTION_VIEW intent that grants
 * read access. A missing file or the lack of any app that handles the intent ends in a toast
 * instead of an exception.
 */
package com.pelbelix.service.utils.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.pelbelix.common.utils.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开本地文件（按扩展名取类型）
 */
public class OpenFileUtil {

    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast(context, "文件不存在");
            return;
        }
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority must match a FileProvider declared for this package with the
        // ".fileprovider" suffix.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as an application or service
            // context, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有可以打开此文件的应用");
        }
    }
}
