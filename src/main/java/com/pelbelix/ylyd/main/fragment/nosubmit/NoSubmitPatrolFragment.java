/*
 * Shows the patrol records saved on the device but not yet uploaded, and lets the user delete,
 * open, upload one or upload all of them. loadLocatePatrols reads every stored record, parses its
 * JSON and fills three index-aligned lists: patrolJsons holds the stored records, totalRequests
 * the parsed requests handed to the adapter, and lineRequestLists each request's child line
 * requests. Every swipe delete or successful upload removes the same index from all three lists,
 * deletes the stored record through DatabaseManage and posts the remaining count on RxBus under
 * "noSubmitCount". Bulk upload shares successCount and failureCount across its callbacks and
 * cleans up only once the two add up to the number of records.
 */
package com.pelbelix.ylyd.main.fragment.nosubmit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.service.model.patrol.SubmitPatrolLineRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultFlowableSubscriber;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.recycle.swipehelper.WeSwipe;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.patrol.SubmitPatrolListAdapter;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.activity.nosubmit.NoSubmitPatrolInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 巡查_未上传Fragment
 *
 */

public class NoSubmitPatrolFragment extends BaseSingleLodingFragment implements OnNoDoubleClickLisetener {

    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Built over totalRequests itself, so in-place removals on that list are what later refreshes
     * show.
     */
    private SubmitPatrolListAdapter adapter;

    private Button submitAllButton;
    private ConstraintLayout bottomButtonLayout;

    // 上传请求集合
    private List<SubmitPatrolTotalRequest> totalRequests = new ArrayList<>();
    /**
     * One entry per record at the same index as totalRequests and patrolJsons; its size is the
     * count posted on RxBus and the record total for bulk upload.
     */
    private List<List<SubmitPatrolLineRequest>> lineRequestLists = new ArrayList<>();

    /**
     * Stored records as read from the database; delete calls take these objects, and bulk upload
     * matches their getPkey against returned keys. loadLocatePatrols replaces this list with a new
     * one instead of clearing it.
     */
    private List<SubmitPatrolJson> patrolJsons = new ArrayList<>();

    /**
     * Bulk-upload tallies, reset at the start of submitAllPatrols and read by every callback to
     * decide when all requests have answered.
     */
    private int successCount;
    private int failureCount;

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom bar stays hidden until loadLocatePatrols finds at least one record.
        bottomButtonLayout.setVisibility(View.GONE);

        submitAllButton.setOnClickListener(new NoDoubleClickLisetener(this));

