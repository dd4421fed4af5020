/*
 * Shows the installed app version, asks the server for the latest one and, if the server's version
 * code is higher, lets the user download that APK and install it. init fills the version fields,
 * then sends the check request. The response picks the "latest" or "new version" layout. The
 * progress button's clicks then either start an okdownload task that streams progress into the
 * button or launch the installer. Three flags coordinate what a click does: hasNewVersion,
 * downloading and installReady. installReady is set only by refreshInstallState. It compares the
 * size of a file on disk with a total length saved in SPHelper under "CHECK_IS_INSTALL".
 */
package com.pelbelix.ylyd.main.activity.checkupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.net.NetworkUtil;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.progress.ProgressButton;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.network.requset.download.DownLoadServiceManage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 检查更新
 */
public class CheckUpdateActivity extends BaseActivity implements View.OnClickListener, ProgressButton.OnProgressButtonClickListener,AppBarLayout.OnOffsetChangedListener {
    private TextView versionHintView;
    private TextView updateValueView, updateLabel;
    private TextView timeLabel, timeValueView;
    private TextView nowVersionView, newVersionLabel, newVersionValueView;
    private ProgressButton updateButton;
    /**
     * Stays null until a successful response carries data; both layout methods read it, so they
     * run only after that point.
     */
    private CheckUpdate updateInfo;
    /**
     * Filled in setupViews, then sent to the server and compared with the returned version code.
     */
    private int currentVersionCode;
    /**
     * apkFileName is assigned only in showNewVersion, so every path built from it assumes a new
     * version was found first.
     */
    private String currentVersionName,apkFileName;
    private Toolbar toolbar;
    private TextView toolbarTitleView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Null until the first download starts; it is kept so back() and onDestroy can cancel it.
     */
    private DownloadTask downloadTask;

    /**
     * 是否有新的版本
     */
    private boolean hasNewVersion=false;

    /**
     * 是否是下载中
     */
    private boolean downloading=false;

