/*
 * Runs the start and end of a patrol for one host activity. It checks for unfinished or abnormally
 * stopped runs, asks the user through dialogs, and then either starts a patrol through the
 * listener or ends it by uploading the collected data. Ending flows through endPatrolDialog, then
 * disableEnd or effectivityEnd, then getIsEnableFace(FACETYPE_END), then requestEnd; if the upload
 * fails, endErrorDialog offers savepatrol. The lists, map data and submit request are shared
 * fields filled by endPatrolDialog and the submit callback, so endPatrolDialog must run before
 * requestEnd.
 */
package com.pelbelix.patrol.utils.patrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.service.patrol.LocateService;
import com.pelbelix.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.ui.patrol.ui.SelectRoadLineActivity;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.DemoCache;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.StateUpdateListener;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.menu.FunctionMenu;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.preferencesUtil.SharedPreferencesHelper;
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
 * Each instance is tied to one activity; every dialog and loading indicator is shown on it, and
 * endPatrolDialog replaces the list fields rather than appending to them.
 */
public class PatrolCollectUtil {
    /**
     * patrolRoadLine, roadList and patrolLineMapData are filled by endPatrolDialog and read by
     * requestEnd; requestEnd's success callback also walks patrolRoadLine.
     */
    List<PatrolRoadLine> patrolRoadLine = new ArrayList<>(); // 存储点选路线
    List<PatrolRoad> roadList = new ArrayList<>(); // 存储点选路段
    List<PatrolRoad> selectErrorRoadList = new ArrayList<>(); // 存储点选错误路段
    PatrolMapData patrolLineMapData; // 巡检路线信息
    /**
     * FACETYPE_START and FACETYPE_END are the only values isOpenFace acts on; any other string
     * only shows the loading dialog in getIsEnableFace.
     */
    public static final String FACETYPE_START = "FACETYPE_START";
    public static final String FACETYPE_END = "FACETYPE_END";
    /**
     * Set by getIsEnableFace and read only on the next line there.
     */
    private String faceType = null; // 开始或结束巡检的类型
    private BaseActivity instance;
    /**
     * May stay null; every call site checks it before use.
     */
    private CustomListener listener;

    /**
     * Source-only retention, so this marker documents which String parameters take the FACETYPE
     * constants but gives no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceTypeMode{}

    // 结束巡检时提交的数据，提交失败后用于本地保存
    private SubmitPatrolTotalRequest submitPatrolTotalRequest;

    /**
     * Calls back to the host: onRefresh after a result dialog closes, onStartPatrol when a new
     * patrol may begin.
     */
    public interface CustomListener{
        void onRefresh();
        void onStartPatrol();
    }

    public void setListener(CustomListener listener) {
        this.listener = listener;
    }

