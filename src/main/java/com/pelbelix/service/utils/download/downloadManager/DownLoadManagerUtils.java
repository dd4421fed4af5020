package com.pelbelix.service.utils.download.downloadManager;

/**
 * Title: DownLoadManagerUtils
 */
public class DownLoadManagerUtils {
    /**
     * 下载监听器
     */
    public interface OnDownloadListener {

    }

}
