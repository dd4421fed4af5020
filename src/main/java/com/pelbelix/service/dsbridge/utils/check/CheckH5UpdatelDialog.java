/*
 * Shows a dialog that offers a patch update for the web content, and runs that update with
 * progress shown in the same dialog. The Builder inflates the layout, sizes the window, fills in
 * the version and notes, and wires the buttons. It starts the download right away when the update
 * is forced. A tap on the centre progress button or the download button, or a forced update, goes
 * through checkAndStartDownload. That method uses the shared downloading flag and a network check
 * before it calls H5FileHelper.performUpdate on a new thread. The update callbacks switch the
 * buttons between progress and retry states and decide cancelability from hideNext. On success
 * they dismiss the dialog and restart the app after one second.
 */
package com.pelbelix.service.dsbridge.utils.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.net.NetworkUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.progress.ProgressButton;

@NotProguard
public class CheckH5UpdatelDialog extends Dialog {

    public CheckH5UpdatelDialog(@NonNull Context context) {
        super(context);
    }

    public CheckH5UpdatelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener, OnNoDoubleClickLisetener {

        private Context context;
        private View contentView;
        private String tag = "CheckUpdatelDialog";
        private H5FileHelper.UpdateCallback callback;
        private TextView tvNewVersion;
        private TextView tvUpdateValue;
        private ProgressButton btnCenter;
        private TextView btnNext;
        private TextView btnDown;
        private int versionCode;

        private boolean downloaded = false;
        private boolean downloading = false;
        private boolean hideNext;
        private CheckUpdate update;

        private CheckH5UpdatelDialog dialog;
        private onDismissListener dismissListener;

        /**
         * Does the whole setup at construction, so a forced update is already downloading before
         * show() is called.
         */
        public Builder(Context context, CheckUpdate update, H5FileHelper.UpdateCallback callback) {
            this.context = context;
            this.update = update;
            this.callback = callback;
            dialog = new CheckH5UpdatelDialog(context, R.style.updateDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.road_dialog_checkupdate_h5, null, false);
            dialog.addContentView(contentView,
                    new ViewGroup.LayoutParams(CommonUtils.getScreenSize().y * 84 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The window width is set to 84% of the display width; for example, a 1080 px wide
            // display gives (int) 907.2 = 907 px.
            layoutParams.width = (int) (dm.widthPixels * 0.84);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setContentView(contentView);
            // A forced update cannot be cancelled with Back until resetAfterDownload or the
            // onError callback makes the dialog cancelable again.
            if (update.isCheckForce()) {
                dialog.setCancelable(false);
            }
            dialog.setCanceledOnTouchOutside(false);
            // The listener field is read when the dialog is dismissed, not here, so
            // setOnDismissListener still takes effect when it is called after construction.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });

            versionCode = APKVersionCodeUtils.getVersionCode(context);
            // bindViews must run before bindData, because bindData uses the views and may call
            // startDownload, which touches btnNext.
            bindViews();
            bindData();
        }

        /**
         * Returns without doing anything while a download is in progress. With no network it shows
         * a toast and, for a non-forced update, reveals Next so the user can leave.
         */
        private void checkAndStartDownload() {
            // 如果已经在下载中，直接返回
            if (downloading) {
                return;
            }

            // 检查网络状态
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.now_no_network_connection));
                if (!update.isCheckForce()) {
                    btnNext.setVisibility(View.VISIBLE);
                }
                return;
            }

            // 直接启动下载
            downloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    performUpdate();
                }
            }).start();
        }

        /**
         * Looks up the views from the inflated layout. Every other method assumes these fields are
         * non-null.
         */
        private void bindViews() {
            tvNewVersion = contentView.findViewById(R.id.tv_new_version);
            tvUpdateValue = contentView.findViewById(R.id.tv_update_value);
            btnCenter = contentView.findViewById(R.id.btn_center);
            btnNext = contentView.findViewById(R.id.btn_next);
            btnDown = contentView.findViewById(R.id.btn_down);
        }

        private void bindData() {
            btnCenter.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
            btnCenter.setForeground(context.getResources().getColor(R.color.colorPrimary));
            // Adds a "V" prefix unless the version already starts with "v" or "V": "1.2.3" becomes
            // "V1.2.3", while "v1.2.3" is left unchanged.
            tvNewVersion.setText(update.getVersionApk().startsWith("v") || update.getVersionApk().startsWith("V") ? update.getVersionApk() : "V" + update.getVersionApk());
            // The remind text is used when it is non-empty, and the update content otherwise.
            // Either one is rendered as bullet text.
            tvUpdateValue.setText(SpannableStringUtils.makeBulletText(update.getRemindContent().isEmpty() ? update.getUpdateContent() : update.getRemindContent(), Color.parseColor("#39A7D4")));
            btnDown.setOnClickListener(new NoDoubleClickLisetener(this));
            btnNext.setOnClickListener(new NoDoubleClickLisetener(this));
            // The centre button starts the download from the progress button's own click callback.
            // onClick below handles the download and Next buttons by view id.
            btnCenter.setOnProgressButtonClickListener(new ProgressButton.OnProgressButtonClickListener() {
                @Override
                public void onButtonClick() {
                    startDownload();
                }
            });
            if (update.isCheckForce()) {
                startDownload();
            }
        }

        /**
         * Swaps the progress button for the download button and makes the dialog cancelable again.
         * It also marks the download as finished and clears the in-progress flag so a later start
         * is not blocked.
         */
        private void resetAfterDownload() {
            btnCenter.setVisibility(View.GONE);
            btnDown.setVisibility(View.VISIBLE);
            if (!update.isCheckForce()) {
                btnNext.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(true);
            downloaded = true;
            downloading = false;
        }

        /**
         * Any exception thrown by dismiss is printed instead of being passed to the caller.
         */
        public void dismissDialog() {
            try {
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_next) {
                dialog.dismiss();
            } else if (id == R.id.btn_down) {
                startDownload();
            }
        }

        /**
         * Changes Next's visibility immediately. It also stores the flag that the update callbacks
         * read to decide whether to lock or unlock cancellation.
         */
        public Builder setHideNext(boolean hideNext) {
            this.hideNext = hideNext;
            if (hideNext) {
                btnNext.setVisibility(View.GONE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder show() {
            // The context must be an AppCompatActivity for this cast. When the activity is
            // finishing, the dialog is not shown but the builder is still returned.
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            return this;
        }


        /**
         * The single entry point for the centre button, the download button and a forced update.
         */
        private void startDownload() {
            checkAndStartDownload();
        }

        /**
         * Runs on the worker thread started in checkAndStartDownload. The dialog's state is driven
         * by the anonymous callback passed here.
         */
        private void performUpdate() {
            H5FileHelper.get(context).performUpdate(update, new H5FileHelper.UpdateCallback() {
                @Override
                public void onStart() {
                    // The downloading flag is set when the thread is launched and again here.
                    // Cancellation is locked only when Next is not hidden.
                    downloading = true;
                    if (!hideNext) {
                        dialog.setCancelable(false);
                    }
                    // While the update runs, Next and the download button are hidden and the
                    // progress button restarts at 0%.
                    btnNext.setVisibility(View.GONE);
                    btnDown.setVisibility(View.GONE);
                    btnCenter.setVisibility(View.VISIBLE);
                    btnCenter.setProgress(0);
                    btnCenter.setText("0%");
                }

                @Override
                public void onProgress(int progress) {
                    // The progress value is shown as a percent label; for example, 45 becomes
                    // "45%".
                    btnCenter.setProgress(progress);
                    btnCenter.setText(progress + "%");
                }

                @Override
                public void onError(String message) {
                    // Cancellation is unlocked only when Next is not hidden, matching the lock
                    // taken in onStart.
                    if (!hideNext) {
                        dialog.setCancelable(true);
                    }
                    btnCenter.setVisibility(View.GONE);
                    btnCenter.setProgress(0);
                    ToastUtil.showStyledToast(context, "补丁更新失败");
                    // Clearing the flag lets the download button, made visible below, start a new
                    // attempt through the guard in checkAndStartDownload.
                    downloading = false;
                    if (!update.isCheckForce()) {
                        btnNext.setVisibility(View.VISIBLE);
                    }
                    btnDown.setVisibility(View.VISIBLE);
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.now_no_network_connection));
                    }
                }

                @Override
                public void onSuccess() {
                    // resetAfterDownload already makes the dialog cancelable before the dismiss
                    // that follows.
                    resetAfterDownload();
                    if (!hideNext) {
                        dialog.setCancelable(true);
                    }
                    dialog.dismiss();
                    ToastUtil.showStyledToast(context, "补丁更新成功，准备重启应用...");
                    // The restart is posted on the main looper 1000 ms after the success toast is
                    // shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            H5FileHelper.get(context).restartApp();
                        }
                    }, 1000);
                }

                @Override
                public void onFinish() {
                }
            });
        }

        /**
         * The listener is called from the dialog's own dismiss listener installed in the
         * constructor, whether the dismiss comes from Next, success or dismissDialog.
         */
        public Builder setOnDismissListener(onDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }
    }

    /**
     * A no-argument callback for dialog dismissal, set through the Builder.
     */
    public interface onDismissListener {
        void onDismiss();
    }

}
