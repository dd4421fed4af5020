/*
 * Standard player with its own control layout. When a surface becomes available after playback has
 * started, it reapplies the view rotation. Three saved counters are copied to the full-screen
 * player when it opens and copied back when window full-screen closes, so both instances hold the
 * same values.
 */
package com.pelbelix.ylyd.widget.gsyVideo.singleControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelix.ylyd.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 自定义控制显示
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {
    /**
     * Read only by setViewShowState to decide whether the bottom bar may be shown.
     */
    private boolean showBottomBar = true;

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsyvideo_sample_control_vedio;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // init runs from the superclass constructor, before this class's field initializers.
        setupViews();
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // Rotation is reapplied after the base class has attached the new surface.
        restoreTexture();
    }

    // 视频切换后恢复原来对View的缩放模式
    private void restoreTexture(){
        // Before first playback there is no rotation to restore.
        if (!mHadPlay) {
            return;
        }//如果播放过
        // requestLayout makes the texture view measure again with the rotation applied.
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // When showBottomBar is false, the bottom bar is kept INVISIBLE; other views get the
        // requested visibility.
        if (showBottomBar == false && view != null && view.getId() == R.id.layout_bottom) {
            super.setViewShowState(view, INVISIBLE);
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    private void setupViews(){

    }



    /********************
     * 变量保存相关
     ********************/
    private int savedSpeedIndex = 0;
    private int savedSeekCount = 0;
    private int savedRotation = 0;

    /**
     * 退出window全屏用
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the full-screen instance being closed. Its values overwrite this
        // player's only after the base class has restored the normal view.
        super.resolveNormalVideoShow(oldF,vp,gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleControlVideo gsyVideoPlayer2 = (SampleControlVideo) gsyVideoPlayer;
            //同步全屏播放器的变量状态
            savedRotation = gsyVideoPlayer2.savedRotation;
            savedSpeedIndex = gsyVideoPlayer2.savedSpeedIndex;
            savedSeekCount  = gsyVideoPlayer2.savedSeekCount;
        }
    }

    // 全屏用
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super creates and returns the new full-screen player; the values are copied onto it
        // afterwards.
        SampleControlVideo sampleCoverVideo = (SampleControlVideo)super.startWindowFullscreen(context,actionBar,statusBar);
        //把变量传递给全屏播放器
        sampleCoverVideo.savedRotation = savedRotation;
        sampleCoverVideo.savedSpeedIndex = savedSpeedIndex;
        sampleCoverVideo.savedSeekCount  = savedSeekCount ;
        return sampleCoverVideo;
    }

}
