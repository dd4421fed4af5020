/*
 * Opens files that the web page asks for, through a lazily created singleton. openFileFromBase64
 * decodes base64 into the app download directory and opens the result. openFileFromPath opens an
 * existing local copy of a URL's file or downloads it first. HTTPS downloads go through HttpUtils
 * inside an RxJava chain, and other URLs through DownLoadManager with a permission request. Each
 * call replaces the shared loadingListener field, and every later progress, completion and failure
 * callback reports to whichever listener was set last.
 */
package com.pelbelix.service.dsbridge.utils.file;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.dsbridge.js.JsLoadingListener;
import com.pelbelix.service.dsbridge.utils.HttpUtils;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.download.DownLoadManager;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.file.OpenFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class JsFileUtil {

    /**
     * volatile makes other threads see a fully constructed instance after the unsynchronised null
     * check in the double-checked lock below.
     */
    private static volatile JsFileUtil instance;

    public static JsFileUtil getInstance() {
        if (instance == null) {
            synchronized (JsFileUtil.class) {
                if (instance == null) {
                    instance = new JsFileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Entries are matched on both base64 content and file name, and are used only when they also
     * carry a non-empty path.
     */
    private List<FileCacheInfo> fileCacheList = new ArrayList<>();

    private JsLoadingListener loadingListener;

    /**
     * Runs synchronized on the singleton, so concurrent calls check and read the cache list one at
     * a time.
     */
    public synchronized void openFileFromBase64(Context context, Map map, JsLoadingListener loadingListener) {

        this.loadingListener = loadingListener;

        String base64 = (String) map.get("base64");
        String fileName = (String) map.get("fileName");
        // Returns silently when the content or name is empty, when the name has no dot, or when
        // the name would not land directly inside the download directory. For example, "a.pdf"
        // passes, while "../a.pdf" and "sub/a.pdf" are rejected.
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(fileName) || !fileName.contains(".")
                || !isDirectChild(Constant.appDownloadDir, fileName))
            return;

        for (FileCacheInfo cacheInfo : fileCacheList) {
            if (cacheInfo.getBase64().equals(base64) && cacheInfo.getFileName().equals(fileName)
                    && !TextUtils.isEmpty(cacheInfo.getFilePath())) {
                OpenFileUtil.openFile(context, cacheInfo.getFilePath());
                return;
            }
        }

        // Loading is shown only after validation passes and no cached entry matched, so the early
        // returns above never leave a loading indicator on.
        loadingListener.onLoading(true, "h5File", "加载中...");

        Observable.just(base64).map(new Func1<String, FileCacheInfo>() {

            @Override
            public FileCacheInfo call(String base64) {

                // A decode failure returns null instead of throwing, so the success action runs
                // and shows the failure toast. The error action only clears the loading state.
                try {
                    File base64Zip = FileUtil.base64ToFile(base64, Constant.appDownloadDir, fileName);
                    String filePath = base64Zip.getAbsolutePath();
                    return new FileCacheInfo(fileName, base64, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }).compose(TransformUtils.io_main()).subscribe(new Action1<FileCacheInfo>() {
            @Override
            public void call(FileCacheInfo cacheInfo) {
                loadingListener.onLoading(false, "h5File", "");
                if (cacheInfo != null) {
                    OpenFileUtil.openFile(context, cacheInfo.getFilePath());
                } else {
                    ToastUtil.showToast(context, "文件打开失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingListener.onLoading(false, "h5File", "");
            }
        });
    }

    /**
     * Canonicalises both paths, which resolves ".." and links, and accepts the name only when the
     * target's parent is exactly the base directory. For example, dir "/d" with "x.pdf" gives
     * parent "/d", which is accepted, while "../x.pdf" gives parent "/", which is rejected. An
     * IOException counts as rejection.
     */
    private static boolean isDirectChild(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    public void openFileFromPath(Context context, Map map, JsLoadingListener loadingListener) {

        this.loadingListener = loadingListener;

        String filePath = (String) map.get("filePath");
        // Only values that StringUtil.isHttpUrl accepts are handled; anything else returns without
        // feedback.
        if (TextUtils.isEmpty(filePath) || !StringUtil.isHttpUrl(filePath))
            return;

        // The directory and the file name from the URL are joined by plain string concatenation
        // with no separator added.
        String fileSavePath = Constant.appDownloadDir + FileUtil.getFileName(filePath);
        if (FileUtil.isFileExists(fileSavePath)) {
            OpenFileUtil.openFile(context, fileSavePath);
            return;
        }

        // HTTPS URLs bypass DownLoadManager entirely and are fetched by downloadAndOpen.
        if (filePath.startsWith("https://")) {
            downloadAndOpen(context, filePath, fileSavePath);
            return;
        }

        // The manager and its listener are created once and reused for later plain-HTTP requests.
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
            downLoadManager.setDownloadListener(downLoadListener);
        }
        // Passes position 0, which the listener callbacks accept, since they ignore only null or
        // negative positions.
        downLoadManager.requestPermissionAndDownload(context, filePath, fileSavePath, 0);
    }

    private DownLoadManager downLoadManager;
    /**
     * Turns DownLoadManager task events into loading updates and toasts. It uses the application
     * context from Utils.getApp() because no caller context is kept.
     */
    private DownLoadManager.DownLoadListener downLoadListener = new DownLoadManager.DownLoadListener() {
        @Override
        public void onTaskStart(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
            if (position == null || position < 0)
                return;
            loadingListener.onLoading(true, "h5File", "正在下载0%");
        }

        @Override
        public void onTaskRunning(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath, String contentDisposition, int percent) {
            if (position == null || position < 0)
                return;
            loadingListener.onLoading(true, "h5File", "正在下载" + percent + "%");
        }

        @Override
        public void onTaskResume(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
        }

        @Override
        public void onTaskStop(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
        }

        @Override
        public void onTaskFail(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
            if (position == null || position < 0)
                return;
            loadingListener.onLoading(false, "h5File", "");
            ToastUtil.showStyledToast(Utils.getApp(), "下载失败");
        }

        @Override
        public void onTaskCancel(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
            if (position == null || position < 0)
                return;
            loadingListener.onLoading(false, "h5File", "");
            ToastUtil.showStyledToast(Utils.getApp(), "下载失败");
        }

        @Override
        public void onTaskComplete(long downloadTaskId, Integer position, String title, long totalContentLength, String savePath) {
            if (position == null || position < 0)
                return;
            // The saved file is passed to FileUtil.scanFile before it is opened.
            FileUtil.scanFile(new File(savePath));
            loadingListener.onLoading(false, "h5File", "");
            ToastUtil.showStyledToast(Utils.getApp(), "下载成功");
            OpenFileUtil.openFile(Utils.getApp(), savePath);
        }
    };

    /**
     * Runs the download inside the RxJava map step. Loading updates are posted with
     * ViewUtils.runOnUiThread, and the result or failure reaches the two subscriber actions.
     */
    private void downloadAndOpen(Context context, String url, String filePath) {
        Observable.just(filePath).map(new Func1<String, File>() {
            @Override
            public File call(String filePath) {
                File downloadFile = new File(filePath);
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingListener.onLoading(true, "h5File", "正在下载0%");
                    }
                });
                try {
                    downloadFile = HttpUtils.downloadFileWithoutBusinessInterceptor(url, downloadFile, new HttpUtils.DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesRead, long contentLength, boolean done) {
                            // Progress is skipped when the content length is unknown or zero,
                            // which also avoids dividing by zero.
                            if (contentLength <= 0) return;
                            // For example, 512000 of 2048000 bytes gives 25. The done flag forces
                            // 100 regardless of the byte count.
                            int percent = done ? 100 : (int) (bytesRead * 100 / contentLength);
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingListener.onLoading(true, "h5File", "正在下载" + percent + "%");
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // A partial file is deleted, and the error is rethrown so the error action
                    // clears the loading state and shows the failure toast.
                    FileUtil.deleteFile(downloadFile);
                    throw new RuntimeException(e);
                }
                return downloadFile;
            }
        }).compose(TransformUtils.io_main())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File downloadFile) {
                        loadingListener.onLoading(false, "h5File", "");
                        FileUtil.scanFile(downloadFile);
                        ToastUtil.showStyledToast(Utils.getApp(), "下载成功");
                        OpenFileUtil.openFile(context, downloadFile.getAbsolutePath());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingListener.onLoading(false, "h5File", "");
                        ToastUtil.showStyledToast(Utils.getApp(), "下载失败");
                    }
                });
    }
}
