/*
 * Embeds a video player like VedioControl2View, with the same hidden controls, fullscreen button
 * and visibility-driven pause and resume. It adds a data path: setData stores the url and rebuilds
 * the player options with a Glide-loaded thumbnail, and setDataPlay then also calls playUrl to set
 * up and start playback. The view registers itself as the player's VideoAllCallBack, but every
 * callback body is empty. On detach it always releases the media player through the player's
 * manager.
 */
package com.pelbelix.ylyd.widget.gsyVideo.singleControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.ylyd.R;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class VedioControlView extends ConstraintLayout implements VideoAllCallBack {
    private View rootView;
    private SampleControlVideo player;
    /**
     * 是否处于暂停状态
     */
    protected boolean paused;
    /**
     * Empty until setData or setDataPlay assigns it; setupPlayer reads this field, not a
     * parameter, so the assignment must come first.
     */
    private String url="";
    public VedioControlView(@NonNull Context context) {
        this(context,null,0);
    }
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
    /**
     * Makes a new thumbnail ImageView on each call, so each setData replaces the previous
     * thumbnail and options.
     */
    private void setupPlayer(){
        ImageView imageView = new ImageView(getContext());
        loadThumbnail(imageView,url);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                 //关闭自动旋转
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setVideoAllCallBack(this)
                .build(player);
    }
    

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_vedio_control,this);
        player=rootView.findViewById(R.id.video);
        setupControls();

    }

    private void loadThumbnail(ImageView imageView,String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The application context ties the Glide request to the app's lifetime, not this view's.
        // frame takes microseconds, so 3000000L picks the frame at 3 seconds into the video.
        Glide.with(ApplicationManage.getContext())
                .setDefaultRequestOptions(new RequestOptions().frame(3000000L).centerCrop())
                .load(url)
                .into(imageView);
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
        paused = true;
    }

    /**
     * 恢复播放
     */
    protected void resume() {
        player.getCurrentPlayer().onVideoResume();
        paused = false;
    }


    //播放链接
    public void playUrl(String url){
        // Any exception from setup or start is printed and swallowed, so callers never see a
        // failure.
        try{
            // Passes false for caching while playing and an empty title.
            player.setUp(url,false,"");
            player.startPlayLogic();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, whatever the paused state.
        player.getGSYVideoManager().releaseMediaPlayer();
    }
    /**
     * 可见性变化时恢复或暂停播放
     *
     * @param isVisibleToUser 当前页面是否可见
     */
    @Override
    public void onVisibilityAggregated(boolean isVisibleToUser) {
        super.onVisibilityAggregated(isVisibleToUser);
        // Because paused is overwritten on every call, it shows only the last visibility event,
        // not whether the user paused.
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

    /**
     * Configures the player but does not start playback; use setDataPlay to start.
     */
    public void setData(String url){
        this.url = url;
        setupPlayer();
    }
    /**
     * 替换数据源并播放
     * @param url
     */
    public void setDataPlay(String url){
        this.url = url;
        setupPlayer();
        playUrl(url);
    }
    public VedioControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Every construction path reaches initView here, so player exists before any public method
     * runs.
     */
    public VedioControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }
    public void startFullscreen(){
        // The fullscreen window is built from this view's context; the fullscreen button handler
        // in setupControls calls this too.
        player.startWindowFullscreen(getContext(), true, true);
    }

    /**
     * This and every override below have empty bodies; none changes state or reacts to player
     * events.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    /**
     * Playback errors reach this empty method, so the only error handling in the class is the
     * catch in playUrl.
     */
    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onComplete(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    /**
     * Last interface method, also empty, so tapping a blank area in fullscreen has no effect here.
     */
    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }
}
