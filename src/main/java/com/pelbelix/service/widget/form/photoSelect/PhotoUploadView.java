/*
 * Compound form view that shows picked photos in a grid through SitePhotoAdapter, where tapping
 * the slot after the last photo opens the picker and tapping a photo opens a preview with delete.
 * Three lists run in parallel: mediaList feeds the adapter, selectedMediaList is handed back to
 * the picker as the preselection, and pathList holds one file path per shown item. Every add or
 * remove touches all three at the same index so they stay aligned. With watermarking on, picked
 * photos are processed in background subscriptions held in one CompositeSubscription, and the list
 * is published only after every photo has finished. setErrorHint toggles a red hint line for form
 * validation.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.file.bitmap.WaterMarkUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.FormUtils;
import com.pelbelix.service.widget.form.adapter.SitePhotoAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 图片上传
 */
public class PhotoUploadView extends LinearLayout implements BaseRecycleViewAdapter_T.OnItemClickListner, BaseRecycleViewAdapter_T.OnItemLongClickListner {
    private TextView titleView, hintView;
    private RecyclerView recyclerView;
    private SitePhotoAdapter adapter;
    /**
     * Items shown by the adapter; updatePhotos replaces it with the picker result, while setData
     * appends to it.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Preselection passed to the picker, so a new pick returns the whole selection rather than
     * only the additions.
     */
    private List<LocalMedia> selectedMediaList = new ArrayList<>();

    /**
     * Static, so the value is shared by every PhotoUploadView, and setRequestCode on one instance
     * changes it for all.
     */
    public static int requestCode = 301;
    private OnWaterMarkListener waterMarkListener;

    private String title;
    private int spanCount = 4;
    private int titleColor;
    private String positionName, buildingNo;
    private String positionHint, buildingNoHint;

    private ImageView lineView;
    private boolean required;

    /**
     * Package-visible so PhotoFileCleanAction can read it; entry i is the path of mediaList item
     * i.
     */
    List<String> pathList = new ArrayList<>();
    private View rootView;
    private boolean waterMarkEnabled = false;
    private int maxCount = 8;
    private boolean addable = true;

    public PhotoUploadView(Context context) {
        this(context, null);
    }