    public PatrolCollectUtil(BaseActivity activity) {
        instance = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Used when the patrol is not effective. The OK button ends it locally through end() without
     * uploading anything, then shows the invalid-inspection dialog; cancel leaves the patrol
     * running.
     */
    private void disableEnd(String msg) {
        new PatrolDialog.Builder(instance).setEditValue(msg).setImageResource(R.mipmap.jinggao)
                .setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.road_patrol_end),CommonUtils.getString(R.string.continue_patrol)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
            @Override
            public void onOkClick(View v) {
                LogUtil.writeLog("巡检界面--" + msg);
                instance.dismissDialog();
                end();
                invalidDialog(CommonUtils.getString(R.string.invalid_inspection));
            }

            @Override
            public void onCancleClick(View v) {
            }
        }).build();

    }

    /**
     * Used when the patrol is effective. The OK button goes on to the upload path through
     * getIsEnableFace(FACETYPE_END), which reaches requestEnd.
     */
    private void effectivityEnd(String msg) {
        new PatrolDialog.Builder(instance).setEditValue(msg).setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.road_patrol_end),CommonUtils.getString(R.string.continue_patrol)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
            @Override
            public void onOkClick(View v) {
                LogUtil.writeLog("巡检界面--" + msg);
                getIsEnableFace(PatrolCollectUtil.FACETYPE_END);
            }

            @Override
            public void onCancleClick(View v) {
            }
        }).build();
    }

    /**
     * The host is refreshed only when this dialog is dismissed, not when its button is clicked,
     * because the click handler is empty.
     */
    private void invalidDialog(String message) {
        new PatrolDialog.Builder(instance).setImageResource(R.mipmap.road_dialog_loser).setEditValue(message)
                .setMode(PatrolDialog.MODE_SINGLE).setCenterText(CommonUtils.getString(R.string.string_back)).setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
            @Override
            public void onCenterClick(View v) {
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!=null){
                    listener.onRefresh();
                }
            }
        }).build();
    }

    /**
     * Shared by upload success and local save success; as with invalidDialog, the refresh runs on
     * dismiss.
     */
    private void succeedDialog(String message) {
        new PatrolDialog.Builder(instance).setImageResource(R.mipmap.road_dialog_succes).setEditValue(message)
                .setMode(PatrolDialog.MODE_SINGLE).setCenterText(CommonUtils.getString(R.string.string_back)).setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
            @Override
            public void onCenterClick(View v) {
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!=null){
                    listener.onRefresh();
                }
            }
        }).build();
    }

    /**
     * Has no dismiss listener, so closing it does not refresh the host.
     */
    private void saveErrorDialog() {
        new PatrolDialog.Builder(instance).setImageResource(R.mipmap.road_dialog_succes).setEditValue(CommonUtils.getString(R.string.save_failed))
                .setMode(PatrolDialog.MODE_SINGLE).setCenterText(CommonUtils.getString(R.string.string_back)).build();
    }

    /**
     * 路线选择界面--结束巡检
     */
    private void end() {
        // The "destroy" event is posted before destroy() runs, so subscribers hear it before this
        // class clears the cache.
        RxBus.get().post("destroy", "");
        destroy();
    }

    /**
     * 结束巡检，联网上传巡检数据
     */
    private void requestEnd(){
        // The loading text is later replaced by the progress messages that submitPatrol sends
        // through onStateUpdateText.
        instance.showLoadingDialog(CommonUtils.getString(R.string.handle_data));
        PatrolServiceManage.submitPatrol(getClass().getSimpleName(), patrolRoadLine, roadList, patrolLineMapData, selectErrorRoadList, new StateUpdateListener() {
            @Override
            public void onStateUpdateText(String msg) {
                instance.showLoadingDialog(msg);
            }
        }, new PatrolServiceManage.PatrolEndDataLintener() {
            @Override
            public void onPatrolEndData(SubmitPatrolTotalRequest data) {
                // Keeps the request that was built so a failed upload can still be saved locally;
                // if it is still null when saving, savepatrol shows the save error instead.
                submitPatrolTotalRequest = data;
            }
        }, new HttpResultSubscriber<UploadHttpResult<Long>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                instance.dismissDialog();
                // 表示提交失败了，存到本地
                endErrorDialog(e.message, submitPatrolTotalRequest);
            }

            @Override
            public void onSucceed(UploadHttpResult<Long> data) {
                // Passes -1 to PatrolCacheData for each submitted line's code before end() clears
                // the cache.
                for (PatrolRoadLine patrolProgressPointData1 : patrolRoadLine) {
                    PatrolCacheData.markLineCompletedToday(patrolProgressPointData1.getCode(),-1);
                }
                instance.dismissDialog();
                // end() runs before the success dialog appears, so the onRefresh fired when that
                // dialog closes sees the cleared cache.
                end();
                succeedDialog(CommonUtils.getString(R.string.submitted_successfully));
            }
        });
    }

    /**
     * The save button stores the failed request through savepatrol; the back button only closes,
     * leaving the patrol neither ended nor saved.
     */
    private void endErrorDialog(String msg, SubmitPatrolTotalRequest submitPatrolTotalRequest) {
        new PatrolDialog.Builder(instance).setImageResource(R.mipmap.jinggao).setEditValue(CommonUtils.getString(R.string.submission_failed) + "，"+msg+CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit))
                .setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts(CommonUtils.getString(R.string.save),CommonUtils.getString(R.string.string_back)).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
            @Override
            public void onOkClick(View v) {
                LogUtil.writeLog("巡检路线选择--提交失败,保存本地，然后跳转到巡检记录列表");
                savepatrol(submitPatrolTotalRequest);
            }

            @Override
            public void onCancleClick(View v) {
            }
        }).build();
    }

    private void savepatrol(SubmitPatrolTotalRequest submitPatrolTotalRequest) {
        // No request was captured, so there is nothing to save and only the error dialog is shown.
        if (submitPatrolTotalRequest == null){
            saveErrorDialog();
            return;
        }
        instance.showLoadingDialog(CommonUtils.getString(R.string.saving));
        PatrolServiceManage.savePatrol(getClass().getSimpleName(),submitPatrolTotalRequest, new HttpResultSubscriber<Long>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                instance.dismissDialog();
                saveErrorDialog();
            }

            @Override
            public void onSucceed(Long data) {
                instance.dismissDialog();
                succeedDialog(CommonUtils.getString(R.string.saved_successfully));
                LogUtil.writeLog("巡检路线选择--提交失败,保存本地，保存成功");
                // The patrol is ended only after the server confirms the save; a failed save
                // leaves the cached patrol in place.
                end();
            }
        });
    }


    /**
     * A start hands control to the host through onStartPatrol; an end triggers the upload.
     */
    private void isOpenFace(@FaceTypeMode String action) {
        if (FACETYPE_START.equals(action)){ // 巡检开始
            if (listener!=null){
                listener.onStartPatrol();
            }
            return;
        }
        if (FACETYPE_END.equals(action)){ // 巡检结束
            requestEnd();
        }
    }

    /**
     * 按类型开始或结束巡检
     * @param action
     */
    public void getIsEnableFace(@FaceTypeMode String action) {
        faceType = action;
        // This loading dialog is shown before routing; on the end path, requestEnd replaces it
        // with its own text.
        instance.showLoadingDialog();
        isOpenFace(faceType);
    }

    /**
     * 判断是否有异常退出缓存的巡检路线
     *
     */
    public Subscriber isAnomalyPatrolEnd(){
        // Returns null while the locate service reports a running patrol, so callers must allow a
        // null Subscriber.
        if (LocateService.patrolStart){ // 巡检服务在开启
            return null;
        }
        // onError is empty, so a failed fetch of lines shows nothing to the user.
        return PatrolServiceManage.getPathsToLocate(new Subscriber<List<PatrolRoadLine>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PatrolRoadLine> patrolRoadLines) {
                // Calls the List overload below to decide whether to ask about resuming.
                if (isAnomalyPatrolEnd(patrolRoadLines))
                    showAnomalyDialog(patrolRoadLines);
            }
        });

    }

    private void showAnomalyDialog(List<PatrolRoadLine> patrolRoadLines) {

        new AlertDialog.Builder(instance).setMessage("检测到有巡检任务异常退出，是否继续?")
                .setPositiveButton(CommonUtils.getString(R.string.carry_on), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 210 is used when the map screen is opened for a resumed
                        // patrol.
                        Intent intent = new Intent(instance, PatrolMapActivity.class);
                        List<PatrolRoadLine> _patrolRoadLines = new ArrayList<>();
                        // Keeps only the lines that pass the same PatrolCacheData.hasLineInProgress check used by
                        // isAnomalyPatrolEnd(List).
                        for (PatrolRoadLine patrolRoadLine : patrolRoadLines){
                            if (PatrolCacheData.hasLineInProgress(patrolRoadLine.getCode()))
                                _patrolRoadLines.add(patrolRoadLine);
                        }

                        List<PatrolRoad> _patrolRoads = new ArrayList<>();
                        for (PatrolRoadLine _patrolRoadLine : _patrolRoadLines){
                            for (PatrolRoad patrolRoad : _patrolRoadLine.getChildSection()){
                                if (PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())){
                                    // A section with an empty path name takes its line's name. For
                                    // example, line A with sections s1 (passes hasRoadInProgress, empty name) and
                                    // s2 (fails hasRoadInProgress) resumes with only s1, now named A.
                                    if (patrolRoad.getRdPathName().isEmpty())
                                        patrolRoad.setRdPathName(_patrolRoadLine.getName());
                                    _patrolRoads.add(patrolRoad);
                                }
                            }
                        }

                        // If no line or no section survives the filtering, the button just closes
                        // the dialog and nothing opens.
                        if (_patrolRoads.isEmpty() || _patrolRoadLines.isEmpty())
                            return;
                        DataHolder.savePatrolMap(_patrolRoads, _patrolRoadLines);
                        instance.startActivityForResult(intent, 210);
                    }
                }).setNegativeButton(CommonUtils.getString(R.string.string_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).show();
    }


    /**
     * 判断是否有异常结束的巡检
     * @param patrolRoadLines
     * @return
     */
    public boolean isAnomalyPatrolEnd(List<PatrolRoadLine> patrolRoadLines){
        // Returns true as soon as any line passes PatrolCacheData.hasLineInProgress. Otherwise, including for an
        // empty list, the result falls back to the "onServiceKilled" preference, which defaults to
        // false.
        boolean isEnd = false;
        for (PatrolRoadLine roadLine : patrolRoadLines){
            if (PatrolCacheData.hasLineInProgress(roadLine.getCode())){ // 存在巡检异常退出的路线
                isEnd = true;
                break;
            }
        }
        if (!isEnd) // 不存在异常结束巡检，判断巡检服务是否被杀死
            isEnd = (boolean) SharedPreferencesHelper.getInstance().getValue("onServiceKilled",false);
        return isEnd;
    }

    /**
     * 显示是否有在巡线路弹框
     *  @param roadNames
     * @param patrolRoadLine
     */
    public void isEndRunRoadDialog(String roadNames, List<PatrolRoadLine> patrolRoadLine, int nowActivityMenuId) {
        // 判断当前巡检类型的线路是否跟正在巡检的线路类型一致，是，就继续；否，就进入跳转界面
        int menuId = PatrolSPHelper.getInstance().getMenuId();
        // 和要启动的巡检功能菜单一致，或者menuId没有值(0)的情况，就结束弹框
        if (menuId != nowActivityMenuId && menuId>0 && nowActivityMenuId>0){
            isRunDialog(roadNames, nowActivityMenuId);
            return;
        }
        String msg;
        // The message depends on the menu id stored for the running patrol; the first two branches
        // give the same text.
        if (PatrolConstant.isCategoryOne(menuId)){
            msg = "有未完成巡查的路线,是否结束？";
        }else if (PatrolConstant.isCategoryTwo(menuId)){
            msg = "有未完成巡查的路线,是否结束？";
        }else if (PatrolConstant.isCategoryThree(menuId)){
            msg = "有未完成经常检查的路线,是否结束？";
        }else {
            msg = "有未完成巡检的路线,是否结束？";
        }
        new IsRunPatrolLineDialog.Builder(instance).setValueText(msg).setValueText2(roadNames).setButtonMode(IsRunPatrolLineDialog.DOUBLE_BUTTON_MODE).
                setButtonTexts("结束", CommonUtils.getString(R.string.string_back)).setButtonListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
            @Override
            public void onLeftClick(View v) {
                // endPatrolDialog declares Exception, so any failure while loading the patrol data
                // ends in a toast instead of a crash.
                try {
                    endPatrolDialog(patrolRoadLine);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(instance,"结束失败，请尝试点击继续，进入巡检界面后结束！");
                }
            }

            @Override
            public void onRighgtClick(View v) {
            }
        }).show();

    }

    /**
     * 显示有点选路线正在巡检中的弹窗
     * @param roadNames
     */
    public void isRunDialog(String roadNames, final int nowActivityMenuId) {
        // 判断当前巡检类型的线路是否跟正在巡检的线路类型一致，是，就继续；否，就进入跳转界面
        final int menuId = PatrolSPHelper.getInstance().getMenuId();

        // The suffix follows the stored menu id in the same branch order as isEndRunRoadDialog.
        String carryOn = "";
        if (PatrolConstant.isCategoryOne(menuId)){
            carryOn = "条正在日间巡查的路线";
        }else if (PatrolConstant.isCategoryTwo(menuId)){
            carryOn = "条正在夜间巡查的路线";
        }else if (PatrolConstant.isCategoryThree(menuId)){
            carryOn = "条正在经常检查的路线";
        }else {
            carryOn = "条正在巡检的路线";
        }
        // Counts the names by splitting on "、", the separator used when
        // isUnfinishRequestLinePatrolEnd builds roadNames. For example, "A、B" gives 2.
        String[] _roadNames = roadNames.split("、");
        String msg = "当前有"+_roadNames.length+carryOn;
        new IsRunPatrolLineDialog.Builder(instance).setHighlightedValue(msg,3,msg.length()-7).setValueText2(roadNames).setButtonMode(IsRunPatrolLineDialog.DOUBLE_BUTTON_MODE).
                setButtonTexts(CommonUtils.getString(R.string.carry_on), CommonUtils.getString(R.string.string_back)).setButtonListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
            @Override
            public void onLeftClick(View v) {
                // Unlike isEndRunRoadDialog, one positive id is enough here. Stored 3 with current
                // 0 opens the record screen for menu 3, while equal ids start the patrol through
                // the listener.
                if (menuId != nowActivityMenuId && (menuId>0 || nowActivityMenuId>0)){
                    PatrolRecordActivity.start(instance, menuId, FunctionMenu.getMenuNameById(menuId), null);
                    return;
                }
                if (listener!=null){
                    listener.onStartPatrol();
                }
            }

            @Override
            public void onRighgtClick(View v) {
            }
        }).show();

    }

    /**
     * 结束巡检弹框
     * @param patrolRoadLine
     */
    public void endPatrolDialog(List<PatrolRoadLine> patrolRoadLine) throws Exception {
        // 从缓存中获取数据
        this.patrolRoadLine = PatrolDataUtil.get().getLocatePatrolLine();
        // The method parameter is not read; the lines, sections and map data always come from
        // PatrolDataUtil.
        this.roadList = PatrolDataUtil.get().getLocatePatrolRoad();
        patrolLineMapData = PatrolDataUtil.get().getPatrolLineMapData();
        // The fallback cache key is the user id followed by "patrol".
        if (patrolLineMapData==null){ // 若定位服务关闭之后，就从本地缓存中获取
            patrolLineMapData = PatrolCacheData.getMapDataByCode(DemoCache.getUserid() + "patrol");
        }
        patrolLineMapData.setEndTime(DateTimeUtil.getCurrentTimeMillis());
        if (patrolLineMapData==null){
            LogUtil.writeLog("结束巡检-patrolLineMapData = null");
        }else {
            LogUtil.writeLog("结束巡检-patrolLineMapData = "+patrolLineMapData);
        }
        boolean isEffective = true; // 是否为有效巡检
        String msg1 = CommonUtils.getString(R.string.whether_to_end_the_inspection);
        // A value of 20 or less makes the patrol not effective. For example, 20 leads to
        // disableEnd and 21 leads to effectivityEnd.
        if (patrolLineMapData.getAllDuration()<=20){
            isEffective = false;
            msg1 = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
        }
        if (!isEffective){
            disableEnd(msg1);
            LogUtil.deleteLogFiles(1);
        }else {
            effectivityEnd(msg1);
        }
    }

    /**
     * 获取有正在在巡线路或者没有上报的点选线路，都会显示结束弹框
     * @param menuId 当前界面的巡检功能菜单id
     * @return
     */
    public Subscriber isUnfinishRequestLinePatrolEnd(final int menuId){
        // Collects, in list order, the names of lines that pass PatrolCacheData.hasLineInProgress or hasLineUnfinished. For
        // example, A (hasLineInProgress true), B (neither) and C (hasLineUnfinished true) give "A、C", which opens the end dialog;
        // if no line matches, the patrol starts through the listener.
        return PatrolServiceManage.getPathsToLocate(new Subscriber<List<PatrolRoadLine>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PatrolRoadLine> patrolRoadLines) {
                String isRunRoadNames = "";
                String temp = "";
                for (PatrolRoadLine patrolRoadLine: patrolRoadLines){
                    if (PatrolCacheData.hasLineInProgress(patrolRoadLine.getCode()) || PatrolCacheData.hasLineUnfinished(patrolRoadLine.getCode())){
                        // The separator goes in front of every name except the first, so the
                        // string never starts with "、".
                        temp = isRunRoadNames.isEmpty()?"":"、";
                        isRunRoadNames = isRunRoadNames + temp+patrolRoadLine.getName();
                    }

                }
                if (!TextUtils.isEmpty(isRunRoadNames)){
                    isEndRunRoadDialog(isRunRoadNames, patrolRoadLines, menuId);
                }else if (listener!=null){
                    listener.onStartPatrol();
                }
            }

        });

    }

    /**
     * With no cached lines, the route selection screen opens with null; otherwise the map screen
     * opens with the cached sections and lines. The local roadList hides the field, so the fields
     * are not changed.
     */
    public void startPatrol(int nowActivityMenuId) {
        // 从缓存中获取数据
        List<PatrolRoadLine> roadLineList = PatrolDataUtil.get().getLocatePatrolLine();
        List<PatrolRoad> roadList = PatrolDataUtil.get().getLocatePatrolRoad();
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = "+roadList.size()+";roadLineList.size = "+roadLineList.size());
        if (roadLineList.isEmpty())
            SelectRoadLineActivity.start(instance, null, nowActivityMenuId);
        else
            PatrolMapActivity.launch(instance, false, roadList, roadLineList, nowActivityMenuId);
    }

    /**
     * Public so the host can clear the cache directly; end() also calls it after posting the
     * "destroy" event.
     */
    public void destroy() {
        LogUtil.writeLog("路线选择界面 -- 结束巡检");
        // 清空一下缓存
        PatrolCacheData.clearAllStatus();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }


}
