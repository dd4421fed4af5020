/*
 * Form field for recording, listing, playing and deleting voice clips, with a hint line under the
 * title, an error state shown through an underline and red text, and backgrounds, margins and
 * padding taken from styled attributes. The constructor inflates the layout, finds the child
 * views, applies the attributes to them, then wires the record button, player and adapter and
 * requests the record-audio permission. audioList is shared with the adapter; the recording
 * callback, the delete dialog and setData change it and then recount it against maxCount to show
 * or hide the record button. showErrorHint tracks the error state in hintShown, and each new
 * recording clears it.
 */
package com.pelbelix.service.widget.form.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.audio.AudioPlayerUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.FormUtils;
import com.pelbelix.service.widget.form.audio.adapter.FormAudioAdapter;
import com.pelbelix.service.widget.form.photoSelect.OnMediaSelectListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传回显新组件
 */
public class FormAudioView extends ConstraintLayout implements BaseRecycleViewAdapter_T.OnItemClickListner, BaseRecycleViewAdapter_T.OnItemLongClickListner, RecordButton.OnFinishedRecordListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * Shows titleHint; setEdit makes it visible only in edit mode.
     */
    private TextView titleHintView;
    /**
     * Carries the message passed to showErrorHint while an error is shown.
     */
    private TextView redHintView;
    private ConstraintLayout titleLayout;

    private ConstraintLayout valueLayout;
    private RecordButton recordButton;
    private FormAudioAdapter adapter;

    private AudioPlayerUtil audioPlayer;

    private String title;
    private boolean required;
    private int titleColor;

    private  boolean permissionGranted = false;
    private OnMediaSelectListener mediaSelectListener;

    List<AudioInfo> audioList = new ArrayList<>(); //用来存放音频信息

    //最大值
    private int maxCount = 8;

    //上传识别码
    private int requestCode = 3003;

    //是否可编辑
    private boolean editable = true;

    /**
     * Never null after construction: a missing fav_title_hint attribute becomes an empty string.
     */
    protected String titleHint;

    protected String underscoreText;

    /**
     * Whether the underline shows while no error is displayed; clearing an error restores this
     * visibility.
     */
    private boolean requiredHint;

    private boolean hintEnabled = true;
    /**
     * True while the error underline and red text are shown, so showErrorHint changes the views
     * only when the state actually flips.
     */
    private boolean hintShown = false;
    private ImageView underscoreLine;

    /**
     * Captured in findViews before any error styling replaces the underline's background.
     */
    private Drawable requiredDrawable = null;

    private NestedScrollView scrollView = null;



    public FormAudioView(Context context) {
        this(context, null);
    }

    public FormAudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs,defStyleAttr);
    }

    /**
     * Views are looked up before the attributes are read because backgrounds, margins and padding
     * are applied straight to them; initViews runs after the TypedArray is recycled and uses only
     * values already copied into fields.
     */
    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_audio,this);
        findViews();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormAudioView, defStyleAttr, 0);

        title = typedArray.getString(R.styleable.FormAudioView_fav_title);

        required = typedArray.getBoolean(R.styleable.FormAudioView_fav_isRequired,false);

        titleColor = typedArray.getColor(R.styleable.FormAudioView_fav_titleFontColor, CommonUtils.getColor(R.color.textcolor_131313));

        maxCount = typedArray.getInt(R.styleable.FormAudioView_fav_max,8);

        // Missing background attributes fall back to color_f4f4f4 for the list, transparent for
        // the title bar and white for the button-and-value area.
        recyclerView.setBackgroundResource(typedArray.getResourceId(R.styleable.FormAudioView_fav_value_bg, R.color.color_f4f4f4));
        titleLayout.setBackgroundResource(typedArray.getResourceId(R.styleable.FormAudioView_fav_cl_title_bg, R.color.transparent));
        valueLayout.setBackgroundResource(typedArray.getResourceId(R.styleable.FormAudioView_fav_btn_and_value_bg, R.color.white));

        this.titleHint = typedArray.getString(R.styleable.FormAudioView_fav_title_hint);
        if (this.titleHint == null) {
            this.titleHint = "";
        }
        underscoreText = typedArray.getString(R.styleable.FormAudioView_fav_isShowUnderscore);

        requiredHint = typedArray.getBoolean(R.styleable.FormAudioView_fav_requiredHint,false);

        applyValueMargins(typedArray);

        setClTitlePadding(typedArray);

        typedArray.recycle();

        initViews();
    }

    private void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_audio);
        titleView = rootView.findViewById(R.id.tv_title);
        recordButton = rootView.findViewById(R.id.btn_audio);
        titleHintView = rootView.findViewById(R.id.tv_title_hint);
        titleLayout = rootView.findViewById(R.id.cl_title_bg);
        valueLayout = rootView.findViewById(R.id.cl_btn_value_bg);
        redHintView = rootView.findViewById(R.id.tv_red_hint);
        underscoreLine = rootView.findViewById(R.id.line);
        // Has to follow the lookup of underscoreLine, and runs before showErrorHint can swap in
        // the error background.
        requiredDrawable = underscoreLine.getBackground();
    }

    private void initPlayer() {
        recordButton.setOnFinishedRecordListener(this);
        audioPlayer = new AudioPlayerUtil(getContext());
        audioPlayer.setCompletionListener(new AudioPlayerUtil.CompletionListener() {
            @Override
            public void onPlayStart() {

                // Playback start is passed to the adapter as progress -100, and the selected row
                // is redrawn.
                adapter.setProgress(-100);
                adapter.refreshItem(adapter.getSelectedPosition());
            }

            @Override
            public void onProgress(int progress) {
                adapter.setProgress(progress);
                if (adapter.getSelectedAudio() !=null) {
                    adapter.getSelectedAudio().setDuration(audioPlayer.getDuration());
                }
                // Progress ticks call adapter.updateProgress instead of refreshItem on the
                // selected position.
                adapter.updateProgress();
            }

            @Override
            public void onPlayError() {
                // Progress -101 is what the adapter receives when playback fails.
                adapter.setProgress(-101);
                adapter.refreshItem(adapter.getSelectedPosition());
            }

            @Override
            public void onCompletion() {
                adapter.setProgress(0);
                if (adapter.getSelectedAudio() !=null) {
                    adapter.getSelectedAudio().setDuration(audioPlayer.getDuration());
                }
                // Completion resets progress to 0 and clears the selection, so no row stays
                // selected.
                adapter.clearSelection();

            }
        });
    }

    private void initAdapter() {
        adapter = new FormAudioAdapter(getContext(), R.layout.road_recycle_item_form_audio2, audioList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Nested scrolling is turned on and then off again; the later call wins, so it ends
        // disabled.
        recyclerView.setNestedScrollingEnabled(false);
    }

    //权限请求

    private void initViews() {

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);

        }

        // titleHint is never null here, so the hint view always gets a string, possibly empty.
        titleHintView.setText(titleHint);

        titleView.setTextColor(titleColor);

        // The required marker is drawn only when there is title text; the drawable is bounded to
        // the qb_px_5 size and placed at the "*".
        if (!titleView.getText().toString().isEmpty() && required) {

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);

            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));

            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", drawable, titleView);
        }

        // The underline starts visible only when fav_requiredHint is true.
        underscoreLine.setVisibility(requiredHint ? View.VISIBLE : View.GONE);

        initPlayer();

        initAdapter();

        // The record-audio permission is requested as soon as the view is built, and the flag is
        // set to true only when all requested permissions are granted.
        XXPermissions.with(getContext()).permission(PermissionLists.getRecordAudioPermission()).request(new OnPermissionCallback() {

            @Override
            public void onDenied(@NonNull List<IPermission> permissions, boolean all) {
            }

            @Override
            public void onGranted(@NonNull List<IPermission> permissions, boolean all) {

                permissionGranted = all;

            }
        });

    }

    /**
     * Defaults of 16 dp start and end and 8 dp top and bottom are converted to pixels and replaced
     * by any fav_value_marger_* attribute that is set; the margins go on the recycler, not the
     * title.
     */
    private void applyValueMargins(TypedArray typedArray) {
        int defaultStartMargin = ConvertUtils.dp2px(16); // 左边距
        int defaultTopMargin = ConvertUtils.dp2px(8);          // 上边距
        int defaultEndMargin = ConvertUtils.dp2px(16);  // 右边距
        int defaultBottomMargin = ConvertUtils.dp2px(8);     // 下边距

        int startMargin = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_value_marger_start, defaultStartMargin);
        int topMargin = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_value_marger_top, defaultTopMargin);
        int endMargin = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_value_marger_end, defaultEndMargin);
        int bottomMargin = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_value_marger_bottom, defaultBottomMargin);

        // The cast requires the recycler's layout params to be ConstraintLayout.LayoutParams;
        // setting them back applies the new margins.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        titleParams.setMargins(startMargin, topMargin, endMargin, bottomMargin);
        recyclerView.setLayoutParams(titleParams);
    }

    /**
     * showErrorHint(false, msg) shows the error, and showErrorHint(true, anything) removes it.
     * Only a change of state has any effect: calling with false and "A" and then with false and
     * "B" leaves "A" on screen, because the second call finds hintShown already true.
     */
    public void showErrorHint(boolean clearHint, String hint) {
        // Nothing changes while hints are disabled. The clear branch restores requiredDrawable,
        // the line's own background (null when it has none), as the line background.
        if (!hintEnabled) {
            return;
        }

        if (clearHint && hintShown) {
            hintShown = false;
            // After clearing, the underline goes back to the visibility chosen by requiredHint
            // instead of staying visible.
            underscoreLine.setVisibility(requiredHint ? View.VISIBLE : View.GONE);
            underscoreLine.setBackground(requiredDrawable);

            redHintView.setVisibility(View.GONE);


        } else if (!clearHint && !hintShown) {
            hintShown = true;
            underscoreLine.setVisibility(View.VISIBLE);
            // FormUtils.errorColor is passed as a resource id for the underline background.
            underscoreLine.setBackgroundResource(FormUtils.errorColor);

            // 显示错误提示文本
            redHintView.setText(hint);
            redHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 长按删除
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, int position) {

        // With three clips, positions 0 to 2 are handled, while position 3 (one past the last
        // clip) and any long press on an empty list do nothing.
        if (audioList.isEmpty() || position == audioList.size() ) {
            return;
        }

        if (!editable) {
            return;
        }

        // Playback is paused and the selection cleared before the dialog opens, so no selected
        // position is left pointing at a row that the removal shifts.
        this.audioPlayer.pause();
        adapter.clearSelection();

        new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.delete),CommonUtils.getString(R.string.string_back))
                .setEditValue(CommonUtils.getString(R.string.are_you_sure_you_want_to_delete_this_voice)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {

                    @Override
                    public void onConfirm(View v) {

                        // remove(int) deletes by index using the position captured at the long
                        // press; if the list changed while the dialog was open, a different clip
                        // would be removed.
                        audioList.remove(position);
                        // The list hides as soon as the last clip is removed.
                        recyclerView.setVisibility(audioList!=null&&!audioList.isEmpty() ? View.VISIBLE : View.GONE);
                        //刷新页面
                        adapter.setData(audioList);
                        if (audioList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        // With maxCount 8, dropping from 8 clips to 7 brings the record button
                        // back.
                        recordButton.setVisibility(audioList.size() >= maxCount ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).build();

    }

    /**
     * 语音完成后
     * @param path 语音路径
     * @param duration 持续时间
     */
    @Override
    public void onFinishedRecord(String path, long duration) {

        // A new recording counts as input, so any error hint shown is cleared first.
        showErrorHint(true, "");

        AudioInfo audioInfo = new AudioInfo(path, duration);

        this.audioList.add(audioInfo);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(audioList);
        // With maxCount 8, the eighth recording makes the size 8, which is not below 8, so the
        // button is hidden.
        recordButton.setVisibility(audioList.size() >= maxCount ? View.GONE : View.VISIBLE);
        // The listener gets every clip's path, not only the new one, converted by
        // StringUtil.toAnnexUpdateInfoList, with the constant 3 as second argument.
        if (mediaSelectListener!=null) {
            mediaSelectListener.onMediaSelected(StringUtil.toAnnexUpdateInfoList(getPathList()), 3);
        }
    }

    /**
     * Returns getRemotePath of every clip in list order, new recordings included, in a fresh list.
     */
    public List<String> getPathList() {
        List<String> urls = new ArrayList<>();
        if (audioList == null) {
            return urls;
        }
        for (AudioInfo audioInfo : audioList) {
            urls.add(audioInfo.getRemotePath());
        }
        return urls;
    }

    /**
     * 获取要进行上传的路径
     * @return
     */
    public List<String> getUpPathList() {
        List<String> urls = new ArrayList<>();
        if (audioList == null) {
            return urls;
        }
        for (AudioInfo audioInfo : audioList) {
            // Paths that StringUtil.isHttpUrl accepts are skipped, so a list holding one http URL
            // and one local file path yields only the local path.
            if (!StringUtil.isHttpUrl(audioInfo.getRemotePath())) {
                urls.add(audioInfo.getRemotePath());
            }
        }
        return urls;
    }

    /**
     * Replaces all clips with one path-only AudioInfo per string, in order; data must be non-null.
     * An empty list hides the recycler.
     */
    public void setData(List<String> data) {
        this.audioList.clear();
        for (int i=0;i<data.size();i++) {

            this.audioList.add(new AudioInfo(data.get(i)));
        }
        recyclerView.setVisibility(audioList!=null&&!audioList.isEmpty() ? View.VISIBLE : View.GONE);

        adapter.setData(this.audioList);
        // The button shows whenever the count is below maxCount, whether or not the view is
        // editable.
        if(audioList!=null&&audioList.size()>=maxCount){
            recordButton.setVisibility(View.GONE);
        }else{
            recordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the record button is re-evaluated; lowering the max below the current count hides it
     * but keeps the existing clips.
     */
    public void setMax(int maxCount) {
        this.maxCount = maxCount;
        if(audioList!=null&&audioList.size()>=maxCount){
            recordButton.setVisibility(View.GONE);
        }else{
            recordButton.setVisibility(View.VISIBLE);
        }

    }

    public int getMax() {
        return this.maxCount;
    }

    public void setEdit(boolean isEdit) {

        this.editable = isEdit;

        // In edit mode the button still hides at the limit: with maxCount 8 and 8 clips it stays
        // hidden. Read-only mode always hides it.
        recordButton.setVisibility(audioList.size() < maxCount&&isEdit ? View.VISIBLE : View.GONE);

        titleHintView.setVisibility(isEdit ? View.VISIBLE : View.GONE );

    }

    /**
     * 标题布局左右内边距设置
     * @param typedArray
     */
    public void setClTitlePadding(TypedArray typedArray) {
        // Only start and end padding come from attributes, defaulting to 0; top and bottom keep
        // the layout's own padding.
        int startPadding = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_cl_title_padding_start, 0);
        int endPadding = typedArray.getDimensionPixelOffset(R.styleable.FormAudioView_fav_cl_title_padding_end, 0);

        titleLayout.setPadding(startPadding, titleLayout.getPaddingTop(), endPadding, titleLayout.getPaddingBottom());
    }

    /**
     * value Bg背景设置
     * @param id
     */
    public void setValueBg(int id) {
        // id is a resource id handed to setBackgroundResource on the clip list.
        recyclerView.setBackgroundResource(id);
    }

    /**
     * titleBg背景设置
     * @param id
     */
    public void setClTitieBg(int id) {
        // id is a resource id handed to setBackgroundResource on the title bar.
        titleLayout.setBackgroundResource(id);
    }



    //上传类型
    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        this.mediaSelectListener = listener;
    }

    public void setRequestCode(int requestCode) {

        this.requestCode = requestCode;
    }

    public int getRequestCode() {

        return this.requestCode;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /*
    设置下划线
     */
    public void setIsShowUnderscore(boolean isShowUnderscore) {
        // Also stores the choice in requiredHint, so clearing a later error restores this
        // visibility.
        this.requiredHint = isShowUnderscore;
        underscoreLine.setVisibility(isShowUnderscore ? View.VISIBLE : View.GONE);
    }

    /**
     * 播放音乐
     * @param view
     * @param position
     * @param obj
     */
    @Override
    public void onItemClick(View view, int position, Object obj) {

        // Clicking the selected clip again stops it, and clicking another clip switches playback
        // to it; clips are matched by path string, not by position.
        AudioInfo audioInfo =  (AudioInfo) obj;

       if (adapter.getSelectedAudio() != null &&adapter.getSelectedAudio().getRemotePath().equals(audioInfo.getRemotePath())) {
            this.audioPlayer.pause();
            adapter.clearSelection();

        }
        else {
           //关闭上一条音乐
           if (adapter.getSelectedAudio() != null) {
               this.audioPlayer.pause();
               adapter.clearSelection();
           }
            // The clip is selected before play starts so the player callbacks, which work on the
            // adapter's selected position, update this row.
            adapter.setSelected(audioInfo, position);


            // The stored duration is narrowed to int for the player.
            this.audioPlayer.play(audioInfo.getRemotePath(), (int) audioInfo.getDuration());

            adapter.refreshItem(position);

        }

    }
}
