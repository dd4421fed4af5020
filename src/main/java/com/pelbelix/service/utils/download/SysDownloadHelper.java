/*
 * Drives an in-app APK update through the system DownloadManager: a caller sets the URL, file
 * name, notification text and a Callback with chained setters, then calls startUpdate, which
 * requests storage or media permissions and, once all are granted, enqueues the download. While
 * the download runs, a background thread queries DownloadManager every 500 ms and posts percent
 * progress to the main thread. The ACTION_DOWNLOAD_COMPLETE receiver registered in the constructor
 * reads the final status, reports success or failure, and starts the system installer with a
 * FileProvider URI. One shared instance holds the download id, callback and polling flag; destroy
 * unregisters the receiver and drops the instance so the next getInstance builds a fresh one.
 * onActivityResult and onRequestPermissionsResult let a host Activity forward the results of the
 * install-source and storage requests.
 */
package com.pelbelix.service.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.io.File;
import java.util.List;

/**
 * App更新工具类
 */
@NotProguard
public class SysDownloadHelper {
    /**
     * Log tag for polling errors and receiver-unregister errors.
     */
    private static final String TAG = "AppUpdateHelper";
    /**
     * The host must forward this code to onRequestPermissionsResult, which handles only this
     * value.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1001;
    /**
     * Used for the unknown-sources settings screen; onActivityResult handles only this value.
     */
    private static final int REQUEST_CODE_INSTALL_PERMISSION = 1002;

    // 单例模式
    private static volatile SysDownloadHelper instance;
    /**
     * The application context, not the one passed in, so the long-lived singleton keeps no
     * Activity alive; it serves system services, receiver registration, file directories and
     * starting the installer.
     */
    private Context applicationContext;

    private DownloadManager mDownloadManager;
    /**
     * -1 means no task is tracked; enqueue sets it, cancelDownload resets it, and the receiver
     * ignores completions while it is -1.
     */
    private long mDownloadId = -1;
    /**
     * May be null; each use checks it for null first.
     */
    private Callback mCallback;
    private String mDownloadUrl = "";
    /**
     * The same file name is reused for every download, which is why startSystemDownload deletes
     * the previous file before enqueuing.
     */
    private String mApkName = "app_update.apk";
    private String mNotificationTitle = "App更新";
    private String mNotificationDesc = "正在下载更新包...";

    // 轮询进度的线程
    private Thread progressPollingThread;
    /**
     * Read by the polling thread on each loop pass and cleared from the caller's thread by
     * stopProgressPolling.
     */
    private volatile boolean isPolling = false; // volatile 保证多线程可见

