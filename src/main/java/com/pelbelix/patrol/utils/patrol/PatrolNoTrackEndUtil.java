/*
 * Drives the end and resume flows of a no-track patrol for a host activity, showing dialogs on
 * that activity and reporting back through CustomListener. Ending starts in endPatrolDialog, which
 * loads the patrol map data into a shared field and picks a valid or invalid path by its
 * getAllDuration value. The valid path goes through getIsEnableFace and isOpenFace to requestEnd,
 * which uploads that field and, on failure, offers savepatrol with the request object the upload
 * reported. Every finished path runs end(), which posts "destroy" on RxBus and clears
 * PatrolCacheData. Resuming checks cached and preference flags, rebuilds road lines from cached
 * codes and names, and opens PatrolNoTrackMapActivity.
 */
package com.pelbelix.patrol.utils.patrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.service.patrol.PatrolNoTrackService;
import com.pelbelix.patrol.ui.patrol.ui.PatrolNoTrackMapActivity;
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
import com.pelbelix.service.utils.preferencesUtil.SharedPreferencesHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolNoTrackDateUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.dialog.patrol.IsRunPatrolLineDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 说明：无轨迹巡检结束工具类
 */
public class PatrolNoTrackEndUtil {

    /**
     * Mode passed to getIsEnableFace; isOpenFace routes it to listener.onStartPatrol.
     */
    public final static String FACETYPE_START = "FACETYPE_START";

    /**
     * Mode that makes isOpenFace submit the patrol through requestEnd.
     */
    public final static String FACETYPE_END = "FACETYPE_END";

    /**
     * Source retention only, so the marker is dropped at compile time and has no run-time effect;
     * it just tags String parameters that expect one of the two constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceTypeMode {
    }

    /**
     * Host activity; every dialog, loading indicator and toast here is shown on it.
     */
    private BaseActivity instance;

    /**
     * Last mode passed to getIsEnableFace, kept so isOpenFace reads the same value.
     */
    private String faceType = null;

    /**
     * Filled by endPatrolDialog and read by requestEnd, so endPatrolDialog must run before an end
     * is submitted.
     */
    PatrolMapData patrolLineMapData;
    //上传巡检接口参数
    private SubmitPatrolTotalRequest submitPatrolTotalRequest;

    /**
     * May stay null; every call through it is guarded.
     */
    private CustomListener listener;

    public PatrolNoTrackEndUtil(BaseActivity activity) {
        this.instance = activity;
    }

    /**
     * 说明：activity回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 说明：设置回调接口
     */
    public void setListener(CustomListener listener) {
        this.listener = listener;
    }

