/*
 * Rx action that walks the pathList of the PhotoUploadView in its view field and deletes each
 * local file that passes the filter, ignoring any error.
 */
package com.pelbelix.service.widget.form.photoSelect;

import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.FileUtil;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

// Deletes the local photo files of the view's path list, skipping remote and excluded paths
class PhotoFileCleanAction implements Action1<List<String>> {
    /**
     * View whose package-visible pathList supplies the paths; it must be assigned before call
     * runs.
     */
    PhotoUploadView view;

    @Override
    public void call(List<String> list) {
        for (final String item : this.view.pathList) {
            // Any Throwable for one path is swallowed, so the loop still reaches the remaining
            // paths.
            try {
                // A file is deleted only when the path is not an HTTP URL, FileUtil.isHttpUrlLocal
                // is false, and StringUtil.isVersionPath is true.
                if (!(StringUtil.isHttpUrl(item) || FileUtil.isHttpUrlLocal(item) || !StringUtil.isVersionPath(item))) {
                    File file = new File(item);
                    if (file.exists()) {
                        FileUtil.deleteFileSafely(new File(item));
                    }
                }
            } catch (Throwable th) {
            }
        }
    }
}
