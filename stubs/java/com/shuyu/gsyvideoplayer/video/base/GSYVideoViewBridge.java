// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: what a video view asks of its manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public interface GSYVideoViewBridge {
    IPlayerManager getPlayer();

    long getCurrentPosition();

    boolean isSurfaceSupportLockCanvas();

    void releaseMediaPlayer();
}
