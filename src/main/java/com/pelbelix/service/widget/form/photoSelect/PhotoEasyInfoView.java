/*
 * Custom ConstraintLayout that shows picked photos in a three-column grid backed by
 * PhotoEasyAdapter and keeps two parallel lists: mediaList for the picker and preview, and
 * pathList for the adapter, where each path is the compressed path when present. Tapping the add
 * cell opens the picker seeded with mediaList; its result goes to processMedia and is also shown
 * at once, and when watermarking is on each item is stamped on a background thread, with the grid
 * refreshed once all of them finish. Long-press deletion works only after setAdd(true), and
 * pending watermark jobs are dropped on a new pick or on detach.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class PhotoEasyInfoView extends ConstraintLayout implements BaseRecycleViewAdapter_T.OnItemLongClickListner {
    private PhotoEasyAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept index-aligned with pathList; deletion removes the same position from both.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();
    private int requestCode = 301;
    private int maxCount = 8;
    private boolean waterMark = false;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PhotoUploadNewView.OnWaterMarkListener waterMarkListener;
    /**
     * Deep copy of the batch being watermarked; its size is the count that completes the batch.
     */
    private List<LocalMedia> mediaCopy = new ArrayList<>();
    private TextView emptyView;
    private View rootView;

    public PhotoEasyInfoView(Context context) {
        this(context, null);
    }

    public PhotoEasyInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEasyInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_photo_easy_info,this);
        findViews();
        setupAdapter();
    }

    private void findViews(){
        recyclerView = rootView.findViewById(R.id.rv_sitephotos);
        emptyView = rootView.findViewById(R.id.tv_empty);
    }

    private void setupAdapter(){
        adapter = new PhotoEasyAdapter(getContext(), R.layout.road_recycle_item_sitephoto2, pathList);
        // The grid starts read-only with no add cell; setAdd(true) enables picking and deletion.
        adapter.setAddable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // With the add cell present it sits at position mediaList.size(), so a tap there
                // opens the picker and any other tap previews that item.
                if (position >= mediaList.size()) {
                    PictureSelectUtil.pickImagesCallback((Activity) getContext(), mediaList, maxCount, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // 传入副本，避免下面清空 mediaList 时连同 result 一起清空
                            processMedia(new ArrayList<>(result),true);
                            // On the plain path updatePaths has already made mediaList the copy;
                            // clearing and refilling it from result keeps the same items. With
                            // watermarking this rebuild shows the unstamped picks until the batch
                            // finishes.
                            mediaList.clear();
                            mediaList.addAll(result);
                            List<String> paths = new ArrayList<>();
                            for (LocalMedia localMedia : mediaList) {
                                paths.add(localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath());
                            }
                            pathList.clear();
                            pathList.addAll(paths);
                            adapter.setData(pathList);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    PictureSelectUtil.previewMedia((Activity) getContext(), position,mediaList);
                }
            }
        });
        adapter.setOnItemLongClickListener(this);

    }

    /**
     * @param showLoading 是否显示水印正在处理中
     */
    private void processMedia(List<LocalMedia> result,boolean showLoading) {
        //避免重复处理,解除绑定
        subscriptions.clear();
        // A Gson JSON round trip gives a deep copy detached from the picker's objects.
        mediaCopy = GsonUtil.fromJsonArray(GsonUtil.toJson(result),LocalMedia.class);

        if (waterMark) {
            // An empty batch skips the watermark jobs and goes straight to updatePaths.
            if(result==null||result.isEmpty()){
                mediaCopy = new ArrayList<>();
                updatePaths(result);
            }else {
                if(waterMarkListener!=null&&showLoading){
                    waterMarkListener.onLoading(true);
                }
                List<LocalMedia> mediaListWM = new ArrayList<>();
                for (LocalMedia item : result) {
                    // The watermark view is obtained on the calling thread, before the job is
                    // scheduled; a null view leaves the item unchanged.
                    View waterMarkView = waterMarkListener.getWaterMarkView(item);
                    Subscription subscription = Observable.just(item)
                            .map(new Func1<LocalMedia, LocalMedia>() {
                                @Override
                                public LocalMedia call(LocalMedia localMedia) {
                                    if (waterMarkView == null) {
                                        return localMedia;
                                    } else {
                                        return WaterMarkUtil.addWaterMark(getContext(), WaterMarkUtil.viewToBitmap(getContext(), waterMarkView), item);
                                    }
                                }
                            }).compose(TransformUtils.io_main())
                            .onErrorReturn(new Func1<Throwable, LocalMedia>() {
                                @Override
                                public LocalMedia call(Throwable throwable) {
                                    // A failed item still counts as done, so the batch can reach
                                    // its total.
                                    return item;
                                }
                            })
                            .subscribe(new Action1<LocalMedia>() {
                                @Override
                                public void call(LocalMedia localMedia) {
                                    mediaListWM.add(localMedia);
                                    // Completion is counted, not ordered: with three items, the
                                    // third result to arrive, whichever item it is, triggers
                                    // updatePaths and ends the loading state.
                                    if (mediaListWM.size() == mediaCopy.size()) {
                                        updatePaths(result);
                                        if(waterMarkListener!=null){
                                            waterMarkListener.onLoading(false);
                                        }
                                    }
                                }
                            });
                    // Collected so a later processMedia call or detach can unsubscribe every
                    // pending job.
                    subscriptions.add(subscription);
                }
            }
        } else {
            updatePaths(result);
        }
    }

    private void updatePaths(List<LocalMedia> result){
        // mediaList becomes the given list itself, not a copy, so later edits to either affect
        // both.
        mediaList = result;
        pathList.clear();
        for (LocalMedia localMedia : mediaList) {
            pathList.add(localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath());
        }
        adapter.setData(pathList);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (!adapter.isAddable()) {
            return;
        }
        // Long-pressing the add cell or an empty grid does nothing.
        if (pathList.isEmpty() || (position == pathList.size())) {
            //不处理
        } else {
            PatrolDialog.Builder builder = new PatrolDialog.Builder(getContext());
            builder.setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back)).setEditValue(CommonUtils.getString(R.string.approve_baosong)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                @Override
                public void onConfirm(View dialog) {
                    // Removes the same index from both lists to keep them aligned, then rebinds
                    // the grid.
                    pathList.remove(position);
                    mediaList.remove(position);
                    adapter.setData(pathList);
                }

                @Override
                public void onCancel(View dialog) {

                }
            }).build();
        }
    }

    public List<String> getPicturePathList() {
        // Returns the live list, so a caller's changes alter what the view holds.
        return pathList == null ? new ArrayList<>() : pathList;
    }

    public void setAdd(boolean add){
        adapter.setAddable(add);
        adapter.setData(pathList);
        // The empty hint shows only in read-only mode.
        emptyView.setVisibility(add?GONE:VISIBLE);
    }

    public void setData(String path){
        // A null or empty path is ignored rather than adding a blank cell.
        if(TextUtils.isEmpty(path)){
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(path);
        setData(list);
    }

    public void setData(List<String> pathList1){
        // Copies the input first, so the caller's list is never stored, and rebuilds mediaList
        // from the paths so picker and preview match the grid.
        pathList1 = new ArrayList<>(pathList1);
        pathList.clear();
        pathList.addAll(pathList1);
        mediaList.clear();
        mediaList = StringUtil.toLocalMediaList(pathList1);
        adapter.setData(pathList1);
    }

    public void setMax(int max){
        // Caps how many items the picker may select.
        this.maxCount = max;
    }

    public void setOnWaterMarkListener(PhotoUploadNewView.OnWaterMarkListener onWaterMarkListener){
        this.waterMarkListener = onWaterMarkListener;
    }

    public void setRequestCode(int requestCode){
        this.requestCode = requestCode;
    }

    public void setWaterMark(boolean waterMark){
        this.waterMark = waterMark;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes pending watermark jobs so they don't update the grid after the view leaves
        // the window.
        subscriptions.clear();
    }

    public interface OnWaterMarkListener{

    }
}
