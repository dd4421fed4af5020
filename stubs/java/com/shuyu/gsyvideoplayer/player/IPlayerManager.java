// Stand-in for GSYVideoPlayer's IPlayerManager: the media player behind a video view.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    void setNeedMute(boolean needMute);
}
