// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the manager tells the view playing through it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onCompletion();

    void onBackFullscreen();
}
