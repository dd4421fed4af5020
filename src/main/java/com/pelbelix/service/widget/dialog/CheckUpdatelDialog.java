/*
 * Shows an update prompt built from a CheckUpdate record and runs the download-and-install flow
 * from the same dialog. The Builder constructor inflates and sizes the window, fills in the
 * version and release notes, and wires the buttons. The update and progress buttons ask for
 * storage permission first; onDownloadRequested then either installs an APK that has already
 * finished downloading or checks the network and calls startDownload. The SysDownloadHelper
 * callbacks swap the action buttons for a progress button and back. The downloading and downloaded
 * flags, shared by these callbacks, block a second parallel download and turn later taps into an
 * install; every dismiss notifies the listener and destroys the helper.
 */
package com.pelbelix.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.BrowserUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.download.SysDownloadHelper;
import com.pelbelix.service.utils.net.NetworkUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.progress.ProgressButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查版本提示
 */
public class CheckUpdatelDialog extends Dialog {
    public CheckUpdatelDialog(@NonNull Context context) {
        super(context);
    }

    public CheckUpdatelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public interface onDismissListener {
        void onDismiss();
    }

    /**
     * All setup happens in the constructor, so the dialog is complete once the Builder exists; the
     * public setters only adjust buttons and cancel behaviour, and showDialog displays it.
     */
    public static class Builder implements View.OnClickListener, OnNoDoubleClickLisetener {

        private CheckUpdatelDialog dialog;
        private Context context;

        //----早前按钮----
        private TextView nextButton;//下次再说/取消
        private TextView downButton;//立即更新/确认
        private TextView newVersionText;
        private TextView updateValueText;

        /**
         * Stays null until startDownload runs, which is why the install and destroy calls check it
         * first.
         */
        private SysDownloadHelper downloadHelper;
        private onDismissListener dismissListener;

        private View contentView;
        private CheckUpdate checkUpdate;
        private int versionCode;
        private String logTag = "CheckUpdatelDialog";

        //----更新进度按钮----
        private ProgressButton centerButton;
        //----隐藏下次再更新----
        private boolean nextHidden;

        /**
         * Set only by onDownloadFinished after a successful download; from then on a tap installs
         * instead of downloading again.
         */
        private boolean downloaded = false;
        /**
         * True from onDownloadStarted until success, failure or cancel, so taps during a download
         * are ignored by onDownloadRequested.
         */
        private boolean downloading = false;

