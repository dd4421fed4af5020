/*
 * A form field that holds at most one audio clip: the user records it, taps to play or stop it,
 * and long-presses to delete it, and callers read it back for upload. audioInfo is the shared
 * state, null meaning no clip; the record callback and setData fill it, the delete dialog clears
 * it, and updateViewState switches between the record button and the play text from it. getAnnesx
 * and getDefalutPath split clips by whether the path is an http URL. The player built during
 * construction is released when the view is detached.
 */
package com.pelbelix.service.widget.form.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.audio.AudioPlayerUtil;
import com.pelbelix.service.utils.audio.AudioUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.photoSelect.OnMediaSelectListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AudioSingleUploadView extends ConstraintLayout implements RecordButton.OnFinishedRecordListener, OnNoDoubleClickLisetener {
    private String value;
    private boolean required;//是否为必填项
    private String data;//已上传音频路径
    private int valueFontColor;
    private AudioPlayerUtil audioPlayer;
    private RecordButton recordButton;
    private TextView playText;
    private TextView endHintText;
    private String endHint;
    private int endHintColor;
    private OnMediaSelectListener mediaSelectListener;
    private boolean loading;//音频时长正在加载状态
    private int leftIconRes;
    private boolean dirty;//是否改变
    private boolean permissionGranted = false;
    /**
     * Null means no clip; updateViewState(true), onClick and the player's progress callback read
     * it without a null check, so it must be set before the play state is shown.
     */
    private AudioInfo audioInfo = null;//音频路径
    private boolean editable = true;
    private View contentView;


    public AudioSingleUploadView(Context context) {
        this(context, null);
    }

    public AudioSingleUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioSingleUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);

    }

    /**
     * The layout is inflated and the views found before the attributes are read, because the
     * background attribute is also applied to playText; initView runs last as it needs every
     * attribute value.
     */
    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_audio_single_update, this);
        findViews();
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.AudioSingleUploadView, defStyleAttr, 0);
        value = arr.getString(R.styleable.AudioSingleUploadView_asuv_value);
        required = arr.getBoolean(R.styleable.AudioSingleUploadView_asuv_isRequired, false);
        valueFontColor = arr.getColor(R.styleable.AudioSingleUploadView_asuv_value_FontColor,CommonUtils.getColor(R.color.textcolor_404040));
        endHint = arr.getString(R.styleable.AudioSingleUploadView_asuv_end_hint);
        endHintColor = arr.getColor(R.styleable.AudioSingleUploadView_asuv_end_hintFontColor,CommonUtils.getColor(R.color.textcolor_757575));
        int bg = arr.getResourceId(R.styleable.AudioSingleUploadView_asuv_bg, R.color.white);
        setBackgroundResource(bg);
        playText.setBackgroundResource(bg);
        leftIconRes = arr.getResourceId(R.styleable.AudioSingleUploadView_asuv_icon_left, R.mipmap.icon_ly);
        arr.recycle();
        initView();
    }

    private void findViews() {

        playText = contentView.findViewById(R.id.tv_play);
        endHintText = (TextView) contentView.findViewById(R.id.tv_end_hint);
        recordButton = contentView.findViewById(R.id.btn_audio);
    }

    /**
     * The progress callback shows elapsed over total time and reads audioInfo on each update;
     * completion returns the text to the plain duration.
     */
    private void initPlayer() {
        recordButton.setOnFinishedRecordListener(this);
        audioPlayer = new AudioPlayerUtil(getContext());
        audioPlayer.setCompletionListener(new AudioPlayerUtil.CompletionListener() {
            @Override
            public void onPlayStart() {
                playText.setText(CommonUtils.getString(R.string.now_loading));

            }

            @Override
            public void onProgress(int i) {
                playText.setText(DateTimeUtil.formatDurationText(i, false) + "/" + DateTimeUtil.formatDurationText((int) audioInfo.getDuration(), false));
            }

            @Override
            public void onPlayError() {
                playText.setText(CommonUtils.getString(R.string.loading_error));
            }

            @Override
            public void onCompletion() {
                updateViewState(true);
            }
        });
    }

    private void initView() {
        if (!TextUtils.isEmpty(value)) {
            recordButton.setText(value);
            recordButton.setTextColor(valueFontColor);
        }

        if (!TextUtils.isEmpty(endHint)) {
            endHintText.setText(endHint);
            endHintText.setTextColor(endHintColor);
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), leftIconRes);
        drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_26), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_26));
        recordButton.setCompoundDrawables(drawable, null, null, null);
        playText.setCompoundDrawables(drawable, null, null, null);
        initPlayer();

        //检查权限
        XXPermissions.with(getContext())
                .permission(PermissionLists.getRecordAudioPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> granted, boolean isAll) {
                        // True only when every requested permission was granted; a denial leaves
                        // it false.
                        permissionGranted = isAll;
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> denied, boolean doNotAskAgain) {
                    }


                });

        // Taps go through the double-click filter into this view's onClick, which switches on the
        // view id.
        playText.setOnClickListener(new NoDoubleClickLisetener(this));
        playText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog();
                // In edit mode the long press is consumed, so the click listener does not run on
                // release.
                return editable;
            }
        });

    }

    /**
     * Returns at once with no clip or an empty path. The map step sets loading, so taps on the
     * play text are ignored until the subscriber stores the result; the raw value is divided by
     * 1000 and floored, so 12345 becomes 12.
     */
    public void loadDuration() {
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getRemotePath())) return;
        Observable.just(audioInfo.getRemotePath())
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String path) {
                        loading = true;
                        return (long) Math.floor(AudioUtils.getAudioDuration(audioInfo.getRemotePath()) / 1000f);
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long duration) {
                        loading = false;
                        audioInfo.setDuration(duration);
                        playText.setText(DateTimeUtil.formatDurationText((int) audioInfo.getDuration(), false));
                    }
                });
    }

    /**
     * Does nothing outside edit mode. Playback is paused before the dialog; confirming clears the
     * clip, brings back the record button and marks the field changed, while Back leaves the clip
     * as it was.
     */
    public void showDeleteDialog() {
        if (!editable) return;//非编辑模式则禁止删除
        audioPlayer.pause();
        new PatrolDialog.Builder(getContext())
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back))
                .setEditValue(CommonUtils.getString(R.string.are_you_sure_you_want_to_delete_this_voice))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        audioInfo = null;
                        updateViewState(false);
                        dirty = true;
                    }

                    @Override
                    public void onCancel(View v) {

                    }

                })
                .build();

    }


    /**
     * True shows the play text with the loading label or the stored duration, hides the record
     * button, and shows the end hint only in edit mode. False with no clip leaves only the record
     * button; with a clip it only shows the end hint and the rest keeps its visibility.
     */
    public void updateViewState(boolean showPlayState) {
        if (showPlayState) {
            playText.setVisibility(VISIBLE);
            if (loading) {
                playText.setText("加载中...");
            } else {
                playText.setText(DateTimeUtil.formatDurationText((int) audioInfo.getDuration(), false));
            }
            if (editable) {
                endHintText.setVisibility(VISIBLE);
            }
            recordButton.setVisibility(GONE);

        } else {
            if (audioInfo == null) {
                recordButton.setVisibility(VISIBLE);
                playText.setVisibility(GONE);
                endHintText.setVisibility(GONE);
            } else {
                endHintText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onFinishedRecord(String audioPath, long timeInMills) {//生成录音文件
        audioInfo = new AudioInfo(audioPath, timeInMills);
        updateViewState(true);
        dirty = true;
        if (mediaSelectListener != null) {
            List<String> list = new ArrayList<>();
            list.add(audioPath);
            mediaSelectListener.onMediaSelected(StringUtil.toAnnexUpdateInfoList(list), 3);
        }

    }

    /**
     * Returns upload info only for a clip whose path is not an http URL, with the size read from
     * that file; a URL or no clip gives null.
     */
    public AnnexUpdateInfo getAnnesx() {

        if (audioInfo != null && !StringUtil.isHttpUrl(audioInfo.getRemotePath())) {
            return new AnnexUpdateInfo(audioInfo.getRemotePath(), FileUtil.getFileSize(audioInfo.getRemotePath()));

        }

        return null;


    }
    /**
     * For an http URL, removes the user's system domain wherever it occurs, so a URL made of that
     * domain followed by /a/b.amr becomes /a/b.amr; a local path or no clip gives null.
     */
    public String getDefalutPath() {

        return  (audioInfo != null && StringUtil.isHttpUrl(audioInfo.getRemotePath()))?audioInfo.getRemotePath().replace(UserHelper.get().getUserInfo().getSystemDomain(),""):null;
    }

    public AudioInfo getPath() {
        return audioInfo;
    }


    public void setOnMediaSelectListener(OnMediaSelectListener onMediaSelectListener) {
        this.mediaSelectListener = onMediaSelectListener;
    }


    /**
     * A tap while the duration is loading is ignored; otherwise it stops a playing clip and resets
     * the text, or starts playback of the clip's path with its stored duration.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_play:
                if (loading) return;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    updateViewState(true);
                } else {
                    audioPlayer.play(audioInfo.getRemotePath(), (int) audioInfo.getDuration());
                }

                break;
        }
    }

    /**
     * The player exists from construction on, so it can be released here unconditionally.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        audioPlayer.release();
    }


    /**
     * An empty value is ignored and keeps the current clip; otherwise the path becomes the clip,
     * its duration is loaded, and the play state is shown.
     */
    public void setData(String data) {
        if (TextUtils.isEmpty(data)) return;
        this.data = data;

        audioInfo = new AudioInfo(data);
        loadDuration();
        updateViewState(true);

    }

    /**
     * editable is stored first because updateViewState reads it. With a clip, read-only mode shows
     * the play state, while edit mode only reveals the end hint. The long-press listener is
     * removed only when read-only with no clip; otherwise the long press stays, but
     * showDeleteDialog returns at once.
     */
    public void setEdit(boolean isEditable) {
        this.editable = isEditable;
        if (audioInfo != null) {
            updateViewState(!isEditable);
        }

        if (!isEditable) {
            endHintText.setVisibility(GONE);

        }
        if (!isEditable && audioInfo == null) {
            playText.setOnLongClickListener(null);
        }
    }
}
