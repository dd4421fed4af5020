/*
 * Starts file downloads through Aria after asking for media read permissions, and reports each
 * task's events to one DownLoadListener. Once every permission is granted, createTask creates the
 * download and records its task id against the caller's list index. Aria then calls the annotated
 * handle methods, which pass the row id, the recorded index, key, size and path to the listener.
 * Cancel, complete and fail drop the id from the map; other events leave it. setDownloadListener
 * registers this object with Aria so the events reach it.
 */
package com.pelbelix.service.utils.download;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理者
 */
public class DownLoadManager {

    /**
     * {key: taskId, value: index}
     */
    private Map<Long, Integer> taskIndexMap = new HashMap<>();

    /**
     * There is a single receiver, and each handler checks it for null. Events that arrive without
     * a listener are dropped, but cancel, complete and fail still clear their map entries.
     */
    private DownLoadListener listener;

    /**
     * 创建下载任务
     *
     * @param downloadUrl 下载 URL
     * @param filePath 文件路径
     * @param index 原列表位置
     */
    private void createTask(String downloadUrl, String filePath, int index) {

        // create returns the new task id; the code below treats a negative id as failure.
        long taskId = Aria.download(this).load(downloadUrl) // downloadUrl
                .setFilePath(filePath) // 文件路径
                .ignoreFilePathOccupy()//忽略文件路径被占用的情况，不建议使用，如果采用多任务下载，当某个下载忽略了文件占用，并且该aria所管理的文件正在被下载，该操作可能会导致下载中的任务数据错乱
                .ignoreCheckPermissions()//忽略权限检查，该api和{@link #setFilePath(String)}为绑定操作。即忽略该文件的路径权限
                .create();

        if (taskId < 0 && listener != null) {
            // Failure is reported with id -1, the caller's index, a null key and path, and size 0,
            // because no task exists; the index is not stored in the map.
            listener.onTaskFail(-1, index, null, 0, null);
        }

        // 绑定 taskId 和 index
        if (taskId >= 0) taskIndexMap.put(taskId, index);
    }

    @Download.onTaskCancel
    void handleTaskCancel(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            // taskIndexMap.get returns null for a row id this object never recorded, so index may
            // reach the listener as null.
            listener.onTaskCancel(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }

        // 移除
        taskIndexMap.remove(task.getDownloadEntity().rowID);
    }

    @Download.onTaskComplete
    void handleTaskComplete(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            // The listener is notified before the entry is removed, so it still gets the index;
            // later events for the same id report a null index.
            listener.onTaskComplete(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }

        // 移除
        taskIndexMap.remove(task.getDownloadEntity().rowID);
    }

    @Download.onTaskFail
    void handleTaskFail(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            listener.onTaskFail(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }

        // 移除
        taskIndexMap.remove(task.getDownloadEntity().rowID);
    }

    public void setDownloadListener(DownLoadListener downloadListener) {
        // Registers this object with Aria so its annotated handle methods receive task events.
        Aria.download(this)
                .register();

        this.listener = downloadListener;
    }

    @Download.onTaskResume
    void handleTaskResume(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            listener.onTaskResume(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }
    }

    @Download.onTaskRunning
    void handleTaskRunning(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            // Running also passes Aria's formatted speed string and the completion percentage.
            listener.onTaskRunning(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath(), task.getConvertSpeed(), task.getPercent());
        }
    }

    @Download.onTaskStart
    void handleTaskStart(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            listener.onTaskStart(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }
    }

    @Download.onTaskStop
    void handleTaskStop(DownloadTask task) {
        if (task == null) return;

        if (listener != null) {
            listener.onTaskStop(task.getDownloadEntity().rowID, taskIndexMap.get(task.getDownloadEntity().rowID), task.getKey(), task.getFileSize(), task.getFilePath());
        }
    }

    /**
     * 请求权限并下载
     *
     * @param context
     * @param downloadUrl
     * @param filePath
     * @param index
     */
    public void requestPermissionAndDownload(Context context, String downloadUrl, String filePath, int index) {
        // All three media read permissions must be granted before the task is created; otherwise
        // nothing is downloaded.
        XXPermissions.with(context)
                .permissions(new IPermission[]{
                        PermissionLists.getReadMediaVideoPermission(),
                        PermissionLists.getReadMediaImagesPermission(),
                        PermissionLists.getReadMediaAudioPermission()})
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                        // After the toast, the app's permission settings page opens 1000 ms later
                        // through a Handler created here, which binds to the calling thread's
                        // Looper.
                        ToastUtil.showToast(Utils.getApp(), "请先开启文件读取权限");

                        // 跳转到应用设置界面
                        new Handler().postDelayed(() -> XXPermissions.startPermissionActivity(context, permissions), 1000);
                    }

                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        if (all) {
                            // createTask runs only when every requested permission is granted; a
                            // partial grant takes the else path and shows the same prompt as a
                            // denial.
                            createTask(downloadUrl, filePath, index);
                        } else {
                            ToastUtil.showToast(Utils.getApp(), "请先开启文件读取权限");

                            // 跳转到应用设置界面
                            new Handler().postDelayed(() -> XXPermissions.startPermissionActivity(context, permissions), 1000);
                        }
                    }
                });
    }

    /**
     * Every callback gets the Aria row id, the recorded list index, the task key, file size and
     * file path; index is boxed so it can be null.
     */
    public interface DownLoadListener {

        void onTaskResume(long id, Integer index, String key, long fileSize, String filePath);

        void onTaskStart(long id, Integer index, String key, long fileSize, String filePath);

        void onTaskCancel(long id, Integer index, String key, long fileSize, String filePath);

        void onTaskStop(long id, Integer index, String key, long fileSize, String filePath);

        void onTaskComplete(long id, Integer index, String key, long fileSize, String filePath);

        void onTaskRunning(long id, Integer index, String key, long fileSize, String filePath, String convertSpeed, int percent);

        void onTaskFail(long id, Integer index, String key, long fileSize, String filePath);

    }
}
