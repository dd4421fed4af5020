/*
 * Drives the end of a no-track patrol and the reopening of its map through dialogs on a host
 * activity. showEndPatrolDialog loads the map data into a shared field and picks a path by
 * duration. A duration of 20 or less ends the patrol locally and reports it as invalid; a longer
 * one, once confirmed, goes through onFaceTypeSelected and handleFaceType to submitPatrol. A
 * failed upload offers to save the request built during submission, and a successful submit or
 * save clears the cached status through finishPatrol. openPatrolMap rebuilds road lines from
 * cached path names and codes, fetches their road sections and launches the map screen, while the
 * optional listener hears starts and refreshes.
 */
package com.pelbelix.patrol.patrol.utils.patrol;

import android.content.DialogInterface;
import android.view.View;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolNoTrackMapActivity;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolNoTrackDateUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.dialog.patrol.IsRunPatrolLineDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatrolNoTrackEndUtil {
    /**
     * Host that owns every dialog and loading indicator shown here; the constructor sets it.
     */
    BaseActivity activity;
    /**
     * Optional callbacks; every call site checks for null, so leaving it unset just skips start
     * and refresh notifications.
     */
    CustomListener listener;
    /**
     * Request captured from the end-data callback in submitPatrol so that the failure dialog can
     * offer to save it. It is never reset, so it can be null or still hold a request from an
     * earlier call.
     */
    private SubmitPatrolTotalRequest submitRequest;
    /**
     * Last mode passed to onFaceTypeSelected; starts null.
     */
    private String faceType = null;


    /**
     * Marks string parameters that carry a mode such as FACETYPE_START or FACETYPE_END; with
     * SOURCE retention and no members it leaves nothing at runtime and checks nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceTypeMode {
    }

    /**
     * Map data for the patrol being ended; showEndPatrolDialog fills it, so it must run before
     * submitPatrol, which sends this object.
     */
    PatrolMapData mapData;

    public PatrolNoTrackEndUtil(BaseActivity activity) {
        this.activity = activity;
    }

    public interface CustomListener {
        void onPatrolStart();

        void onRefresh();
    }

    /**
     * Used for patrols too short to count: confirming ends the patrol without any upload and then
     * reports it as invalid, while the cancel handler does nothing.
     */
    private void showEndConfirmDialog(String message) {
        new PatrolDialog.Builder(activity).setEditValue(message)
                .setImageResource(R.mipmap.jinggao)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        LogUtil.writeLog("巡检界面--" + message);
                        activity.dismissDialog();
                        // finishPatrol runs before the notice, so the cached status is already
                        // cleared when the notice's dismissal asks the listener to refresh.
                        finishPatrol();
                        showFailureDialog(CommonUtils.getString(R.string.invalid_inspection));

                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).build();


    }

    /**
     * Normal end path: confirming passes the end mode to onFaceTypeSelected, which leads to
     * submitPatrol.
     */
    private void showEndWarningDialog(String message) {
        new PatrolDialog.Builder(activity).setEditValue(message)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        LogUtil.writeLog("巡检界面--" + message);
                        onFaceTypeSelected("FACETYPE_END");

                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).build();
    }

    /**
     * Posts a destroy event with an empty payload on RxBus, then clears cached status via
     * endPatrol.
     */
    private void finishPatrol() {
        RxBus.get().post("destroy", "");
        endPatrol();
    }

    /**
     * Offered after a failed upload; the first button saves the given request locally, which may
     * be null, and the second button's handler does nothing.
     */
    private void showSubmitFailedDialog(String message, SubmitPatrolTotalRequest request) {

        new PatrolDialog.Builder(activity).setImageResource(R.mipmap.jinggao)
                .setEditValue(CommonUtils.getString(R.string.submission_failed) + "，" + message + CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.save), CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        LogUtil.writeLog("巡检路线选择--提交失败,保存本地，然后跳转到巡检记录列表");
                        saveLocalPatrol(request);

                    }

                    @Override
                    public void onCancel(View v) {
                    }
                }).build();

    }

    /**
     * Single-button notice whose dismissal triggers listener.onRefresh, while the center button
     * handler itself does nothing.
     */
    private void showFailureDialog(String message) {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_loser)
                .setEditValue(message)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View v) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(listener!=null)listener.onRefresh();
                    }
                })
                .build();
    }


    /**
     * The comparisons call equals on the literal, so a null or unknown mode does nothing; start
     * notifies the listener and end submits.
     */
    private void handleFaceType(@FaceTypeMode String faceType) {
        if("FACETYPE_START".equals(faceType))
        {
            if(listener!=null)listener.onPatrolStart();
        }
        else  if("FACETYPE_END".equals(faceType))
       {
           submitPatrol();
       }
    }

    private void submitPatrol() {
        // This indicator is removed only in the success or error callback below.
        activity.showLoadingDialog(CommonUtils.getString(R.string.reporting));
        // The end-data callback hands back the request built from mapData; if it has not arrived
        // by the time error fires, the failure dialog receives whatever submitRequest held before.
        PatrolServiceManage.submitPatrolNoTrack(this.getClass().getSimpleName(), mapData, new PatrolServiceManage.PatrolEndDataLintener() {
                    @Override
                    public void onPatrolEndData(SubmitPatrolTotalRequest submitPatrolTotalRequest) {
                        submitRequest = submitPatrolTotalRequest;
                    }
                },
                new HttpResultSubscriber<UploadHttpResult<Long>>() {
                    @Override
                    public void onSucceed(UploadHttpResult<Long> value) {
                        activity.dismissDialog();
                        // Status is cleared before the success notice, whose dismissal then
                        // triggers a listener refresh.
                        finishPatrol();
                        showSuccessDialog(CommonUtils.getString(R.string.submitted_successfully));

                    }
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                        super.error(responeThrowable);
                        activity.dismissDialog();
                        showSubmitFailedDialog(responeThrowable.message, submitRequest);
                    }

                });
    }

    /**
     * Single-button notice with no dismiss listener, so unlike the success and failure notices it
     * triggers no refresh.
     */
    private void showSaveFailedDialog() {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(CommonUtils.getString(R.string.save_failed))
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back)).build();
    }

    /**
     * Stores a request whose upload failed; a null request goes straight to the save-failed notice
     * without a loading indicator or network call.
     */
    private void saveLocalPatrol(SubmitPatrolTotalRequest request) {
        if (request == null) {
            showSaveFailedDialog();
            return;
        }
        activity.showLoadingDialog(CommonUtils.getString(R.string.saving));
        PatrolServiceManage.savePatrol(this.getClass().getSimpleName(), request,
                new HttpResultSubscriber<Long>() {
                    @Override
                    public void onSucceed(Long value) {
                        activity.dismissDialog();
                        // The success notice is built before finishPatrol here, the reverse of
                        // submitPatrol, but both run in the same callback, so the refresh on
                        // dismissal still comes after the status is cleared.
                        showSuccessDialog(CommonUtils.getString(R.string.saved_successfully));
                        LogUtil.writeLog("巡检路线选择--提交失败,保存本地，保存成功");
                        finishPatrol();
                    }

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                        super.error(responeThrowable);
                        activity.dismissDialog();
                        showSaveFailedDialog();
                    }

                });
    }

    private void showSuccessDialog(String string) {
        new PatrolDialog.Builder(activity)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(string)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View v) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(listener!=null)listener.onRefresh();
                    }
                })
                .build();
    }

    /**
     * 结束巡检
     */
    public void endPatrol() {
        // Cached patrol status is cleared through PatrolCacheData; nothing is uploaded here and
        // mapData is left as it is.
        LogUtil.writeLog("路线选择界面 -- 结束巡检");
        PatrolCacheData.clearAllStatus();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));

    }

    /*结束巡检弹窗显示*/
    public void showEndPatrolDialog() throws Exception {
        //结束巡检
        mapData = PatrolNoTrackDateUtil.getInstance().getMapData();
        // When the singleton holds no map data, this falls back to the cached record stored under
        // the current user's no-track code.
        if(mapData==null)mapData=PatrolCacheData.getMapDataByCode(PatrolNoTrackDateUtil.currentNoTrackCode());
        // Stamps the end time now, so a later submission carries the moment this dialog opened
        // rather than the moment the user confirms.
        mapData.setEndTime(DateTimeUtil.getCurrentTimeMillis());
        if (mapData == null) LogUtil.writeLog("结束巡检-patrolLineMapData = null");
        else
            LogUtil.writeLog("结束巡检-patrolLineMapData = " + mapData);
        String message = CommonUtils.getString(R.string.whether_to_end_the_inspection);
        // True selects the submitting warning dialog; only the duration check turns it false.
        boolean falg = true;
        // Durations of 20 or less take the path that ends without submitting: a value of 20 gets
        // the confirm dialog, while 21 gets the warning dialog that leads to submission.
        if (mapData.getAllDuration() <= 20) {
            falg = false;
            message = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
        }
        if (falg)
            showEndWarningDialog(message);
        else {
            showEndConfirmDialog(message);
            // Log files are pruned through LogUtil only on this short-patrol path, right after the
            // dialog is built.
            LogUtil.deleteLogFiles(1);
        }

    }


    /**
     * Public entry for a chosen mode: it stores the mode, shows a plain loading indicator and
     * dispatches; the end mode's submit path then adds its own indicator.
     */
    public void onFaceTypeSelected(@FaceTypeMode String faceType) {
        this.faceType = faceType;
        activity.showLoadingDialog();
        handleFaceType(this.faceType);
    }

    /*无轨迹巡检未完成提示*/
    public void showUnfinishedDialog(final String pathCode) {

        // Offers to end an unfinished no-track patrol and shows pathCode as the second text line;
        // the right button's handler does nothing.
        new IsRunPatrolLineDialog.Builder(activity).setValueText("有未完成的无轨迹巡检,是否结束？")
                .setValueText2(pathCode)
                .setButtonMode(IsRunPatrolLineDialog.DOUBLE_BUTTON_MODE).setButtonTexts("结束", CommonUtils.getString(R.string.string_back))
                .setButtonListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onLeftClick(View v) {
                         // showEndPatrolDialog declares Exception, so any failure while loading or
                         // checking the map data is caught here, printed and reported by a toast
                         // instead of escaping the click handler.
                         try {
                             showEndPatrolDialog();
                         }catch (Exception e){
                             e.printStackTrace();
                             ToastUtil.showToast(activity,"结束失败，请尝试点击继续，进入后结束！");
                         }

                        
                    }

                    @Override
                    public void onRightClick(View v) {

                    }
                }).show();
    }

    /**
     * The activity parameter shadows the field, so the loading indicator, the launches and the
     * callbacks below all use the caller's activity.
     */
    public void openPatrolMap(BaseActivity activity) {
        List<PatrolRoad> roadList = new ArrayList<>();
        List<PatrolRoadLine> lineList = new ArrayList<>();
        // With no cached line status, the map opens with empty road and line lists and nothing is
        // fetched.
        if(!PatrolCacheData.hasAnyLineStatus())
          {
              PatrolNoTrackMapActivity.launch(activity,false,roadList,lineList);
              return;
        }
        // This local mapData shadows the field; it is read from the cache by the current no-track
        // code, and the field is left untouched.
        PatrolMapData mapData = PatrolCacheData.getMapDataByCode(PatrolNoTrackDateUtil.currentNoTrackCode());
        if(mapData==null||mapData.getRdPathName().isEmpty())
         {
            PatrolNoTrackMapActivity.launch(activity,false,roadList,lineList);
            return;
        }
        activity.showLoadingDialog();
        List<String> pathCodeList = new ArrayList<>();
        // Names and codes are paired by index after splitting on semicolons, so names "A;B" and
        // codes "c1;c2" give lines (c1, A) and (c2, B), and there must be at least as many names
        // as codes. String.split drops trailing empty entries, so "c1;c2;" yields two codes.
        String[] names = mapData.getRdPathName().split(";");
        String[] codes = mapData.getRdPathCode().split(";");
        for (int i = 0; i < codes.length; i++) {
            pathCodeList.add(codes[i]);
            PatrolRoadLine line = new PatrolRoadLine();
            line.setCode(codes[i]);
            line.setName(names[i]);
            lineList.add(line);

        }
        // Road sections for every collected code are requested in a single call.
        PatrolServiceManage.getRoadSectionByPathCodeList(this.getClass().getSimpleName(), pathCodeList, new HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>>() {
            @Override
            public void onSucceed(HttpResult<Map<String, List<PatrolRoad>>> value) {
                activity.dismissDialog();
                Map<String, List<PatrolRoad>> map = value.getData();
                // Sections from every map entry are merged into one list, losing which entry each
                // came from; the lines built above are passed along unchanged.
                for(Map.Entry<String,List<PatrolRoad>> entry:map.entrySet())
                 {
                   roadList.addAll(entry.getValue());
                }
                PatrolNoTrackMapActivity.launch(activity,false,roadList,lineList);
            }


            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                // On failure the map screen is not opened and only a toast is shown.
                activity.dismissDialog();
                super.error(responeThrowable);
                ToastUtil.showToast(activity,"获取路线信息失败，请重试");
            }
        });


    }

    /**
     * Dialog click handler that reopens the map with the stored host activity; the dialog and
     * button index are ignored.
     */
    private class RestartPatrolClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openPatrolMap(activity);
        }
    }

    /**
     * The left button notifies the listener that a patrol starts, and the right button does
     * nothing.
     */
    private class ContinuePatrolListener implements IsRunPatrolLineDialog.Builder.SetOnclickListener {
        @Override
        public void onLeftClick(View v) {
            if(listener!=null)listener.onPatrolStart();
        }

        @Override
        public void onRightClick(View v) {

        }
    }

    private class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 空实现，不做任何操作
        }
    }

    /**
     * May be set to null; every callback site checks before calling.
     */
    public void setListener(CustomListener listener) {
        this.listener = listener;
    }
}
