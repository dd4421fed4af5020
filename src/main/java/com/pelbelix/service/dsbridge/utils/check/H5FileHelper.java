/*
 * Keeps a working copy of the H5 web bundle in the app's files directory, seeds it from the
 * bundled assets, and replaces it with downloaded versions. Versions are plain integers read by
 * Gson from version_info.json, either in the files-directory copy or in the assets. initH5 decides
 * on a background thread whether to copy the assets and which H5 URL JsUrl should serve.
 * checkUpdate compares the server's version with the local one and may show a dialog.
 * performUpdate backs up, downloads, verifies by MD5 and unzips, restoring the backup on any
 * failure. Callbacks are posted to the UI thread, and the shared checkUpdatelDialog field allows
 * at most one update dialog at a time.
 */
package com.pelbelix.service.dsbridge.utils.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.dsbridge.model.LocalVersionInfo;
import com.pelbelix.service.dsbridge.utils.HttpUtils;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.file.FileUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * H5 文件辅助类：负责 H5 文件的初始化、版本控制与应用。
 */
@NotProguard
public class H5FileHelper {

    private static final String TAG = "H5FileHelper";
    /**
     * Holds the update dialog while it is shown; a non-null value stops checkUpdate from opening a
     * second one, and the dismiss listeners reset it to null.
     */
    CheckH5UpdatelDialog.Builder checkUpdatelDialog;
    /**
     * Volatile so the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private volatile static H5FileHelper instance;

    private Context context;
    /**
     * Package-private so CheckUpdateSubscriber can read the directory directly.
     */
    File h5Dir;
    private File h5BackupDir;
    private File h5UpdateZipFile;
    private String h5PathName = "h5";
    private String h5BackUpPathName = "h5_backup";
    private String h5UpdateZipName = "h5_update.zip";

    /**
     * Resolves three locations: filesDir/h5 for the live bundle, filesDir/h5_backup for the
     * rollback copy, and cacheDir/h5_update.zip for the download.
     */
    private H5FileHelper(Context context) {
        this.context = context;
        File filesDir = context.getFilesDir();
        h5Dir = new File(filesDir, h5PathName);
        h5BackupDir = new File(filesDir, h5BackUpPathName);
        h5UpdateZipFile = new File(context.getCacheDir(), h5UpdateZipName);
    }

