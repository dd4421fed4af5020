// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a plain view with the player's controls, full-screen and small-window
// copies, and playback state; there is no decoder, so a started video ends in the error state.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * mCurrentState changes only through setStateAndUi, and the updateStartImage and showPauseCover
 * hooks it calls are empty here. The full-screen and small-window copies are new instances of the
 * runtime class, made through its (Context, Boolean) constructor and added over the activity's
 * content under generated ids. getCurrentPlayer and backFromFull find the full-screen copy again
 * by its id.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int FULLSCREEN_ID = View.generateViewId();
    private static final int SMALL_ID = View.generateViewId();
    private static final GSYVideoBaseManager defaultManager = new GSYVideoBaseManager();

    protected Context mContext;
    protected int mCurrentState = -1;
    protected int mRotate = 0;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mShowPauseCover = true;
    protected float mSpeed = 1;
    protected long mSeekOnStart = -1;
    protected Bitmap mFullPauseBitmap;
    protected Surface mSurface;
    protected View mStartButton;
    protected View mTextureView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected VideoAllCallBack mVideoAllCallBack;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Inflates the layout and takes its controls by their usual ids (start, back, title, fullscreen, thumb). */
    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        // A control whose id is not found in the inflated layout becomes a new view that is never
        // added to the layout, so text and clicks set on it show nothing. With getLayoutId giving
        // 0, as StandardGSYVideoPlayer does, every control is such a view.
        mStartButton = control("start", new ImageView(context));
        mBackButton = control("back", new ImageView(context));
        mTitleTextView = control("title", new TextView(context));
        mFullscreenButton = control("fullscreen", new ImageView(context));
        mThumbImageViewLayout = control("thumb", new RelativeLayout(context));
        mTextureView = new TextureView(context);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T control(String idName, T fallback) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view != null ? (T) view : fallback;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return defaultManager;
    }

    protected int getFullId() {
        return FULLSCREEN_ID;
    }

    protected int getSmallId() {
        return SMALL_ID;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts preparing; with no decoder the preparation fails and the view shows the error state. */
    public void startPlayLogic() {
        // Only the default GSYVideoBaseManager gets this view as its listener; a manager of
        // another type is not told.
        if (getGSYVideoManager() instanceof GSYVideoBaseManager) {
            ((GSYVideoBaseManager) getGSYVideoManager()).setListener(this);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Only stored as mSeekOnStart; no media is seeked, unlike the library's player.
     */
    public void seekTo(long position) {
        mSeekOnStart = position;
    }

    public void setSpeed(float speed, boolean soundTouch) {
        // The speed is only stored and the soundTouch flag is ignored.
        mSpeed = speed;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    /** The full-screen copy while one is shown, else this view. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : activity.findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : this;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer full = copyInto(context, getFullId(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer small = copyInto(getContext(), getSmallId(), new FrameLayout.LayoutParams(size.x, size.y));
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mUrl, mTitle, small);
        }
        return small;
    }

    /** A new player of this class, put over the activity's content with the given id and this player's state. */
    private GSYBaseVideoPlayer copyInto(Context context, int id, FrameLayout.LayoutParams params) {
        ViewGroup content = CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        copy.setId(id);
        copy.mPlayPosition = mPlayPosition;
        copy.mPlayTag = mPlayTag;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.setUp(mUrl, mCache, mTitle);
        // The copy is given the state directly, so a copy made while in the error state shows the
        // error state too.
        copy.setStateAndUi(mCurrentState);
        content.addView(copy, params);
        return copy;
    }

    protected boolean backFromFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(getFullId());
        if (full == null) {
            return false;
        }
        // The view found under the full-screen id is cast to GSYVideoPlayer, so any other view
        // under that id throws ClassCastException.
        resolveNormalVideoShow(full, content, (GSYVideoPlayer) full);
        return true;
    }

    /** Back from full screen: the copy is removed and its state taken over. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    protected void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            mHadPlay = true;
        }
        updateStartImage();
        if (state == CURRENT_STATE_PAUSE) {
            showPauseCover();
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
    }

    protected void showPauseCover() {
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public void onCompletion() {
        // Completion only returns to the normal state; nothing is released here.
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onBackFullscreen() {
        backFromFull(getContext());
    }
}
