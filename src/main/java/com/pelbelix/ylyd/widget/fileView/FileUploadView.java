/*
 * Lets the user build a list of files to upload. The add button, guarded against double taps,
 * opens a file picker with requestCode from the hosting Activity. Tapping an entry opens the file,
 * and a long press asks for confirmation before removing it. The adapter works on this view's
 * annexes list, and getAnnexlist exposes that same list to callers.
 */
package com.pelbelix.ylyd.widget.fileView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileManagerUtil;
import com.pelbelix.service.utils.file.OpenFileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.form.adapter.UpdateAnnexAdapter;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

public class FileUploadView extends LinearLayout implements OnNoDoubleClickLisetener {

    private View rootView;
    private TextView titleView;
    private UpdateAnnexAdapter annexAdapter;
    private RecyclerView fileRecycler;
    private TextView addButton;

    private List<AnnexUpdateInfo> annexes = new ArrayList<>();

    private FileManagerUtil fileManager;// 选择文件的工具类

    private boolean hideAddButton = false;// 是否隐藏了添加按钮
    /**
     * Request code passed to the file picker, taken from FileManagerUtil's default.
     */
    private int requestCode = FileManagerUtil.FILE_REQUEST_CODE;// 文件选择界面返回参数


    // item 点击后
    BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            AnnexUpdateInfo info = (AnnexUpdateInfo) data;
            // Opens the entry by its stored file path with a viewer chosen by OpenFileUtil.
            OpenFileUtil.openFile(getContext(), info.getFilePath());// 打开指定类型的文件
        }
    };

    // item 长时间点击后
    BaseRecycleViewAdapter_T.OnItemLongClickListner itemLongClickListener = new BaseRecycleViewAdapter_T.OnItemLongClickListner() {
        @Override
        public void onItemLongClick(View view, int position) {
            // 删除操作
            if (!annexes.isEmpty()) {
                // A confirmation dialog with delete and back buttons; nothing is removed unless
                // delete is confirmed.
                new PatrolDialog.Builder(getContext())
                        .setImageResource(R.mipmap.road_dialog_warn)
                        .setMode(PatrolDialog.MODE_DOUBLE)
                        .setButtonTexts(CommonUtils.getString(R.string.delete), CommonUtils.getString(R.string.string_back))
                        .setEditValue(CommonUtils.getString(R.string.are_you_sure_you_want_to_delete_this_file))
                        .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                            @Override
                            public void onConfirm(View view) {
                                // Removes by the position captured at long press, then pushes the
                                // list to the adapter again.
                                annexes.remove(position);
                                annexAdapter.setData(annexes);
                                // Shows the add button again only when it had been hidden.
                                if (hideAddButton) {
                                    addButton.setVisibility(VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        }).build();
            }
        }
    };

    public FileUploadView(Context context) {
        this(context, null);
    }

    public FileUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_file_update, this);
        // 获取子控件
        findViews();

        bindClickListeners();
        setupAdapter();
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        fileRecycler = (RecyclerView) rootView.findViewById(R.id.rv_file);
        addButton = (TextView) rootView.findViewById(R.id.tv_file_add);
    }

    private void bindClickListeners() {
        addButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void setupAdapter() {
        annexAdapter = new UpdateAnnexAdapter(getContext(), R.layout.road_recycle_item_update_annex_list, annexes);
        fileRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        fileRecycler.setItemAnimator(new DefaultItemAnimator());
        fileRecycler.setAdapter(annexAdapter);
        annexAdapter.setOnItemClickListener(itemClickListener);
        annexAdapter.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller show up in this view's
     * state.
     */
    public List<AnnexUpdateInfo> getAnnexlist() {
        if (annexes == null) {
            return new ArrayList<>();
        }
        return annexes;
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; the picker helper is created on first use and reused
        // afterwards.
        if (v.getId() == R.id.tv_file_add) {
            if (fileManager == null) {
                fileManager = new FileManagerUtil();
            }
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context for the picker to open.
            fileManager.openFileManager((Activity) getContext(), requestCode);
        }
    }


}
