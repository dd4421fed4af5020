/*
 * Rx mapping step that extracts a single video frame from a URL with MediaMetadataRetriever, using
 * no time argument and empty headers. The retriever is released in a finally block. Failures in
 * setting the source reach the caller, while failures in release are ignored.
 */
package com.pelbelix.service.adapter.base;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

import rx.functions.Func1;

class BaseViewHolderFrameExtractor implements Func1<String,Bitmap> {

    @Override
    public Bitmap call(String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(url, new HashMap<>());
            //获取视频帧图像
            return mmr.getFrameAtTime();
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }
}