    /**
     * Only the first caller's context is stored; the context passed on later calls is ignored once
     * the instance exists.
     */
    public static H5FileHelper get(Context context) {
        if (instance == null) {
            synchronized (H5FileHelper.class) {
                if (instance == null) {
                    instance = new H5FileHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads <h5AssetName>/version_info.json from assets and joins its lines without separators,
     * which JSON parsing tolerates. A missing file or any parse error yields LocalVersionInfo(1,
     * "1.0.0", ""), so callers always get a version to compare against.
     */
    public static LocalVersionInfo getAssetsH5Version(Context context, String h5AssetName) {
        String assetJsonPath = h5AssetName + "/version_info.json";
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open(assetJsonPath);
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            Gson gson = new Gson();
            return gson.fromJson(json, LocalVersionInfo.class);
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("assets 中未找到 ");
            sb.append(assetJsonPath);
            sb.append("，使用默认版本号 1");
            return new LocalVersionInfo(1, "1.0.0", "");
        } catch (Exception e) {
            // The general catch also covers Gson's parse exceptions, which are not IOExceptions.
            Log.e(TAG, "解析 assets 中 " + assetJsonPath + " 失败，使用默认版本号 1", e);
            return new LocalVersionInfo(1, "1.0.0", "");
        } finally {
            // Closing the reader also closes the wrapped stream, so the second close does nothing
            // extra.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "关闭流失败", e);
            }
        }
    }

    /**
     * Prefers the files-directory copy and falls back to the assets version when that file is
     * absent or when Gson parses it to null.
     */
    public static LocalVersionInfo getLocalH5Version(Context context) {
        LocalVersionInfo localVersionInfo = null;
        if (new File(get(context).h5Dir, "version_info.json").exists()) {
            localVersionInfo = readVersionInfo(get(context).h5Dir);
        }
        if (localVersionInfo == null) {
            localVersionInfo = getAssetsH5Version(context, get(context).h5PathName);
        }
        return localVersionInfo;
    }

    private CheckUpdate getRemoteUpdateInfo() {
        CheckUpdate checkUpdate = new CheckUpdate();
        checkUpdate.setVersionNum("5");
        checkUpdate.setCompleteFilePath("http://update.example:9999/testUpdate/h5.zip");
        checkUpdate.setChecksumCode("cf3e8d132639db175f9b7ed10f53381c");
        return checkUpdate;
    }

    /**
     * A missing file or a read error gives an empty LocalVersionInfo, not null. Gson parse errors
     * are not caught here and reach the caller.
     */
    public static LocalVersionInfo readVersionInfo(File h5Dir) {
        File versionFile = new File(h5Dir, "version_info.json");
        if (!versionFile.exists()) {
            return new LocalVersionInfo();
        }
        try (InputStream inputStream = new FileInputStream(versionFile);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            Gson gson = new Gson();
            return gson.fromJson(json, LocalVersionInfo.class);
        } catch (IOException e) {
            Log.e(TAG, "readVersionInfo error", e);
            return new LocalVersionInfo();
        }
    }

    /**
     * Overwrites any existing version file; returns false when it cannot be opened or written, for
     * example when the directory does not exist.
     */
    public static boolean writeVersionInfo(File h5Dir, LocalVersionInfo info) {
        File versionFile = new File(h5Dir, "version_info.json");
        try (OutputStream outputStream = new FileOutputStream(versionFile);
             OutputStreamWriter osw = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            osw.write(gson.toJson(info));
        } catch (IOException e) {
            Log.e(TAG, "writeVersionInfo error", e);
            return false;
        }
        return true;
    }

    /**
     * 初始化 H5 文件结构
     *
     * @param initCallback 初始化结果回调
     */
    public void initH5(final InitCallback initCallback) {
        // All file work runs on a new thread, and each callback is posted back to the UI thread.
        new Thread(() -> {
            try {
                // The null checks below only matter when Gson returns null, because
                // readVersionInfo otherwise returns an object.
                LocalVersionInfo localVersionInfo = readVersionInfo(h5Dir);
                LocalVersionInfo assetsH5Version = getAssetsH5Version(context, h5PathName);
                StringBuilder sb = new StringBuilder();
                sb.append("当前本地 H5 版本: ");
                sb.append(localVersionInfo != null ? localVersionInfo.version : "无");

                boolean copied;

                // A non-empty directory is replaced only when the assets are newer. For example,
                // local version 3 with assets version 4 deletes and recopies, while local 4 with
                // assets 4 keeps the existing files. listFiles returns null when the path is not a
                // directory.
                if (h5Dir.exists() && h5Dir.listFiles() != null && h5Dir.listFiles().length != 0) {
                    if (localVersionInfo == null || localVersionInfo.version < assetsH5Version.version) {
                        FileUtil.deleteDir(h5Dir);

                        copied = FileUtil.copyAssetsDir(context, h5PathName, h5PathName);
                        if (!copied) {
                            // When the copy fails, pages are served straight from the assets so
                            // the app can still load, but the failure is still reported through
                            // onError.
                            JsUrl.setH5Server("file:///android_asset/h5/index.html#/");
                            ViewUtils.runOnUiThread(() -> {
                                if (initCallback != null) {
                                    initCallback.onError("从 assets 复制 H5 失败");
                                }
                            });
                            return;
                        } else {
                            JsUrl.setH5Server(JsUrl.H5_APP_LOCAL_URL);
                        }
                    } else {
                        JsUrl.setH5Server(JsUrl.H5_APP_LOCAL_URL);
                    }
                } else {
                    // A missing or empty directory takes the first-install path, copying the
                    // assets without comparing versions.
                    copied = FileUtil.copyAssetsDir(context, h5PathName, h5PathName);
                    if (!copied) {
                        JsUrl.setH5Server("file:///android_asset/h5/index.html#/");
                        ViewUtils.runOnUiThread(() -> {
                            if (initCallback != null) {
                                initCallback.onError("从 assets 复制 H5 失败");
                            }
                        });
                        return;
                    } else {
                        JsUrl.setH5Server(JsUrl.H5_APP_LOCAL_URL);
                    }
                }

                LocalVersionInfo localVersionInfoAfter = readVersionInfo(h5Dir);
                sb = new StringBuilder();
                sb.append("当前本地 H5 版本: ");
                sb.append(localVersionInfoAfter.version);
                ViewUtils.runOnUiThread(() -> {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "H5 初始化/更新流程异常", e);
                ViewUtils.runOnUiThread(() -> {
                    if (initCallback != null) {
                        initCallback.onError("H5 操作异常: " + e.getMessage());
                    }
                });
            }
        }).start();
    }

    /**
     * 执行 H5 更新操作
     *
     * @param checkUpdate    更新信息
     * @param updateCallback 更新过程回调
     */
    public void performUpdate(CheckUpdate checkUpdate, final UpdateCallback updateCallback) {
        // updated becomes true only after the new version file has been written. backedUp guards
        // the rollback, so a failed backup never deletes the live directory.
        boolean updated = false;
        boolean backedUp = false;
        // 第一步：备份当前 H5
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("开始备份当前 H5 到 ");
            sb.append(h5BackupDir.getPath());
            // Clears an old backup first so copyDir fills an empty directory and no stale files
            // mix into the restore point.
            if (h5BackupDir.exists()) {
                FileUtil.deleteDir(h5BackupDir);
            }
            boolean result = FileUtil.copyDir(h5Dir, h5BackupDir);
            if (!result) {
                throw new Exception("备份当前 H5 失败");
            }
            backedUp = true;

            // 第二步：下载新的压缩包
            if (h5UpdateZipFile.exists()) {
                h5UpdateZipFile.delete();
            }
            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onStart();
                }
            });
            // The steps after this call read the zip at once, so the flow relies on downloadFile
            // returning only after the file is fully written.
            HttpUtils.downloadFile(checkUpdate.getCompleteFilePath(), h5UpdateZipFile, new HttpUtils.DownloadProgressListener() {
                @Override
                public void onProgress(long downloaded, long total, boolean done) {
                    if (total > 0) {
                        // Computed in long arithmetic before the int cast; for example, 512 of
                        // 1024 bytes gives 50. Progress is skipped when total is not positive,
                        // because the length is unknown.
                        final int progress = (int) (downloaded * 100 / total);
                        StringBuilder sb = new StringBuilder();
                        sb.append("下载进度: ");
                        sb.append(progress);
                        sb.append("%");
                        ViewUtils.runOnUiThread(() -> reportProgress(updateCallback, progress));
                    }
                }

                private void reportProgress(UpdateCallback callback, int realProgress) {
                    if (callback != null) {
                        // 下载阶段最高只报到 97，98~100 留给校验与解压阶段
                        int currentProgress = realProgress > 97 ? 97 : realProgress;
                        callback.onProgress(currentProgress);
                    }
                }
            });
            sb = new StringBuilder();
            sb.append("H5 压缩包下载成功: ");
            sb.append(h5UpdateZipFile.getPath());

            // 第三步：MD5 校验
            String localChecksum = FileUtil.getFileMD5(h5UpdateZipFile);
            // The comparison ignores case. A null server checksum never matches, so it aborts the
            // update and triggers the rollback.
            if (!localChecksum.equalsIgnoreCase(checkUpdate.getChecksumCode())) {
                throw new Exception(String.format("压缩包校验失败！本地MD5: %s, 服务器MD5: %s", localChecksum, checkUpdate.getChecksumCode()));
            }

            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onProgress(98);
                }
            });
            // 第四步：清空目标目录并解压
            FileUtil.deleteDir(h5Dir);
            h5Dir.mkdirs();
            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onProgress(99);
                }
            });
            boolean unzipped = FileUtil.unzipFile(h5UpdateZipFile, h5Dir.getAbsolutePath());
            if (!unzipped) {
                throw new Exception("解压 H5 压缩包失败");
            }
            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onProgress(100);
                }
            });

            LocalVersionInfo newVersionInfo = new LocalVersionInfo();
            // A non-numeric version string throws NumberFormatException here, which rolls back
            // even though the new files are already extracted.
            newVersionInfo.version = Integer.valueOf(checkUpdate.getVersionNum());
            newVersionInfo.checksum = checkUpdate.getChecksumCode();
            writeVersionInfo(h5Dir, newVersionInfo);
            updated = true;
        } catch (Exception e) {
            Log.e(TAG, "H5 更新失败，将执行回滚操作。", e);
            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onError("更新失败: " + e.getMessage());
                }
            });
        } finally {
            // Restores only when a backup was made and the update did not finish, replacing
            // whatever partial content is in the live directory.
            if (!updated && backedUp) {
                // 更新未完成：删除当前目录并从备份还原
                if (h5Dir.exists()) {
                    FileUtil.deleteDir(h5Dir);
                }
                if (h5BackupDir.exists()) {
                    FileUtil.copyDir(h5BackupDir, h5Dir);
                } else {
                    Log.e(TAG, "备份目录不存在，无法还原！");
                }
            }
            // The zip and the backup are removed whether the update succeeded or failed, so no
            // restore point remains afterwards.
            if (h5UpdateZipFile.exists()) {
                h5UpdateZipFile.delete();
            }
            if (h5BackupDir.exists()) {
                FileUtil.deleteDir(h5BackupDir);
            }
        }

        // onSuccess is posted only after the cleanup, and only when every step, including writing
        // the version file, has been reached.
        if (updated) {
            ViewUtils.runOnUiThread(() -> {
                if (updateCallback != null) {
                    updateCallback.onSuccess();
                }
            });
        }
    }

    /**
     * 写入版本信息文件
     */
    public static boolean writeVersionInfo(File dir, int version, String checksum) {
        LocalVersionInfo info = new LocalVersionInfo();
        info.version = version;
        info.checksum = checksum;
        return writeVersionInfo(dir, info);
    }

    /**
     * 检测 H5 更新（与服务器交互），有新版本时按需弹出更新框。
     *
     * @param sign           签名
     * @param isManualUpdate 若为 true 则强制弹框（即使 isRemind 为 false）
     */
    public void checkUpdate(String sign, final boolean isManualUpdate,
                            final UpdateCallback updateCallback) {
        // 检测 H5 模块更新
        OtherServiceManage.checkUpdate(sign, "H5", false, new HttpResultSubscriber<UploadHttpResult<CheckUpdate>>() {
            // notifyNoUpdateData, notifyAlreadyLatest and notifyUpdateSkipped behave identically:
            // each ends the flow with onFinish and closes any open dialog. They run on the UI
            // thread through the posts in onSucceed.
            private void notifyNoUpdateData(UpdateCallback callback) {
                callback.onFinish();
                if (checkUpdatelDialog != null) {
                    checkUpdatelDialog.dismissDialog();
                }
            }

            private void notifyAlreadyLatest(UpdateCallback callback) {
                callback.onFinish();
                if (checkUpdatelDialog != null) {
                    checkUpdatelDialog.dismissDialog();
                }
            }

            // Does nothing while a dialog is already stored. A forced update hides the "next time"
            // option, and the dismiss listener clears the field so a later check can open a new
            // dialog.
            private void showUpdateDialog(CheckUpdate checkUpdate, UpdateCallback callback) {
                if (checkUpdatelDialog == null) {
                    checkUpdatelDialog = new CheckH5UpdatelDialog.Builder(ActivityUtils.getTopActivity(), checkUpdate, callback)
                            .setHideNext(checkUpdate.isCheckForce())
                            .setOnDismissListener(new CheckH5UpdatelDialog.onDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // 清除对话框对象
                                    checkUpdatelDialog = null;
                                }
                            })
                            .show();
                }
            }

            private void notifyUpdateSkipped(UpdateCallback callback) {
                callback.onFinish();
                if (checkUpdatelDialog != null) {
                    checkUpdatelDialog.dismissDialog();
                }
            }

            @Override
            public void onSucceed(UploadHttpResult<CheckUpdate> baseResponse) {
                CheckUpdate checkH5Update = baseResponse.getData();
                // A missing payload or an empty download path is treated as no update.
                if (checkH5Update == null || TextUtils.isEmpty(checkH5Update.getCompleteFilePath())) {
                    // 没有更新数据，切回主线程结束流程
                    ViewUtils.runOnUiThread(() -> notifyNoUpdateData(updateCallback));
                    return;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("获取到远程 H5 版本: ");
                sb.append(checkH5Update.getVersionNum());
                LocalVersionInfo localVersionInfo = readVersionInfo(h5Dir);
                sb = new StringBuilder();
                sb.append("当前本地 H5 版本: ");
                sb.append(localVersionInfo.version);

                // The server version string is parsed as an integer. For example, remote "5"
                // against local 4 continues to the reminder check, while remote "4" against local
                // 4 counts as up to date.
                if (Integer.valueOf(checkH5Update.getVersionNum()) <= localVersionInfo.version) {
                    ViewUtils.runOnUiThread(() -> notifyAlreadyLatest(updateCallback));
                } else if (isManualUpdate || checkH5Update.isRemind()) {
                    ViewUtils.runOnUiThread(() -> showUpdateDialog(checkH5Update, updateCallback));
                } else {
                    ViewUtils.runOnUiThread(() -> notifyUpdateSkipped(updateCallback));
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                LogUtils.i("检查h5更新失败", responeThrowable.message);
                updateCallback.onError("检查更新失败");
                if (checkUpdatelDialog != null) {
                    checkUpdatelDialog.dismissDialog();
                }
            }
        });
    }


    public File getH5BackupDir() {
        return h5BackupDir;
    }

    public File getH5Dir() {
        return h5Dir;
    }

    public File getH5UpdateZipFile() {
        return h5UpdateZipFile;
    }

    /**
     * 重启 App
     */
    public void restartApp() {
        AppUtils.relaunchApp();
    }

    /**
     * H5 初始化结果回调。
     */
    public interface InitCallback {
        /**
         * Each initH5 run posts one of these on the UI thread: onSuccess after the files are
         * ready, or onError when the copy fails or an exception occurs.
         */
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * H5 更新流程回调.
     */
    public interface UpdateCallback {
        /**
         * performUpdate calls onStart, onProgress, onSuccess and onError, while checkUpdate calls
         * onFinish and onError. Progress runs 0 to 97 during the download, 98 after the checksum
         * passes, 99 after clearing the directory, and 100 after unzipping.
         */
        void onStart();

        void onProgress(int percent);

        void onSuccess();

        void onError(String errorMsg);

        void onFinish();
    }

    /**
     * Named-class form of checkUpdate's anonymous subscriber. It holds the helper, the callback
     * and the manual flag as fields and applies the same version and remind decisions.
     */
    static class CheckUpdateSubscriber extends HttpResultSubscriber<UploadHttpResult<CheckUpdate>> {

        final H5FileHelper helper;
        final H5FileHelper.UpdateCallback callback;
        final boolean manual;

        CheckUpdateSubscriber(H5FileHelper helper, H5FileHelper.UpdateCallback callback, boolean manual) {
           super();
           this.helper = helper;
           this.callback = callback;
           this.manual = manual;
        }

        private void notifyNoUpdateData(H5FileHelper.UpdateCallback callback) {
           callback.onFinish();
           if (this.helper.checkUpdatelDialog != null) {
              this.helper.checkUpdatelDialog.dismissDialog();
           }
        }

        private void notifyAlreadyLatest(H5FileHelper.UpdateCallback callback) {
           callback.onFinish();
           if (this.helper.checkUpdatelDialog != null) {
              this.helper.checkUpdatelDialog.dismissDialog();
           }
        }

        private void showUpdateDialog(CheckUpdate checkUpdate, H5FileHelper.UpdateCallback callback) {
           if (this.helper.checkUpdatelDialog == null) {
              this.helper.checkUpdatelDialog = new CheckH5UpdatelDialog.Builder(ActivityUtils.getTopActivity(), checkUpdate, callback)
                    .setHideNext(checkUpdate.isCheckForce())
                    .setOnDismissListener(new UpdateDialogDismissListener(this))
                    .show();
           }
        }

        private void notifyUpdateSkipped(H5FileHelper.UpdateCallback callback) {
           callback.onFinish();
           if (this.helper.checkUpdatelDialog != null) {
              this.helper.checkUpdatelDialog.dismissDialog();
           }
        }

        @Override
        public void onSucceed(UploadHttpResult<CheckUpdate> baseResponse) {
           CheckUpdate data = baseResponse.getData();
           if (data != null && !TextUtils.isEmpty(data.getCompleteFilePath())) {
              StringBuilder sb = new StringBuilder();
              sb.append("获取到远程 H5 版本: ");
              sb.append(data.getVersionNum());
              LocalVersionInfo localVersionInfo = H5FileHelper.readVersionInfo(this.helper.h5Dir);
              sb = new StringBuilder();
              sb.append("当前本地 H5 版本: ");
              sb.append(localVersionInfo.version);
              if (Integer.valueOf(data.getVersionNum()) <= localVersionInfo.version) {
                 ViewUtils.runOnUiThread(() -> {
                    this.notifyAlreadyLatest(this.callback);
                 });
              } else if (!this.manual && !data.isRemind()) {
                 ViewUtils.runOnUiThread(() -> {
                    this.notifyUpdateSkipped(this.callback);
                 });
              } else {
                 ViewUtils.runOnUiThread(() -> {
                    this.showUpdateDialog(data, this.callback);
                 });
              }
           } else {
              ViewUtils.runOnUiThread(() -> {
                 this.notifyNoUpdateData(this.callback);
              });
           }
        }

        @Override
        public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
           super.error(responeThrowable);
           LogUtils.i("检查h5更新失败", responeThrowable.message);
           this.callback.onError("检查更新失败");
           if (this.helper.checkUpdatelDialog != null) {
              this.helper.checkUpdatelDialog.dismissDialog();
           }
        }

    }

    /**
     * Resets the owning helper's dialog field through the subscriber when the dialog closes,
     * allowing the next check to show a dialog.
     */
    static class UpdateDialogDismissListener implements CheckH5UpdatelDialog.onDismissListener {

        final CheckUpdateSubscriber subscriber;

        UpdateDialogDismissListener(CheckUpdateSubscriber subscriber) {
           this.subscriber = subscriber;
        }

        @Override
        public void onDismiss() {
           this.subscriber.helper.checkUpdatelDialog = null;
        }

    }
}
