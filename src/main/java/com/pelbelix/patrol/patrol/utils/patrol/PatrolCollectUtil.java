/*
 * Runs the resume and end-of-patrol flows for one activity. loadPathsToLocate fetches route lines
 * and checks their cached progress, then either asks the user to end or continue unfinished lines
 * or calls the listener's onContinue. Ending goes through endPatrol, which loads road lines, roads
 * and map data into shared fields and stamps the end time. A valid end leads to
 * setFaceType("FACETYPE_END") and then submitPatrolData. If submitting fails, the request built
 * during the submit can be saved instead. Dialog outcomes reach the caller through CustomListener,
 * and a successful or discarded patrol is announced on RxBus before its cached status is cleared.
 */
package com.pelbelix.patrol.patrol.utils.patrol;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.SelectRoadLineActivity;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.menu.FunctionMenu;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.dialog.patrol.IsRunPatrolLineDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Holds state between endPatrol and the later submit or save callbacks, so endPatrol must run
 * before a submit starts.
 */
public class PatrolCollectUtil {

    /**
     * Used as the dialog context, the loading-indicator host and the launcher for other screens.
     */
    private BaseActivity activity;

    /**
     * Stores the type, shows the loading indicator and dispatches through handleFaceType, where
     * "FACETYPE_START" continues and "FACETYPE_END" submits.
     */
    public void setFaceType(String faceType) {
        this.faceType = faceType;
        activity.showLoadingDialog();
        handleFaceType(faceType);
    }