        // Uses recyclerView, submitAllButton and bottomButtonLayout found in initData, so those
        // fields must already be set when this runs.
        initViews();
    }

    @Override
    public void initData() {
        // Only looks up views; the adapter, swipe support and status layout are wired in the
        // private initViews.
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_show);
        submitAllButton = (Button) findViewInRoot(R.id.btn_submit_all);

        bottomButtonLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
    }

    /**
     * Visibility hooks do nothing; the list refreshes only on init completion, reload, a
     * status-layout retry or a matching result from the detail screen.
     */
    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 210 is the request code used when opening NoSubmitPatrolInfoActivity in onContentClick;
        // only result code 211 triggers a reload, any other result leaves the list as it is.
        if (requestCode == 210 && resultCode == 211) {
            reloadList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_all:
                // 全部上传
                submitAllPatrols();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_nosubmit_patrol;
    }

    @Override
    public void onInitComplete() {
        // The first load happens here; reloadList does nothing while statusLayoutManager is still
        // null.
        reloadList();
    }

    @Override
    public void onReload() {
        reloadList();
    }

    private void initViews() {
        adapter = new SubmitPatrolListAdapter(activity, R.layout.road_recycle_item_patrollocate, totalRequests);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        WeSwipe.attach(recyclerView);

        adapter.setClickListener(new SubmitPatrolListAdapter.OnClickListener() {
            // Deletes the stored record first, while patrolJsons.get(position) still points at it,
            // then removes the same position from all three lists so they stay aligned. The empty
            // view appears once the last record is gone.
            @Override
            public void onSlideClick(View v, int position, SubmitPatrolTotalRequest submitPatrolTotalRequest) {
                // 删除本地数据
                DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJsons.get(position));
                // 数据源内删除
                lineRequestLists.remove(position);
                patrolJsons.remove(position);
                totalRequests.remove(position);
                // 刷新
                adapter.setData(totalRequests);
                if (lineRequestLists.isEmpty()) {
                    statusLayoutManager.showEmpty();
                }
                // 返回n个数据条
                RxBus.get().post("noSubmitCount", "noSubmitPatrolCount," + lineRequestLists.size());
            }

            @Override
            public void onContentClick(View v, int position, Object data) {
                // The record is handed over through DataHolder under "submitPatrolJson" rather
                // than as an intent extra; request code 210 is what onActivityResult checks.
                Intent intent = new Intent(activity, NoSubmitPatrolInfoActivity.class);
                Map<String, Object> map = new HashMap<>();
                map.put("submitPatrolJson", patrolJsons.get(position));
                DataHolder.setMap(map);
                startActivityForResult(intent, 210);
            }

            @Override
            public void onUploadClick(View v, int position, Object data) {
                // Nothing is uploaded until the user confirms in the dialog.
                showSubmitConfirmDialog(position);
            }
        });

        // Every retry child (custom, error, empty) shows loading and reloads the whole list from
        // the database.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statusLayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadList();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadList();
            }

            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadList();
            }
        }).build();
    }

    /**
     * 重新刷新列表
     */
    private void reloadList() {
        // statusLayoutManager is assigned only in the private initViews, so calls made before it
        // ran are ignored rather than failing.
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoading();
            loadLocatePatrols();
        }
    }

    /**
     * 单个巡查请求
     */
    private void submitSinglePatrol(int position) {
        // position is the index captured when the confirm dialog was built; it must still point at
        // the same record in all three lists when the response arrives.
        PatrolServiceManage.submitLocatePatrol(getClass().getSimpleName(), false, patrolJsons.get(position), totalRequests.get(position), new HttpResultSubscriber<UploadHttpResult<String>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                // A failure keeps the record in the lists and the database, so it can be sent
                // again.
                cancelRequests();
                showWarningDialog(CommonUtils.getString(R.string.report_failed) + "，" + responeThrowable.message);
            }

            @Override
            public void onSucceed(UploadHttpResult<String> uploadHttpResult) {
                // lineRequestLists and totalRequests lose the entry first; patrolJsons is removed
                // last because the database delete still needs the record at that position.
                showSuccessDialog(CommonUtils.getString(R.string.successfully_reported));
                // 数据源内删除
                lineRequestLists.remove(position);
                totalRequests.remove(position);
                adapter.notifyDataSetChanged();
                // 返回n个数据条
                RxBus.get().post("noSubmitCount", "noSubmitPatrolCount," + lineRequestLists.size());
                // 删除本地数据
                DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJsons.get(position));
                // 数据源内删除
                patrolJsons.remove(position);
                cancelRequests();
            }
        });
    }

    /**
     * 上传全部巡查
     */
    private void submitAllPatrols() {
        // With no records nothing is sent and no loading dialog appears.
        if (lineRequestLists.isEmpty()) {
            return;
        }
        // 显示加载弹窗
        showLoadingWithText(CommonUtils.getString(R.string.run_submit) + " 0/" + lineRequestLists.size());
        successCount = 0;
        failureCount = 0;

        // total is fixed here, and a callback finishes the batch when successCount plus
        // failureCount reaches it; for 3 records with 2 successes and 1 failure, whichever
        // callback arrives third does the cleanup.
        final int total = lineRequestLists.size();
        // Keys from successful uploads; records are removed by key only after all requests have
        // answered, so no removal shifts the indexes while requests are still outstanding.
        final List<String> submittedKeys = new ArrayList<>();
        for (int i = 0; i < lineRequestLists.size(); i++) {
            // Each record gets its own request and callback; all callbacks share the two counters
            // and submittedKeys.
            PatrolServiceManage.submitLocatePatrol(getClass().getSimpleName(), true, patrolJsons.get(i), totalRequests.get(i), new HttpResultSubscriber<UploadHttpResult<String>>() {
                @Override
                public void onSucceed(UploadHttpResult<String> uploadHttpResult) {
                    // 返回数据中"key:"之后为已上传记录的主键
                    submittedKeys.add(uploadHttpResult.getData().split("key:")[1]);
                    // The key string is later compared with "" + getPkey(), so it must equal the
                    // stored key's string form exactly, e.g. "42" matches a pkey of 42.
                    successCount++;
                    // Progress counts answered requests of either outcome, e.g. 2/5 after one
                    // success and one failure.
                    updateLoadingText(CommonUtils.getString(R.string.run_submit) + " " + (successCount + failureCount) + "/" + total);
                    if (successCount + failureCount == total) {
                        cancelRequests();

                        // The plain success message appears only when every request succeeded;
                        // otherwise the text includes failureCount.
                        if (failureCount == 0) {
                            showSuccessDialog(CommonUtils.getString(R.string.successfully_reported));
                        } else {
                            showSuccessDialog(CommonUtils.getString(R.string.the_report_is_complete_but_the_report_fails) + failureCount + CommonUtils.getString(R.string.article));
                        }
                        // 数据源内删除
                        for (String key : submittedKeys) {
                            // The inner loop stops at its first match, so each key removes at most
                            // one record, and the index search restarts for the next key after the
                            // lists have shrunk.
                            for (int i = 0; i < patrolJsons.size(); i++) {
                                if (("" + patrolJsons.get(i).getPkey()).equals(key)) {
                                    // 数据源内删除
                                    lineRequestLists.remove(i);
                                    totalRequests.remove(i);
                                    adapter.notifyDataSetChanged();
                                    // 返回n个数据条
                                    RxBus.get().post("noSubmitCount", "noSubmitPatrolCount," + lineRequestLists.size());
                                    // 删除本地数据
                                    DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJsons.get(i));
                                    // 数据源内删除
                                    patrolJsons.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                    super.error(responeThrowable);
                    // A failed record stays in all three lists and in the database.
                    failureCount++;
                    updateLoadingText(CommonUtils.getString(R.string.run_submit) + " " + (successCount + failureCount) + "/" + total + "," + CommonUtils.getString(R.string.failure) + failureCount);
                    // Reaching total in this callback means at least one failure, so only the
                    // partial message is shown; records whose keys were collected are still
                    // removed below.
                    if (successCount + failureCount == total) {
                        cancelRequests();

                        showSuccessDialog(CommonUtils.getString(R.string.the_report_is_complete_but_the_report_fails) + failureCount + CommonUtils.getString(R.string.article));
                        // 数据源内删除
                        for (String key : submittedKeys) {
                            // Same key-based removal as in the success callback, keeping the three
                            // lists and the database aligned.
                            for (int i = 0; i < patrolJsons.size(); i++) {
                                if (("" + patrolJsons.get(i).getPkey()).equals(key)) {
                                    // 数据源内删除
                                    lineRequestLists.remove(i);
                                    totalRequests.remove(i);
                                    adapter.notifyDataSetChanged();
                                    // 返回n个数据条
                                    RxBus.get().post("noSubmitCount", "noSubmitPatrolCount," + lineRequestLists.size());
                                    // 删除本地数据
                                    DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJsons.get(i));
                                    // 数据源内删除
                                    patrolJsons.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载本地巡查
     */
    private void loadLocatePatrols() {
        // Rebuilds the lists only when at least one record comes back; an empty or null result
        // hides the bottom bar and shows the empty view without clearing the lists.
        PatrolServiceManage.getLocatePatrolAll(getClass().getSimpleName(), new HttpResultFlowableSubscriber<List<SubmitPatrolJson>>() {
            @Override
            public void onSucceed(List<SubmitPatrolJson> submitPatrolJsonList) {
                if (submitPatrolJsonList != null && !submitPatrolJsonList.isEmpty()) {
                    // 刷新数据源
                    patrolJsons = new ArrayList<>();
                    totalRequests.clear();
                    List<List<SubmitPatrolLineRequest>> newLineRequestLists = new ArrayList<>();
                    for (SubmitPatrolJson json : submitPatrolJsonList) {
                        SubmitPatrolTotalRequest totalRequest = PatrolCacheData.parseTotalRequest(json.getJson());
                        // A record whose JSON cannot be parsed is skipped here and gets no
                        // patrolJsons, totalRequests or lineRequestLists entry.
                        if (totalRequest == null) continue;
                        patrolJsons.add(json);
                        totalRequests.add(totalRequest);

                        List<SubmitPatrolLineRequest> lineRequests = totalRequest.getChildInspectParam();
                        // Only the first line request's inspection entries receive the record's
                        // save time; an empty child list is skipped.
                        if (!lineRequests.isEmpty()) for (SubmitPatrolRequest request : lineRequests.get(0).getInspectVO()) {
                            request.setSaveTime(json.getSaveTime());
                        }
                        totalRequest.setSaveTime(json.getSaveTime());
                        newLineRequestLists.add(lineRequests);
                    }
                    lineRequestLists = newLineRequestLists;
                    adapter.setData(totalRequests);
                    // 返回n个数据条
                    RxBus.get().post("noSubmitCount", "noSubmitPatrolCount," + lineRequestLists.size());

                    // The bottom bar with the upload-all button shows only when records are
                    // listed.
                    statusLayoutManager.showContent();
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomButtonLayout.setVisibility(View.GONE);
                    statusLayoutManager.showEmpty();
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                // On a read error the bar hides and the error view offers a retry through the
                // status layout.
                bottomButtonLayout.setVisibility(View.GONE);
                statusLayoutManager.showError();
            }
        });
    }

    /**
     * 展示报错弹窗
     */
    private void showWarningDialog(String text) {
        // Single-button dialog with the warning icon; its only button carries the back text.
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(text)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .build();
    }

    /**
     * 展示成功弹窗
     */
    private void showSuccessDialog(String text) {
        // Same single-button dialog with the success icon, also used for the partial-failure
        // summary after bulk upload.
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(text)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .build();

    }

    /**
     * 确认上传弹窗
     */
    private void showSubmitConfirmDialog(final int position) {
        // Two-button confirmation; only the confirm button acts, cancel just closes it.
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(CommonUtils.getString(R.string.whether_to_report_for_inspection))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.report), CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // Loading starts here; both callbacks of submitSinglePatrol call
                        // cancelRequests afterwards.
                        showLoading();
                        submitSinglePatrol(position);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }).build();
    }


}
