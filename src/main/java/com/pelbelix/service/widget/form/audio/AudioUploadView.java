/*
 * Form widget that lets the user record voice clips, list them, play them back and delete them,
 * and hands the resulting paths to a form. Construction inflates the layout, reads the styled
 * attributes, wires the record button, player and adapter, and asks for the record-audio
 * permission. audioList is the one list shared by the adapter, the recording callback, the delete
 * dialog and the path getters. Every change to it is followed by adapter.setData and a recount
 * against maxCount that shows or hides the record button. Which clip is playing is held by the
 * adapter's selection, which item clicks and the player callbacks update.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.audio.AudioPlayerUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.audio.adapter.AudioUploadAdapter;
import com.pelbelix.service.widget.form.photoSelect.OnMediaSelectListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音上传组件
 */
public class AudioUploadView extends ConstraintLayout implements BaseRecycleViewAdapter_T.OnItemClickListner, BaseRecycleViewAdapter_T.OnItemLongClickListner, RecordButton.OnFinishedRecordListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private RecordButton recordButton;
    private AudioUploadAdapter adapter;

    private AudioPlayerUtil audioPlayer;

    private String title;
    private boolean required;
    private int titleColor;

    /**
     * Set from the permission callback to true only when every requested permission was granted; a
     * denial leaves it false.
     */
    private  boolean permissionGranted = false;
    private OnMediaSelectListener mediaSelectListener;

    /**
     * Handed to the adapter when it is created and later cleared and refilled in place rather than
     * reassigned here, so the adapter and this view keep working on the same list.
     */
    List<AudioInfo> audioList = new ArrayList<>(); //用来存放音频信息

    //最大值
    private int maxCount = 8;

    //上传识别码
    private int requestCode = 3003;

    //是否可编辑
    private boolean editable = true;

    public AudioUploadView(Context context) {
        this(context, null);
    }

    public AudioUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs,defStyleAttr);
    }

    /**
     * Runs once from the three-argument constructor, which the other two delegate to. The layout
     * is inflated with this view as parent before findViews so the children exist, and the
     * TypedArray is recycled only after every value has been copied into fields.
     */
    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_audio_update,this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AudioUploadView, defStyleAttr, 0);

        title = typedArray.getString(R.styleable.AudioUploadView_auv_title);

        required = typedArray.getBoolean(R.styleable.AudioUploadView_auv_isRequired,false);

        // A missing colour attribute falls back to textcolor_131313, and a missing maximum falls
        // back to 8 clips.
        titleColor = typedArray.getColor(R.styleable.AudioUploadView_auv_titleFontColor, CommonUtils.getColor(R.color.textcolor_131313));

        maxCount = typedArray.getInt(R.styleable.AudioUploadView_auv_max,8);

        typedArray.recycle();

        findViews();

        initViews();
    }

    private void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_audio);
        titleView = rootView.findViewById(R.id.tv_title);
        recordButton = rootView.findViewById(R.id.btn_audio);
    }

    /**
     * Registers this view as the record button's listener, so it must run after findViews. The
     * callbacks use adapter, which initAdapter assigns straight after this method and before any
     * item click can start playback.
     */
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
                // Each tick stores the progress and copies the player's duration into the selected
                // clip, so the clip's stored duration follows what the player reports.
                adapter.setProgress(progress);
                if (adapter.getSelectedAudio() !=null) {
                    adapter.getSelectedAudio().setDuration(audioPlayer.getDuration());
                }
                adapter.refreshItem(adapter.getSelectedPosition());
            }

            @Override
            public void onPlayError() {
                // Progress -101 is what the adapter receives when playback fails.
                adapter.setProgress(-101);
                adapter.refreshItem(adapter.getSelectedPosition());
            }

            @Override
            public void onCompletion() {
                // Completion resets progress to 0 and clears the selection, so no row stays
                // selected.
                adapter.setProgress(0);
                if (adapter.getSelectedAudio() !=null) {
                    adapter.getSelectedAudio().setDuration(audioPlayer.getDuration());
                }
                adapter.clearSelection();
            }
        });
    }

    private void initAdapter() {
        adapter = new AudioUploadAdapter(getContext(), R.layout.road_recycle_item_form_audio, audioList);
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

        // An empty or missing title attribute keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        titleView.setTextColor(titleColor);

        // The required marker is drawn only when there is title text to attach it to; the drawable
        // is bounded to the qb_px_5 size on both sides and placed at the "*".
        if (!titleView.getText().toString().isEmpty() && required) {

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);

            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));

            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", drawable, titleView);
        }

        initPlayer();

        initAdapter();

        // The record-audio permission is requested as soon as the view is built.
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
                        adapter.setData(audioList);
                        if (audioList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        // With maxCount 8, dropping from 8 clips to 7 brings the record button
                        // back.
                        recordButton.setVisibility(audioList.size() >= maxCount ? View.GONE : View.VISIBLE);
                        // In edit mode the title hides once the list is empty; in read-only mode
                        // it stays visible.
                        titleView.setVisibility(editable&&audioList.isEmpty() ? View.GONE : View.VISIBLE);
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

        AudioInfo audioInfo = new AudioInfo(path, duration);

        this.audioList.add(audioInfo);
        // The list has just grown, so this always resolves to VISIBLE.
        titleView.setVisibility(editable&&audioList.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(audioList);
        // With maxCount 8, the eighth recording makes the size 8, which is not below 8, so the
        // button is hidden.
        recordButton.setVisibility(audioList.size() < maxCount ? View.VISIBLE : View.GONE);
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
            // The clip is selected before play starts so the player callbacks, which work on the
            // adapter's selected position, update this row.
            adapter.setSelected(audioInfo, position);

            this.audioPlayer.pause();
            // The stored duration is narrowed to int for the player.
            this.audioPlayer.play(audioInfo.getRemotePath(), (int) audioInfo.getDuration());

            adapter.refreshItem(position);

        }

    }

    /**
     * Replaces all clips with one path-only AudioInfo per string, in order; data must be non-null.
     * An empty list leaves the recycler and title visibility as they were.
     */
    public void setData(List<String> data) {
        this.audioList.clear();
        for (int i=0;i<data.size();i++) {

            this.audioList.add(new AudioInfo(data.get(i)));
        }
        adapter.setData(this.audioList);
        if (!audioList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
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

    /**
     * Edit mode shows the record button without checking maxCount, and hides the title only while
     * there are no clips.
     */
    public void setEdit(boolean isEdit) {

        this.editable = isEdit;

        recordButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        titleView.setVisibility(isEdit&&audioList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    //上传类型
    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        this.mediaSelectListener = listener;
    }

    /**
     * Only stored here and returned by getRequestCode.
     */
    public void setRequestCode(int requestCode) {

        this.requestCode = requestCode;
    }

    public int getRequestCode() {

        return this.requestCode;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * A null title is ignored; any other title replaces the text, and the required marker is drawn
     * again when required is set.
     */
    public void setTitle(String title) {
        if (title == null) return;
        this.title = title;
        titleView.setText(title);

        if (!titleView.getText().toString().isEmpty() && required) {

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);

            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));

            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", drawable, titleView);
        }
    }
}
