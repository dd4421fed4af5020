/*
 * Checks the server for a newer app build and shows a single update dialog when one applies.
 * checkUpdate fetches the update info, caches it as JSON in MMKV under "appUpdateInfo", and
 * compares its versionNum with the installed version code. It then either shows the dialog or
 * reports to the listener. forcedUpdate repeats the comparison from the cached info without making
 * a request. The shared checkUpdatelDialog field is non-null while a dialog is showing, which
 * keeps both paths from opening a second one.
 */
package com.pelbelix.service.utils.checkUpdate;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.Constant;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.DataCleanManager;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.widget.dialog.CheckUpdatelDialog;

@NotProguard
public class AppUpdateHelper {
    /**
     * Sent as the platform argument of the update request.
     */
    private String platform = "Android";
    /**
     * The installed version code, refreshed at the start of each check.
     */
    private int versionCode;
    private CheckUpdatelDialog.Builder checkUpdatelDialog;
    private static volatile AppUpdateHelper helper;


    public static AppUpdateHelper get() {
        if (helper == null) {
            synchronized (AppUpdateHelper.class) {
                if (helper == null) {
                    helper = new AppUpdateHelper();
                }
            }
        }
        return helper;
    }

    private CheckUpdate getRemoteUpdateInfo(){
        CheckUpdate checkUpdate = new CheckUpdate();
        checkUpdate.setVersionNum("15");
        checkUpdate.setVersionApk("v1.0.5");
        checkUpdate.setUpdateStrategy("强制更新");
        checkUpdate.setUpdateContent("修复了已知问题\n更新内容\n更改\n");
        checkUpdate.setCompleteFilePath("http://file.example:9999/testUpdate/1.0.3.20251203.apk");
        checkUpdate.setChecksumCode("cf3e8d132639db175f9b7ed10f53381c");
        return checkUpdate;
    }

    public void checkUpdate(Context context,boolean manual,onUpdateListener listener){
        versionCode = APKVersionCodeUtils.getVersionCode(context);
        OtherServiceManage.checkUpdate(this.getClass().getSimpleName(), platform,true, new HttpResultSubscriber<UploadHttpResult<CheckUpdate>>() {
            // On request failure the listener gets the error message and any open dialog is
            // dismissed.
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                LogUtils.i("获取更新失败",responeThrowable.message);
                if(listener != null){
                    listener.onFailed(responeThrowable.message);
                }
                if(checkUpdatelDialog != null) {
                    checkUpdatelDialog.dismissDialog();
                }
            }

            @Override
            public void onSucceed(UploadHttpResult<CheckUpdate> result) {
                // Missing update data counts as no update.
                if(result.getData() == null){
                    if(listener != null){
                        listener.onNoUpdate();
                    }
                    if(checkUpdatelDialog != null) {
                        checkUpdatelDialog.dismissDialog();
                    }
                    return;
                }
                CheckUpdate checkUpdate = result.getData();
                // The info is cached and the update directory cleared before the version test, so
                // forcedUpdate later sees the latest server info even when no dialog follows.
                saveAppUpdateInfo(checkUpdate);
                DataCleanManager.clearDirectory(Constant.updateDir);
                // A versionNum that isn't an integer leaves 0, which is not newer than a positive
                // installed code; by contrast, "15" against an installed 14 is newer.
                int verCode = 0;
                try{
                    verCode = Integer.valueOf(checkUpdate.getVersionNum());
                }  catch (Exception e){
                    e.printStackTrace();
                }

                if (verCode > versionCode && checkUpdate.isHasUrl()) {
                    // Automatic checks respect the remind flag and report no update when it is
                    // off; a manual check goes on to the dialog regardless.
                    if(!manual && !checkUpdate.isRemind()) {
                        LogUtils.i("设置不提醒，需到我的里手动检查更新");
                        if(listener != null){
                            listener.onNoUpdate();
                        }
                        if(checkUpdatelDialog != null) {
                            checkUpdatelDialog.dismissDialog();
                        }
                        return;
                    }

                    // When a dialog is already open, nothing new is shown and the listener is not
                    // called; the force flag is passed as the hide-next-button option.
                    if(checkUpdatelDialog == null) {
                        checkUpdatelDialog = new CheckUpdatelDialog.Builder(context, checkUpdate)
                                .setHideNextButton(checkUpdate.isCheckForce())
                                .setOnDismissListener(new CheckUpdatelDialog.onDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Cleared on dismiss so that a later check can open a
                                        // fresh dialog.
                                        checkUpdatelDialog = null;
                                    }
                                })
                                .showDialog();
                    }
                }else {
                    if(listener != null){
                        listener.onNoUpdate();
                    }
                    if(checkUpdatelDialog != null) {
                        checkUpdatelDialog.dismissDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog from cached info only and never calls a listener. It returns silently when
     * nothing is cached, the file path is empty, remind is off, the cached version is 0 or not
     * newer, or isHasUrl is false.
     */
    public void forcedUpdate(Context context){
        CheckUpdate checkUpdate = getAppUpdateInfo();
        if(checkUpdate != null ){
            if(TextUtils.isEmpty(checkUpdate.getCompleteFilePath())){
                return;
            }

            if(!checkUpdate.isRemind()){
                return;
            }

            versionCode = APKVersionCodeUtils.getVersionCode(context);
            int verCode = 0;
            try{
                verCode = Integer.valueOf(checkUpdate.getVersionNum());
            }  catch (Exception e){
                e.printStackTrace();
            }
            if(verCode  != 0 && versionCode < verCode && checkUpdate.isHasUrl()){
                if(checkUpdatelDialog == null) {
                    checkUpdatelDialog = new CheckUpdatelDialog.Builder(context, checkUpdate)
                            .setHideNextButton(checkUpdate.isCheckForce())
                            .setOnDismissListener(new CheckUpdatelDialog.onDismissListener() {
                                @Override
                                public void onDismiss() {
                                    checkUpdatelDialog = null;
                                }
                            })
                            .showDialog();
                }
            }
        }
    }

    /**
     * 获取app版本更新信息
     */
    public CheckUpdate getAppUpdateInfo() {
        // Any exception while reading or parsing the cached JSON yields null.
        CheckUpdate checkUpdate;
        try {
            String info = MMKVUtils.getInstance().getString("appUpdateInfo", "");
            checkUpdate = GsonUtil.fromJson(info, CheckUpdate.class);
            return checkUpdate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null is ignored; otherwise the stored info is overwritten.
     */
    public void saveAppUpdateInfo(CheckUpdate checkUpdate) {
        if (checkUpdate == null) {
            return;
        }
        MMKVUtils.getInstance().putValue("appUpdateInfo", GsonUtil.toJson(checkUpdate));
    }
    /**
     * onNoUpdate covers missing data, a version that isn't newer and a suppressed reminder, while
     * onFailed covers request errors. Neither is called when the dialog is shown.
     */
    public interface onUpdateListener{
        void onNoUpdate();
        void onFailed(String message);
    }

}
