/*
 * A form field that shows a title, a list of attachments (Annexs) and an add control, and lets the
 * user add, delete, download and open those attachments. The styled attributes are read once when
 * the view is built, and they fix the add mode (single or multi), the row layout and the file-type
 * filter. Tapping add asks FileManagerUtil to open a file manager with the request code and the
 * filter. Row taps come back from FormFileAdapter: deletions go through a confirm dialog, and
 * downloads are keyed by an increasing integer tag so that DownLoadManager callbacks can find the
 * progress bar and the entry. The getters split annexList by whether a path or URL is an http URL,
 * and the setAnnexlist methods reset the dirty flag.
 */
package com.pelbelix.service.widget.form.file;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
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
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.adapter.FormFileAdapter;
import com.pelbelix.service.widget.form.photoSelect.OnMediaSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnNoDoubleClickLisetener so that both add controls reach onClick through a
 * NoDoubleClickLisetener wrapper. It also implements the adapter's DownLoadListenner to receive
 * long-click, delete and download taps from rows.
 */
public class FormFileView extends LinearLayout implements OnNoDoubleClickLisetener, FormFileAdapter.DownLoadListenner {

    private View rootView;
    private TextView titleView;
    private RecyclerView fileRecyclerView;
    private ConstraintLayout addLayout;
    private TextView addTextView;
    private TextView redHintView;
    private ImageView underscoreView;
    private TextView emptyLineView;

    private String title;

    /**
     * The same list instance is handed to FormFileAdapter in setupAdapter. removeAnnex changes it
     * in place, and the setAnnexlist methods replace the reference and pass the new list to the
     * adapter.
     */
    private List<Annexs> annexList = new ArrayList<>();
    private FormFileAdapter fileAdapter;

    private OnDeleteListener deleteListener;
    private OnMediaSelectListener mediaSelectListener;

    private boolean required;
    private boolean showUnderscore;

    protected String requiredHint;

    /**
     * Set to true only by removeAnnex and reset to false by each setAnnexlist variant.
     */
    public boolean dirty;//脏标记。是否改变过数据

    /**
     * In removeAnnex, either this flag or a false editable hides the add control again.
     */
    private boolean limitReached = false;

    /**
     * Written by setEdit. It gates long-click deletion and whether removeAnnex shows the add
     * control again.
     */
    private boolean editable = true;

    public FormFileView(Context context) {
        this(context, null);
    }

    /**
     * These values match the integers of the ffv_add_type attribute. A value equal to neither
     * leaves both add controls as inflated in updateViews.
     */
    private final int addTypeMulti = 2;    //可以多次添加
    private final int addTypeSingle = 1;    //只能添加一次

    private int addType = addTypeSingle;    //默认只能添加一次

    /**
     * These values match ffv_file_ui_type and choose the row layout in setupAdapter.
     */
    private final int uiTypeList = 1;       //列表条目
    private final int uiTypeDelete = 2;       //有删除按钮的条目
    private int fileUiType = uiTypeList;

    /**
     * These values match ffv_file_type. resolveDocTypes maps 2 to DOC_TYPES, 3 to IMAGE_TYPES, and
     * any other value to null.
     */
    private final int fileTypeOne = 1;  //全部文件
    private final int fileTypeTwo = 2;    //只能选文档
    private final int fileTypeThree = 3;  //只能选照片
    private int fileType = fileTypeOne; //默认选择任意文件


    /**
     * Null means openFileManager gets no type filter. It is set once by resolveDocTypes and can be
     * replaced later through setDocTypes.
     */
    private String[] docTypes = null;
    /**
     * Passed unchanged with every openFileManager call.
     */
    private int requestCode  = FileManagerUtil.REQUEST_CODE;


    /**
     * Created lazily on the first add tap and reused after that.
     */
    private FileManagerUtil fileManagerUtil;

    public FormFileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initAttributes runs exactly once per view.
     */
    public FormFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Inflating and binding come first because every attribute step writes to a child view.
     * setupAdapter comes last because it depends on fileUiType read here.
     */
    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {

        // With this view as the root, inflate attaches the layout's children to it and returns
        // this view, so rootView is the view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_file, this);
        bindViews();
        //初始化属性结构
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormFileView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormFileView_ffv_title);

