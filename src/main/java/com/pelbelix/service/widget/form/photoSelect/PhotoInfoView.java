/*
 * Shows a titled five-column grid of photo paths, keeping a LocalMedia list index-aligned with the
 * paths so taps can open a preview of the same item. The adapter starts with adding disabled,
 * which makes the long-press delete return early. A tap on an index past the images starts the
 * picker with requestCode. Neither list is updated from the picker here; both change only through
 * setData and the long-press delete.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.adapter.FlowPhotoAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 多相片上传
 */
public class PhotoInfoView extends LinearLayout implements BaseRecycleViewAdapter_T.OnItemLongClickListner {

    private View view;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private FlowPhotoAdapter adapter;
    /**
     * Entry i matches entry i of pathList; removals must touch both lists at the same index.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();
    /**
     * Handed to the picker on an add-tile tap; setRequestCode changes it for later taps.
     */
    private int requestCode = 301;

    public PhotoInfoView(Context context) {
        this(context, null);
    }

    public PhotoInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.road_view_photo_info, this);
        findViews();
        setUpAdapter();
    }


    private void findViews() {
        recyclerView = view.findViewById(R.id.rv_sitephotos);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    private void setUpAdapter() {
        adapter = new FlowPhotoAdapter(getContext(), R.layout.road_recycle_item_sitephoto, pathList);
        // With adding disabled at setup, onItemLongClick below returns before reaching the delete
        // dialog.
        adapter.setAddEnabled(false);
        adapter.setSizeDivisor(6.0f);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Positions at or past the media count are treated as the add tile, for example
                // position 4 when four images are shown.
                if (position >= mediaList.size()) {
//                    点击的+号
                    PictureSelectUtil.pickImagesMax8((Activity) getContext(), requestCode, mediaList);
                } else {
//                点击的正常图片
                    PictureSelectUtil.previewMedia((Activity) getContext(), position, mediaList);
                }
            }
        });
        adapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        if (!adapter.isAddEnabled()) {
            return;
        }
        if (pathList.isEmpty() || position == pathList.size()) {

        } else {
            new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back)).setEditValue(CommonUtils.getString(R.string.approve_baosong)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                @Override
                public void onConfirm(View view) {
                    // Removes the same index from both lists; unlike the easy-upload view, no
                    // change listener is notified.
                    pathList.remove(position);
                    mediaList.remove(position);
                    adapter.setData(pathList);
                }

                @Override
                public void onCancel(View view) {

                }
            }).build();
        }
    }

    /**
     * 设置数据(需要已上传的图片集合时)
     *
     * @param list
     */
    public void setData(List<String> list) {
        // Copies the input so later caller edits do not reach pathList; mediaList is rebuilt from
        // the copied paths.
        list = new ArrayList<>(list);
        pathList.clear();
        pathList.addAll(list);
        mediaList.clear();
        mediaList = StringUtil.toLocalMediaList(list);
        adapter.setData(list);
    }

    /**
     * 设置数据(当只有一张时)
     *
     * @param value
     */
    public void setData(String value) {
        // Null or empty values are ignored, leaving the current grid as it is.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(value);
        setData(list);
    }

    public List<String> getPicturePathList() {
        // Returns the internal list itself, not a copy.
        return pathList == null ? new ArrayList<>() : pathList;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * @param requestCode
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTitle(String title) {
        // Only null is skipped; an empty string still clears the visible title.
        if (title == null) {
            return;
        }
        tvTitle.setText(title);
    }

    public void setTitleBgColor(@ColorRes int color) {
        // Takes a resource id, set as the title's background resource.
        tvTitle.setBackgroundResource(color);
    }

}
