/*
 * Writes an OkHttp response body to a file on an AsyncTask background thread and reports progress,
 * completion or failure to a listener on the UI thread. The constructor makes the target
 * directory, execute receives the ResponseBody, and doInBackground copies it in 4 KB chunks
 * through saveToDisk. Each chunk publishes a (bytes so far, total length) pair; onProgressUpdate
 * turns these into percentages and treats the pair (100, 100) as completion and (-1, -1) as
 * failure.
 */
package com.pelbelix.ylyd.network.requset.download;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

    private String TAG = DownloadFileTask.class.getSimpleName();

    private OnDownListener onDownListener;

    private String fileName;
    private String filePath;


    public DownloadFileTask(String filePath, String fileName, OnDownListener onDownListener) {
        // mkdirs also creates missing parent directories, so the output file can be opened later
        // in doInBackground.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.filePath = filePath;
        this.fileName = fileName;
        this.onDownListener = onDownListener;
    }


    protected void saveToDisk(ResponseBody body, String filePath, String fileName) {
        try {
            File outputFile = new File(filePath, fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // OkHttp gives -1 when the length is unknown; those chunk pairs then fail the
                // positive-total check and show no percentage.
                long fileSize = body.contentLength();
                int fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    // 刷新进度条
                    doProgress(new Pair<>(fileSizeDownloaded, fileSize));

                }

                outputStream.flush();
                // 下载完毕，更新完成的进度
                doProgress(new Pair<>(100, (long) 100));
            } catch (IOException e) {
                e.printStackTrace();
                // 下载失败
                doProgress(new Pair<>(-1, (long) -1));
            } finally {
                if (inputStream != null) {
                    // Streams are closed in finally so a failed copy still releases them; an
                    // IOException from close is caught by the outer catch.
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(ResponseBody... params) {
        saveToDisk(params[0], filePath, fileName);
        // The result is always null and onPostExecute does nothing; outcomes reach the caller only
        // through the listener.
        return null;
    }


    @Override
    protected void onProgressUpdate(Pair<Integer, Long>... onProgressUpdateParam) {

        // Checked first, so the completion pair (100, 100) never falls into the percentage branch.
        if (onProgressUpdateParam[0].first == 100) {
            if (onDownListener != null) {
                onDownListener.onCompleted(new File(filePath, fileName));
            }
        } else if (onProgressUpdateParam[0].second > 0) {

            // Example: 2048 of 8192 bytes gives 0.25 * 100 = 25, reported as 25 and "25%".
            int progrss = (int) (((double) onProgressUpdateParam[0].first / (double) onProgressUpdateParam[0].second) * 100);
            if (onDownListener != null) {
                onDownListener.onProgress(progrss, progrss + "%");
            }
        } else if (onProgressUpdateParam[0].first == -1) {
            if (onDownListener != null) {
                onDownListener.onError("下载失败");
            }
        }
    }

    public void doProgress(Pair<Integer, Long> progressDetails) {
        // publishProgress hands the pair to onProgressUpdate on the UI thread, so this is meant to
        // be called from the background work.
        publishProgress(progressDetails);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
    }

    public interface OnDownListener {

        void onError(String message);

        void onCompleted(File file);

        void onProgress(int progress, String progressMessage);

    }
}