        boolean showTitle = typedArray.getBoolean(R.styleable.FormFileView_ffv_show_title, true);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        int titleColor = typedArray.getResourceId(R.styleable.FormFileView_ffv_title_color, R.color.textcolor_131313);
        titleView.setTextColor(CommonUtils.getColor(titleColor));

        // These are raw integers compared against the constants above. No range check is done
        // here.
        addType = typedArray.getInteger(R.styleable.FormFileView_ffv_add_type, addTypeSingle);
        fileUiType = typedArray.getInteger(R.styleable.FormFileView_ffv_file_ui_type, uiTypeList);
        fileType = typedArray.getInteger(R.styleable.FormFileView_ffv_file_type, fileTypeOne);
        int listBgId = typedArray.getResourceId(R.styleable.FormFileView_ffv_file_list_bg, R.color.transparent);
        fileRecyclerView.setBackgroundResource(listBgId);

        required = typedArray.getBoolean(R.styleable.FormFileView_ffv_isRequired, false);
        requiredHint = typedArray.getString(R.styleable.FormFileView_ffv_requiredHint);


        //水平缩进
        float padding_start = typedArray.getDimensionPixelOffset(R.styleable.FormFileView_ffv_padding_start, 0);
        float padding_end = typedArray.getDimensionPixelOffset(R.styleable.FormFileView_ffv_padding_end, 0);
        // Recycled after the last attribute read. Nothing reads typedArray past this point.
        typedArray.recycle();
        titleView.setPadding((int) padding_start, titleView.getPaddingTop(), (int) padding_end, titleView.getPaddingBottom());
        //列表和添加按钮，水平同步缩进
        addTextView.setPadding(addTextView.getPaddingStart(), titleView.getPaddingTop(), (int) padding_end, titleView.getPaddingBottom());
        fileRecyclerView.setPadding((int) padding_start, fileRecyclerView.getPaddingTop(), (int) padding_end, fileRecyclerView.getPaddingBottom());
        // The empty-line placeholder gets no start inset, only the title's vertical padding and
        // the end padding.
        emptyLineView.setPadding(0, titleView.getPaddingTop(), (int) padding_end, titleView.getPaddingBottom());

        setRequiredStyle(required);

