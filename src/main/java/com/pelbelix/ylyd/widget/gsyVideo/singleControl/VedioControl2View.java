/*
 * Wraps a video player in a ConstraintLayout, hides its back button and title, sends its
 * fullscreen button to startFullscreen, and pauses or resumes playback as the view's visibility
 * changes. Every constructor ends in the three-argument one, which inflates the layout and sets
 * player before anything else can use it. On detach it releases the player only when
 * releaseOnDetach is set, and it always drops the orientation listener if there is one.
 */
package com.pelbelix.ylyd.widget.gsyVideo.singleControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.ylyd.R;

public class VedioControl2View extends ConstraintLayout {
    private View rootView;
    private SampleControlVideo2 player;
    private String url="";
    public VedioControl2View(@NonNull Context context) {
        this(context,null,0);
    }
    /**
     * Reads player directly, so it must run after findViewById in initView; calling it earlier
     * would throw a NullPointerException.
     */
    private void setupControls(){
        player.getBackButton().setVisibility(View.GONE);
        player.getTitleTextView().setVisibility(View.GONE);

        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen();
            }
        });
        player.setNeedLockFull(true);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        // Passing this as the parent attaches the inflated children to this view, which is why
        // findViewById on rootView finds the player.
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_vedio_control2,this);
        player=rootView.findViewById(R.id.video);
        setupControls();
    }

    private void setNeedMute(boolean isMute){
        if(player.getGSYVideoManager().getPlayer() !=null){
            player.getGSYVideoManager().getPlayer().setNeedMute(isMute);
        }
    }


    /**
     * 暂停
     */
    protected void pause() {
        player.getCurrentPlayer().onVideoPause();
        // The flag is set only after the player call returns, so it records the last pause or
        // resume that succeeded.
        paused = true;
    }

    /**
     * 恢复播放
     */
    protected void resume() {
        player.getCurrentPlayer().onVideoResume();
        paused = false;
    }

    /**
     * 是否处于暂停状态
     */
    protected boolean paused;

    /**
     * 是否要在窗口Detach后释放播放器
     */
    protected boolean releaseOnDetach;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field defaults to false, so unless it is set, detaching keeps the player and only
        // the orientation listener is released below.
        if(releaseOnDetach) {
            player.getCurrentPlayer().release();
        }
        if (player.getOrientationUtils() != null) {
            player.getOrientationUtils().releaseListener();
        }
    }
    /**
     * 可见性变化时恢复或暂停播放
     *
     * @param isVisibleToUser 当前页面是否可见
     */
    @Override
    public void onVisibilityAggregated(boolean isVisibleToUser) {
        super.onVisibilityAggregated(isVisibleToUser);
        // This callback and onVisibilityChanged can both react to one change, so resume or pause
        // may run twice; a repeat only calls the player again and sets the same flag.
        if (isVisibleToUser) {
            resume();
        }else{
            pause();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            resume();
        } else {
            pause();
        }
    }

    public VedioControl2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * The only constructor that calls initView; the shorter ones reach it through this(...).
     */
    public VedioControl2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }
    public void startFullscreen(){
        player.startWindowFullscreen(getContext(), true, true);
    }
}
