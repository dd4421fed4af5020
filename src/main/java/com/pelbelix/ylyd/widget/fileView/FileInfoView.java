/*
 * Lists attachments in a titled view and downloads them with the Aria library. The adapter reports
 * taps and long presses back here through DownLoadListenner. Each download is recorded by list
 * position, together with that row's text, size, overlay and progress views, and the Aria task id
 * is mapped back to the position so it can be cancelled. A long press on an entry with status 2
 * offers to delete the local file or delete and download again. The delete runs on an IO thread
 * and the row is updated on the main thread. Aria registration and the stored subscription are
 * released when the view detaches.
 */
package com.pelbelix.ylyd.widget.fileView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.pelbelix.service.Constant;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.network.callback.EasySubscriber;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.form.adapter.UpdateInfoAnnexAdapter;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.popupwindow.AnnexMorePopupwindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class FileInfoView extends LinearLayout implements OnNoDoubleClickLisetener, UpdateInfoAnnexAdapter.DownLoadListenner {

    private View rootView;
    private TextView titleView;
    private RecyclerView annexRecycler;
    private UpdateInfoAnnexAdapter annexAdapter;

    private List<Annexs> annexes = new ArrayList<>();

    /**
     * Holds only the most recent delete subscription; earlier ones are replaced and not tracked.
     */
    private Subscriber subscriber;
    // downloadId -> position
    private Map<Long, Integer> taskIdToPosition = new HashMap<>();
    /**
     * Row views keyed by list position, filled by startDownload and cleared by removeTask together
     * with the task id entry.
     */
    private Map<Integer, TextView> downloadTextViews = new HashMap<>();
    private Map<Integer, TextView> sizeViews = new HashMap<>();
    private Map<Integer, View> overlayViews = new HashMap<>();
    private Map<Integer, ProgressBar> progressBars = new HashMap<>();

    public FileInfoView(Context context) {
        this(context, null);
    }

    public FileInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }



    private void initialize() {
        // Registers this view with Aria before anything is inflated; onDetachedFromWindow
        // unregisters it.
        Aria.download(this).register();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_file_info, this);
        // 获取子控件
        findViews();
        onSetup();
        setupAdapter();
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        annexRecycler = (RecyclerView) rootView.findViewById(R.id.rv_annex);
    }

    private void onSetup() {}

    private void setupAdapter() {
        annexAdapter = new UpdateInfoAnnexAdapter(getContext(), R.layout.road_recycle_item_info_annex, annexes);
        annexRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        annexRecycler.setItemAnimator(new DefaultItemAnimator());
        annexRecycler.setAdapter(annexAdapter);
        // Download start, long press and cancel events from each row are routed to this view.
        annexAdapter.setDownLoadListener(this);
    }

    @Override
    public void onDownloadStart(View v, TextView downloadText, TextView sizeText, View overlay, ProgressBar progressBar, int position, Annexs annexs) {
        startDownload(position, downloadText, sizeText, overlay, progressBar, annexs);
    }

    private void startDownload(int position, TextView downloadText, TextView sizeText, View overlay, ProgressBar progressBar, Annexs annexs) {
        // The target path is the download directory string followed directly by the attachment
        // name.
        String filePath = Constant.appDownloadDir + annexs.getEnclosureName();
        // A path that resolves outside the download directory starts nothing and records no views.
        if (!isInsideDownloadDir(filePath)) {
            return;
        }
        downloadTextViews.put(position, downloadText);
        sizeViews.put(position, sizeText);
        overlayViews.put(position, overlay);
        progressBars.put(position, progressBar);

        // Aria returns the new task's id, which is the only link used later to cancel it.
        long taskId = Aria.download(this)
                .load(annexs.getEnclosureUrl())
                .setFilePath(filePath)
                .create();
        // A second download at the same position adds another id entry for it, and the view maps
        // keep only the newest views.
        taskIdToPosition.put(taskId, position);
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With base /a/dl, the prefix
     * is /a/dl/; /a/dl/f.pdf passes, while /a/dl/../x resolves to /a/x and fails, as does the base
     * itself.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(String.valueOf(Constant.appDownloadDir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the answer is false, so no download or delete
            // happens.
            return false;
        }
    }

    @Override
    public void onItemLongClick(View view, TextView downloadText, TextView sizeText, View overlay, ProgressBar progressBar, int position, Annexs annexs) {
        //弹出删除弹出窗口
        boolean flag = 2 == annexes.get(position).getDownStatus();
        // Only entries whose status is 2 in this view's own list open the popup.
        if (!flag) {
            return;
        }
        // Delete removes the local file only, while the second option removes it and then starts
        // the download again.
        new AnnexMorePopupwindow.Builder(getContext()).setListener(new AnnexMorePopupwindow.Builder.OnClickListener() {
            @Override
            public void onDelete(View view) {
                downloadAnnex(view,  downloadText, sizeText, overlay, progressBar, position, annexs, false);
            }

            @Override
            public void onAgain(View view) {
                downloadAnnex(view,  downloadText, sizeText, overlay, progressBar, position, annexs, true);
            }
        }).show();


    }

    @Override
    public void onCancel(View v, int position, Annexs annexs) {
        // 根据当前位置找到任务 id
        Long taskId = null;
        // Linear search for the first task id mapped to this position; getValue() is unboxed, so
        // the comparison is by value.
        for (Map.Entry<Long, Integer> e : taskIdToPosition.entrySet()) {
            if (e.getValue() == position) {
                taskId = e.getKey();
                break;
            }
        }
        // With no recorded task for the position nothing is cancelled and the maps stay as they
        // are.
        if (taskId != null) {
            Aria.download(this).load(taskId).cancel();
            removeTask(position, taskId);
        }
    }

    private void removeTask(int position, long taskId) {
        taskIdToPosition.remove(taskId);
        downloadTextViews.remove(position);
        sizeViews.remove(position);
        overlayViews.remove(position);
        progressBars.remove(position);
    }

    // 删除本地文件，flag 为 true 时重新下载
    private void downloadAnnex(View v,  TextView downloadText, TextView sizeText, View overlay, ProgressBar progressBar, int position, Annexs annexs, boolean flag) {
        // Deletes the file off the main thread; onCompleted then runs on the main thread to reset
        // the row.
        Observable.just(annexs).doOnNext(new Action1<Annexs>() {
            @Override
            public void call(Annexs annexs) {
                // This path joins directory and name with "/" and is checked against the download
                // directory before deleting.
                String filePath = Constant.appDownloadDir + "/" + annexs.getEnclosureName();
                if (isInsideDownloadDir(filePath)) {
                    FileUtil.deleteFile(new File(filePath));
                }
            }
        })
                .compose(TransformUtils.io_main())
                .subscribe(setSubscriber(new EasySubscriber<Annexs>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        downloadText.setText(CommonUtils.getString(R.string.download));
                        // On re-download, the status is set to 1 before startDownload; on delete
                        // alone, it is set to 0.
                        if (flag) {
                            annexs.setDownStatus(1);

                            startDownload(position, downloadText, sizeText, overlay, progressBar, annexs);
                        } else {
                            annexs.setDownStatus(0);
                        }


                    }
                }));
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops a delete still in flight so its completion does not touch views of a detached
        // layout.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        Aria.download(this).unRegister();
        super.onDetachedFromWindow();
    }

    /**
     * Remembers the subscriber for onDetachedFromWindow and returns it unchanged, so it can wrap
     * the subscribe argument inline.
     */
    public Subscriber setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
        return subscriber;
    }

    public void setTitle(String title) {
        // A null title leaves the current text unchanged.
        if (null == title) {
            return;
        }
        this.titleView.setText(title);
    }

    /**
     * Replaces this view's list contents, which onItemLongClick reads by position, and also gives
     * the list to the adapter.
     */
    public void setAnnexList(List<Annexs> annexes) {
        this.annexes.clear();
        this.annexes.addAll(annexes);
        annexAdapter.setData(annexes);
    }
}