        public Builder(Context context, CheckUpdate checkUpdate) {
            this.context = context;
            this.checkUpdate = checkUpdate;
            dialog = new CheckUpdatelDialog(context, R.style.updateDialog);
            LayoutInflater mInflater = LayoutInflater.from(context);
            contentView = mInflater.inflate(R.layout.road_dialog_checkupdate, null, false);
            // The initial content width comes from the screen's y size at 84%, e.g. 2000 px gives
            // 1680; the window width set below is what bounds the dialog on screen.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.getScreenSize().y * 84 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialog_window = dialog.getWindow();
            WindowManager.LayoutParams wpl = dialog_window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // FLAG_LAYOUT_NO_LIMITS lets the window be laid out beyond the screen's decor insets.
            dialog_window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The window width is 84% of the display width, e.g. 1080 px gives (int) 907.2 = 907.
            wpl.width = (int) (dm.widthPixels * 0.84);
            wpl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog_window.setAttributes(wpl);
            dialog_window.setContentView(contentView);
            // A forced update cannot be cancelled with back; only onDownloadFinished or
            // setCancelable on an optional update turns cancelling back on.
            if (checkUpdate.isCheckForce()) {
                // 不是点确定不dismiss
                dialog.setCancelable(false);
            }
            // Outside touches never dismiss the dialog, whether or not the update is forced.
            dialog.setCanceledOnTouchOutside(false);
            // Runs on every dismiss path (next button, back key when cancelable, dismissDialog),
            // so an active download helper is always destroyed with the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    if (downloadHelper != null) {
                        downloadHelper.destroy();
                    }
                }
            });
            versionCode = APKVersionCodeUtils.getVersionCode(context);
            // initViews must run before bindData, which uses the view fields it assigns.
            initViews();
            bindData();

        }

        /**
         * 请求存储权限再下载
         */
        private void requestStoragePermission() {
            List<IPermission> permissions = new ArrayList<>();
            // From API 33 (TIRAMISU) the three media read permissions are requested; on older
            // versions, write external storage is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(PermissionLists.getReadMediaImagesPermission());
                permissions.add(PermissionLists.getReadMediaVideoPermission());
                permissions.add(PermissionLists.getReadMediaAudioPermission());
            } else {
                permissions.add(PermissionLists.getWriteExternalStoragePermission());
            }
            // The request is tied to the current top activity rather than the Builder's context.
            XXPermissions.with(ActivityUtils.getTopActivity()).permissions(permissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                    // A partial grant counts as refusal: the user gets a toast and the app's
                    // permission page, and a grant made there starts the download.
                    if (allGranted) {
                        onDownloadRequested();
                    } else {
                        ToastUtil.showStyledToast(context, "请开启存储权限");
                        XXPermissions.startPermissionActivity(ActivityUtils.getTopActivity(), permissions, new OnPermissionPageCallback() {
                            @Override
                            public void onGranted() {
                                onDownloadRequested();
                            }
                        });
                    }
                }

                @Override
                public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                    ToastUtil.showStyledToast(context, "请开启存储权限");
                    XXPermissions.startPermissionActivity(ActivityUtils.getTopActivity(), permissions, new OnPermissionPageCallback() {
                        @Override
                        public void onGranted() {
                            onDownloadRequested();
                        }
                    });
                }

            });
        }


        /**
         * 开始下载，已下载完成时直接安装
         */
        private void onDownloadRequested() {
            if (downloading) return;
            // After a finished download the same APK is installed again, and no new download
            // starts.
            if (downloaded) {
                if (downloadHelper != null) {
                    downloadHelper.installApk();
                }
                return;
            }
            // Hidden before a download. It comes back only for an optional update, on no network,
            // failure or cancel.
            nextButton.setVisibility(View.GONE);
            //检查是否有网络
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.now_no_network_connection));
                // The next button comes back only for an optional update whose button was not
                // hidden with setHideNextButton.
                if (!checkUpdate.isCheckForce() && !nextHidden) {
                    nextButton.setVisibility(View.VISIBLE);
                }
                return;
            }
            startDownload();
        }

        /**
         * Browser fallback: opens the APK's full download path; an empty path does nothing, and
         * any exception is printed and swallowed.
         */
        private void openDownloadPage() {
            try {
                if (checkUpdate != null && !TextUtils.isEmpty(checkUpdate.getCompleteFilePath())) {
                    BrowserUtil.openUrl(context, checkUpdate.getCompleteFilePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void initViews() {
            newVersionText = contentView.findViewById(R.id.tv_new_version);
            updateValueText = contentView.findViewById(R.id.tv_update_value);
            centerButton = contentView.findViewById(R.id.btn_center);
            nextButton = contentView.findViewById(R.id.btn_next);
            downButton = contentView.findViewById(R.id.btn_down);
        }

        private void bindData() {
            centerButton.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
            centerButton.setForeground(context.getResources().getColor(R.color.colorPrimary));
            // Adds a "V" prefix unless the version already starts with v or V, e.g. "2.1.0"
            // becomes "V2.1.0" and "v2.1.0" is kept.
            newVersionText.setText(!(checkUpdate.getVersionApk().startsWith("v") || checkUpdate.getVersionApk().startsWith("V")) ?
                    "V" + checkUpdate.getVersionApk() : checkUpdate.getVersionApk());
            // The reminder text is shown when it has content; the update content is used only when
            // the reminder is empty.
            updateValueText.setText(SpannableStringUtils.makeBulletText(checkUpdate.getRemindContent().isEmpty() ? checkUpdate.getUpdateContent() : checkUpdate.getRemindContent(), Color.parseColor("#39A7D4")));
            // Both buttons use this Builder as the click target, wrapped in
            // NoDoubleClickLisetener; onClick tells them apart by view id.
            downButton.setOnClickListener(new NoDoubleClickLisetener(this));
            nextButton.setOnClickListener(new NoDoubleClickLisetener(this));
            // The progress button goes through the same permission path; during a download the
            // request ends at the downloading guard, and after success it installs.
            centerButton.setOnProgressButtonClickListener(new ProgressButton.OnProgressButtonClickListener() {
                @Override
                public void onButtonClick() {
                    requestStoragePermission();
                }
            });
        }


        private void startDownload() {
            // The helper comes from SysDownloadHelper.getInstance with this download's URL, APK
            // name and notification texts; its callbacks own all later UI changes.
            downloadHelper = SysDownloadHelper.getInstance(context)
                    .setDownloadUrl(checkUpdate.getCompleteFilePath())
                    .setApkName(checkUpdate.getOssApkName())
                    .setNotificationTitle(CommonUtils.getString(R.string.app_name) + "更新")
                    .setNotificationDesc("正在下载v" + checkUpdate.getVersionApk() + "版本，请稍候...")
                    .setCallback(new SysDownloadHelper.Callback() {
                        @Override
                        public void onDownloadStarted(long downloadId) {
                            // Both action buttons give way to the progress button, which starts at
                            // 0%.
                            downloading = true;
                            nextButton.setVisibility(View.GONE);
                            downButton.setVisibility(View.GONE);
                            centerButton.setVisibility(View.VISIBLE);
                            centerButton.setProgress(0);
                            centerButton.setText("0%");
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            // progress is a percentage, e.g. 42 gives a bar at 42 and the label
                            // "42%".
                            centerButton.setProgress(progress);
                            centerButton.setText(progress + "%");
                        }

                        @Override
                        public void onDownloadSuccess(long downloadId, Uri apkFileUri) {
                            // The UI and flags are reset before installing, so if the user leaves
                            // the installer, a later tap installs again through the downloaded
                            // flag.
                            onDownloadFinished();
                            if (downloadHelper != null) {
                                // 下载完成，安装apk
                                downloadHelper.installApk();
                            }

                        }

                        @Override
                        public void onDownloadFailed(long downloadId, String reason) {
                            // Failure restores the pre-download buttons and clears downloading, so
                            // the user can retry.
                            centerButton.setVisibility(View.GONE);
                            centerButton.setProgress(0);
                            downloading = false;
                            if (!checkUpdate.isCheckForce() && !nextHidden) {
                                nextButton.setVisibility(View.VISIBLE);
                            }
                            downButton.setVisibility(View.VISIBLE);
                            // With no network only a toast is shown; otherwise the download page
                            // is opened in a browser.
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.now_no_network_connection));
                                return;
                            } else {
                                ToastUtil.showToast(context, "更新失败，启用网页更新，请选择浏览器进行更新");
                                openDownloadPage();// 跳转手机浏览器
                            }
                        }

                        @Override
                        public void onDownloadCancelled() {
                            // Cancel restores the buttons like a failure, with no toast and no
                            // browser.
                            centerButton.setVisibility(View.GONE);
                            centerButton.setProgress(0);
                            downloading = false;
                            if (!checkUpdate.isCheckForce() && !nextHidden) {
                                nextButton.setVisibility(View.VISIBLE);
                            }
                            downButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPermissionDenied() {
                        }

                        @Override
                        public void onInstallStart() {
                        }

                        @Override
                        public void onInstallFailed(String error) {
                        }
                    });

            // Nothing downloads until startUpdate; the callbacks above then report back.
            downloadHelper.startUpdate();
        }

        private void onDownloadFinished() {
            centerButton.setVisibility(View.GONE);
            downButton.setVisibility(View.VISIBLE);
            if (!checkUpdate.isCheckForce() && !nextHidden) {
                nextButton.setVisibility(View.VISIBLE);
            }
            // Once the download has finished, the dialog can be cancelled with back even for a
            // forced update.
            dialog.setCancelable(true);
            downloaded = true;
            downloading = false;
        }

        /**
         * 关闭弹窗
         */
        public void dismissDialog() {
            // Errors from dismiss are printed and swallowed, so calling this on a dialog that is
            // not showing does not throw to the caller.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            // btn_next closes the dialog; btn_down starts the permission and download path.
            if (i == R.id.btn_next) {
                dialog.dismiss();
            } else if (i == R.id.btn_down) {
                requestStoragePermission();
            }
        }

        /**
         * 隐藏下次再更新
         */
        public Builder setHideNextButton(boolean hide) {
            // The download flow later shows this button again only when the update is optional
            // and the button is not hidden here.
            this.nextHidden = hide;
            // Only the visibility changes here; nextHidden also keeps the button hidden after a
            // failed, cancelled or finished download.
            if (hide) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * 能否用返回键关闭；强制更新在下载完成前始终不能
         */
        public Builder setCancelable(boolean cancelable) {
            // A forced update ignores the argument, e.g. setCancelable(true) still gives false,
            // until onDownloadFinished enables cancelling.
            dialog.setCancelable(cancelable && !checkUpdate.isCheckForce());
            return this;
        }

        /**
         * 展示弹窗
         */
        public Builder showDialog() {
            // The context must be an AppCompatActivity or the cast throws; nothing is shown while
            // the activity is finishing.
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            return this;
        }

        /**
         * dismiss监听
         */
        public Builder setOnDismissListener(CheckUpdatelDialog.onDismissListener dismissListener) {
            // The listener is read only when the dialog is dismissed, so it may be set after
            // showDialog.
            this.dismissListener = dismissListener;
            return this;
        }

    }
}
