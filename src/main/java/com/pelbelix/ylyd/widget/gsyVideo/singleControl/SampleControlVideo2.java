/*
 * Player that adds 30-second seek buttons, a speed picker and an in-layout full-screen button, and
 * swaps which of them are visible as it enters or leaves full-screen. A MyOrientationUtils
 * instance drives rotation. It is switched on when the video is prepared or resumed and off on
 * completion, error or stop, and its change callback opens or leaves full-screen. The chosen speed
 * lives in the static SpeedPop.selectedSpeed and is reapplied through settingSpeed on the current
 * player when full-screen is entered or left and when playback resumes. While paused, the paused
 * frame is painted directly onto the surface.
 */
package com.pelbelix.ylyd.widget.gsyVideo.singleControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.gsyVideo.utils.MyOrientationUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

import moe.codeest.enviews.ENPlayView;

/**
 * 基本播放器，controls加入到一个布局中
 */
public class SampleControlVideo2 extends StandardGSYVideoPlayer {
    private boolean showBottomBar = true;

    /**
     * These views are assigned in initViews, which runs from the superclass constructor. Giving
     * these fields initializers would overwrite those values once super() returns, because Java
     * runs field initializers after it.
     */
    private ImageView quickForwardButton;
    private ImageView quickBackButton;
    private TextView speedText;
    private ImageView fullscreenButton2;

    /**
     * Created in initViews and switched on or off by the playback callbacks below.
     */
    private MyOrientationUtils orientationUtils;

    public SampleControlVideo2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo2(Context context) {
        super(context);
    }