    // 下载完成广播接收器
    private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1; if no task is tracked, mDownloadId is also -1 and the two
            // would match, which the second condition below rejects.
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 校验是否是当前任务的下载完成事件
            if (completeId == mDownloadId && mDownloadId != -1) {
                // Runs on the main thread, since the receiver was registered without a handler.
                handleDownloadResult(completeId);
            }
        }
    };

    // 私有构造（单例）
    private SysDownloadHelper(Context context) {
        // The constructor registers the receiver exactly once per instance; destroy is the only
        // place it is unregistered.
        this.applicationContext = context.getApplicationContext();
        this.mDownloadManager = (DownloadManager) applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // 注册广播接收器（仅注册一次）
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 34 the overload with an explicit export flag is used; older levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            applicationContext.registerReceiver(mDownloadCompleteReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            applicationContext.registerReceiver(mDownloadCompleteReceiver, filter);
        }
    }

    /**
     * 检查所有必要权限
     */
    private boolean checkAllPermissions() {
        // Both flags start true, so a check skipped on the running API level counts as passed; on
        // API 30, for example, only canRequestPackageInstalls decides.
        boolean canInstall = true;
        boolean hasStorage = true;

        // 检查安装权限（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstall = applicationContext.getPackageManager().canRequestPackageInstalls();
        }

        // 检查存储权限（Android 9-）
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Storage is checked only up to API 28; from API 29 getApkSaveFile writes to the
            // app-specific directory, which needs no storage permission.
            int permissionCheck = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasStorage = permissionCheck == PackageManager.PERMISSION_GRANTED;
        }

        return canInstall && hasStorage;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later contexts are ignored until destroy clears the instance.
     */
    public static SysDownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SysDownloadHelper.class) {
                if (instance == null) {
                    instance = new SysDownloadHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理下载结果
     */
    private void handleDownloadResult(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // 使用 try-with-resources 自动关闭 Cursor
        try (Cursor cursor = mDownloadManager.query(query)) {
            // If the row is gone, for example after cancelDownload removed the task, nothing is
            // reported.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // The path is recomputed from the current mApkName, so the name must not
                        // change between enqueue and completion for this lookup to find the file.
                        File apkFile = getApkSaveFile();
                        if (apkFile.exists()) {
                            Uri apkUri = getApkUri(apkFile);
                            if (mCallback != null) {
                                mCallback.onDownloadSuccess(downloadId, apkUri);
                            }
                            // Installation starts straight after the success callback, with no
                            // separate permission check on this path.
                            installApk(apkUri); // 自动安装
                        } else {
                            if (mCallback != null) {
                                mCallback.onDownloadFailed(downloadId, "下载文件不存在");
                            }
                        }
                        break;
                    // Pending, running and paused statuses match no case and produce no callback.
                    case DownloadManager.STATUS_FAILED:
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        String errorMsg = getDownloadErrorMsg(reason);
                        if (mCallback != null) {
                            mCallback.onDownloadFailed(downloadId, errorMsg);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from the query, the cursor or the callbacks themselves is reported as
            // a failure with the exception message appended.
            if (mCallback != null) {
                mCallback.onDownloadFailed(downloadId, "查询下载结果失败：" + e.getMessage());
            }
        }
    }

    /**
     * 请求所有必要权限
     */
    private void requestAllPermissions() {
        // 1. 检查安装未知应用权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = applicationContext.getPackageManager().canRequestPackageInstalls();
            // When the grant is missing, the system settings screen for this package opens; the
            // result comes back only if the host forwards it to onActivityResult with code 1002.
            if (!canInstall) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse("package:" + applicationContext.getPackageName()));
                // No foreground Activity, as when the app is in the background, means the screen
                // cannot open, so the request is treated as denied.
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    topActivity.startActivityForResult(permissionIntent, REQUEST_CODE_INSTALL_PERMISSION);
                } else {
                    if (mCallback != null) {
                        mCallback.onPermissionDenied();
                    }
                }
                // Storage is not checked in this pass; onActivityResult re-runs both checks after
                // the user returns.
                return;
            }
        }
        // 2. 检查存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int permissionCheck = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (applicationContext instanceof Activity) {
                    ActivityCompat.requestPermissions(
                            (Activity) applicationContext,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE_PERMISSION
                    );
                } else {
                    if (mCallback != null) {
                        mCallback.onPermissionDenied();
                    }
                }
                return;
            }
        }
        // 权限都已获取时同样回调
        if (mCallback != null) {
            mCallback.onPermissionDenied();
        }
    }

    /**
     * 启动轮询线程获取下载进度
     */
    private void startProgressPolling(long downloadId) {
        // 先停止已有的轮询
        stopProgressPolling();
        // Set after stopping the old thread, so the previous thread sees false and exits while the
        // new one starts with true.
        isPolling = true;
        progressPollingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The query is built once and reused on every poll.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                // The loop ends when the flag is cleared, the thread is interrupted, a terminal
                // status is seen or any exception occurs.
                while (isPolling) {
                    try {
                        // 停止条件：线程被中断
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        // Each poll opens a fresh cursor, which try-with-resources closes before
                        // the sleep.
                        Cursor cursor = mDownloadManager.query(query);
                        // 使用 try-with-resources 自动关闭 Cursor
                        try (Cursor c = cursor) {
                            // With no row yet, nothing is posted and the thread sleeps and polls
                            // again.
                            if (c.moveToFirst()) {
                                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                // STATUS_SUCCESSFUL/STATUS_FAILED 时不再回调进度，由 BroadcastReceiver 处理结果
                                if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_SUCCESSFUL) {
                                    // Ends the thread; the broadcast receiver reports the final
                                    // result.
                                    break;
                                }
                                long totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                long currentSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int progress = 0;
                                // 仅在已知文件大小时计算进度，否则进度为0，等待下一次轮询
                                if (totalSize > 0) {
                                    // Multiplying before dividing keeps integer precision:
                                    // 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000
                                    // = 35.
                                    progress = (int) (currentSize * 100 / totalSize);
                                }
                                if (mCallback != null) {
                                    // The anonymous Runnable can capture only an effectively final
                                    // local, hence the copy.
                                    int finalProgress = progress;
                                    ViewUtils.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Re-read on the main thread because setCallback or
                                                    // destroy may have changed the field after the post.
                                                    Callback callback = mCallback;
                                                    if (callback != null) {
                                                        callback.onDownloadProgress(finalProgress);
                                                    }
                                                }
                                            }
                                    );

                                }
                            }
                        }
                        // 轮询间隔 500ms
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // 恢复中断状态
                        Thread.currentThread().interrupt();
                        // An interrupt from stopProgressPolling usually arrives during the 500 ms
                        // sleep; the flag is restored and the loop exits.
                        break;
                    } catch (Exception e) {
                        Log.e(TAG, "轮询进度异常：" + e.getMessage());
                        // Any other error ends polling after logging, without notifying the
                        // callback.
                        break;
                    }
                }
            }
        }, "ProgressPollingThread");
        progressPollingThread.start();
    }


    /**
     * 开始系统下载（核心方法）
     */
    private void startSystemDownload() {
        // 先删除可能存在的旧APK文件
        File oldApkFile = getApkSaveFile();
        // The destination is a fixed file name, so an earlier APK at the same path is removed
        // before the new request writes there.
        if (oldApkFile.exists()) {
            oldApkFile.delete();
            String deleteLog = "已删除旧APK：" + oldApkFile.getAbsolutePath();
        }
        // 1. 解析下载地址
        Uri apkDownloadUri = Uri.parse(mDownloadUrl);
        // 2. 构建下载请求
        DownloadManager.Request request = new DownloadManager.Request(apkDownloadUri);
        // Wi-Fi or mobile networks, metered allowed, roaming not; the notification stays visible
        // during and after the download, and the destination is the same file that
        // handleDownloadResult checks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(mNotificationTitle)
                .setDescription(mNotificationDesc)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false)
                .setDestinationUri(Uri.fromFile(getApkSaveFile()));
        // 3. 提交下载任务
        mDownloadId = mDownloadManager.enqueue(request);
        // The id is stored before the callback and before polling starts, so the receiver can
        // already match a fast completion.
        if (mCallback != null) {
            mCallback.onDownloadStarted(mDownloadId);
        }
        // 4. 启动轮询获取进度
        startProgressPolling(mDownloadId);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // 停止轮询
        stopProgressPolling();
        // 移除下载任务
        if (mDownloadId != -1) {
            // remove cancels the task and deletes its file; resetting the id makes any late
            // completion broadcast for it be ignored.
            mDownloadManager.remove(mDownloadId);
            mDownloadId = -1;
        }
        if (mCallback != null) {
            // Fires even when no task was tracked.
            mCallback.onDownloadCancelled();
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // 停止轮询
        stopProgressPolling();
        // 注销广播接收器
        try {
            // Unregistering a receiver that is not registered throws, which is caught here, for
            // example when destroy runs twice on the same object.
            applicationContext.unregisterReceiver(mDownloadCompleteReceiver);
        } catch (Exception e) {
            Log.e(TAG, "广播注销失败：" + e.getMessage());
        }
        mCallback = null;
        // The next getInstance call builds a new helper and registers a new receiver.
        instance = null; // 释放单例
    }

    /**
     * 获取APK保存路径（适配Android 10+）
     */
    public File getApkSaveFile() {
        File saveDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用应用专属下载目录
            saveDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Falls back to internal storage when external storage is unavailable and null is
            // returned.
            if (saveDir == null) {
                // 极端情况兜底
                saveDir = applicationContext.getFilesDir();
            }
        } else {
            // Android 9及以下，用系统公共目录
            saveDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS);
        }
        // Enqueue, the completion check and installApk() all resolve the same path through this
        // method.
        return new File(saveDir, mApkName);
    }

    public Uri getApkUri(File apkFile) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // save directory; getUriForFile throws IllegalArgumentException otherwise.
        return FileProvider.getUriForFile(
                applicationContext,
                applicationContext.getPackageName() + ".fileprovider",
                apkFile
        );
    }

    public void installApk() {
        // This manual path checks the install grant first and shows the unknown-sources dialog
        // instead of installing when it is missing.
        if (!CommonUtils.canInstallPackages(ActivityUtils.getTopActivity())) {
            CommonUtils.showUnknownSourcesDialog(ActivityUtils.getTopActivity());
            return;
        }
        // The file's existence is not checked before building the URI.
        File apkFile = getApkSaveFile();
        Uri apkUri = getApkUri(apkFile);
        installApk(apkUri);
    }

    /**
     * 处理Activity结果（用于处理安装权限申请结果）
     */
    public boolean onActivityResult(int requestCode) {
        if (requestCode == REQUEST_CODE_INSTALL_PERMISSION) {
            // The version check comes first so canRequestPackageInstalls, added in API 26, is not
            // called on older levels; there the result counts as denied.
            boolean canInstall = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && applicationContext.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                // 安装权限获取成功，继续检查其他权限并下载
                if (checkAllPermissions()) {
                    startSystemDownload();
                } else {
                    requestAllPermissions(); // 继续申请其他权限
                }
                return true;
            } else {
                if (mCallback != null) {
                    mCallback.onPermissionDenied();
                }
            }
        }
        // False for other request codes and for a denial, so the host can continue its own
        // handling.
        return false;
    }

    /**
     * 处理权限申请结果
     */
    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // Only one permission is requested, so only the first result is read; an empty array,
            // as from a cancelled request, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                // 存储权限获取成功，继续检查其他权限并下载
                if (checkAllPermissions()) {
                    startSystemDownload();
                } else {
                    requestAllPermissions(); // 继续申请其他权限
                }
            } else {
                if (mCallback != null) {
                    mCallback.onPermissionDenied();
                }
            }
            return granted;
        }
        return false;
    }

    /**
     * 启动更新流程（动态权限申请 → 下载 → 自动安装）
     */
    public void startUpdate() {
        // An empty URL fails at once with id -1 and no permission prompt.
        if (mDownloadUrl.isEmpty()) {
            if (mCallback != null) {
                mCallback.onDownloadFailed(-1, "下载地址为空");
            }
            return;
        }
        // API 33 and above request three media read permissions; lower levels request write access
        // to external storage. The unknown-sources grant is not requested on this path.
        IPermission[]  PERMISSIONS ;
        // 1. 判断SDK版本，动态构造IPermission[]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            PERMISSIONS = new IPermission[]{
                    PermissionLists.getReadMediaImagesPermission(),
                    PermissionLists.getReadMediaVideoPermission(),
                    PermissionLists.getReadMediaAudioPermission()
            };
        } else {
            // Android 12及以下
            PERMISSIONS = new IPermission[]{
                    PermissionLists.getWriteExternalStoragePermission()
            };
        }
        // 申请权限
        XXPermissions.with(ActivityUtils.getTopActivity())
                .permissions(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant shows a toast and starts no download.
                        if (all) {
                            // 权限获取成功，开始下载
                            startSystemDownload();
                        } else {
                            ToastUtil.showStyledToast(applicationContext, "请开启存储权限");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        // A denial shows only a toast; onPermissionDenied is not called on this
                        // path.
                        ToastUtil.showStyledToast(applicationContext, "请开启存储权限");
                    }
                });
    }

    /**
     * 停止轮询进度，中断并置空线程
     */
    public void stopProgressPolling() {
        // Cleared first so a thread between sleeps also exits at its next loop check.
        isPolling = false;
        // A thread that has already finished is neither interrupted nor cleared from the field.
        if (progressPollingThread != null && progressPollingThread.isAlive()) {
            // The interrupt wakes the thread from its 500 ms sleep.
            progressPollingThread.interrupt();
            progressPollingThread = null;
        }
    }

    /**
     * 自动调用系统API安装APK
     */
    public void installApk(Uri apkUri) {
        if (mCallback != null) {
            // Fires before the intent is built, so it comes before any onInstallFailed.
            mCallback.onInstallStart();
        }
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Required because the activity is started from an application context, not an
            // Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 授予目标Activity对APK文件的临时读权限
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null result means no app handles the APK MIME type, which is reported instead of
            // letting startActivity throw.
            if (installIntent.resolveActivity(applicationContext.getPackageManager()) != null) {
                applicationContext.startActivity(installIntent);
            } else {
                if (mCallback != null) {
                    mCallback.onInstallFailed("无法找到安装程序，请手动安装APK");
                }
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onInstallFailed("安装失败：" + e.getMessage());
            }
        }
    }

    /**
     * 获取下载错误信息
     */
    private String getDownloadErrorMsg(int reason) {
        // Known DownloadManager error codes map to fixed messages; any other value, such as 404,
        // gives the default message with the number appended.
        switch (reason) {
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "文件已存在";
            case DownloadManager.ERROR_FILE_ERROR:
                return "文件错误";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "网络数据错误";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "存储空间不足";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "设备未找到";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "下载暂停后无法恢复";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "重定向过多";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "未处理的HTTP状态码";
            default:
                return "下载失败，错误码：" + reason;
        }
    }

    // -------------------------- 链式配置方法 --------------------------

    /**
     * 获取DownloadManager
     */
    public DownloadManager getDownloadManager() {
        // Exposes the system service so callers can run their own queries.
        return mDownloadManager;
    }

    public SysDownloadHelper setApkName(String apkName) {
        // "update" becomes "update.apk", while "update.apk" is kept; the check is case-sensitive,
        // so "UPDATE.APK" becomes "UPDATE.APK.apk".
        mApkName = apkName.endsWith(".apk") ? apkName : apkName + ".apk";
        return this;
    }

    public SysDownloadHelper setCallback(Callback callback) {
        // Passing null detaches the listener; the receiver and the poller both re-check it before
        // each call.
        mCallback = callback;
        return this;
    }

    public SysDownloadHelper setDownloadUrl(String downloadUrl) {
        // Not validated here; startUpdate rejects only an empty string.
        mDownloadUrl = downloadUrl;
        return this;
    }

    public SysDownloadHelper setNotificationDesc(String desc) {
        // Takes effect only when the next request is enqueued.
        mNotificationDesc = desc;
        return this;
    }

    public SysDownloadHelper setNotificationTitle(String title) {
        // Applied to the notification of the next enqueued request only.
        mNotificationTitle = title;
        return this;
    }

    /**
     * 下载回调接口
     */
    public interface Callback {
        /**
         * 下载开始
         */
        void onDownloadStarted(long downloadId);

        /**
         * 下载进度（轮询线程已切主线程，无需额外处理）
         *
         * @param progress 进度
         */
        void onDownloadProgress(int progress);

        /**
         * 下载成功
         */
        void onDownloadSuccess(long downloadId, Uri apkUri);

        /**
         * 下载失败
         */
        void onDownloadFailed(long downloadId, String errorMsg);

        /**
         * 下载取消
         */
        void onDownloadCancelled();

        /**
         * 开始安装APK
         */
        void onInstallStart();

        /**
         * 安装失败
         */
        void onInstallFailed(String failMsg);

        /**
         * 权限请求被拒绝（包含安装未知应用权限和存储权限）
         */
        void onPermissionDenied();
    }
}
