// Stand-in for GSYVideoPlayer's GSYVideoBaseManager: holds the player and the listening view; nothing is decoded, so the position stays 0.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * The player is never decoded, so getCurrentPosition always gives 0 and releaseMediaPlayer only
 * drops the player reference. setListener keeps the previous listener as lastListener.
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;

    protected void init() {
        playerManager = getPlayManager();
    }

    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.lastListener = this.listener;
        this.listener = listener;
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        return false;
    }

    @Override
    public void releaseMediaPlayer() {
        playerManager = null;
    }
}
