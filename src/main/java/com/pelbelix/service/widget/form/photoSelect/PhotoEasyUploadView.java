/*
 * Shows a grid of image thumbnails kept in step with two parallel lists: LocalMedia items and
 * their display paths, where each path is the compressed path when the item is compressed and the
 * original path otherwise. Tapping the tile past the last image opens the picture picker, and
 * tapping an image opens a preview whose delete callback removes that index. Picker results go
 * through updateMedia, which can stamp a watermark view onto each item as an Rx job before
 * applyMedia rebuilds the paths. Callers fill the grid with setData and hear of user edits through
 * OnChangeListener.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.bitmap.WaterMarkUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.widget.dialog.PatrolDialog;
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
 * @Description: 相册选择图片上传
 */
public class PhotoEasyUploadView extends ConstraintLayout implements BaseRecycleViewAdapter_T.OnItemLongClickListner {

    private View view;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private PhotoEasyAdapter adapter;

    /**
     * When true, the adapter shows the add tile, the preview offers delete, and long-press delete
     * is allowed; setAdd pushes changes to the adapter.
     */
    private boolean add;
    /**
     * Index-aligned with pathList: entry i of each describes the same image, so every removal must
     * hit both lists at the same index.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();
    private int requestCode = 301;
    /**
     * Limit passed both to the adapter and to the picker on each add tap, so setMax affects later
     * picks too.
     */
    private int maxSize = 8;
    private int spanCount = 3;
    private boolean isWatermark = false;
    private OnChangeListener onChangeListener;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Deep copy of the last picked list; its size is the number of watermark jobs that must report
     * before the grid is refreshed.
     */
    private List<LocalMedia> inputResult = new ArrayList<>();
    /**
     * Typed as PhotoUploadNewView's listener, which supplies getWaterMarkView and onLoading; the
     * nested interface below is not used here.
     */
    private PhotoUploadNewView.OnWaterMarkListener onWaterMarkListener;

    public PhotoEasyUploadView(Context context) {
        this(context, null);
    }