        // Created before the adapter exists. Its listener resolves each callback through the tag
        // given in startDownload.
        downLoadManager = new DownLoadManager();
        downLoadManager.setDownloadListener(downLoadListener);
        resolveDocTypes();
        updateViews();
        setupAdapter();
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        fileRecyclerView = rootView.findViewById(R.id.rv_file);
        addLayout = rootView.findViewById(R.id.cl_add);
        addTextView = rootView.findViewById(R.id.tv_rt_add);
        redHintView = rootView.findViewById(R.id.tv_red_hint);
        underscoreView = rootView.findViewById(R.id.line);
        emptyLineView = rootView.findViewById(R.id.tv_empty_line);
    }

    private DownLoadManager downLoadManager;

    /**
     * The row layout follows fileUiType. The adapter receives the current annexList instance, and
     * this view registers as its row listener.
     */
    private void setupAdapter() {
        if (fileUiType == uiTypeList) {
            fileAdapter = new FormFileAdapter(getContext(), R.layout.road_recycle_item_form_file, annexList);
        } else if (fileUiType == uiTypeDelete) {
            fileAdapter = new FormFileAdapter(getContext(), R.layout.road_recycle_item_form_file_mode_delete, annexList);
        }
        fileRecyclerView.setAdapter(fileAdapter);
        fileAdapter.setDownLoadListener(this);
    }


    /**
     * Single mode shows addLayout and multi mode shows addTextView. Both get the double-click
     * guard, even while hidden.
     */
    private void updateViews() {

        titleView.setText(title);

        if (isSingleAddType()) {
            addTextView.setVisibility(GONE);
            addLayout.setVisibility(VISIBLE);
        }
        if (isMultiAddType()) {
            addLayout.setVisibility(GONE);
            addTextView.setVisibility(VISIBLE);
        }

        addLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        addTextView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Maps fileType to the filter handed to openFileManager.
     */
    private void resolveDocTypes() {
        if (fileType == fileTypeTwo) {
            docTypes = FileManagerUtil.DOC_TYPES;
        } else if (fileType == fileTypeThree) {
            docTypes = FileManagerUtil.IMAGE_TYPES;
        } else {
            docTypes = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Both add controls open the file manager. The cast needs the view's context to be an
        // Activity, otherwise a ClassCastException is thrown.
        switch (v.getId()) {
            case R.id.tv_rt_add:
            case R.id.cl_add: {
                if (fileManagerUtil == null) {
                    fileManagerUtil = new FileManagerUtil();
                }
                fileManagerUtil.openFileManager((Activity) getContext(), requestCode, docTypes);
                break;
            }
        }
    }

    /**
     * position must be a valid index into annexList, or List.remove throws. Afterward, the add
     * control for the current mode is shown only while the view is editable and limitReached is
     * false.
     */
    public void removeAnnex(int position) {
        annexList.remove(position);
        fileAdapter.setData(annexList);

        if (isSingleAddType()) {
            addLayout.setVisibility(limitReached || !editable ? GONE : VISIBLE);
        }
        if (isMultiAddType()) {
            addTextView.setVisibility(limitReached || !editable ? GONE : VISIBLE);
        }

        dirty = true;
    }

    @Override
    public void onLongClick(View v, int postion, Annexs annexs) {
        if (!annexList.isEmpty() && editable) {
            showDeleteDialog(postion, annexs);
        }
    }

    @Override
    public void onDeleteClick(View v, int postion, Annexs annexs) {
        showDeleteDialog(postion, annexs);
    }

    /**
     * Both maps are keyed by the download tag. Entries are only ever added, and tags start at 0
     * and grow by one per download, so every issued tag passes the tag >= 0 checks.
     */
    private Map<Integer, ProgressBar> progressBars = new HashMap<>();
    private Map<Integer, Annexs> downloadAnnexs = new HashMap<>();
    private int nextDownloadTag = 0;

    /**
     * Matches by identity (==), not equals. If the entry was removed, or the list was replaced
     * after the download began, no row is refreshed.
     */
    private void refreshAnnex(Annexs annexs) {
        for (int i = 0; i < annexList.size(); i++) {
            if (annexList.get(i) == annexs) {
                fileAdapter.refreshItem(i);
                return;
            }
        }
    }

    /**
     * The download tag is a unique id given in startDownload. The progressBars and downloadAnnexs
     * maps are both keyed by it. A null or negative tag is ignored. downStatus values as
     * set here: 0 cancelled, 1 downloading, 2 done, 3 failed.
     */
    private DownLoadManager.DownLoadListener downLoadListener = new DownLoadManager.DownLoadListener() {
        @Override
        public void onTaskStart(long taskID, Integer tag, String url, long progress, String speed) {
            if (tag != null && tag >= 0) {
                // Shows the bar and resets it to 0 out of 100, so the running callback's percent
                // maps directly onto it.
                progressBars.get(tag).setVisibility(View.VISIBLE);
                progressBars.get(tag).setMax(100);
                progressBars.get(tag).setProgress(0);
                downloadAnnexs.get(tag).setDownStatus(1);
            }
        }

        @Override
        public void onTaskCancel(long taskID, Integer tag, String url, long progress, String speed) {
            if (tag != null && tag >= 0) {
                downloadAnnexs.get(tag).setDownStatus(0);
                refreshAnnex(downloadAnnexs.get(tag));
            }
        }

        @Override
        public void onTaskComplete(long taskID, Integer tag, String url, long progress, String speed) {
            if (tag != null && tag >= 0) {
                // In this callback the speed argument is used as the saved file's path: it is
                // scanned into media storage, stored on the entry and then opened.
                FileUtil.scanFile(new File(speed));
                downloadAnnexs.get(tag).setFilePath(speed);
                downloadAnnexs.get(tag).setDownStatus(2);

                refreshAnnex(downloadAnnexs.get(tag));

                OpenFileUtil.openFile(getContext(), speed);
            }
        }

        @Override
        public void onTaskFail(long taskID, Integer tag, String url, long progress, String speed) {
            if (tag != null && tag >= 0) {
                downloadAnnexs.get(tag).setDownStatus(3);
                refreshAnnex(downloadAnnexs.get(tag));
            }
        }

        @Override
        public void onTaskStop(long taskID, Integer tag, String url, long progress, String speed) {
        }

        @Override
        public void onTaskResume(long taskID, Integer tag, String url, long progress, String speed) {
        }

        @Override
        public void onTaskRunning(long taskID, Integer tag, String url, long progress, String speed, String progressStr, int percent) {
            if (tag != null && tag >= 0) {
                progressBars.get(tag).setProgress(percent);
            }
        }
    };

    @Override
    public void onDownloadClick(View v, ProgressBar pb, final int postion, Annexs annexs) {
        if (annexs.getDownStatus() == 2) {
            OpenFileUtil.openFile(getContext(), annexs.getFilePath());
        } else {
            startDownload(postion, pb, annexs);
        }
    }

    /**
     * 下载
     *
     * @param position
     * @param pb
     * @param annexs
     */
    private void startDownload(final int position, ProgressBar pb, Annexs annexs) {
        // The bar is registered before the download starts so the start and running callbacks can
        // find it by tag.
        int tag = nextDownloadTag++;
        progressBars.put(tag, pb);
        downloadAnnexs.put(tag, annexs);
        // The entry's URL is expanded by StringUtil.toFullUrl. The target is
        // Constant.DOWNLOAD_PATH plus the sanitized local name.
        downLoadManager.requestPermissionAndDownload(getContext(), StringUtil.toFullUrl(annexs.getEnclosureUrl()), Constant.DOWNLOAD_PATH + localFileName(annexs.getEnclosureName()), tag);
    }

    /**
     * String.valueOf turns a null name into "null", and File.getName keeps only the last path
     * segment. For example, "a/b/report.pdf" becomes "report.pdf", while "." becomes "_" and ".."
     * becomes "__".
     */
    private String localFileName(String enclosureName) {
        String fileName = new File(String.valueOf(enclosureName)).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * On confirm, a registered deleteListener gets the position and entry instead of the local
     * removal. In that case this view neither removes the item nor sets dirty. Cancel does
     * nothing.
     */
    private void showDeleteDialog(final int postion, Annexs annexs) {
        PatrolDialog.Builder dialog = new PatrolDialog.Builder(getContext()).setImageResource(R.mipmap.road_dialog_warn).setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back))
                .setEditValue(CommonUtils.getString(R.string.are_you_sure_you_want_to_delete_this_file)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        if (deleteListener != null) {
                            deleteListener.onDelete(postion, annexs);
                        } else {
                            removeAnnex(postion);
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
        dialog.build();
    }

    private Drawable drawable = null;

    /**
     * Index 2 of getCompoundDrawables is the end (right) drawable, so a repeated call with true
     * does not add the marker twice. Bounds are set by hand because setCompoundDrawables uses the
     * drawable's own bounds, and passing false clears all four drawables.
     */
    public void setRequiredStyle(boolean show) {
        if (show) {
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
     * Covers every entry, carrying its path and enclosure name.
     */
    public List<AnnexUpdateInfo> getAnnexUpdateInfos() {
        List<AnnexUpdateInfo> result = new ArrayList<>();
        for (Annexs a : annexList) {
            result.add(new AnnexUpdateInfo(a.getPath(), a.getEnclosureName()));
        }
        return result;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach the adapter's data. An empty
     * list is returned only when annexList is null.
     */
    public List<Annexs> getAnnexlist() {
        return annexList == null ? new ArrayList<>() : annexList;
    }

    /**
     * Keeps only entries whose enclosure URL is an http URL, removes every occurrence of the base
     * URL, and joins the results with ";". For example, base+"a.jpg" and base+"b.pdf" give
     * "a.jpg;b.pdf", and no matches give "".
     */
    public String getNoUploadFileAnnexs() {
        StringBuilder sb = new StringBuilder();
        for (Annexs a : annexList) {
            if (!StringUtil.isHttpUrl(a.getEnclosureUrl())) {
                continue;
            }
            sb.append(";" + a.getEnclosureUrl().replace(HttpConfig.getBaseUrl(), ""));
        }
        if (sb.length() != 0 && String.valueOf(sb.charAt(0)).equals(";")) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    /**
     * Keeps entries whose path is not an http URL. This tests path, while getNoUploadFileAnnexs
     * tests the enclosure URL.
     */
    public List<AnnexUpdateInfo> getUpAnnexs() {
        List<AnnexUpdateInfo> result = new ArrayList<>();
        for (Annexs a : annexList) {
            if (StringUtil.isHttpUrl(a.getPath())) {
                continue;
            }
            result.add(new AnnexUpdateInfo(a.getPath(), a.getEnclosureName()));
        }
        return result;
    }

    /**
     * Uses the same path filter as getUpAnnexs but returns the Annexs objects themselves.
     */
    public List<Annexs> getUpAnnexList() {
        List<Annexs> result = new ArrayList<>();
        for (Annexs a : annexList) {
            if (StringUtil.isHttpUrl(a.getPath())) {
                continue;
            }
            result.add(a);
        }
        return result;
    }

    /**
     * Stores the caller's list by reference, so removeAnnex later changes that same list. Neither
     * the add control nor the empty-line placeholder is updated here.
     */
    public void setAnnexlist(List<Annexs> list) {
        annexList = list;
        fileAdapter.setData(list);

        dirty = false;
    }

    public void setAnnexlist(String annexStr) {
        List<Annexs> list = new ArrayList<>();
        if (!TextUtils.isEmpty(annexStr)) {
            // String.split drops trailing empty pieces, so "x/a.jpg;y/b.pdf;" gives two entries.
            // However, "a;;b" yields an entry with an empty path. Each entry is named by
            // FileUtil.getFileName.
            String[] files = annexStr.split(";");
            for (String file : files) {
                list.add(new Annexs(FileUtil.getFileName(file), file));
            }
        }
        annexList = list;
        fileAdapter.setData(list);
        dirty = false;
    }

    public void setAnnexlistListStr(List<String> alist) {
        List<Annexs> list = new ArrayList<>();
        // A null list yields an empty attachment list rather than an error.
        if (alist != null) {
            for (String file : alist) {
                list.add(new Annexs(FileUtil.getFileName(file), file));
            }
        }
        annexList = list;
        fileAdapter.setData(list);
        dirty = false;
    }

    /**
     * The placeholder appears only when the view is read-only and has no entries, so call this
     * after the list is loaded. The add control here follows edit alone and ignores limitReached,
     * unlike in removeAnnex.
     */
    public void setEdit(boolean edit) {
        editable = edit;
        fileAdapter.setDeleteVisible(edit);
        emptyLineView.setVisibility(!edit && (annexList == null || annexList.isEmpty()) ? VISIBLE : GONE);
        if (isSingleAddType()) {
            addLayout.setVisibility(edit ? VISIBLE : GONE);
        }
        if (isMultiAddType()) {
            addTextView.setVisibility(!edit ? GONE : VISIBLE);
        }
    }

    /**
     * Overrides the filter derived from ffv_file_type and takes effect on the next add tap. Null
     * removes the filter.
     */
    public void setDocTypes(String[] docTypes) {
        this.docTypes = docTypes;
    }

    public boolean isSingleAddType() {
        return addType == addTypeSingle;
    }

    public boolean isMultiAddType() {
        return addType == addTypeMulti;
    }

    public void setIsShowUnderscore(boolean isShow) {
        showUnderscore = isShow;
        underscoreView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * When registered, confirming a deletion calls this instead of removing the entry, and the
     * receiver decides what to remove.
     */
    public interface OnDeleteListener {
        void onDelete(int position, Annexs annexs);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        mediaSelectListener = listener;
    }


    private boolean defaultTrueFlag = true;
    private boolean defaultFalseFlag = false;
    private NestedScrollView scrollView = null;
}