    public SampleControlVideo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsyvideo_sample_control_vedio2;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // initViews looks up views from the layout that super.init inflated.
        initViews();
    }

    private void restoreTexture() {
        // Before first playback there is no rotation to restore.
        if (!mHadPlay) {
            return;
        }//如果播放过
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    private void initViews() {
        quickForwardButton = (ImageView) findViewById(R.id.iv_quick_in);
        quickBackButton = (ImageView) findViewById(R.id.iv_quick_back);
        speedText = (TextView) findViewById(R.id.tv_speed);
        fullscreenButton2 = (ImageView) findViewById(R.id.fullscreen2);

        // The cast requires the player to be created with an Activity context; any other context
        // throws ClassCastException. Rotation stays off until onPrepared enables it.
        orientationUtils = new MyOrientationUtils((Activity) mContext, this);
        orientationUtils.setEnable(false);
        //初始化不打开外部的旋转
        orientationUtils.setOnChangeListener(new MyOrientationUtils.OnChangeListener() {
            @Override
            public void onChange(boolean changed) {
                // true means the device turned to landscape, so the screen is forced landscape and
                // full-screen opens; false leaves full-screen.
                if (changed) {
                    orientationUtils.switchToLandscape();
                    //直接横屏
                    startWindowFullscreen(mContext, false, true);
                } else {
                    SampleControlVideo2.this.backFromFull(mContext);
                }
            }
        });


        quickForwardButton.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // Positions are in milliseconds, so 30000 is 30 seconds; from 45000 the seek goes
                // to 75000.
                seekTo(getGSYVideoManager().getCurrentPosition() + 30000L);
            }
        }));

        quickBackButton.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // The seek is clamped at the start: from 20000 it goes to 0, and from 45000 it
                // goes to 15000.
                seekTo(getGSYVideoManager().getCurrentPosition() <= 30000L ? 0L : getGSYVideoManager().getCurrentPosition() - 30000L);
            }
        }));

        speedText.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, with no value list and two colors; the first
                // color becomes the list background. speedList is filled by its field initializer
                // after init has run, so it is only read here, at click time.
                SpeedPop.Builder moreMenu = new SpeedPop.Builder(mContext, speedList, null,
                        new int[]{R.color.color_88000000, R.color.white});
                moreMenu.setOnSelectListener(new SpeedPop.OnSelectListener() {
                    @Override
                    public void onSelect(View v, int pos) {
                        // pos indexes speedList, the same list the popup shows. The choice is
                        // stored in the static field, so every player reading it sees the same
                        // speed.
                        String    speedStr  = speedList.get(pos);
                        SpeedPop.selectedSpeed = speedStr;
                        settingSpeed(speedStr);
                    }
                });
                // Anchored to the speed label of the current player, which is the full-screen
                // instance while in full-screen.
                moreMenu.show(getCurrentPlayer().findViewById(R.id.tv_speed));
            }
        }));

        //播放器各个状态回调
        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // 显示各个操作按钮
                getCurrentPlayer().findViewById(R.id.iv_quick_in).setVisibility(View.VISIBLE);
                getCurrentPlayer().findViewById(R.id.iv_quick_back).setVisibility(View.VISIBLE);
                getCurrentPlayer().findViewById(R.id.tv_speed).setVisibility(View.VISIBLE);
                getCurrentPlayer().findViewById(R.id.fullscreen2).setVisibility(View.GONE);
                getCurrentPlayer().findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);

                // The full-screen player is a new instance, so the stored speed is applied to it
                // again here.
                settingSpeed(SpeedPop.selectedSpeed);
                super.onEnterFullscreen(url, objects);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Rotation is turned off once playback finishes, so turning the device no longer
                // opens full-screen.
                super.onAutoComplete(url, objects);
                //不能横竖屏旋转
                orientationUtils.setEnable(false);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                //不能横竖屏旋转
                orientationUtils.setEnable(false);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // 隐藏部分操作控件
                getCurrentPlayer().findViewById(R.id.iv_quick_in).setVisibility(View.GONE);
                getCurrentPlayer().findViewById(R.id.iv_quick_back).setVisibility(View.GONE);
                getCurrentPlayer().findViewById(R.id.tv_speed).setVisibility(View.GONE);
                getCurrentPlayer().findViewById(R.id.fullscreen2).setVisibility(View.VISIBLE);
                getCurrentPlayer().findViewById(R.id.fullscreen).setVisibility(View.GONE);
                // Restores the speed label and rate on the normal player after full-screen closes.
                settingSpeed(SpeedPop.selectedSpeed);
                super.onQuitFullscreen(url, objects);
                // Portrait is restored only after the base class has finished leaving full-screen.
                if (orientationUtils != null) {
                    orientationUtils.backToPortrait();
                }
            }

            @Override
            public void onPrepared(final String url, Object... objects) {
                // Rotation is allowed only once the video is prepared.
                super.onPrepared(url, objects);
                //允许横竖屏旋转
                orientationUtils.setEnable(true);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                //不能横竖屏旋转
                orientationUtils.setEnable(false);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                // Resuming turns rotation back on and also reapplies the stored speed.
                orientationUtils.setEnable(true);
                settingSpeed(SpeedPop.selectedSpeed);
            }
        });

        // This in-layout button is visible outside full-screen. It opens full-screen first and
        // then forces landscape.
        fullscreenButton2.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                startWindowFullscreen(mContext, false, true);
                orientationUtils.switchToLandscape();
            }
        }));

        // Replaces the base full-screen button action. That button is visible only while in
        // full-screen, and here it only leaves full-screen.
        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromFull(mContext);
            }
        });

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

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // Rotation is reapplied after the base class has attached the new surface.
        restoreTexture();
    }

    /********************
     * 变量保存相关
     ********************/
    private int savedSpeedIndex = 0;
    /**
     * Copied between the normal and full-screen instances by startWindowFullscreen and
     * resolveNormalVideoShow.
     */
    private int savedSeekCount = 0;
    private int savedRotation = 0;


    public MyOrientationUtils getOrientationUtils() {
        return orientationUtils;
    }


    /**
     * 暂停时把暂停帧画到Surface上
     */
    @Override
    protected void showPauseCover() {
        // Drawing happens only in CURRENT_STATE_PAUSE, with a bitmap that is present and not
        // recycled, and with mShowPauseCover set.
        if (mCurrentState != CURRENT_STATE_PAUSE
                || mFullPauseBitmap == null || mFullPauseBitmap.isRecycled() || !mShowPauseCover) {
            return;
        }

        // Drawing needs a valid surface and a manager whose player allows lockCanvas.
        if (mSurface != null && mSurface.isValid() && getGSYVideoManager().isSurfaceSupportLockCanvas()) {
            try {
                float w = mTextureView.getWidth();
                float h = mTextureView.getHeight();
                // The bitmap is stretched to fill the whole texture view.
                RectF rect = new RectF(0, 0, w, h);

                Rect lockRect = new Rect(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
                // Only the texture view's area is locked. If the canvas is null, nothing is drawn
                // or posted.
                Canvas canvas = mSurface.lockCanvas(lockRect);
                if (canvas != null) {
                    canvas.drawBitmap(mFullPauseBitmap,
                            null, rect, null);
                    mSurface.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                // Any exception while drawing is printed, and the surface is left as it was.
                e.printStackTrace();
            }
        }

    }

    /**
     * 退出window全屏用
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the closing full-screen instance. Its values are copied here after the
        // base class has restored the normal view.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleControlVideo2 gsyVideoPlayer2 = (SampleControlVideo2) gsyVideoPlayer;
            //同步全屏播放器的变量状态
            savedRotation = gsyVideoPlayer2.savedRotation;
            savedSpeedIndex = gsyVideoPlayer2.savedSpeedIndex;
            savedSeekCount = gsyVideoPlayer2.savedSeekCount;
        }
    }

    // 全屏用
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super creates the full-screen player; the saved values are copied onto it before it is
        // returned.
        SampleControlVideo2 sampleCoverVideo = (SampleControlVideo2) super.startWindowFullscreen(context, actionBar, statusBar);
        //把变量传递给全屏播放器
        sampleCoverVideo.savedRotation = savedRotation;
        sampleCoverVideo.savedSpeedIndex = savedSpeedIndex;
        sampleCoverVideo.savedSeekCount = savedSeekCount;
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the label to 倍速 and the rate to 1.0. SpeedPop.selectedSpeed is not changed here.
        settingSpeed("");
    }



    public void setTitle(String title) {
        getTitleTextView().setText(title);
    }

    /******************************
     * 倍率相关
     ******************************/
    List<String> speedList = StringUtil.toList(getResources().getStringArray(R.array.video_speed));

    /**
     * Spaces and the 倍 suffix are removed before parsing, so "1.5 倍" becomes 1.5. Text that is
     * still not a number after that throws NumberFormatException.
     */
    private float parseSpeed(String speedStr) {
        return Float.valueOf(speedStr.replace(" ", "").replace("倍", ""));
    }
    public void setNowSpeedStr(String nowSpeedStr){
        // Only stores the label. It takes effect the next time settingSpeed runs, such as on
        // resume or on a full-screen change.
        SpeedPop.selectedSpeed = nowSpeedStr;

    }
    /**
     * 设置播放倍速并刷新倍速显示
     */
    private void settingSpeed(String speedStr) {
        ((TextView) getCurrentPlayer().findViewById(R.id.tv_speed)).setText(TextUtils.isEmpty(speedStr) ? "倍速" : speedStr);
        // Null or empty text means normal speed 1.0, and the label then shows 倍速.
        float speedFloat = 1.0f;
        if (!TextUtils.isEmpty(speedStr)) {
            speedFloat = parseSpeed(speedStr);
        }

        setSpeed(speedFloat, true);
        setSpeedPlaying(speedFloat, true);

    }

    /**************************
     * 动画相关
     ***************************/
    @Override
    protected void updateStartImage() {
        // Only CURRENT_STATE_PLAYING is treated differently; CURRENT_STATE_ERROR and all other
        // states take the same branch.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            // The switch between the play and pause shapes is animated over 500 ms.
            enPlayView.setDuration(500);
            // ENPlayView shows the playing state only in CURRENT_STATE_PLAYING and the paused
            // state otherwise.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // An ImageView start button shows the stop icon while playing and the play icon in
            // every other state.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.icon_video_stop);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.icon_video_play);
            } else {
                imageView.setImageResource(R.mipmap.icon_video_play);
            }
        }
    }

}
