/*
 * Helpers for file downloads: one builds an OkDownload task that writes to a named file in a
 * directory and enqueues it with a listener, the other scales a byte offset onto a progress range.
 */
package com.pelbelix.ylyd.network.requset.download;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public class DownLoadServiceManage {
    public static DownloadTask APKDownLoad(String url, String savePath, String fileName, DownloadListener downloadListener) {
        try {
            // Progress callbacks are throttled to at most one every 16 ms, and a file already
            // completed is downloaded again rather than passed.
            DownloadTask task = new DownloadTask.Builder(url, new File(savePath))
                    .setFilename(fileName) // 文件名
                    .setMinIntervalMillisCallbackProcess(16)
                    .setPassIfAlreadyCompleted(false)
                    .build(); // 构建一个下载任务实例
            task.enqueue(downloadListener);
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            // Null is returned when building or enqueueing throws, so callers must check the task
            // before using it.
            return null;
        }
    }

    /**
     * @param maxProgress 最大进度
     * @param offset      大于等于0
     * @param total       大于0
     */
    public static int calcProgressToView(float maxProgress, long offset, long total) {
        // Example: offset 250, total 1000 and maxProgress 100 give 0.25 * 100 = 25.
        return (int) (offset / (float) total * maxProgress);
    }
}