    public PhotoUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and findViews must come first because the attributes below are applied
        // straight to titleView and recyclerView.
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // With a non-null root, inflate attaches the layout to this LinearLayout and returns this
        // view, so rootView is the view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_photo_update, this);
        findViews();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoUploadView, defStyleAttr, 0);
        title = ta.getString(R.styleable.PhotoUploadView_puv_title);
        spanCount = ta.getInteger(R.styleable.PhotoUploadView_puv_spanCount, 4);
        required = ta.getBoolean(R.styleable.PhotoUploadView_puv_isRequired, false);
        titleColor = ta.getColor(R.styleable.PhotoUploadView_puv_titleFontColor, CommonUtils.getColor(R.color.textcolor_131313));
        titleView.setVisibility(ta.getBoolean(R.styleable.PhotoUploadView_puv_isShowTitle, true) ? VISIBLE : GONE);
        addable = ta.getBoolean(R.styleable.PhotoUploadView_puv_isAdd, true);
        recyclerView.setPadding(ta.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingStart, CommonUtils.getDimension(R.dimen.qb_px_16)), 0, ta.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingEnd, CommonUtils.getDimension(R.dimen.qb_px_16)), 0);
        // The values are already copied into fields, so the TypedArray can be recycled before
        // setupRecyclerView reads them.
        ta.recycle();
        setupRecyclerView();
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_sitephotos);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        hintView = (TextView) rootView.findViewById(R.id.tv_red_hint);
        lineView = (ImageView) rootView.findViewById(R.id.line);
    }

    private void setupRecyclerView() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setTextColor(titleColor);
        // The required marker is drawn only when the title text is non-empty, whether it comes
        // from the attribute or from the layout.
        if (!titleView.getText().toString().isEmpty() && required) {
            Drawable icon = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            icon.setBounds(0, 0, CommonUtils.getDimension(R.dimen.qb_px_5), CommonUtils.getDimension(R.dimen.qb_px_5));
            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", icon, titleView);
        }
        lineView.setBackgroundResource(FormUtils.errorColor);
        adapter = new SitePhotoAdapter(getContext(), R.layout.road_recycle_item_sitephoto, mediaList);
        adapter.setShowAddButton(addable);
        adapter.setMaxVideoCount(spanCount);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is disabled so the grid does not scroll on its own inside a scrolling
        // form.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position, Object Obj) {
        choosePhoto(position);
    }

    // The watermark needs both the current location and the stake number
    private boolean checkPosition() {
        // Location is checked before the stake number, and a caller-supplied hint replaces the
        // default toast text.
        if (TextUtils.isEmpty(positionName)) {
            ToastUtil.showStyledToast(getContext(), TextUtils.isEmpty(positionHint) ? "无当前位置信息" : positionHint);
            return false;
        }
        if (TextUtils.isEmpty(buildingNo)) {
            ToastUtil.showStyledToast(getContext(), TextUtils.isEmpty(buildingNoHint) ? "无桩号信息" : buildingNoHint);
            return false;
        }
        return true;
    }

    private void choosePhoto(int position) {
        // Positions at or past the photo count belong to the add slot; with 3 photos, position 3
        // opens the picker and position 1 opens the preview.
        if (position >= mediaList.size()) {
            if (waterMarkEnabled && !checkPosition()) {
                return;
            }
            PictureSelectUtil.pickImagesCallback((Activity) getContext(), selectedMediaList, maxCount, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // The error hint is cleared on any result, including an empty one, which then
                    // leaves the current photos untouched.
                    setErrorHint(true, "");
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    setPhotos(result, true);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            PictureSelectUtil.startPreview((Activity) getContext(), position, mediaList, false, new PictureSelectUtil.OnPreviewDeleteListener() {
                @Override
                public void onPreviewDelete(int deletePosition) {
                    // The same index is removed from pathList, the adapter and selectedMediaList
                    // so the three lists stay aligned.
                    pathList.remove(deletePosition);
                    adapter.removeItem(deletePosition);
                    if (selectedMediaList != null && !selectedMediaList.isEmpty()) {
                        selectedMediaList.remove(deletePosition);
                    }
                }
            });
        }
    }


    private void setPhotos(List<LocalMedia> list, boolean isSelect) {
        // Unsubscribing any unfinished watermark batch first stops an older pick from completing
        // later and overwriting this one.
        subscriptions.clear();
        // A Gson round trip builds new LocalMedia objects, so the preselection is a separate copy
        // of the picked list.
        selectedMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(list), LocalMedia.class);
        if (waterMarkEnabled) {
            if (list != null && !list.isEmpty()) {
                if (waterMarkListener != null && isSelect) {
                    waterMarkListener.onLoading(true);
                }
            } else {
                // A null or empty pick resets the preselection and publishes the empty result
                // directly, with no loading callback.
                selectedMediaList = new ArrayList<>();
                updatePhotos(list);
                return;
            }
            // Only the size of this list is used, as a completion count; the original list is what
            // gets published.
            final List<LocalMedia> localMedias = new ArrayList<>();
            // Watermark each photo in the background; the list is shown once all are done
            for (LocalMedia media : list) {
                Subscription subscription = Observable.just(media)
                        .map(new Func1<LocalMedia, LocalMedia>() {
                            @Override
                            public LocalMedia call(LocalMedia newMedia) {
                                // Stamp text is the current time, the user display name,
                                // buildingNo and positionName, as checked by checkPosition.
                                return WaterMarkUtil.addWaterMark(getContext(),
                                        WaterMarkUtil.createWaterMarkBitmap(getContext(),
                                                DateTimeUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), UserHelper.getDisplayName(), buildingNo, positionName),
                                        media);
                            }
                        })
                        .compose(TransformUtils.io_main())
                        .onErrorReturn(new Func1<Throwable, LocalMedia>() {
                            @Override
                            public LocalMedia call(Throwable throwable) {
                                // A failed watermark still emits the unmarked media, so the
                                // completion count can reach its target.
                                return media;
                            }
                        })
                        .subscribe(new Action1<LocalMedia>() {
                            @Override
                            public void call(LocalMedia media) {
                                localMedias.add(media);
                                // With 3 photos, the third emission, in any order, brings the size
                                // to 3, publishes the list and ends loading.
                                if (localMedias.size() == selectedMediaList.size()) {
                                    updatePhotos(list);
                                    if (waterMarkListener != null) {
                                        waterMarkListener.onLoading(false);
                                    }
                                }
                            }
                        });
                subscriptions.add(subscription);
            }
        } else {
            updatePhotos(list);
        }

    }

    /**
     * Holds the in-flight watermark jobs; clear() unsubscribes them but leaves the composite
     * usable for the next batch.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void updatePhotos(List<LocalMedia> list) {
        // The view now shares the caller's list object instead of copying it.
        mediaList = list;
        adapter.setData(mediaList);
        pathList.clear();
        for (LocalMedia media : mediaList) {
            // The compressed path is stored when the media was compressed, otherwise the original
            // path.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            pathList.add(path);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // When nothing is shown, even the add slot ignores long presses.
        if (mediaList.isEmpty()) {
            return;
        }
        // Position equal to the photo count is the add slot, which has no delete dialog.
        if (position != mediaList.size()) {
            new PatrolDialog.Builder(getContext())
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back))
                    .setEditValue(CommonUtils.getString(R.string.is_delete_picture))
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View view2) {
                            // After confirmation the item is removed at the same index from all
                            // three lists, as in the preview delete.
                            pathList.remove(position);
                            adapter.removeItem(position);
                            if (selectedMediaList != null && !selectedMediaList.isEmpty()) {
                                selectedMediaList.remove(position);
                            }
                        }

                        @Override
                        public void onCancel(View view2) {
                        }
                    })
                    .build();
        }
    }

    public List<String> getPohotoPathList() {
        // Returns the internal list itself, so changes made by the caller alter the view's paths.
        return pathList == null ? new ArrayList<String>() : pathList;
    }

    private boolean enabled = true;
    private boolean hintShown = false;

    public void setErrorHint(boolean isPass, String error) {
        // When enabled is false the hint never changes.
        if (!enabled) {
            return;
        }
        // Only transitions act: setErrorHint(false, "A") then setErrorHint(false, "B") keeps "A"
        // showing until a pass hides it.
        if (isPass && hintShown) {
            hintShown = false;
            lineView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        } else if (!isPass && !hintShown) {
            hintShown = true;
            lineView.setVisibility(View.VISIBLE);
            hintView.setText(error);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<String> list) {
        // The caller's entries are appended to any photos already shown.
        for (int i = 0; i < list.size(); i++) {
            // Each path becomes two separate LocalMedia objects, one per list, so the preview and
            // picker lists do not share items; no watermark is applied here.
            mediaList.add(PictureSelectUtil.createLocalMedia(list.get(i)));
            selectedMediaList.add(PictureSelectUtil.createLocalMedia(list.get(i)));
        }
        this.pathList.addAll(list);
        adapter.setData(mediaList);
    }


    public void setMax(int count) {
        // The limit is used by the picker on the next pick and is also passed to the adapter.
        this.maxCount = count;
        adapter.setMaxCount(maxCount);
    }

    public int getMax() {
        return maxCount;
    }

    private NestedScrollView scrollView = null;

    public void setTitle(String title) {
        // Null is ignored, while an empty string clears the title and skips the required marker.
        if (title == null) {
            return;
        }
        this.title = title;
        titleView.setText(title);
        if (!titleView.getText().toString().isEmpty() && required) {
            Drawable icon = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            icon.setBounds(0, 0, CommonUtils.getDimension(R.dimen.qb_px_5), CommonUtils.getDimension(R.dimen.qb_px_5));
            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", icon, titleView);
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        // Writes the static field, so this affects every instance.
        this.requestCode = requestCode;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public interface OnWaterMarkListener {
        /**
         * Called with true when a watermark batch starts from a picker result and with false once
         * every photo has been processed.
         */
        void onLoading(boolean loading);
    }

    public void setOnWaterMarkListener(OnWaterMarkListener listener) {
        this.waterMarkListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes pending watermark jobs so their callbacks do not update the adapter after
        // the view leaves the window.
        subscriptions.clear();
    }

}