    //无效巡检
    private void disableEnd(final String message) {
        // Ending an invalid patrol skips the upload. The confirm button calls dismissDialog on the
        // activity, clears local state via end(), then shows the invalid result, whose dismissal
        // refreshes the caller. The second button only closes the dialog, so the patrol goes on.
        new PatrolDialog.Builder(instance)
                .setMessage(message)
                .setIcon(R.mipmap.jinggao)
                .setButtonType(PatrolDialog.TYPE_DOUBLE)
                .setButtonText(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setOnClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onOkClick(View view) {
                        LogUtil.writeLog("巡检界面--" + message);
                        instance.dismissDialog();
                        end();
                        invalidDialog(CommonUtils.getString(R.string.invalid_inspection));
                    }

                    @Override
                    public void onCancleClick(View view) {
                    }
                })
                .show();
    }

    //有效巡检
    private void effectivityEnd(final String message) {
        // Confirming a valid patrol goes through the face-mode routing with FACETYPE_END, which
        // leads to requestEnd and the upload.
        new PatrolDialog.Builder(instance)
                .setMessage(message)
                .setIcon(R.mipmap.road_dialog_warn)
                .setButtonType(PatrolDialog.TYPE_DOUBLE)
                .setButtonText(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setOnClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onOkClick(View view) {
                        LogUtil.writeLog("巡检界面--" + message);
                        getIsEnableFace(FACETYPE_END);
                    }

                    @Override
                    public void onCancleClick(View view) {
                    }
                })
                .show();
    }

    //结束巡检dialog
    public void endPatrolDialog() throws Exception {
        // In-memory data is preferred; the cached copy under CACHE_KEY is the fallback.
        patrolLineMapData = PatrolNoTrackDateUtil.getInstance().getPatrolMapData();
        if (patrolLineMapData == null) {
            patrolLineMapData = PatrolCacheData.getPatrolMapData(PatrolNoTrackDateUtil.CACHE_KEY);
        }

        // The end time is stamped here, before either dialog is shown, so the submitted data
        // carries the moment the user asked to end rather than the moment they confirmed.
        patrolLineMapData.setEndTime(DateTimeUtil.getCurrentTime());

        if (patrolLineMapData == null) {
            LogUtil.writeLog("结束巡检-patrolLineMapData = null");
        } else {
            LogUtil.writeLog("结束巡检-patrolLineMapData = " + patrolLineMapData.toString());
        }

        boolean patrolEnd = true;

        String s = CommonUtils.getString(R.string.whether_to_end_the_inspection);
        // Only values strictly greater than 20 count as valid. A value of 25 keeps the confirm
        // text and takes effectivityEnd. A value of 20 or less swaps in the under-20-meters text
        // and takes disableEnd.
        if (patrolLineMapData.getAllDuration() > 20) {

        } else {
            s = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
            // Always leaves the flag false, so this branch always leads to disableEnd.
            patrolEnd = patrolEnd && false;
        }

        if (patrolEnd) {
            effectivityEnd(s);
        } else {
            disableEnd(s);
            LogUtil.record(1);
        }
    }

    /**
     * Shows a loading indicator before routing; on the end path requestEnd calls showLoadingDialog
     * again with the reporting text.
     */
    public void getIsEnableFace(@FaceTypeMode String faceType) {
        this.faceType = faceType;
        instance.showLoadingDialog();
        isOpenFace(this.faceType);

    }

    /**
     * Values other than the two constants do nothing.
     */
    private void isOpenFace(@FaceTypeMode String faceType) {
        if (FACETYPE_START.equals(faceType)) {
            if (listener != null)
                listener.onStartPatrol();
        } else if (FACETYPE_END.equals(faceType)) {
            requestEnd();
        }
    }

    private void requestEnd() {
        instance.showLoadingDialog(CommonUtils.getString(R.string.reporting));
        // The third argument receives the request object built from patrolLineMapData. It is
        // stored in the field so the error branch can hand it to the save flow. The field is never
        // reset, so if no request arrives it holds null or the value from an earlier submit.
        PatrolServiceManage.submitPatrolNoTrack(getClass().getSimpleName(), patrolLineMapData, new PatrolServiceManage.PatrolEndDataLintener() {
            @Override
            public void onPatrolEndData(SubmitPatrolTotalRequest submitPatrolTotalRequest) {
                PatrolNoTrackEndUtil.this.submitPatrolTotalRequest = submitPatrolTotalRequest;
            }
        }, new HttpResultSubscriber<UploadHttpResult<Long>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                instance.dismissDialog();
                // Passes the current field value; endErrorDialog captures it as final, so the save
                // button uses this same object.
                endErrorDialog(ex.message, submitPatrolTotalRequest);
            }

            @Override
            public void onSucceed(UploadHttpResult<Long> result) {
                instance.dismissDialog();
                // Local state is cleared only after the server accepted the patrol; on error it is
                // kept so the user can save instead.
                PatrolNoTrackEndUtil.this.end();
                succeedDialog(CommonUtils.getString(R.string.submitted_successfully));
            }
        });

    }

    //无效巡检dialog
    private void invalidDialog(String message) {

        // The button listener is empty; it is the dismiss listener, fired however the dialog
        // closes, that triggers onRefresh.
        new PatrolDialog.Builder(instance).
                setIcon(R.mipmap.road_dialog_loser)
                .setMessage(message)
                .setButtonType(PatrolDialog.TYPE_SINGLE)
                .setCenterButtonText(CommonUtils.getString(R.string.string_back))
                .setSingleOnClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View view) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                })
                .show();
    }

    //成功dialog
    private void succeedDialog(String message) {

        // Shared by submit success and save success; as with the invalid dialog, onRefresh fires
        // on dismiss.
        new PatrolDialog.Builder(instance).
                setIcon(R.mipmap.road_dialog_succes)
                .setMessage(message)
                .setButtonType(PatrolDialog.TYPE_SINGLE)
                .setCenterButtonText(CommonUtils.getString(R.string.string_back))
                .setSingleOnClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View view) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (listener != null)
                            listener.onRefresh();
                    }
                })
                .show();
    }

    /**
     * 说明：注销方法
     */
    public void destroy() {
        // Calls PatrolCacheData.clear() with no key; being public, it lets callers clear the cache
        // without the RxBus post that end() adds.
        LogUtil.writeLog("路线选择界面 -- 结束巡检");
        PatrolCacheData.clear();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }

    private void end() {

        // Notifies RxBus subscribers of the "destroy" tag with an empty payload, then clears the
        // cache; the no-upload, submit-success and save-success paths all finish here.
        RxBus.get().post("destroy","");

        destroy();

    }

    /**
     * 终点接口失败dialog
     */
    private void endErrorDialog(String message, final SubmitPatrolTotalRequest submitPatrolTotalRequest) {
        // The message joins the failure text, the server message from the exception and the
        // save-or-retry hint. The left button saves; the right only closes, leaving the cache in
        // place so the end can be retried.
        String s = CommonUtils.getString(R.string.submission_failed) + "，" + message + CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit);
        new PatrolDialog.Builder(instance).
                setIcon(R.mipmap.jinggao).
                setMessage(
                        s
                ).
                setButtonType(PatrolDialog.TYPE_DOUBLE).
                setButtonText(CommonUtils.getString(R.string.save), CommonUtils.getString(R.string.string_back)).
                setOnClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onOkClick(View view) {
                        LogUtil.writeLog("巡检路线选择--提交失败,保存本地，然后跳转到巡检记录列表");
                        savepatrol(submitPatrolTotalRequest);
                    }

                    @Override
                    public void onCancleClick(View view) {
                    }
                }).show();
    }

    /**
     * 保存接口
     */
    private void savepatrol(SubmitPatrolTotalRequest submitPatrolTotalRequest) {

        // A null request means the upload never reported its built request, so there is nothing to
        // save and the failure dialog shows straight away.
        if (submitPatrolTotalRequest == null) {
            saveErrorDialog();
            return;
        }
        instance.showLoadingDialog(CommonUtils.getString(R.string.saving));
        PatrolServiceManage.savePatrol(getClass().getSimpleName(), submitPatrolTotalRequest, new HttpResultSubscriber<Long>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                instance.dismissDialog();
                saveErrorDialog();
            }

            @Override
            public void onSucceed(Long aLong) {
                instance.dismissDialog();
                succeedDialog(CommonUtils.getString(R.string.saved_successfully));
                LogUtil.writeLog("巡检路线选择--提交失败,保存本地，保存成功");
                // The success dialog is shown before the cache is cleared; its onRefresh fires
                // only once the user closes it.
                end();
            }
        });
    }

    private void saveErrorDialog() {

        // Single button with no click or dismiss listener, so closing it does not call onRefresh
        // and the cache stays in place.
        new PatrolDialog.Builder(instance).
                setIcon(R.mipmap.road_dialog_succes).
                setMessage(
                        CommonUtils.getString(R.string.save_failed)
                ).
                setButtonType(PatrolDialog.TYPE_SINGLE).
                setCenterButtonText(CommonUtils.getString(R.string.string_back)).show();
    }

    /**
     * 说明：弹出是否继续无轨迹巡检
     */
    public void isAnomalyNoTrackPatrolEnd() {
        // While the service's static patrolStart flag is true, no resume prompt is shown.
        if (PatrolNoTrackService.patrolStart) {
            return;
        }

        if (isAnomalyPatrolEnd()) {
            showAnomalyDialog();
        }
    }

    /**
     * 说明：是否有异常退出的无轨迹巡检任务
     */
    public boolean isAnomalyPatrolEnd() {
        // Either source is enough: the cached start flag under CACHE_KEY, or else the
        // "onServiceKilledNoTrack" preference, which reads as false when missing.
        boolean patrolStart = PatrolCacheData.isPatrolStart(PatrolNoTrackDateUtil.CACHE_KEY);
        if (!patrolStart) {
            patrolStart = (boolean) SharedPreferencesHelper.getInstance().
                    getValue("onServiceKilledNoTrack", false);
        }

        return patrolStart;
    }

    /**
     * 说明：弹出异常退出的巡检任务
     */
    private void showAnomalyDialog() {
        // The dialog cannot be cancelled, so the user must pick one button. Continue resumes via
        // startNoTrackPatrol; back only closes the dialog.
        new AlertDialog.Builder(instance).setMessage("检测到有无轨迹巡检任务异常退出，是否继续?")
                .setPositiveButton(CommonUtils.getString(R.string.carry_on), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startNoTrackPatrol(instance);
                    }
                })
                .setNegativeButton(CommonUtils.getString(R.string.string_back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 说明：开始无轨迹巡检
     */
    public void startNoTrackPatrol(BaseActivity instance) {
        // Both lists stay empty unless cached road paths are found. The map activity is opened
        // with them in every branch except a failed road fetch.
        List<PatrolRoadLine> lines = new ArrayList<>();
        List<PatrolRoad> patrolRoadList = new ArrayList<>();


        boolean isHaveCacheRoadLine = PatrolCacheData.hasCacheRoadLine();
        PatrolMapData pathroadCacheData = null;
        if (isHaveCacheRoadLine) {
            pathroadCacheData = PatrolCacheData.getPatrolMapData(PatrolNoTrackDateUtil.CACHE_KEY);
            // Without cached data, or with an empty path name, the map opens with empty lists and
            // no network call.
            if (pathroadCacheData == null || pathroadCacheData.getRdPathName().isEmpty()) {
                PatrolNoTrackMapActivity.start(instance, false, patrolRoadList, lines);
            } else {
                instance.showLoadingDialog();
                List<String> pathCodes = new ArrayList<>();
                // Names and codes are parallel ";"-separated strings paired by index. The loop
                // runs over the codes, so the name string must split into at least as many parts.
                // For names "A;B" and codes "c1;c2" this yields lines (c1, A) and (c2, B) and
                // requests sections for c1 and c2.
                String[] rdPathNames = pathroadCacheData.getRdPathName().split(";");
                String[] rdPathCodes = pathroadCacheData.getRdPathCode().split(";");

                for (int i = 0; i < rdPathCodes.length; i++) {
                    pathCodes.add(rdPathCodes[i]);
                    PatrolRoadLine patrolRoadLine = new PatrolRoadLine();
                    patrolRoadLine.setCode(rdPathCodes[i]);
                    patrolRoadLine.setName(rdPathNames[i]);
                    lines.add(patrolRoadLine);
                }
                PatrolServiceManage.getRoadSectionByPathCodeList(getClass().getSimpleName(), pathCodes, new HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>>() {
                    @Override
                    public void onSucceed(HttpResult<Map<String, List<PatrolRoad>>> roadListHttpResult) {
                        instance.dismissDialog();
                        // The response maps each path code to its road sections. All lists are
                        // flattened into one, in the map's iteration order, and the keys
                        // themselves are not kept.
                        Map<String, List<PatrolRoad>> rdPathMaps = roadListHttpResult.getData();
                        Iterator<Map.Entry<String, List<PatrolRoad>>> iterator = rdPathMaps.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, List<PatrolRoad>> rdPathCode = iterator.next();
                            patrolRoadList.addAll(rdPathCode.getValue());
                        }
                        PatrolNoTrackMapActivity.start(instance, false, patrolRoadList, lines);
                    }

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable ex) {
                        instance.dismissDialog();
                        super.error(ex);
                        // On failure the map activity is not opened; the user stays on the current
                        // screen with the toast.
                        ToastUtil.show(instance, "获取路线信息失败，请重试");

                    }
                });
            }
        } else {
            PatrolNoTrackMapActivity.start(instance, false, patrolRoadList, lines);
        }
    }

    /**
     * 说明：是否要结束的路线dialog
     */
    public void isEndRunRoadDialog(final String roadLines) {

        // The left button runs the whole end flow. Any exception it throws is caught and reported
        // as a toast asking the user to continue into the patrol and end it there.
        new IsRunPatrolLineDialog.Builder(instance)
                .setTitle("有未完成的无轨迹巡检,是否结束？").setContent(roadLines).setButtonType(IsRunPatrolLineDialog.TYPE_DOUBLE)
                .setButtonText("结束", CommonUtils.getString(R.string.string_back))
                .setOnClickListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {

                       @Override
                       public void onLeftClick(View view) {
                           try {
                               endPatrolDialog();
                           } catch (Exception e) {
                               e.printStackTrace();
                               ToastUtil.show(instance, "结束失败，请尝试点击继续，进入后结束！");
                           }

                       }

                       @Override
                       public void onRighgtClick(View view) {

                       }
                   }
                )
                .show();
    }

    /**
     * 说明：正在运行路线的dialog
     */
    public void isRunDialog(String content) {
        // The route count is the number of "、"-separated parts, so content without a separator
        // counts as one, and an empty string also counts as one.
        String split = "、";
        String[] roadLines = content.split(split);
        String ss = "当前有" + roadLines.length + "条正在巡检的路线";

        // 高亮标题中的路线数量
        new IsRunPatrolLineDialog.Builder(instance)
                .setHighlightTitle(ss, 3, ss.length() - 7).setContent(content).setButtonType(IsRunPatrolLineDialog.TYPE_DOUBLE)
                .setButtonText(CommonUtils.getString(R.string.carry_on), CommonUtils.getString(R.string.string_back))
                .setOnClickListener(new IsRunPatrolLineDialog.Builder.SetOnclickListener() {
                       // Continue hands control to the caller through onStartPatrol; nothing is
                       // ended here.
                       @Override
                       public void onLeftClick(View view) {
                           if (listener != null) {
                               listener.onStartPatrol();
                           }
                       }

                       @Override
                       public void onRighgtClick(View view) {
                       }
                   }
                )
                .show();
    }

    /**
     * Implemented by the host. onStartPatrol comes from the start mode and from the continue
     * button of isRunDialog; onRefresh comes from closing the invalid or success dialog.
     */
    public interface CustomListener {

        //点击继续巡检，进入地图
        public void onStartPatrol();

        //结束巡检的提示框关闭后刷新
        public void onRefresh();
    }
}
