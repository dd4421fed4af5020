/*
 * Form widget that shows a title, a list of file attachments and a grid of images, plus an add
 * area that opens a popup for picking images or files. Picked images come back through onResult,
 * replace the grid contents and are reported to an optional listener. Downloads use
 * DownLoadManager: each one gets an integer tag that maps to its row's progress bar and annex, and
 * the download callbacks use that tag to update status and refresh the row. Setters load existing
 * attachments and image URLs. Getters rebuild the current files and images as lists or
 * semicolon-joined strings for upload. The hosting Context must be an Activity, because the
 * pickers cast it.
 */
package com.pelbelix.service.widget.form.file;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.download.DownLoadManager;
import com.pelbelix.service.utils.file.FileManagerUtil;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.file.OpenFileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.adapter.FormFileAdapter;
import com.pelbelix.service.widget.form.adapter.SitePhotoAdapter;
import com.pelbelix.service.widget.form.photoSelect.FormFilePhotoPopupwindow;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view handles its own add-area clicks, file-row download and long-click events, picker
 * results and image item clicks, so it registers itself with each adapter.
 */
public class FormFilePhotoView extends LinearLayout implements
        OnNoDoubleClickLisetener,
        FormFileAdapter.DownLoadListenner,
        OnResultCallbackListener<LocalMedia>,
        BaseRecycleViewAdapter_T.OnItemClickListner,
        BaseRecycleViewAdapter_T.OnItemLongClickListner {
    /**
     * File attachments backing fileAdapter. Both setAnnexlist overloads replace the reference, so
     * each one passes the new list to the adapter through setData.
     */
    private List<Annexs> annexList;
    private String title;
    private FormFileAdapter fileAdapter;
    private View rootView;
    private DownLoadManager downLoadManager;
    private TextView titleView;
    private RecyclerView fileRecyclerView;
    private ConstraintLayout addLayout;

    /**
     * Combined with editable to decide whether the add area reappears after a file is deleted.
     */
    private boolean addButtonHidden;
    /**
     * File cap, checked before the file manager opens; with the default of 5, a sixth file is
     * refused with a toast.
     */
    private int maxFileCount;

    /**
     * Images backing photoAdapter. onResult swaps in the picker's list, and setImgData clears it
     * and refills it in place.
     */
    private List<LocalMedia> selectedImgs;
    /**
     * Passed to the image picker as its limit and checked before the picker opens.
     */
    private int maxImgCount;
    private SitePhotoAdapter photoAdapter;
    private RecyclerView imgRecyclerView;

    /**
     * Handed to photoAdapter.setShowAddButton during setup; false by default.
     */
    private boolean showDeleteButton;
    private boolean editable ;

    /**
     * Created on the first tap of the add area and reused afterwards.
     */
    private FormFilePhotoPopupwindow.Builder popupBuilder;

    private OnFileOrImgSelectListener fileOrImgSelectListener;

    /**
     * Snapshots copied by the setters. Later deletions from annexList or selectedImgs leave them
     * unchanged.
     */
    private List<Annexs> originAnnexList;
    private List<LocalMedia> originImgList;

    private FileManagerUtil fileManager;

    /**
     * Passed to openFileManager so the Activity can tell which result belongs to the file picker.
     */
    private int requestCode = FileManagerUtil.REQUEST_CODE;

    /**
     * Keyed by the tag passed to the download manager.
     */
    private Map<Integer,ProgressBar> progressBarMap;
    /**
     * Annex for each tag, filled together with progressBarMap in startDownload.
     */
    private Map<Integer,Annexs> downloadAnnexMap;
    /**
     * Starts at 0 and grows by one per download, so each tag is unique for this view's lifetime.
     */
    private int nextDownloadTag;


    public FormFilePhotoView(Context context) {
        this(context, null);
    }

    public FormFilePhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The collections are created before init because setupAdapters hands selectedImgs and
     * annexList directly to the adapters.
     */
    public FormFilePhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        annexList = new ArrayList<>();

        addButtonHidden = false;
        maxFileCount = 5;

        selectedImgs = new ArrayList<>();
        maxImgCount = 8;

        showDeleteButton = false;
        editable = true;

        originAnnexList = new ArrayList<>();
        originImgList = new ArrayList<>();
        progressBarMap = new HashMap<>();
        downloadAnnexMap = new HashMap<>();

        init(attrs, defStyleAttr);
    }

    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's children to this LinearLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_file_photo, this);
        // ffv_title is null when the attribute is absent. The TypedArray is recycled right after
        // the read.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FormFileView, defStyleAttr, 0);
        title = t.getString(R.styleable.FormFileView_ffv_title);
        t.recycle();
        downLoadManager = new DownLoadManager();

        // The listener is registered before any download can start, so no callback is missed.
        downLoadManager.setDownloadListener(downLoadListener);

        // The views must be found before the title, click listener and adapters are bound to them.
        findViews();
        bindTitleAndClick();
        setupAdapters();
    }

    private void findViews() {
        titleView =  rootView.findViewById(R.id.tv_title);
        fileRecyclerView =  rootView.findViewById(R.id.rv_file);
        addLayout = rootView.findViewById(R.id.cl_add);
        imgRecyclerView =  rootView.findViewById(R.id.rv_img);
    }

    private void bindTitleAndClick(){
        titleView.setText(title);
        addLayout.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void setupAdapters(){
        fileAdapter = new FormFileAdapter(
                getContext(),
                R.layout.road_recycle_item_form_file_info,
                annexList);

        fileRecyclerView.setAdapter(fileAdapter);
        fileAdapter.setDownLoadListener(this);

        photoAdapter = new SitePhotoAdapter(
                getContext(),
                R.layout.road_recycle_item_sitephoto2,
                selectedImgs);
        photoAdapter.setShowAddButton(showDeleteButton);
        imgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imgRecyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the add area is routed here; other ids fall through.
        switch (v.getId()){
            case R.id.cl_add:
                if (popupBuilder == null){
                    popupBuilder = new FormFilePhotoPopupwindow.Builder(getContext())
                            .setListener(new FormFilePhotoPopupwindow.Builder.OnClickListener(){
                                @Override
                                public void onPhotoClick(View view) {
                                    // Stops the picker from opening once the grid is full. The
                                    // picker also gets selectedImgs as the current selection and
                                    // maxImgCount as its cap.
                                    if (selectedImgs.size() >= maxImgCount) {
                                        ToastUtil.showToast(getContext(), "图片最多只能选择" + maxImgCount + "张");
                                        return;
                                    }
                                    // The Context cast to Activity fails if the view is hosted
                                    // elsewhere. Results arrive in onResult on this view.
                                    PictureSelectUtil.pickImagesCallback((Activity) getContext(), selectedImgs ,maxImgCount,FormFilePhotoView.this);

                                }
                                @Override
                                public void onFileClick(View view) {
                                    if (annexList.size() >= maxFileCount) {
                                        ToastUtil.showToast(getContext(), "文件最多只能选择" + maxFileCount + "份");
                                        return;
                                    }
                                    // Created lazily on the first file pick and reused afterwards.
                                    if (fileManager == null){
                                        fileManager = new FileManagerUtil();
                                    }
                                    fileManager.openFileManager((Activity) getContext(), requestCode, FileManagerUtil.FILE_TYPES);
                                }
                            });
                }
                popupBuilder.show();
                break;
        }
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // An empty result leaves the current selection untouched.
        if (result.size() == 0)
            return;
        // The first item's MIME type decides the result. For example, "image/jpeg" replaces the
        // whole selection, while a type without "image" is ignored.
        String mimeType = result.get(0).getMimeType();

        if (mimeType.contains("image")) {
            // The reference is replaced rather than copied, so getImgList reads the picker's list
            // from now on.
            selectedImgs = result;
            photoAdapter.setData(selectedImgs);

            notifyFileSelected();
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Converts the current image paths to upload infos and reports them with finished=false.
     * Nothing happens when no listener is set.
     */
    private void notifyFileSelected(){
        if (fileOrImgSelectListener != null){
            List<String> imgList = getImgList();
            List<AnnexUpdateInfo> infos = toAnnexUpdateInfos(imgList);
            fileOrImgSelectListener.onFileOrImgSelected(infos,false);
        }
    }

    /**
     * 长按图片删除
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Ignored when editing is off or there are no images.
        if (!editable) return;
        if(selectedImgs.isEmpty()) return;
        //最后一个点击加图片
        if(position == selectedImgs.size()) return;
        // Two-button confirm dialog; the image is removed only if the user confirms.
        new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.delete),CommonUtils.getString(R.string.string_back))
                .setEditValue(CommonUtils.getString(R.string.is_delete_picture)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
            @Override
            public void onConfirm(View V) {
                photoAdapter.removeItem(position);
            }
            @Override
            public void onCancel(View V) {
            }
        }).build();
    }

    @Override
    public void onLongClick(View v, int position, Annexs annexs) {
        if(annexList.isEmpty())return;
        if(!editable)return;

        new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back))
                .setEditValue(CommonUtils.getString(R.string.are_you_sure_you_want_to_delete_this_file)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {

            @Override
            public void onConfirm(View V) {
                // Removes by the position captured at long-press time. The add area is then
                // re-evaluated, because a slot may have freed.
                annexList.remove(position);
                fileAdapter.setData(annexList);
                addLayout.setVisibility(!addButtonHidden && editable ? VISIBLE : GONE);
            }
            @Override
            public void onCancel(View V) {
            }
        }).build();
    }

    /**
     * A file already downloaded opens from its stored path instead of downloading again.
     */
    @Override
    public void onDownloadClick(View v, ProgressBar pb, int position, Annexs annexs) {
        // 2: already downloaded
        if(annexs.getDownStatus() == 2){
            OpenFileUtil.openFile(getContext(),annexs.getFilePath());
            return;
        }

        startDownload(position, pb, annexs);
    }

    private void startDownload(int position,ProgressBar pb,Annexs annexs){
        // Each download gets its own tag. Callbacks use it to find both the progress bar and the
        // annex, whose current index is looked up when they arrive.
        int tag = nextDownloadTag++;
        progressBarMap.put(tag,pb);
        downloadAnnexMap.put(tag,annexs);
        // Saves to Constant.DOWNLOAD_PATH plus the enclosure name. The tag travels with the
        // request so every callback can find its entries.
        downLoadManager.requestPermissionAndDownload(getContext(),annexs.getEnclosureUrl(), Constant.DOWNLOAD_PATH + annexs.getEnclosureName(),tag);
    }

    /**
     * Looks up the row by annex identity, because rows may have been deleted since the download
     * started. An index of -1 means the annex is gone, so no row is refreshed.
     */
    private void refreshAnnex(Integer tag) {
        int index = annexList.indexOf(downloadAnnexMap.get(tag));
        if (index >= 0) fileAdapter.refreshItem(index);
    }

    @Override
    public void onDeleteClick(View v, int position, Annexs annexs) {

    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        // Opens the preview at the tapped image; editable controls whether the preview offers
        // deletion, and a delete there removes the item from photoAdapter.
        PictureSelectUtil.startPreview((Activity) getContext(), position, selectedImgs, editable, new PictureSelectUtil.OnPreviewDeleteListener() {
            @Override
            public void onPreviewDelete(int position) {
                photoAdapter.removeItem(position);
            }
        });
    }

    // download status: 0 not downloaded, 1 downloading, 2 downloaded, 3 failed
    private DownLoadManager.DownLoadListener downLoadListener = new DownLoadManager.DownLoadListener() {
        @Override
        public void onTaskStart(long id, Integer tag, String url, long fileSize,String filePath) {
            // A null tag means the download has no entry in the maps, so it is ignored; every
            // callback below applies the same guard.
            if (tag == null) return;
            // Shows the row's bar on a 0–100 scale, which matches the percent values sent to
            // onTaskRunning.
            progressBarMap.get(tag).setVisibility(VISIBLE);
            progressBarMap.get(tag).setMax(100);
            progressBarMap.get(tag).setProgress(0);
            downloadAnnexMap.get(tag).setDownStatus(1);
        }

        @Override
        public void onTaskStop(long id, Integer tag, String url, long fileSize,String filePath) {

        }

        @Override
        public void onTaskCancel(long id, Integer tag, String url, long fileSize,String filePath) {
            if (tag == null) return;
            // Cancel resets the status to not-downloaded, so the next tap starts a fresh download.
            downloadAnnexMap.get(tag).setDownStatus(0);
            refreshAnnex(tag);
        }

        @Override
        public void onTaskRunning(long id, Integer tag, String url, long fileSize, String filePath, String speed, int progress) {
            if (tag == null) return;
            progressBarMap.get(tag).setProgress(progress);
        }

        @Override
        public void onTaskComplete(long id, Integer tag, String url, long fileSize, String filePath) {
            if (tag == null) return;
            // Scans the saved file, then stores its path and status 2. Later taps then open the
            // file directly through onDownloadClick.
            FileUtil.scanFile(new File(filePath));
            downloadAnnexMap.get(tag).setFilePath(filePath);
            downloadAnnexMap.get(tag).setDownStatus(2);
            refreshAnnex(tag);
            OpenFileUtil.openFile(getContext(),filePath);
        }

        @Override
        public void onTaskFail(long id,  Integer tag, String url, long fileSize, String filePath) {
            if (tag == null) return;
            // Failed status. A later tap downloads again, because only status 2 skips the
            // download.
            downloadAnnexMap.get(tag).setDownStatus(3);
            refreshAnnex(tag);
        }

        @Override
        public void onTaskResume(long id, Integer tag, String url, long fileSize,String filePath) {

        }
    };

    /**
     * Rebuilds both lists from the URLs. originImgList gets its own LocalMedia objects, so it does
     * not share items with selectedImgs.
     */
    public void setImgData(List<String> imgUrls) {
        originImgList.clear();
        selectedImgs.clear();
        for (int i = 0; i < imgUrls.size(); i++) {
            selectedImgs.add(PictureSelectUtil.createLocalMedia(imgUrls.get(i)));//网络图片转换
            originImgList.add(PictureSelectUtil.createLocalMedia(imgUrls.get(i)));
        }
        photoAdapter.setData(selectedImgs);
    }

    public void setEdit(boolean edit) {
        editable = edit;
        // Shows or hides the add area from the edit flag alone; addButtonHidden is not consulted
        // here.
        addLayout.setVisibility(edit ? VISIBLE : GONE);
    }

    /**
     * Keeps the caller's list as annexList, so deletions here also change that list.
     * originAnnexList gets a separate copy.
     */
    public void setAnnexlist(List<Annexs> list) {
        annexList = list;
        originAnnexList.clear();
        originAnnexList.addAll(list);
        fileAdapter.setData(list);
    }

    public void setAnnexlist(String annexUrls) {
        // String.split drops trailing empty pieces: "a;b;" gives two annexes. An empty string
        // gives one empty piece; empty pieces are skipped.
        String[] urls = annexUrls.split(";");

        // Each non-empty piece becomes one annex, named by FileUtil.getFileName and carrying the
        // piece as its URL. For example, "x/a.pdf;;x/b.png" gives two annexes.
        List<Annexs> infos = new ArrayList<>();
        Annexs annexs;
        for (int i = 0; i < urls.length; i++) {
            if (StringUtil.isEmpty(urls[i])) continue;
            annexs = new Annexs(FileUtil.getFileName(urls[i]), urls[i]);
            infos.add(annexs);
        }

        annexList = infos;
        originAnnexList.clear();
        originAnnexList.addAll(annexList);
        fileAdapter.setData(annexList);
    }

    /**
     * File annexes first, then images converted from their paths. The outer list is new, but the
     * file annex objects are shared with annexList.
     */
    public List<Annexs> getAllAnnexs(){
        List<String> imgUrls = getImgList();
        List<Annexs> annexs = new ArrayList<>(getAllFileAnnexs());
        annexs.addAll(toAnnexs(imgUrls));
        return annexs;
    }

    //获取所有文件
    public List<AnnexUpdateInfo> getAnnexs(){
        List<String> imgUrls = getImgList();
        // getFileAnnexs builds a fresh list, so appending the image infos does not touch
        // annexList.
        List<AnnexUpdateInfo> infos = getFileAnnexs();
        infos.addAll(toAnnexUpdateInfos(imgUrls));
        return infos;
    }

    //获取本地的文件
    public List<AnnexUpdateInfo> getFileAnnexs() {
        List<AnnexUpdateInfo> infos = new ArrayList<>();
        for (Annexs annexs:annexList){
            // Only annexes with a local path are included.
            if(StringUtil.isEmpty(annexs.getPath())) continue;
            infos.add(new AnnexUpdateInfo(annexs.getPath(),annexs.getEnclosureName()));
        }
        return infos;
    }

    //获取所有文件
    public List<Annexs> getAllFileAnnexs(){
        // Returns the live list; changes made by the caller affect this view.
        return annexList;
    }

    //拼接添加的图片链接
    public List<String> getImgList() {
        List<String> imgUrls = new ArrayList<>();
        if(selectedImgs == null) return imgUrls;
        for (LocalMedia media:selectedImgs){
            // Uses the compressed file when one exists, otherwise the original path.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            imgUrls.add(path);
        }
        return imgUrls;
    }

    //获取未上传的文件和图片拼接的字符串
    public String getNoUploadAnnexs() {
        // Appends the file string, then ";" and the joined image paths, and strips a leading ";".
        // For example, files "f1;f2" plus joined images J give "f1;f2;J"; with no files the result
        // is just J.
        StringBuilder annexUrls = new StringBuilder();

        annexUrls.append(getNoUploadFileAnnexs());
        annexUrls.append(";"+joinImgUrls(getImgList()));

        if(annexUrls.length() != 0 && String.valueOf(annexUrls.charAt(0)).equals(";")){
            annexUrls.deleteCharAt(0);
        }
        return annexUrls.toString();
    }

    //获取未上传的文件拼接的字符串
    public String getNoUploadFileAnnexs() {
        StringBuilder annexUrls = new StringBuilder();
        for (Annexs annexs:annexList){
            if (!StringUtil.isEmpty(annexs.getEnclosureUrl())) {
                // Each non-empty URL has the base URL removed and a ";" in front; the first ";" is
                // stripped below. For example, with base B, the URLs "B/x" and "B/y" give "/x;/y".
                annexUrls.append(";"+annexs.getEnclosureUrl().replace(HttpConfig.getBaseUrl(), ""));
            }
        }

        if(annexUrls.length() != 0 && String.valueOf(annexUrls.charAt(0)).equals(";")){
            annexUrls.deleteCharAt(0);
        }
        return annexUrls.toString();
    }

    public void setOnFileOrImgSelectListener(OnFileOrImgSelectListener fileOrImgSelectListener) {
        this.fileOrImgSelectListener = fileOrImgSelectListener;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Receives the current image upload infos; the only call here passes finished=false.
     */
    public interface OnFileOrImgSelectListener{
        void onFileOrImgSelected(List<AnnexUpdateInfo> annexs, boolean finished);
    }

    /**
     * Thin wrappers over StringUtil for turning image paths into annexes or upload infos and for
     * joining paths into one string.
     */
    public List<Annexs> toAnnexs(List<String> imgs){
        return StringUtil.toAnnexsList(imgs);
    }

    public List<AnnexUpdateInfo> toAnnexUpdateInfos(List<String> imgs){
        return StringUtil.toAnnexUpdateInfoList(imgs);
    }

    public String joinImgUrls(List<String> imgs){
        return StringUtil.join(imgs);
    }

}
