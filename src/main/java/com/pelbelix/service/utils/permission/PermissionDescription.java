/*
 * Shows the explanation text for a runtime permission request, either as a blocking AlertDialog
 * before the request or as a popup at the top of the screen while the request runs.
 * askWhetherRequestPermission chooses the mode and stores it in descriptionState. In dialog mode
 * it shows the dialog, whose confirm button runs proceedCallback; in popup mode it proceeds at
 * once. onRequestPermissionStart then posts the popup 350 ms later, but only in popup mode, and
 * onRequestPermissionEnd cancels any pending post and closes whatever window is open. Because all
 * three callbacks read the same descriptionState, they must run in that order on one instance.
 */
package com.pelbelix.service.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.service.R;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.PermissionPageType;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * desc：权限描述
 */
public final class PermissionDescription implements OnPermissionDescription {

    /**
     * Static, so every instance posts to the same main-thread handler. Each instance's own
     * delayToken keeps one instance's cancel from removing another instance's pending popup.
     */
    @NonNull
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Identity tag for delayed posts. Only reference equality matters, so a plain Object is
     * enough.
     */
    @NonNull
    private final Object delayToken;
    /**
     * Kept so that onRequestPermissionEnd and the next showDialog call can close it. It is reset
     * to null only if it was showing at dismiss time.
     */
    @Nullable
    private Dialog dialog;
    /**
     * Same role as dialog, but for popup mode: it is closed by onRequestPermissionEnd or by the
     * next showPopup call.
     */
    @Nullable
    private PopupWindow popupWindow;
    /**
     * 展示说明的方式。
     * 此变量值代表展示方式——{0:弹窗}、{1:PopupWindow}
     */
    private int descriptionState;

    public PermissionDescription() {
        delayToken = new Object();
        descriptionState = 0;
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    /**
     * 关闭悬浮框
     */
    private void dismissPopup() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * 获取屏幕对角线的英寸数
     *
     * @param context 上下文信息。
     * @return 英寸数。单位英寸。
     */
    public static double getScreenDiagonalInches(@NonNull Context context) {
        // When no display is returned, 0 is reported, which the < 9 test in
        // askWhetherRequestPermission counts as a small screen.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        // 获取屏幕的像素密度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // 获取屏幕的宽度和高度（像素）
        Point point = new Point();
        // getRealSize gives the full panel size including system bars, and xdpi/ydpi give physical
        // dots per inch, so the division below yields inches.
        display.getRealSize(point);

        // 计算屏幕的物理宽度和高度（英寸）
        float screenWidthInches = ((float) point.x) / displayMetrics.xdpi;
        // Example: 2400 x 1080 px at 400 dpi on both axes gives 6.0 x 2.7 in, so the diagonal is
        // sqrt(36 + 7.29), about 6.58 in, which counts as small.
        float screenHeightInches = point.y / displayMetrics.ydpi;
        // 计算屏幕对角线的英寸数
        return Math.sqrt(Math.pow(screenWidthInches, 2) + Math.pow(screenHeightInches, 2));
    }

    /**
     * Confirm handler for the pre-request dialog: it closes the dialog first, then lets the
     * permission request continue.
     */
    private static void onDialogConfirmed(@NonNull Runnable callback, @NonNull DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.run();
    }

    @Override
    public void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> permissions, @NonNull Runnable proceedCallback, @NonNull Runnable cancelCallback) {
        // A landscape screen under 9 inches gets a blocking dialog before the request. Otherwise
        // the request proceeds at once and onRequestPermissionStart later shows a popup over it. Any permission reporting
        // OPAQUE_ACTIVITY also forces the dialog.
        if (isLandscape(activity) && getScreenDiagonalInches(activity) < 9) {
            // 横屏且屏幕较小时，采用弹窗提示
            descriptionState = 0;
        } else {
            descriptionState = 1;
            // 筛查是否有不透明页面请求的权限，如果有就采用弹窗提示
            for (IPermission permission : permissions) {
                // The loop keeps going after a match, but a single OPAQUE_ACTIVITY entry is enough
                // to end in dialog mode.
                if (permission.getPermissionPageType(activity) == PermissionPageType.OPAQUE_ACTIVITY) {
                    descriptionState = 0;
                }
            }
        }
        // In popup mode the request proceeds immediately, and onRequestPermissionStart shows the text afterwards.
        if (descriptionState == 1) {
            proceedCallback.run();
            return;
        }
        // Dialog mode: the request waits until the user taps the only button, because the dialog
        // is built non-cancelable.
        showDialog(activity, activity.getString(R.string.common_permission_description_title), getDescriptionText(activity, permissions), activity.getString(R.string.common_permission_confirm), (dialog, which) -> onDialogConfirmed(proceedCallback, dialog, which));
    }