    /**
     * 是否已下载完成可以安装
     */
    private boolean installReady=false;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_checkupdate;
    }

    @Override
    public void initFindView() {
        versionHintView = findView(R.id.tv_version_hint);
        updateValueView = findView(R.id.tv_update_value);
        updateLabel = findView(R.id.tv_update);
        newVersionLabel = findView(R.id.tv_new_version);
        newVersionValueView = findView(R.id.tv_new_version_value);
        nowVersionView = findView(R.id.tv_now_version);
        updateButton = findView(R.id.btn_update);
        toolbar = findView(R.id.toolbar_activity);
        appBarLayout = findView(R.id.app_bar_layout);
        collapsingToolbar = findView(R.id.collapsing_toolbar_layout);
        timeLabel = findView(R.id.tv_time);
        timeValueView = findView(R.id.tv_time_value);
        toolbarTitleView = findView(R.id.toolbar_title);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // setupViews must run first because it fills currentVersionCode, which requestCheckUpdate
        // sends and compares against.
        setupViews();
        //检测更新接口
        requestCheckUpdate();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through back() so that a running download asks for confirmation
        // instead of closing silently.
        back();
    }

    /**
     * 返回
     */
    private void back(){
        // Only while a download runs does leaving need confirmation; otherwise the screen closes
        // at once.
        if (downloading){
            new PatrolDialog.Builder(instance)
                    .setEditValue("退出将会取消更新，是否要退出")
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts(CommonUtils.getString(R.string.ok),CommonUtils.getString(R.string.cancle))
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View v) {
                            // Confirming cancels the task, closes the screen and deletes the file
                            // at roadManageDir plus apkFileName. Cancelling only closes the dialog
                            // and the download keeps going.
                            downloadTask.cancel();
                            baseFinish();
                            FileUtil.deleteFile(new File(Constant.roadManageDir+apkFileName));
                        }
                        @Override
                        public void onCancel(View v) {

                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    }).build();
        }else {
            baseFinish();
        }
    }

    /**
     * 初始化标题栏和当前版本信息
     */
    private void setupViews() {
        toolbar.setTitleTextColor(ContextCompat.getColor(instance, R.color.white));
        // The title is shown through toolbarTitleView, so the toolbar's and collapsing layout's
        // own titles are cleared below.
        initToolbar(toolbar,toolbarTitleView, "检查更新");
        toolbar.setTitle("");
        collapsingToolbar.setTitle("");
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(instance,R.color.white));
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(instance,R.color.white));
        // The later call wins: Color.TRANSPARENT, so the expanded title is hidden.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        // The activity listens to app bar offsets from here until onDestroy removes it.
        appBarLayout.addOnOffsetChangedListener(this);
        updateButton.setOnProgressButtonClickListener(this);
        // Grey is the idle look; showNewVersion switches it to the primary color.
        updateButton.setBackgroundColor(ContextCompat.getColor(instance, R.color.color_cccccc));
        // The installed version code and name come from the package itself, not from the server.
        currentVersionCode = APKVersionCodeUtils.getVersionCode(instance);
        currentVersionName = APKVersionCodeUtils.getVersionName(instance);
        nowVersionView.setText(CommonUtils.getString(R.string.current_version_maohao) + currentVersionName);
    }

    /**
     * 默认没有新版本的布局
     */
    private void showLatestVersion(){
        updateButton.setBackgroundColor(ContextCompat.getColor(instance, R.color.color_cccccc));
        versionHintView.setText("当前已是最新版本");
        Drawable dra = ContextCompat.getDrawable(instance, R.mipmap.wugengxin);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        versionHintView.setCompoundDrawables(dra, null, null, null);
        // With hasNewVersion false, a button click does nothing unless installReady is already
        // set, and refreshInstallState skips its check.
        hasNewVersion=false;
        newVersionLabel.setVisibility(View.GONE);
        newVersionValueView.setVisibility(View.GONE);
        updateLabel.setVisibility(View.GONE);
        updateValueView.setVisibility(View.GONE);
        timeLabel.setVisibility(View.VISIBLE);
        timeValueView.setVisibility(View.VISIBLE);
        // The server's creation time is shown even when no update is needed.
        timeValueView.setText(updateInfo.getCreateTime());
    }

    /**
     * 发现新版本的布局
     */
    private void showNewVersion(){
        newVersionLabel.setVisibility(View.VISIBLE);
        newVersionValueView.setVisibility(View.VISIBLE);
        updateLabel.setVisibility(View.VISIBLE);
        updateValueView.setVisibility(View.VISIBLE);
        timeLabel.setVisibility(View.VISIBLE);
        timeValueView.setVisibility(View.VISIBLE);
        updateButton.setBackgroundColor(ContextCompat.getColor(instance, R.color.colorPrimary));
        versionHintView.setText("发现新版本");
        Drawable dra = ContextCompat.getDrawable(instance, R.mipmap.yougengxin);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        versionHintView.setCompoundDrawables(dra, null, null, null);
        newVersionValueView.setText(updateInfo.getVersionName());
        updateValueView.setText(updateInfo.getRemind());
        timeValueView.setText(updateInfo.getCreateTime());
        // The name is derived from the server's version code and name. It must be set before
        // refreshInstallState, which builds the file path from it.
        apkFileName=Constant.getUpdateApkName(updateInfo.getVersionCode(),updateInfo.getVersionName());
        hasNewVersion=true;
        // If a full copy of this version is already on disk, the button turns into an install
        // button right away.
        refreshInstallState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs when the user returns from the screen opened with REQUEST_CODE_INSTALL. If
        // installing packages is now allowed, the install of the file at roadManageDir plus
        // apkFileName is retried.
        if (requestCode == CommonUtils.REQUEST_CODE_INSTALL) {
            if (CommonUtils.canInstallPackages(instance)) {
                CommonUtils.installApkFileChecked(instance, new File(Constant.roadManageDir + apkFileName));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appBarLayout.removeOnOffsetChangedListener(this);
        // A running download is cancelled when the screen is destroyed; if none was started, the
        // field is null and nothing happens.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is repeated on each resume, for example after returning from the installer, so
        // the install button reflects the file on disk.
        refreshInstallState();
    }

    @Override
    public void onButtonClick() {
        // A click does one of three things. If installReady is set, it installs from updateDir. If
        // a new version exists and no download is running, it starts one. In every other case it
        // is ignored.
        if (installReady){
            CommonUtils.installApkFileChecked(instance, new File(Constant.updateDir+apkFileName));
        }else {
            //更新app
            if (hasNewVersion&&!downloading){
                //是否联网
                if (!NetworkUtil.isNetworkAvailable(instance)){
                    ToastUtil.showStyledToast(instance,"当前无网络连接！");
                    return;
                }

                // The download is given the server's file path, the updateDir directory, the
                // derived file name and this listener. The returned task is stored so it can be
                // cancelled later.
                downloadTask = DownLoadServiceManage.APKDownLoad(updateInfo.getCompleteFilePath(),
                        Constant.updateDir, apkFileName , new DownloadListener4WithSpeed() {
                    // infoReady fills these once per task, and progress reuses them so the total
                    // is not reformatted on every update.
                    private String totalLengthText;
                    private long totalLength;

                    @Override
                    public void taskStart(@NonNull DownloadTask task) {
                        // The button turns grey with a primary-colored progress fill starting at
                        // zero. Setting downloading makes further clicks be ignored until the task
                        // ends.
                        updateButton.setBackgroundColor(ContextCompat.getColor(instance, R.color.color_cccccc));
                        updateButton.setForeground(ContextCompat.getColor(instance, R.color.colorPrimary));
                        updateButton.setProgress(0);
                        updateButton.setText(CommonUtils.getString(R.string.now_load));
                        downloading=true;
                    }

                    @Override public void progressBlock(@NonNull DownloadTask task,int i, long l, @NonNull SpeedCalculator taskSpeed) {
                    }

                    @Override public void blockEnd(@NonNull DownloadTask task, int i, BlockInfo info,
                                            @NonNull SpeedCalculator blockSpeed) {
                    }

                    @Override public void connectStart(@NonNull DownloadTask task,int i, @NonNull Map<String, List<String>> map) {
                    }

                    @Override public void connectEnd(@NonNull DownloadTask task,int i, int i2, @NonNull Map<String, List<String>> map) {
                    }

                    @Override public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                             @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                        // infoReady supplies both the total length and any offset already on disk.
                        // The bar is therefore set from getTotalOffset, so a resumed download does
                        // not restart visually at zero.
                        totalLength = info.getTotalLength();
                        totalLengthText = Util.humanReadableBytes(totalLength, true);
                        updateButton.setProgress(DownLoadServiceManage.calcProgressToView(updateButton.getMax(),
                                info.getTotalOffset(),totalLength));
                        // The total length is stored whenever it differs from the value saved under
                        // "CHECK_IS_INSTALL", so the latest recorded length is kept.
                        long install = (long) SPHelper.getInstance().getValue("CHECK_IS_INSTALL", (long) 0);
                        if (install!=totalLength){
                            SPHelper.getInstance().putValue("CHECK_IS_INSTALL",totalLength);
                        }
                    }

                    @Override
                    public void progress(@NonNull DownloadTask task,long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                        String progressStatus;
                        // The text becomes "<downloaded>/<total>(<current speed>)", with both
                        // sizes made readable by Util.humanReadableBytes. The bar is rescaled
                        // through calcProgressToView to the button's maximum.
                        progressStatus =Util.humanReadableBytes(currentOffset, true) + "/" + totalLengthText;
                        progressStatus = progressStatus + "(" + taskSpeed.speed() + ")";
                        updateButton.setText(progressStatus);
                        updateButton.setProgress(DownLoadServiceManage.calcProgressToView(updateButton.getMax(),currentOffset,totalLength));
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                             @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                        // The end cause name and average speed are shown first; the ERROR and
                        // COMPLETED branches below overwrite this text.
                        String status = cause.toString() + " " + taskSpeed.averageSpeed();
                        updateButton.setText(status);
                        task.setTag(null);
                        // ERROR and COMPLETED change state. For any other cause the status
                        // text stays and downloading is cleared.
                        switch (cause) {
                            // On ERROR the bar and text are reset and the partial file is deleted,
                            // so the next click starts over.
                            case ERROR:
                                resetDownloadState();
                                break;
                            case COMPLETED:
                                updateButton.setText(CommonUtils.getString(R.string.download_successful));
                                downloading=false;
                                // On COMPLETED the installer is started on the file the task
                                // itself reports, not on a rebuilt path.
                                CommonUtils.installApkFileChecked(instance, task.getFile());
                                break;
                            default:
                                downloading=false;
                                break;
                        }
                    }
                });
            }
        }
    }


    /**
     * 下载失败重置
     */
    private void resetDownloadState(){
        // Clearing downloading lets the next click start a fresh download. The retry text tells
        // the user to click again.
        updateButton.setProgress(0);
        updateButton.setText(CommonUtils.getString(R.string.update_failed_click_retry));
        downloading=false;
        // The file removed is the one at roadManageDir plus apkFileName, the same path that
        // refreshInstallState checks.
        FileUtil.deleteFile(new File(Constant.roadManageDir+apkFileName));
    }


    /**
     * 更新安装的状态显示
     */
    private void refreshInstallState(){
        // The check only makes sense once a version, and so apkFileName, is known.
        if (hasNewVersion){
            boolean downLoadFinish = FileUtil.isFileExists(Constant.roadManageDir + apkFileName);
            if (downLoadFinish){
                long total = (long) SPHelper.getInstance().getValue("CHECK_IS_INSTALL", (long) 0);
                File fileLastApk = new File(Constant.roadManageDir + apkFileName);
                // A zero value means no length was ever saved. Example: with 5,000,000 stored and
                // a 5,000,000-byte file, the button shows "点击安装" and installReady is set. With a
                // 3,000,000-byte file, nothing changes. This method only ever sets installReady to
                // true.
                if (total!=0&&total==fileLastApk.length()){
                    //文件下载完成
                    updateButton.setText("点击安装");
                    installReady=true;
                }
            }
        }
    }

    /**
     * 获取服务器端的最新版本
     */
    private void requestCheckUpdate() {
        // The simple class name and the installed version code are sent with the request; the
        // result arrives in the subscriber below.
        OtherServiceManage.checkUpdate(getClass().getSimpleName(),currentVersionCode,new HttpResultSubscriber<HttpResult<CheckUpdate>>() {

            @Override
            public void onSucceed(HttpResult<CheckUpdate> checkUpdateHttpResult) {
                // With no data the layout stays in its initial state and updateInfo remains null.
                if (checkUpdateHttpResult.getData()==null) return;
                updateInfo = checkUpdateHttpResult.getData();
                // Example: if the installed code is 10 and the server returns 12, the new version
                // layout is shown. If the server returns 10 or 9, the latest version layout is
                // shown.
                if (currentVersionCode < updateInfo.getVersionCode()) {
                    //有新版本
                    showNewVersion();
                } else {
                    //没有新版本
                    showLatestVersion();
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                // The base handling runs first, then a toast adds the error message to the fixed
                // prefix.
                ToastUtil.showToast(instance, "检查更新出错，" + responeThrowable.getMessage());
            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }
}
