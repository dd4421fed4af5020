/*
 * Form widget that lets a user attach images, videos or either to a form, shows them in a
 * RecyclerView grid with a trailing add slot, and reports the current selection to a listener.
 * Styled attributes read in the constructor set the title, limits and media type, and setupViews
 * then wires a SitePhotoAdapter to mediaList. Tapping the add slot opens a MediaPopupwindow that
 * routes to pickImages, pickVideos or pickFiles by type, tapping a thumbnail previews it, and
 * long-pressing asks to delete it. Selection changes rebuild or edit mediaList and the parallel
 * pathList together, then call notifyChanged. Image batches can be watermarked through RxJava
 * subscriptions kept in a CompositeSubscription that is cleared per batch and on detach.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.file.bitmap.WaterMarkUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.dialog.HintDialog;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.FormUtils;
import com.pelbelix.service.widget.form.HintBean;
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

public class PhotoUploadNewView extends ConstraintLayout implements BaseRecycleViewAdapter_T.OnItemClickListner, BaseRecycleViewAdapter_T.OnItemLongClickListner, OnNoDoubleClickLisetener {
    protected TextView titleView;
    protected TextView hintView;
    protected TextView emptyLineView;
    protected TextView redHintView;
    protected SitePhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected View rootView;
    protected View titleLineView;
    protected View hintLineView;
    /**
     * Whether the bottom line is shown in its normal state; showRedHint falls back to this when
     * the error is hidden.
     */
    private boolean showUnderscore;
    private boolean redHintEnabled = true;
    /**
     * Tracks whether the error state is on, so showRedHint only saves and restores the line
     * background once per transition.
     */
    private boolean redHintShown = false;
    /**
     * Line background captured just before the error color is applied, restored when the error is
     * hidden.
     */
    private Drawable normalBackground = null;
    protected String title;
    protected String titleHint;
    protected ImageView lineView;
    protected boolean required;
    protected String requiredHint;
    protected HintDialog hintDialog;
    protected boolean showHint;
    protected boolean showEmptyLine;
    /**
     * 0：图片  1：视频  2：图片或视频
     */
    protected int type;
    /**
     * Column count of the grid layout manager; setupViews also hands it to the adapter as its
     * video limit.
     */
    protected int spanCount = 8;
    /**
     * Media currently shown by the adapter. setMediaPaths and the album callbacks replace this
     * reference, while setData and deletions edit it in place.
     */
    protected List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Display or upload path for each entry of mediaList, same order and size, so one index
     * removes the matching pair.
     */
    protected List<String> pathList = new ArrayList<>();
    /**
     * Selection limit passed to the pickers and adapter; initAttributes defaults it to 8 for
     * images and 3 otherwise.
     */
    protected int max = 8;
    /**
     * Controls the adapter's add button; deletable is copied from it in initAttributes.
     */
    protected boolean addable = true;
    private boolean saveAlbum = true;
    protected List<HintBean> hintBeans = new ArrayList<>();
    /**
     * Gates both the long-press delete dialog and deletion from the preview screen.
     */
    protected boolean deletable = true;

    protected ConstraintLayout titleLayout;
    protected ImageView hintIcon;
    /**
     * Built lazily on the first add-slot tap and then reused, so the popup texts and hint are
     * taken from that first tap.
     */
    private MediaPopupwindow.Builder popupBuilder;

    /**
     * 限制拍摄最大时长
     */
    private int recordMaxTime = PictureSelectUtil.maxSelectNum;
    /**
     * 限制拍视频的最小时长
     */
    private int recordMinTime = PictureSelectUtil.maxRecordSeconds;
    /**
     * Longest selectable video duration, forwarded to PictureSelectUtil.recordVideo.
     */
    private int selectMaxTime = PictureSelectUtil.maxDurationSeconds;
    private boolean watermarkEnabled = false;
    /**
     * Set when the user changes the selection through this view; setData does not set it.
     */
    private boolean dirty = false;
    private OnChangeListener changeListener;
    private NestedScrollView scrollView = null;
    /**
     * Holds the pending watermark jobs; clear() unsubscribes them but leaves the container usable
     * for the next batch.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Copy of the selection rebuilt via a Gson JSON round trip; pickImages passes it to the album
     * picker as the current selection and appends camera shots to it.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();

    /**
     * Shows or hides the red error line and message. Nothing happens while the red hint is
     * disabled. Each branch runs only on a real state change, so
     * repeated calls with the same flag do nothing.
     */
    public void showRedHint(boolean hide, String errorMes) {
        if (!redHintEnabled) {
            return;
        }

        if (hide && redHintShown) {
            redHintShown = false;
            // Restores the line to whatever showUnderscore asks for instead of forcing it visible
            // or hidden.
            lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
            lineView.setBackground(normalBackground);
            redHintView.setVisibility(View.GONE);
            return;
        }

        if (!hide && !redHintShown) {
            redHintShown = true;
            // Saved before the error color is painted, because setBackgroundResource replaces the
            // drawable that the hide branch must put back.
            normalBackground = lineView.getBackground();
            lineView.setVisibility(View.VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
            redHintView.setText(errorMes);
            redHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes this view together with the live mediaList and pathList, not copies, so a listener
     * sees later edits too.
     */
    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onChanged(this, mediaList, pathList);
        }
    }

    /**
     * Installs a new selection, optionally watermarking each item first. Clearing subscriptions
     * first cancels any earlier batch still in flight, so it cannot finish later and overwrite
     * this one. With watermarking off, the list goes straight to setMediaPaths. forceReplace only
     * decides whether onLoading(true) is signalled.
     */
    private void applyMediaList(List<LocalMedia> medias, boolean forceReplace) {
        subscriptions.clear();
        localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(medias), LocalMedia.class);
        if (watermarkEnabled) {
            // An empty batch has nothing to watermark, so the selection is reset right away.
            if (medias == null || medias.isEmpty()) {
                localMediaList = new ArrayList<>();
                setMediaPaths(medias);
            } else {
                if (waterMarkListener != null && forceReplace) {
                    waterMarkListener.onLoading(true);
                }

                // Collects one result per item. The batch counts as done when this list reaches
                // localMediaList's size, e.g. three medias give three callbacks and the third
                // calls setMediaPaths.
                List<LocalMedia> tempLocalMedis = new ArrayList<>();
                for (LocalMedia li : medias) {
                    View waterView = waterMarkListener.getWaterMarkView(li);
                    Subscription subscription = Observable.just(li)
                            .map(new Func1<LocalMedia, LocalMedia>() {
                                @Override
                                public LocalMedia call(LocalMedia mediaIte) {
                                    // A null watermark view means the item passes through
                                    // unchanged but still counts towards completion.
                                    if (waterView == null) {
                                        return mediaIte;
                                    } else {
                                        try {
                                            return WaterMarkUtil.addWaterMark(getContext(), WaterMarkUtil.viewToBitmap(getContext(), waterView), li);
                                        } catch (Throwable tr) {
                                            tr.printStackTrace();
                                        }
                                        return mediaIte;
                                    }
                                }
                            })
                            .compose(TransformUtils.io_main())
                            .subscribe(new Action1<LocalMedia>() {
                                @Override
                                public void call(LocalMedia localMedia) {
                                    tempLocalMedis.add(localMedia);
                                    if (tempLocalMedis.size() == localMediaList.size()) {
                                        // Hands setMediaPaths the medias list passed in, not
                                        // tempLocalMedis; the collected results only serve as a
                                        // counter.
                                        setMediaPaths(medias);
                                        if (waterMarkListener != null) {
                                            waterMarkListener.onLoading(false);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });

                    subscriptions.add(subscription);
                }
            }
        } else {
            setMediaPaths(medias);
        }
    }

    /**
     * Makes medias the shown list and rebuilds pathList in the same order, using the compressed
     * path for compressed items and the original path otherwise. Marks the view dirty and notifies
     * the listener last, so the listener sees the finished state.
     */
    private void setMediaPaths(List<LocalMedia> medias) {
        mediaList = medias;
        adapter.setData(mediaList);
        pathList.clear();
        for (LocalMedia media : mediaList) {
            pathList.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
        }
        dirty = true;
        notifyChanged();
    }

    /**
     * Rewrites every entry of mediaList in place to a sandbox path through FileUtil.toSandboxPath,
     * then refreshes the adapter and rebuilds pathList from those paths before notifying. Unlike
     * setMediaPaths it ignores compressed paths and leaves dirty alone, so callers set dirty
     * themselves.
     */
    private void refreshMediaPaths() {
        Observable.just(mediaList)
                .map(new Func1<List<LocalMedia>, List<LocalMedia>>() {
                    @Override
                    public List<LocalMedia> call(List<LocalMedia> localMedia) {
                        for (LocalMedia li : localMedia) {
                            li.setPath(FileUtil.toSandboxPath(getContext(), li.getPath()));
                        }

                        return localMedia;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<List<LocalMedia>>() {
                    @Override
                    public void call(List<LocalMedia> localMedia) {
                        adapter.setData(localMedia);
                        pathList.clear();
                        for (LocalMedia media : localMedia) {
                            pathList.add(media.getPath());
                        }
                        notifyChanged();
                    }
                });
    }

    /**
     * Runs from the constructor. Inflation and bindViews must come before reading attributes,
     * because several attributes set visibility, padding or color on the bound views. setupViews
     * runs last because the adapter is built from type, max, spanCount and addable read here.
     */
    protected void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's views directly into this
        // ConstraintLayout.
        rootView = LayoutInflater.from(getContext()).inflate(getLayout(), this);
        bindViews();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoUploadView, defStyleAttr, 0);
        title = a.getString(R.styleable.PhotoUploadView_puv_title);
        spanCount = a.getInteger(R.styleable.PhotoUploadView_puv_spanCount, 8);
        type = a.getInteger(R.styleable.PhotoUploadView_puv_type, 0);
        recordMaxTime = a.getInteger(R.styleable.PhotoUploadView_puv_recordMaxTime, PictureSelectUtil.maxSelectNum);
        recordMinTime = a.getInteger(R.styleable.PhotoUploadView_puv_recordMixTime, PictureSelectUtil.maxRecordSeconds);
        selectMaxTime = a.getInteger(R.styleable.PhotoUploadView_puv_selectMaxTime, PictureSelectUtil.maxDurationSeconds);
        saveAlbum = a.getBoolean(R.styleable.PhotoUploadView_puv_isSaveAlbum, true);
        // Default depends on type, which is read just above, e.g. type 1 with no puv_max gives a
        // limit of 3.
        max = a.getInteger(R.styleable.PhotoUploadView_puv_max, type == 0 ? 8 : 3);
        requiredHint = a.getString(R.styleable.PhotoUploadView_puv_requiredHint);
        required = a.getBoolean(R.styleable.PhotoUploadView_puv_isRequired, false);
        showUnderscore = a.getBoolean(R.styleable.PhotoUploadView_puv_isShowUnderscore, false);
        titleView.setVisibility(a.getBoolean(R.styleable.PhotoUploadView_puv_isShowTitle, true) ? View.VISIBLE : View.GONE);
        hintView.setVisibility(a.getBoolean(R.styleable.PhotoUploadView_puv_showHintValue, true) ? View.VISIBLE : View.GONE);
        addable = a.getBoolean(R.styleable.PhotoUploadView_puv_isAdd, true);
        deletable = addable;
        titleLineView.setVisibility(a.getBoolean(R.styleable.PhotoUploadView_puv_showTitleLine, true) ? View.VISIBLE : View.GONE);
        hintLineView.setVisibility(a.getBoolean(R.styleable.PhotoUploadView_puv_show_hint_bottom_line, true) ? View.VISIBLE : View.GONE);
        showEmptyLine = a.getBoolean(R.styleable.PhotoUploadView_puv_show_empty_line, true);

        // A resource id of 0 means the attribute was not given, so the grid keeps its own
        // background.
        int bg = a.getResourceId(R.styleable.PhotoUploadView_puv_list_bg, 0);
        if (bg != 0) {
            recyclerView.setBackgroundResource(bg);
        }

        int titleFontColor = a.getResourceId(R.styleable.PhotoUploadView_puv_titleFontColor, R.color.textcolor_131313);
        titleView.setTextColor(CommonUtils.getColor(titleFontColor));
        setBackgroundResource(a.getResourceId(R.styleable.PhotoUploadView_puv_bg, R.color.transparent));
        titleHint = a.getString(R.styleable.PhotoUploadView_puv_titleHint);
        showHint = a.getBoolean(R.styleable.PhotoUploadView_puv_showHint, false);
        applyPaddings(a.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_title_marger_start, 0),
                a.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingStart, 0),
                a.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingEnd, 0),
                a.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingTop, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8)),
                a.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_imgPaddingBottom, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_4)));
        // Subclass hook to read extra attributes; it must run before recycle(), after which the
        // TypedArray can no longer be read.
        applyExtraAttributes(a);
        a.recycle();
        setupViews();
    }

    /**
     * Every id looked up here must exist in the layout from getLayout(), or the later calls on
     * these views fail with a NullPointerException.
     */
    protected void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_sitephotos);
        titleLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        hintIcon = (ImageView) rootView.findViewById(R.id.iv_hint);
        titleLineView = rootView.findViewById(R.id.v8);
        hintLineView = rootView.findViewById(R.id.hint_line);
        emptyLineView = (TextView) rootView.findViewById(R.id.tv_empty_line);
        redHintView = (TextView) rootView.findViewById(R.id.tv_red_hint);
        lineView = (ImageView) rootView.findViewById(R.id.line);
    }

    /**
     * An empty title or hint leaves the layout's own text in place. The adapter receives the
     * mediaList reference, so in-place edits to that list are what it holds until setData is
     * called on it again.
     */
    protected void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        updateRequiredMark(required);
        if (!TextUtils.isEmpty(titleHint)) {
            hintView.setText(titleHint);
        }
        hintIcon.setVisibility(showHint ? View.VISIBLE : View.GONE);
        hintIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        // R.layout.road_recycle_item_sitephoto2 is the layout the adapter is constructed with for
        // each grid item.
        adapter = new SitePhotoAdapter(getContext(), R.layout.road_recycle_item_sitephoto2, mediaList);
        adapter.setShowAddButton(addable);
        adapter.setSelectMode(type);
        adapter.setMaxCount(max);
        adapter.setMaxVideoCount(spanCount);
        recyclerView.setLayoutManager(getRvLayoutManager());
        recyclerView.setAdapter(adapter);
        // Turned off so the grid does not take part in nested scrolling and scrolls along with its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    /**
     * Overridable layout hook; it is called during construction, before any subclass field
     * initializers run.
     */
    protected int getLayout() {
        return R.layout.road_view_photo_new_update;
    }

    /**
     * Also called from setupViews during construction; the default uses spanCount as the column
     * count.
     */
    protected RecyclerView.LayoutManager getRvLayoutManager() {
        return new GridLayoutManager(getContext(), spanCount);
    }

    /**
     * 拍照返回
     */
    public static int requestCode = 0x12D;

    /**
     * 从系统相机或者相册
     */
    protected void pickImages(int currentPosition, boolean onClick, boolean fromSystemCamera) {
        // System camera: the captured shot is appended to localMediaList, which is then reapplied
        // as a whole. When saveAlbum is false, paths are first swapped for compressed copies.
        if (fromSystemCamera) {
            PictureSelectUtil.openCameraForImage(getContext(), false, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // The error hint is cleared as soon as the picker returns, even when nothing
                    // was chosen.
                    showRedHint(true, "");
                    if (result.size() == 0) {
                        return;
                    }

                    if (!saveAlbum) {
                        PictureSelectUtil.replaceWithCompressedPaths(getContext(), result);
                    }

                    if (localMediaList == null) {
                        localMediaList = new ArrayList<>();
                    }

                    localMediaList.addAll(result);
                    applyMediaList(localMediaList, true);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (onClick) {
            PictureSelectUtil.pickImagesDisplayCamera((Activity) getContext(), localMediaList, max, saveAlbum, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    showRedHint(true, "");
                    if (result.size() == 0) {
                        return;
                    }

                    applyMediaList(result, true);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // Thumbnail tap opens a preview. A delete there removes the same index from pathList,
            // mediaList and localMediaList to keep them aligned.
            PictureSelectUtil.startPreview((Activity) getContext(), currentPosition, mediaList, deletable, new PictureSelectUtil.OnPreviewDeleteListener() {
                @Override
                public void onPreviewDelete(int positionIn) {
                    pathList.remove(positionIn);
                    mediaList.remove(positionIn);
                    if (localMediaList != null && !localMediaList.isEmpty()) {
                        localMediaList.remove(positionIn);
                    }
                    adapter.setData(mediaList);
                    dirty = true;
                    notifyChanged();
                }
            });
        }
    }

    /**
     * Same three modes as pickImages for mixed media, but results go through refreshMediaPaths
     * instead of applyMediaList, so no watermark is applied. shouldSelect is only used by the
     * preview branch.
     */
    protected void pickFiles(final int shouldSelect, boolean onClick, boolean fromSystemCamera) {
        if (fromSystemCamera) {
            // Camera results are appended to mediaList, while localMediaList becomes a copy of
            // just this capture.
            PictureSelectUtil.openCameraForAllMedia(getContext(), false, recordMaxTime, recordMinTime, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    showRedHint(true, "");
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    mediaList.addAll(result);
                    localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(result), LocalMedia.class);
                    dirty = true;
                    refreshMediaPaths();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (onClick) {
            // The picker's result replaces mediaList outright.
            PictureSelectUtil.pickAllMedia((Activity) getContext(), mediaList, max, new OnResultCallbackListener() {
                @Override
                public void onResult(ArrayList result) {
                    showRedHint(true, "");
                    mediaList = result;
                    localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(result), LocalMedia.class);
                    refreshMediaPaths();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // Preview delete removes only from pathList and mediaList; localMediaList is left as
            // it was.
            PictureSelectUtil.startPreview((Activity) getContext(), shouldSelect, mediaList, deletable, new PictureSelectUtil.OnPreviewDeleteListener() {
                @Override
                public void onPreviewDelete(int positionIn) {
                    pathList.remove(positionIn);
                    mediaList.remove(positionIn);
                    adapter.setData(mediaList);
                    dirty = true;
                    notifyChanged();
                }
            });
        }
    }

    /**
     * Video variant of the three modes, using the record limits from the attributes.
     * currentPosition matters only in the preview branch.
     */
    protected void pickVideos(final int currentPosition, boolean onClick, boolean fromSystemCamera) {
        if (fromSystemCamera) {
            PictureSelectUtil.openCameraForVideo(getContext(), false, recordMaxTime, recordMinTime, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    showRedHint(true, "");
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    mediaList.addAll(result);
                    localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(result), LocalMedia.class);
                    dirty = true;
                    refreshMediaPaths();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (onClick) {
            // Recording or picking from the album replaces mediaList. Unlike the other pickers,
            // this path does not clear the red hint.
            PictureSelectUtil.recordVideo((Activity) getContext(), max, mediaList, recordMaxTime, recordMinTime, selectMaxTime, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    mediaList = result;
                    localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(result), LocalMedia.class);
                    dirty = true;
                    refreshMediaPaths();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            PictureSelectUtil.startPreview((Activity) getContext(), currentPosition, mediaList, deletable, new PictureSelectUtil.OnPreviewDeleteListener() {
                @Override
                public void onPreviewDelete(int positionIn) {
                    pathList.remove(positionIn);
                    mediaList.remove(positionIn);
                    adapter.setData(mediaList);
                    dirty = true;
                    notifyChanged();
                }
            });
        }
    }

    /**
     * Returns a new list holding only the paths that StringUtil.isHttpUrl rejects. For example,
     * with one remote URL and one local file, only the local file comes back.
     */
    public List<String> getUpPathList() {
        List<String> upPathList = new ArrayList<>();
        if (pathList == null) {
            return upPathList;
        }
        for (String path : pathList) {
            if (!StringUtil.isHttpUrl(path)) {
                upPathList.add(path);
            }
        }
        return upPathList;
    }

    /**
     * Returns the live pathList, not a copy, so callers that change it also change this view's
     * state.
     */
    public List<String> getPohotoPathList() {
        return pathList == null ? new ArrayList<String>() : pathList;
    }

    public String getDefaultPath() {
        return StringUtil.joinUrlPaths(pathList);
    }

    public List<AnnexUpdateInfo> getImgAnnexs() {
        return StringUtil.toAnnexUpdateInfoList(pathList);
    }
    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. The mark is added only when that
     * slot is empty and removed only when it is filled, so repeated calls do nothing. Removing
     * clears all four slots.
     */
    public void updateRequiredMark(boolean required) {
        if (required) {
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * The title gets the same start and end margin. The grid gets all four paddings, while the
     * empty-line text only takes the horizontal ones and keeps its own top and bottom padding.
     */
    public void applyPaddings(int titlePadging, int paddingStart, int paddingEnd, int paddingTop, int paddingBoom) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.setMarginStart(titlePadging);
        params.setMarginEnd(titlePadging);
        titleView.setLayoutParams(params);

        recyclerView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBoom);
        emptyLineView.setPadding(paddingStart, emptyLineView.getPaddingTop(), paddingEnd, emptyLineView.getPaddingBottom());
    }

    /**
     * No-op in this class; subclasses override it to read their own attributes from the still-open
     * TypedArray.
     */
    protected void applyExtraAttributes(TypedArray a) {
    }

    /**
     * Deletion after confirmation. Position equal to mediaList.size() is the add slot and is
     * ignored. On confirm, the same index is removed from pathList and mediaList, and from
     * localMediaList only if it is long enough, then the adapter and listener are refreshed.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        if (!deletable) {
            return;
        }
        if (mediaList.isEmpty() || position == mediaList.size()) {
            return;
        }
        if (deletable) {
            new PatrolDialog.Builder(getContext())
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.cancel))
                    .setEditValue("删除" + (type == 0 ? "图片" : "视频") + "不可恢复，是否确认删除？")
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View view) {
                            pathList.remove(position);
                            mediaList.remove(position);
                            if (localMediaList != null && !localMediaList.isEmpty() && localMediaList.size() > position) {
                                localMediaList.remove(position);
                            }
                            adapter.setData(mediaList);
                            dirty = true;
                            notifyChanged();
                        }

                        @Override
                        public void onCancel(View view) {
                        }
                    }).build();
        }
    }

    /**
     * Positions at or past mediaList.size() are the add slot and open the source popup. Any other
     * position previews that item. The position captured when the popup is first built is only
     * used by the preview branches, which the popup never takes.
     */
    @Override
    public void onItemClick(View view, final int position, Object bean) {
        if (position >= mediaList.size()) {
            if (popupBuilder == null) {
                popupBuilder = new MediaPopupwindow.Builder(getContext())
                        .setTexts(type == 0 ? "拍 照" : "拍 摄", "相 册")
                        .setHint(titleView.getText().toString() + hintView.getText().toString())
                        .setListener(new MediaPopupwindow.Builder.OnClickListener() {
                            @Override
                            public void onFromLocalClick(View view) {
                                switch (type) {
                                    case 0:
                                        pickImages(position, true, false);
                                        break;
                                    case 1:
                                        pickVideos(position, true, false);
                                        break;
                                    case 2:
                                        pickFiles(position, true, false);
                                        break;
                                }
                            }

                            @Override
                            public void onPhotographClick(View view) {
                                switch (type) {
                                    case 0:
                                        pickImages(position, true, true);
                                        break;
                                    case 1:
                                        pickVideos(position, true, true);
                                        break;
                                    case 2:
                                        pickFiles(position, true, true);
                                        break;
                                }
                            }
                        });
            }
            popupBuilder.show();
        } else {
            switch (type) {
                case 0:
                    pickImages(position, false, false);
                    break;
                case 1:
                    pickVideos(position, false, false);
                    break;
                case 2:
                    pickFiles(position, false, false);
                    break;
            }
        }
    }


    /**
     * Only the hint icon is handled; it opens a HintDialog built from hintBeans and hintRatio.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_hint) {
            hintDialog = new HintDialog.Builder(getContext(), hintBeans, hintRatio).build();
        }
    }

    /**
     * getWaterMarkView returns the view to render onto an item, or null to skip it.
     * onLoading(true) is sent when a forced batch starts, and onLoading(false) once every item has
     * been handled.
     */
    public interface OnWaterMarkListener {
        View getWaterMarkView(LocalMedia media);

        void onLoading(boolean loading);
    }

    /**
     * Loads existing paths. The caller's list becomes pathList itself, so later deletions also
     * remove from it. mediaList is cleared in place so the adapter keeps the same list object. The
     * MIME type comes from type, and for type 2 each path is checked with FileUtil.isVideoFile.
     * dirty is not set.
     */
    public void setData(List<String> urls) {
        this.pathList = urls;
        mediaList.clear();
        for (int i = 0; i < pathList.size(); i++) {
            LocalMedia localMedia = PictureSelectUtil.createLocalMedia(urls.get(i));
            if (type == 0) {
                localMedia.setMimeType("image/jpeg");
            } else if (type == 1) {
                localMedia.setMimeType("video/mp4");
            } else {
                if (FileUtil.isVideoFile(urls.get(i))) {
                    localMedia.setMimeType("video/mp4");
                } else {
                    localMedia.setMimeType("image/jpeg");
                }
            }
            mediaList.add(localMedia);
        }

        localMediaList = GsonUtil.fromJsonArray(GsonUtil.toJson(mediaList), LocalMedia.class);
        adapter.setData(mediaList);
        notifyChanged();
    }

    /**
     * Float overload that truncates to whole pixels, e.g. 12.7f becomes 12; null stays null, so no
     * margin is set.
     */
    public void setEmptyLineToEnd(Float marginEnd) {
        setEmptyLineToEnd(marginEnd == null ? null : marginEnd.intValue());
    }

    /**
     * Copies titleLayout's current constraints, pins the empty-line view's end to the parent end,
     * optionally sets that end margin, and applies the set back so other constraints are kept.
     */
    public void setEmptyLineToEnd(Integer marginEnd) {
        ConstraintSet set = new ConstraintSet();
        set.clone(titleLayout);
        set.connect(R.id.tv_empty_line, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        if (marginEnd != null) {
            set.setMargin(R.id.tv_empty_line, ConstraintSet.END, marginEnd);
        }
        set.applyTo(titleLayout);
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Updates both the stored limit used by later pickers and the adapter's count.
     */
    public void setMax(int max) {
        this.max = max;
        adapter.setMaxCount(max);
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Writes the static field, so the new code applies to every instance of this view.
     */
    public void setRequestCode(int requestCode) {
        PhotoUploadNewView.requestCode = requestCode;
    }

    /**
     * A null title is ignored, while an empty one is still set. When the text is non-empty and the
     * field is required, the required drawable is passed with "*" to
     * SpannableStringUtils.highlightWithImage rather than set as a compound drawable.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        this.title = title;
        titleView.setText(title);
        if (!TextUtils.isEmpty(titleView.getText().toString()) && required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            SpannableStringUtils.highlightWithImage(titleView.getText().toString(), "*", drawable, titleView);
        }

    }

    /**
     * Changes only the line's visibility; the stored flag is also what showRedHint restores to.
     */
    public void setIsShowUnderscore(boolean isShowUnderscore) {
        showUnderscore = isShowUnderscore;
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The field is always stored, but the visible text only changes for a non-null hint.
     */
    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
        if (titleHint != null){
            hintView.setText(titleHint);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Ratio passed to HintDialog when the hint icon is clicked; 0 unless set elsewhere in the
     * package.
     */
    float hintRatio = 0F;
    private OnWaterMarkListener waterMarkListener;

    /**
     * Called with this view, the live media list and the matching path list after each change.
     */
    public interface OnChangeListener {
        void onChanged(View v, List<LocalMedia> mediaList, List<String> mediaPaths);
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so initAttributes runs on
     * every creation path.
     */
    public PhotoUploadNewView(Context context) {
        this(context, null);
    }

    public PhotoUploadNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes is called from the constructor, so overridden hooks such as getLayout,
     * bindViews and applyExtraAttributes run before any subclass field initializers.
     */
    public PhotoUploadNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending watermark jobs so their callbacks do not update a detached view. clear()
        // keeps the container usable if the view is attached again.
        subscriptions.clear();
    }

}
