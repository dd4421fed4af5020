/*
 * Returns an audio source's length in milliseconds by preparing a temporary MediaPlayer. It gives
 * 0 for a null or empty path, or when setDataSource or prepare throws IOException.
 */
package com.pelbelix.service.utils.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioUtils {
    /**
     * 根据路径获取语音长度
     */
    public static long getAudioDuration(String url) {
        long duration = 0;
        if (url == null || url.isEmpty()) {
            return duration;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
        }
        player.stop();
        player.reset();
        player.release();
        return duration;
    }
}
