/*
 * Re-encodes a video larger than about one megabyte into a new MP4 under Constant.compressDir and
 * returns that path. It returns the input path when the file is small or any step fails. Width,
 * height and bitrate are read with MediaMetadataRetriever, reduced, and passed to VideoProcessor
 * with a fixed 20 fps. The method is synchronized, so callers compress one video at a time.
 */
package com.pelbelix.service.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.Constant;
import com.hw.videoprocessor.VideoProcessor;

import java.io.File;

public class VideoCompressUtil {


    /**
     * 压缩视频
     *
     * @param filePath 视频的原路径
     */
    public static synchronized String compressVideo(String filePath) {
        try {
            // This is the size in KB plus one. A 1048575-byte file gives 1023 + 1 = 1024 and is
            // returned as is, while 1048576 bytes gives 1025 and is compressed.
            long targetLength = new File(filePath).length() / 1024 + 1;
            if (targetLength <= 1024) {
                return filePath;
            }
            String destinationPath = Constant.compressDir + DateTimeUtil.getCurrentTimeMillis() + ".mp4";
            boolean compressed = false;
            long startTime = DateTimeUtil.getCurrentTimeMillis();
            LogUtils.i("视频压缩开始--" + startTime);
            MediaMetadataRetriever retriever = null;
            try {
                Uri uri = Uri.parse(filePath);
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(Utils.getApp(), uri);
                // A missing metadata value makes parseInt throw, and the catch below turns that
                // into returning the original path.
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));//原视频的比特率
                // 设置分辨率
                int videoWidth = width;
                int videoHeight = height;
                float maxSize = 640.0f;//宽高都不小于最大分辨率时进行缩放，否则不缩放
                if (videoWidth >= maxSize && videoHeight >= maxSize){
                    // The longer side is scaled to 640. 1920x1080 gives scale 3 and 640x360, while
                    // 1280x480 stays unscaled because its height is under 640.
                    float scale = videoWidth > videoHeight ? videoWidth / maxSize : videoHeight / maxSize;
                    videoWidth = (int) (videoWidth/scale);
                    videoHeight = (int) (videoHeight/scale);
                }
                // 比特率调整
                int targetBitrate = bitrate/24;//为原视频的二十四分之一
                // An 8000000 bit/s source gives 333333, which is raised to the 600000 floor; a
                // 24000000 source gives 1000000.
                if (targetBitrate < 600000){
                    targetBitrate = 600000; //最低600k
                }
                VideoProcessor.processor(Utils.getApp())
                        .input(uri)
                        .output(destinationPath)
                        .outWidth(videoWidth)
                        .outHeight(videoHeight)
                        .bitrate(targetBitrate)
                        .frameRate(20)
                        .process();
                // This is set only after process returns, so any exception leaves it false and the
                // original path is returned.
                compressed = true;
            } catch (Exception e) {
                LogUtils.i("视频压缩失败"+ DateTimeUtil.getCurrentTimeMillis());
                e.printStackTrace();
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            LogUtils.i("视频压缩结束--" + (DateTimeUtil.getCurrentTimeMillis() - startTime) + "ms");
            if (compressed){
                return destinationPath;
            }
        } catch (Exception e) {
        }
        return filePath;
    }


}
