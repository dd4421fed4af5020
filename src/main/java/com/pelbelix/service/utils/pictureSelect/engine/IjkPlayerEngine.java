/*
 * Plays the picker's video previews with the platform VideoView. onStarPlayer connects the
 * player's prepared, completion and error callbacks to every registered OnPlayerListener and then
 * starts playing the media's path. Pause, resume and the playing check pass straight to the view.
 * Detaching from the window stops playback, and destroy also drops all listeners.
 */
package com.pelbelix.service.utils.pictureSelect.engine;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPlayerListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片选择器预览视频的播放器（系统 VideoView）
 */
public class IjkPlayerEngine implements VideoPlayerEngine<VideoView> {

    /**
     * A copy-on-write list lets a listener add or remove listeners while a loop is iterating,
     * without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnPlayerListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public View onCreateVideoPlayer(Context context) {
        return new VideoView(context);
    }

    @Override
    public void onStarPlayer(VideoView player, LocalMedia media) {
        String path = media.getAvailablePath();
        for (OnPlayerListener listener : listeners) {
            // Loading is announced before the URI is set; ready follows only once the player
            // reports it is prepared.
            listener.onPlayerLoading();
        }
        player.setOnPreparedListener(mp -> {
            for (OnPlayerListener listener : listeners) {
                listener.onPlayerReady();
            }
        });
        player.setOnCompletionListener(mp -> {
            for (OnPlayerListener listener : listeners) {
                listener.onPlayerEnd();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            for (OnPlayerListener listener : listeners) {
                listener.onPlayerError();
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not also call the completion listener.
            return true;
        });
        player.setVideoURI(Uri.parse(path));
        player.start();
    }

    @Override
    public void onResume(VideoView player) {
        player.start();
    }

    @Override
    public void onPause(VideoView player) {
        player.pause();
    }

    @Override
    public boolean isPlaying(VideoView player) {
        return player.isPlaying();
    }

    @Override
    public void addPlayListener(OnPlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayListener(OnPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onPlayerAttachedToWindow(VideoView player) {
    }

    @Override
    public void onPlayerDetachedFromWindow(VideoView player) {
        player.stopPlayback();
    }

    @Override
    public void destroy(VideoView player) {
        player.stopPlayback();
        listeners.clear();
    }
}