    public PhotoEasyUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEasyUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.road_view_photo_easy_upload, this);
        findViews();
        initAdapter();
    }


    private void findViews() {
        recyclerView = view.findViewById(R.id.rv_sitephotos);
        tvEmpty = view.findViewById(R.id.tv_empty);
    }

    private void initAdapter() {
        // Runs from the constructor, so the adapter starts with the field defaults (not addable, 8
        // items, 3 columns) until the setters override them.
        setUpAdapter(R.layout.road_recycle_item_sitephoto2, new GridLayoutManager(getContext(), spanCount));
    }


    private void setUpAdapter(int layoutId, LinearLayoutManager layoutManager) {
        adapter = new PhotoEasyAdapter(getContext(), layoutId, pathList);
        adapter.setAddable(add);
        adapter.setMaxItems(maxSize);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Indexes at or past the image count belong to the add tile; with two images,
                // position 2 is the add tile.
                if (position >= mediaList.size()) {
//                    点击的+号
                    PictureSelectUtil.pickImagesCallback((Activity) getContext(), mediaList, maxSize, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            updateMedia(result, true);
                            // Besides updateMedia, the lists are rebuilt here at once from the
                            // unstamped result, so the grid updates immediately; with watermarking
                            // on, applyMedia later rebuilds them again from the same result list.
                            mediaList = result;
                            List<String> paths = new ArrayList<>();
                            for (LocalMedia media : mediaList) {
                                paths.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                            }
                            pathList.clear();
                            pathList.addAll(paths);
                            adapter.setData(pathList);
                            notifyChange();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                } else {
//                    点击的正常图片
                    PictureSelectUtil.startPreview((Activity) getContext(), position, mediaList, add, new PictureSelectUtil.OnPreviewDeleteListener() {
                        @Override
                        public void onPreviewDelete(int position) {
                            // Same index from both lists, keeping them aligned before the adapter
                            // redraws.
                            mediaList.remove(position);
                            pathList.remove(position);
                            adapter.setData(pathList);
                            notifyChange();
                        }
                    });
                }
            }
        });
        adapter.setOnItemLongClickListener(this);
    }


    /**
     * 水印图片处理
     */

    private void updateMedia(List<LocalMedia> result, boolean showLoading) {
        // Unsubscribes watermark jobs still pending from an earlier pick so their late callbacks
        // cannot overwrite this newer selection.
        subscriptions.clear();
        // A Gson round trip yields independent copies; only its size is used below as the
        // completion target.
        inputResult = GsonUtil.fromJsonArray(GsonUtil.toJson(result), LocalMedia.class);
        List<LocalMedia> medias = new ArrayList<>();
        if (isWatermark) {
            if (result != null && !result.isEmpty()) {
                if (onWaterMarkListener != null && showLoading) {
                    onWaterMarkListener.onLoading(true);
                }

                for (LocalMedia localMedia : result) {
                    // The watermark view is fetched here, outside the mapped function, once per
                    // item.
                    View waterMarkView = onWaterMarkListener != null ? onWaterMarkListener.getWaterMarkView(localMedia) : null;
                    Subscription subscription = Observable.just(localMedia)
                            .map(new Func1<LocalMedia, LocalMedia>() {
                                @Override
                                public LocalMedia call(LocalMedia localMedia) {
                                    // With no watermark view for an item, it passes through
                                    // unchanged and still counts toward completion.
                                    if (waterMarkView == null) {
                                        return localMedia;
                                    }
                                    return WaterMarkUtil.addWaterMark(getContext(), WaterMarkUtil.viewToBitmap(getContext(), waterMarkView), localMedia);
                                }
                            })
                            .compose(TransformUtils.io_main())
                            .onErrorReturn(new Func1<Throwable, LocalMedia>() {
                                @Override
                                public LocalMedia call(Throwable throwable) {
                                    return localMedia;
                                }
                            })
                            .subscribe(new Action1<LocalMedia>() {
                                @Override
                                public void call(LocalMedia media) {
                                    medias.add(media);
                                    // Completion fires once every job has delivered a value. A job
                                    // that fails delivers its original item instead.
                                    if (medias.size() == inputResult.size()) {
                                        // The collected medias act only as a counter; the list
                                        // applied to the grid is result itself. Loading is
                                        // switched off here even when showLoading was false.
                                        applyMedia(result);
                                        if (onWaterMarkListener != null) {
                                            onWaterMarkListener.onLoading(false);
                                        }
                                    }
                                }
                            });
                    subscriptions.add(subscription);
                }
            } else {
                // A null or empty pick with watermarking on launches no jobs, so the target is
                // reset and the list is applied directly.
                inputResult = new ArrayList<>();
                applyMedia(result);
            }
        } else {
            // Without watermarking, the list is applied synchronously.
            applyMedia(result);
        }
    }

    private void applyMedia(List<LocalMedia> list) {
        // Keeps the caller's list as mediaList without copying, but refills pathList in place so
        // the adapter's list reference stays the same. No change notification is sent from here.
        mediaList = list;
        pathList.clear();
        for (LocalMedia media : mediaList) {
            pathList.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
        }
        adapter.setData(pathList);
    }


    @Override
    public void onItemLongClick(View view, final int position) {
        // Deleting by long press is only possible in add mode.
        if (!adapter.isAddable()) {
            return;
        }
        // Ignores an empty grid and the add tile; with three paths, position 3 is the add tile.
        if (pathList.isEmpty() || position == pathList.size()) {

        } else {
            new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back)).setEditValue(CommonUtils.getString(R.string.delete)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                @Override
                public void onConfirm(View view) {
                    // The captured position is used when the dialog confirms, removing that index
                    // from both lists.
                    pathList.remove(position);
                    mediaList.remove(position);
                    adapter.setData(pathList);
                    notifyChange();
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
        // Copies the caller's list so later edits to it do not reach this view; unlike user edits,
        // this path sends no OnChangeListener callback.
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
        // Null or empty values are ignored and leave the current grid untouched.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(value);
        setData(list);
    }

    public List<String> getPicturePathList() {
        // Returns the internal list itself, so a caller's changes to it affect this view.
        return pathList == null ? new ArrayList<>() : pathList;
    }

    public void setAdd(boolean add) {
        this.add = add;
        adapter.setAddable(add);
        adapter.setData(pathList);
        // The empty placeholder shows only in read-only mode; setData on the adapter redraws with
        // or without the add tile.
        tvEmpty.setVisibility(add ? INVISIBLE : VISIBLE);
    }

    public void setMax(int max) {
        this.maxSize = max;
        adapter.setMaxItems(max);
        adapter.setData(pathList);
    }

    /**
     * 单行个数
     *
     * @param spanCount
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        // Replaces the layout manager each call; the adapter is re-fed so items lay out in the new
        // column count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter.setData(pathList);
    }

    /**
     * 设置【无】相片时 占位文字宽度
     *
     * @param width
     */
    public void setTvEmptyWidth(int width) {
        ConstraintLayout.LayoutParams params = (LayoutParams) tvEmpty.getLayoutParams();
        params.width = width;
        tvEmpty.setLayoutParams(params);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private void notifyChange() {
        if (onChangeListener != null) {
            // Passes the live lists, not copies.
            onChangeListener.onChange(this, mediaList, pathList);
        }
    }

    /**
     * @param requestCode
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setWaterMark(boolean isWatermark) {
        // Only checked in updateMedia, so it takes effect from the next pick.
        this.isWatermark = isWatermark;
    }

    public void setOnWaterMarkListener(PhotoUploadNewView.OnWaterMarkListener onWaterMarkListener) {
        this.onWaterMarkListener = onWaterMarkListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending watermark jobs so their callbacks do not run on a detached view;
        // onLoading(false) is not sent in this case.
        subscriptions.clear();
    }

    public interface OnChangeListener {
        void onChange(View view, List<LocalMedia> medias, List<String> paths);
    }

    /**
     * Declares no methods; watermark callbacks come from PhotoUploadNewView.OnWaterMarkListener.
     */
    public interface OnWaterMarkListener {
    }

}
