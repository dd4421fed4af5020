/*
 * Video player view that runs each player on its own manager, chosen by a key, rather than on one
 * shared manager, so several players can each hold a media player. The key is built from the play
 * position and tag, and it selects the CustomMultiManager used for playback, for leaving window
 * full-screen and for release. A cover image is loaded with Glide. Its URL and placeholder are
 * kept so the separate full-screen instance can load the same cover.
 */
package com.pelbelix.ylyd.widget.gsyVideo.multis;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.gsyVideo.multis.manager.CustomMultiManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 基本播放器
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {
    /**
     * Cover image view, looked up in init after the layout is inflated; loadCover draws into it.
     */
    ImageView thumbImage;
    private boolean showBottomBar = true;

    /**
     * Kept by loadCover so startWindowFullscreen can repeat the same load on the new full-screen
     * instance.
     */
    String coverUrl;
    int placeholderResId;

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Glide's frame option asks for the frame at 1,000,000 microseconds, one second in, when the
     * URL is a video. The res drawable is both the placeholder and the error image. The
     * application context is used so the load is not bound to this view's activity.
     */
    public void loadCover(String coverUrl, int res) {
        this.coverUrl = coverUrl;
        this.placeholderResId = res;
        Glide.with(getContext().getApplicationContext()).setDefaultRequestOptions(
                new RequestOptions().frame(1000000L).centerCrop().error(res).placeholder(res)
        ).load(
                coverUrl
        )
                .into(thumbImage);
    }


    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each call looks up the manager for this key, creating it on first use, and binds it to
        // the application context again before returning it.
        CustomMultiManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomMultiManager.getCustomManager(getKey());
    }

    /**
     * 通过key来保存
     */
    public String getKey() {
        // These checks only log; the key is still built. -22 is the value the log message treats
        // as a position that was never set.
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        // Example: position 3 and tag "list" give "MultiSampleVideo3list". Players with equal
        // position and tag get the same manager.
        return "MultiSampleVideo" + mPlayPosition + mPlayTag;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small floating window is a separate instance; its start button is hidden and the
        // field is cleared on that instance only.
        MultiSampleVideo sampleCoverVideo = (MultiSampleVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Full-screen uses a new player instance whose thumbImage has no cover yet, so the stored
        // URL and placeholder are loaded into it.
        MultiSampleVideo sampleVideo = (MultiSampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.loadCover(coverUrl, placeholderResId);
        return sampleVideo;
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean backFromFull(Context context) {
        // Returns true only when a full-screen view was found, in which case this key's manager
        // has handled the return.
        return CustomMultiManager.backFromWindowFull(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        // Releases only this key's player; players under other keys keep running.
        CustomMultiManager.releaseAllVideos(getKey());
    }

    @Override
    protected int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    protected int getSmallId() {
        return R.id.custom_small_id;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * The listener is stored on the manager for this key, so every player with the same key shares
     * it.
     */
    public void setOnExitFullLintener(CustomMultiManager.OnExitFullLintener onExitFullLintener) {
        ((CustomMultiManager) getGSYVideoManager()).setOnExitFullLintener(onExitFullLintener);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Must follow super.init, which inflates the layout from getLayoutId.
        thumbImage = (ImageView) findViewById(R.id.thumbImage);


        // The thumbnail layout is shown only in states -1, CURRENT_STATE_NORMAL and
        // CURRENT_STATE_ERROR. In any other state it keeps the visibility that super.init set.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }


        //忽略音频焦点改变
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            // The empty body means that focus changes caused by other audio do not pause or stop
            // playback through this listener.
            @Override
            public void onAudioFocusChange(int focusChange) { }
        };
    }

    /*****************下面是隐藏视频底部操作栏**********************/
    @Override
    protected void setViewShowState(View view, int visibility) {
        // When showBottomBar is false, the bottom bar is forced INVISIBLE whatever visibility the
        // base class asks for; every other view passes through unchanged.
        if (showBottomBar == false && view != null && view.getId() == R.id.layout_bottom) {
            super.setViewShowState(view, INVISIBLE);
        } else {
            super.setViewShowState(view, visibility);
        }
    }

}