    @Override
    public void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> permissions) {
        // Removes the delayed popup if it has not run yet, so a quick request end does not leave a
        // popup appearing afterwards. Both windows are then closed whichever mode was used.
        handler.removeCallbacksAndMessages(delayToken);
        dismissPopup();
        dismissDialog();
    }

    /**
     * 显示弹窗
     *
     * @param activity    当前上下文。
     * @param title       标题。
     * @param message     信息。
     * @param rightText   右边按钮的文本。
     * @param rightClicked 右边按钮的点击事件。
     */
    private void showDialog(@NonNull Activity activity, @Nullable String title, @Nullable String message, @Nullable String rightText, @Nullable DialogInterface.OnClickListener rightClicked) {
        // Replaces any earlier dialog from this instance instead of stacking a second one.
        if (dialog != null) {
            dismissDialog();
        }
        // Nothing is shown for a finishing or destroyed activity, and the dialog field then stays
        // null.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(rightText, rightClicked).create();
        } else {
            dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(rightText, rightClicked).create();
        }
        dialog.show();
        // Registered after show, so the dialog is dismissed if its activity is destroyed while the
        // dialog is up.
        WindowLifecycleManager.attachDialog(activity, dialog);
    }

    /**
     * 显示悬浮框
     *
     * @param activity 当前上下文。
     * @param message  信息。
     */
    private void showPopup(@NonNull Activity activity, @NonNull String message) {
        if (popupWindow != null) {
            dismissPopup();
        }
        // Matters most on the delayed path, which can run after the activity has started
        // finishing; the field stays null.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The decor view is both the inflation parent, used only for layout params since attach is
        // false, and the anchor whose window showAtLocation uses.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        View popupContentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, contentView, false);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popupContentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        TextView popupText = popupWindow.getContentView().findViewById(R.id.tv_permission_description_message);
        popupText.setText(message);
        // Pinned to the top edge across the full width, with no offset.
        popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
        WindowLifecycleManager.attachPopup(activity, popupWindow);
    }

    @Override
    public void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> permissions) {
        // Dialog mode already showed the text before the request, so nothing is posted.
        if (descriptionState != 1) {
            return;
        }
        // Posts 350 ms after now on the uptime clock that postAtTime uses. The delayToken tag lets
        // onRequestPermissionEnd cancel it, and it only runs in the popup mode chosen by askWhetherRequestPermission.
        handler.postAtTime(() -> showPopupForPermissions(activity, permissions), delayToken, SystemClock.uptimeMillis() + 350);
    }

    private String getDescriptionText(@NonNull Activity activity, @NonNull List<IPermission> permissions) {
        return PermissionConverter.getDescription(activity, permissions);
    }

    /**
     * Reads the resource configuration, so the result reflects the activity's current orientation.
     */
    public static boolean isLandscape(@NonNull Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Runs on the main looper 350 ms after the request starts. The text is built at that moment
     * from the same permission list.
     */
    private void showPopupForPermissions(Activity activity, List<IPermission> permissions) {
        String str = getDescriptionText(activity, permissions);
        showPopup(activity, str);
    }
}
