// Stand-in for GSYVideoPlayer's IjkPlayerManager: the ijk player is native and absent, so this player keeps its settings and decodes nothing.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
    private boolean needMute;

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
