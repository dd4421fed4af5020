/*
 * Maps a picked file's source path to a copy in the app sandbox by delegating to
 * FileUtil.toSandboxPath and reporting the pair, source first, through the callback.
 */
package com.pelbelix.service.utils.pictureSelect.engine;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.pelbelix.service.utils.file.FileUtil;

/**
 * 把选择的 content:// 文件复制到应用沙盒，返回可直接读写的路径
 */
public class MeSandboxFileEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        // Without a callback nothing is copied.
        if (call != null) {
            call.onCallback(srcPath, FileUtil.toSandboxPath(context, srcPath));
        }
    }
}