    public PatrolCollectUtil(BaseActivity activity) {
        this.activity = activity;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceTypeMode {
    }

    /**
     * May be null, and every call site checks it before use.
     */
    private CustomListener listener;
    /**
     * Filled by endPatrol from PatrolDataUtil, or from the per-user cache when that returns null.
     * Its all-duration decides whether the end counts as valid.
     */
    PatrolMapData mapData;
    // 巡检路线
    List<PatrolRoadLine> roadLines = new ArrayList<>();
    // 巡检道路
    List<PatrolRoad> roads = new ArrayList<>();
    /**
     * Passed as it stands to submitPatrol next to roadLines and roads.
     */
    List<PatrolRoad> pendingRoads = new ArrayList<>();
    private String faceType = null;
    /**
     * Set by the request callback of submitPatrol. It stays null if the submit fails before that
     * callback runs, and savePatrolRequest then shows the save-failed dialog.
     */
    private SubmitPatrolTotalRequest submitRequest;

    /**
     * 操作成功弹窗
     */
    private void showResultDialog(String content) {
        // The dialog refreshes the caller on dismiss, not on button click, so any way of closing
        // it triggers the refresh.
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(content)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View view) {

                    }
                })
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }).build();
    }

    /**
     * 检测到异常退出的巡检任务，是否继续弹框
     */
    final void showContinueDialog(List<PatrolRoadLine> lines) {
        // Two levels of filtering happen here: first lines whose cache says they are in progress,
        // then those lines' child sections that are themselves in progress. For example, with line
        // A in progress (sections a1 in progress, a2 not) and line B not in progress, the map
        // receives lines [A] and roads [a1].
        new AlertDialog.Builder(activity)
                .setMessage("检测到有巡检任务异常退出，是否继续?")
                .setPositiveButton(CommonUtils.getString(R.string.carry_on), (dialog, which) -> {
                    Intent intent = new Intent(activity, PatrolMapActivity.class);
                    List<PatrolRoadLine> activeLines = new ArrayList<>();
                    for (PatrolRoadLine line : lines) {
                        if (PatrolCacheData.hasLineInProgress(line.getCode())) {
                            activeLines.add(line);
                        }
                    }
                    List<PatrolRoad> activeRoads = new ArrayList<>();
                    for (PatrolRoadLine line : activeLines) {
                        for (PatrolRoad road : line.getChildSection()) {
                            if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                                // A section with an empty path name takes its parent line's name,
                                // so every road handed to the map carries a label.
                                if (road.getRdPathName().isEmpty()) {
                                    road.setRdPathName(line.getName());
                                }
                                activeRoads.add(road);
                            }
                        }
                    }
                    // The map screen is only opened when both lists are non-empty; otherwise
                    // choosing continue simply closes the dialog.
                    if (!activeRoads.isEmpty() && !activeLines.isEmpty()) {
                        DataHolder.savePatrolMap(activeRoads, activeLines);
                        // The data travels through DataHolder, not the intent, and the result
                        // comes back under request code 210.
                        activity.startActivityForResult(intent, 210);
                    }
                })
                .setNegativeButton(CommonUtils.getString(R.string.string_back), (dialog, which) -> {
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Confirming discards the patrol without submitting it: the destroy event is sent, the cached
     * status is cleared, and a failure dialog follows. Cancelling leaves the patrol running.
     */
    private void showInvalidEndDialog(String title) {
        new PatrolDialog.Builder(activity)
                .setEditValue(title)
                .setImageResource(R.mipmap.jinggao)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end),
                        CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        LogUtil.writeLog("巡检界面--" + title);
                        activity.dismissDialog();
                        // Runs before the failure dialog, so the cached status is already cleared
                        // when that dialog's dismiss triggers onRefresh.
                        notifyDestroy();
                        showFailureDialog(CommonUtils.getString(R.string.invalid_inspection));
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }).build();
    }

    /**
     * Confirming does not submit directly. It goes through setFaceType, which also shows the
     * loading indicator.
     */
    private void showEndConfirmDialog(String title) {
        new PatrolDialog.Builder(activity)
                .setEditValue(title)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end),
                        CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        LogUtil.writeLog("巡检界面--" + title);
                        setFaceType("FACETYPE_END");
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }).build();
    }

    /**
     * Posts on the "destroy" tag first so subscribers react before finishPatrol clears the cached
     * patrol status.
     */
    private void notifyDestroy() {
        RxBus.get().post("destroy", "");
        finishPatrol();
    }

    /**
     * Like the success dialog, refreshes the caller when dismissed.
     */
    private void showFailureDialog(String content) {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_loser)
                .setEditValue(content)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View view) {

                    }
                }).setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }).build();
    }

    /**
     * Any other value does nothing here.
     */
    private void handleFaceType(String faceType) {
        if ("FACETYPE_START".equals(faceType)) {
            if (listener != null) {
                listener.onContinue();
            }
        } else if ("FACETYPE_END".equals(faceType)) {
            submitPatrolData();
        }
    }

    /**
     * Sends the shared road lines, roads, map data and pending roads. The string callback replaces
     * the loading text with progress messages, and the request callback keeps the built request so
     * a failed submit can still save it.
     */
    private void submitPatrolData() {
        activity.showLoadingDialog(CommonUtils.getString(R.string.handle_data));
        PatrolServiceManage.submitPatrol(getClass().getSimpleName(), roadLines, roads, mapData, pendingRoads, string -> {
            activity.showLoadingDialog(string);
        }, submitPatrolTotalRequest -> submitRequest = submitPatrolTotalRequest, new HttpResultSubscriber<UploadHttpResult<Long>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
                activity.dismissDialog();
                // The stored request is handed to the failure dialog so the Save button can
                // persist exactly what was sent.
                showSubmitFailedDialog(throwable.message, submitRequest);
            }

            @Override
            public void onSucceed(UploadHttpResult<Long> longUploadHttpResult) {
                // Each submitted line is marked completed for today with -1 before the shared
                // status is cleared.
                for (PatrolRoadLine line: roadLines){
                    PatrolCacheData.markLineCompletedToday(line.getCode(), -1);
                }
                activity.dismissDialog();
                // Clears state before showing the result, so the patrol is already closed whether
                // or not the user dismisses the dialog.
                notifyDestroy();
                showResultDialog(CommonUtils.getString(R.string.submitted_successfully));
            }
        });
    }

    /**
     * The message joins the failure text, the server message and the save hint. Save starts
     * savePatrolRequest, and Back does nothing.
     */
    private void showSubmitFailedDialog(String throwable, SubmitPatrolTotalRequest submitRequest) {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.jinggao)
                .setEditValue(CommonUtils.getString(R.string.submission_failed) + "，" + throwable
                        + CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.save),
                        CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        LogUtil.writeLog("巡检路线选择--提交失败,保存本地，然后跳转到巡检记录列表");
                        savePatrolRequest(submitRequest);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }).build();
    }

    private void showSaveFailedDialog() {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(CommonUtils.getString(R.string.save_failed))
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .build();
    }

    /**
     * A null request gets the save-failed dialog at once, with no network call.
     */
    private void savePatrolRequest(SubmitPatrolTotalRequest patrolRequest) {
        if (patrolRequest == null) {
            showSaveFailedDialog();
            return;
        }
        activity.showLoadingDialog(CommonUtils.getString(R.string.saving));
        PatrolServiceManage.savePatrol(getClass().getSimpleName(), patrolRequest, new HttpResultSubscriber<Long>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
                activity.dismissDialog();
                showSaveFailedDialog();
            }

            @Override
            public void onSucceed(Long longUploadHttpResult) {
                activity.dismissDialog();
                // The success dialog is shown before notifyDestroy, but its onRefresh only fires
                // when it is dismissed, after the status has been cleared.
                showResultDialog(CommonUtils.getString(R.string.saved_successfully));
                LogUtil.writeLog("巡检路线选择--提交失败,保存本地，保存成功");
                notifyDestroy();
            }
        });
    }

    /**
     * 跳转巡检页面
     */
    public void openPatrolPage(int menuId) {
        // No cached road lines sends the user to the route selection screen with no preselection.
        // Otherwise the map screen opens with the cached lines and roads and false as its flag.
        List<PatrolRoadLine> roadLineList = PatrolDataUtil.getInstance().loadRoadLines();
        List<PatrolRoad> roadList = PatrolDataUtil.getInstance().loadRoads();
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + roadLineList.size());
        if (roadLineList.isEmpty()) {
            SelectRoadLineActivity.start(activity, null, menuId);
        } else {
            PatrolMapActivity.launch(activity, false, roadList, roadLineList, menuId);
        }
    }

    /**
     * 结束巡检
     */
    public void finishPatrol() {
        // Only clears cached status and logs; it sends nothing to the server.
        LogUtil.writeLog("路线选择界面 -- 结束巡检");
        PatrolCacheData.clearAllStatus();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }

    /***
     * 结束巡检
     */
    public void endPatrol(List<PatrolRoadLine> pathIds) throws Exception {
        // Overwrites the shared fields with freshly loaded data, so a later submit sends the
        // current cache, not earlier values.
        roadLines = PatrolDataUtil.getInstance().loadRoadLines();
        roads = PatrolDataUtil.getInstance().loadRoads();
        mapData = PatrolDataUtil.getInstance().getMapData();
        // The fallback cache key is the user id followed by "patrol".
        if (mapData == null) {
            mapData = PatrolCacheData.getMapDataByCode(UserHelper.getUserid() + "patrol");
        }
        if (mapData == null) {
            LogUtil.writeLog("结束巡检-patrolLineMapData = null");
        } else {
            // The end time is stamped before the validity check, so it is set even when the end
            // turns out invalid.
            mapData.setEndTime(DateTimeUtil.getCurrentTimeMillis());
            LogUtil.writeLog("结束巡检-patrolLineMapData = " + mapData);
        }

        String title = CommonUtils.getString(R.string.whether_to_end_the_inspection);
        boolean isValidEnd = true;
        // Missing map data or an all-duration of 20 or less is treated as an invalid end and
        // cannot be submitted.
        if (mapData == null || mapData.getAllDuration() <= 20) {
            title = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
            isValidEnd = false;
        }

        if (isValidEnd) {
            showEndConfirmDialog(title);
        } else {
            showInvalidEndDialog(title);
            LogUtil.deleteLogFiles(1);
        }

    }

    /**
     * Returns true as soon as one line is in progress. If none is, or the list is empty, the
     * stored "onServiceKilled" flag decides, with false as its default.
     */
    public boolean hasActiveRoad(List<PatrolRoadLine> pathIds) {
        boolean isActiveRoad = false;
        for (PatrolRoadLine line : pathIds) {
            if (PatrolCacheData.hasLineInProgress(line.getCode())) {
                isActiveRoad = true;
                break;
            }
        }
        if (!isActiveRoad) {
            isActiveRoad = (boolean) SPHelper.getInstance().getValue("onServiceKilled", false);
        }

        return isActiveRoad;
    }

    /**
     * 存在未完成巡检数据弹框
     */
    public void showUnfinishedDialog(String lineNames, List<PatrolRoadLine> pathIds, int menuId) {
        // A stored patrol menu that differs from the current one, with both positive, means
        // another patrol type is running. For example, stored 5 and current 7 show the running
        // dialog, while stored 0 falls through to the end dialog. The title wording follows the
        // stored menu's category.
        int patrolMenuId = PatrolSPHelper.getInstance().getMenuId();
        if (patrolMenuId != menuId && patrolMenuId > 0 && menuId > 0) {
            showRunningRoadDialog(lineNames, menuId);
        } else {
            String title = "有未完成巡检的路线,是否结束？";
            if (PatrolConstant.isCategoryOne(patrolMenuId) || PatrolConstant.isCategoryTwo(patrolMenuId)) {
                title = "有未完成巡查的路线,是否结束？";
            } else if (PatrolConstant.isCategoryThree(patrolMenuId)) {
                title = "有未完成经常检查的路线,是否结束？";
            }
            new IsRunPatrolLineDialog.Builder(activity)
                    .setValueText(title)
                    .setValueText2(lineNames)
                    .setButtonMode(IsRunPatrolLineDialog.DOUBLE_BUTTON_MODE)
                    .setButtonTexts("结束", CommonUtils.getString(R.string.string_back))
                    .setButtonListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onLeftClick(View view) {
                            try {
                                // Any exception from endPatrol is caught and shown as a toast
                                // asking the user to continue and end from the patrol screen.
                                endPatrol(pathIds);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(activity, "结束失败，请尝试点击继续，进入巡检界面后结束！");
                            }
                        }

                        @Override
                        public void onRightClick(View view) {
                        }
                    }).show();
        }
    }

    /**
     * 存在正在巡检的路线数据
     */
    public void showRunningRoadDialog(String lineNames, int menuId) {
        // Uses the stored patrol menu, not the menuId argument, to pick the wording.
        int patrolMenuId = PatrolSPHelper.getInstance().getMenuId();
        String title;
        if (PatrolConstant.isCategoryOne(patrolMenuId)) {
            title = "条正在日间巡查的路线";
        } else if (PatrolConstant.isCategoryTwo(patrolMenuId)) {
            title = "条正在夜间巡查的路线";
        } else if (PatrolConstant.isCategoryThree(patrolMenuId)) {
            title = "条正在经常检查的路线";
        } else {
            title = "条正在巡检的路线";
        }
        // The count comes from splitting the joined names on "、", so "A、B" gives "当前有2" followed
        // by the category text, and a single name gives 1.
        String endTitle = "当前有" + lineNames.split("、").length + title;
        new IsRunPatrolLineDialog.Builder(activity)
                .setHighlightedValue(endTitle, 3, endTitle.length() - 7)
                .setValueText2(lineNames)
                .setButtonMode(IsRunPatrolLineDialog.DOUBLE_BUTTON_MODE)
                .setButtonTexts(CommonUtils.getString(R.string.carry_on), CommonUtils.getString(R.string.string_back))
                .setButtonListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        // Unlike showUnfinishedDialog, this branch needs only one positive id. For
                        // example, stored 5 and current 0 open the record list for menu 5, while
                        // equal ids continue through the listener.
                        if (patrolMenuId != menuId && (patrolMenuId > 0 || menuId > 0)) {
                            PatrolRecordActivity.start(activity, patrolMenuId, FunctionMenu.getMenuNameById(patrolMenuId), null);
                        } else {
                            if (listener != null) {
                                listener.onContinue();
                            }
                        }
                    }

                    @Override
                    public void onRightClick(View view) {
                    }
                }).show();
    }

    public void setListener(CustomListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The returned subscriber is handed back to the caller, which can unsubscribe it. A fetch
     * error is logged and still calls onContinue, so the flow proceeds without the unfinished
     * check.
     */
    public Subscriber loadPathsToLocate(int menuId) {
        Subscriber subscriber = PatrolServiceManage.getPathsToLocate(new Subscriber<List<PatrolRoadLine>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.writeLog("巡检路线选择--getPathsToLocate error: " + e);
                if (listener != null) {
                    listener.onContinue();
                }
            }

            @Override
            public void onNext(List<PatrolRoadLine> list) {
                String lineNames = "";
                for (PatrolRoadLine line : list) {
                    if (PatrolCacheData.hasLineInProgress(line.getCode()) || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                        // The separator goes only between names, so lines A and B give "A、B", the
                        // same form that showRunningRoadDialog splits to count lines.
                        lineNames += (lineNames.isEmpty() ? "" : "、") + line.getName();
                    }
                }
                // Lines that are neither in progress nor unfinished are left out, and an empty
                // result continues without any dialog.
                if (!TextUtils.isEmpty(lineNames)) {
                    showUnfinishedDialog(lineNames, list, menuId);
                } else if (listener != null) {
                    listener.onContinue();
                }
            }
        });
        return subscriber;
    }

    /**
     * onContinue means the caller may proceed into patrolling, and onRefresh is sent when a result
     * or failure dialog closes.
     */
    public interface CustomListener {
        void onContinue();

        void onRefresh();
    }

    /**
     * util must be assigned before onNext runs, because it is dereferenced without a check. Errors
     * are ignored, and the continue dialog only appears when hasActiveRoad reports an active line
     * or the service-killed flag.
     */
    static class ContinuePatrolSubscriber extends Subscriber<List<PatrolRoadLine>> {
        PatrolCollectUtil util;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<PatrolRoadLine> list) {
            boolean isActiveRoad = util.hasActiveRoad(list);
            if (isActiveRoad){
                util.showContinueDialog(list);
            }

        }
    }
}
