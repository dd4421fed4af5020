/*
 * Gathers static helpers for resources, sizes, system bars, the soft keyboard, connectivity and
 * APK installation. Resource helpers without a Context resolve through the context last given to
 * setContext, held weakly, and fall back to the Application once it is gone or never set, so
 * strings follow that screen's configuration while it lives. Installation goes through
 * canInstallPackages, which on Android 8 and later may show a dialog that sends the user to the
 * unknown-sources setting, with the result returning to that activity's onActivityResult under
 * REQUEST_CODE_INSTALL.
 */
package com.pelbelix.service.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 资源、屏幕、键盘、安装包等常用方法
 */
public class CommonUtils {

    /** 申请安装未知来源应用的请求码 */
    public static final int REQUEST_CODE_INSTALL = 10087;

    /** 当前界面（跟随界面语言取资源），没有时用 Application */
    private static WeakReference<Context> contextRef;

    /**
     * The reference is weak so a stored Activity can still be collected after it is destroyed;
     * each call replaces the previous one.
     */
    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private static Context context() {
        Context context = contextRef == null ? null : contextRef.get();
        // Falls back to the Application when nothing was set or the referenced context was
        // collected.
        return context != null ? context : ApplicationManage.getContext();
    }

    private static Resources resources() {
        return context().getResources();
    }

    // ---------------- 资源 ----------------

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getStringWithContext(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Like every context-free helper here, this uses the stored context's resources, so values
     * follow its configuration.
     */
    public static String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * Rounds the dimension to whole pixels, and any non-zero size becomes at least one pixel.
     */
    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    /**
     * getDimen and getDimenPx are the same call under other names.
     */
    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenPx(int resId) {
        return getDimensionPixelSize(resId);
    }

    /**
     * Truncates the float dimension toward zero, so 10.7 px gives 10, where getDimensionPixelSize
     * would round to 11.
     */
    public static int getDimension(int resId) {
        return (int) resources().getDimension(resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values; 10 dp at density
        // 2.75 is 27.5 + 0.5, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        // No rounding: at density 2.0, 15 px gives 7.5 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    // ---------------- 屏幕 ----------------

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenSize() {
        // Uses the Application's display metrics, not the stored context.
        DisplayMetrics metrics = ApplicationManage.getContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; an id of 0 means the platform has no such
        // resource, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Same lookup for the navigation bar; the value is the resource size, whether or not a bar
        // is shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int[] getLocationInWindow(View view) {
        // The coordinates are written into a fresh two-element array, with x at index 0 and y at
        // index 1.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 控件底部到屏幕底部的距离
     */
    public static Integer getViewBottomSpace(Context context, View view) {
        int[] location = getLocationOnScreen(view);
        // Screen height 2000, view top at 1500 and height 300 leave 200 px; a negative result
        // means the view extends past the bottom.
        return context.getResources().getDisplayMetrics().heightPixels - location[1] - view.getHeight();
    }

    /**
     * 状态栏、导航栏透明，内容延伸到其下
     */
    public static void setTransparentSystemBars(Window window) {
        // Turning off decor fitting lets content draw under both bars, so layouts must handle the
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // This flag lets the window draw the bar backgrounds, which the transparent colours below
        // need.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏、导航栏用深色图标
     */
    public static void setLightSystemBars(Window window) {
        // Light appearance means dark icons, meant for light backgrounds behind the bars.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    public static void setLightNavigationBar(Window window) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(true);
    }

    // ---------------- 键盘 ----------------

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view and window token to use; other contexts are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view the decor view's token is used, which belongs to the same
            // window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * hideSoftInput and hideSoftKeyWord both forward to hideKeyboard.
     */
    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyWord(Context context) {
        hideKeyboard(context);
    }

    // ---------------- 网络、设备 ----------------

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationManage.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 厂商 型号
     */
    public static String getDeviceInfo() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    // ---------------- 安装包 ----------------

    /**
     * 能否安装未知来源应用；不能时提示去设置里打开
     */
    public static boolean canInstallPackages(Activity activity) {
        // canRequestPackageInstalls exists only from Android 8, so earlier versions skip the check
        // and return true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        // The dialog only offers the setting; callers get false now and must retry after the user
        // returns, for example in onActivityResult under REQUEST_CODE_INSTALL.
        showUnknownSourcesDialog(activity);
        return false;
    }

    /**
     * 提示打开"安装未知应用"权限，结果回到请求码 10087
     */
    public static void showUnknownSourcesDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("安装新版本需要允许安装未知来源应用，是否去设置？")
                .setPositiveButton("去设置", (dialog, which) -> {
                    // The package URI opens this app's own entry in the unknown-sources screen.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, REQUEST_CODE_INSTALL);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 安装已下载的安装包（允许安装未知来源时）
     */
    public static void installApkFileChecked(Activity activity, File apkFile) {
        // Returns quietly when permission is missing, leaving the dialog shown by
        // canInstallPackages as the only feedback.
        if (!canInstallPackages(activity)) {
            return;
        }
        // The authority must match a FileProvider declared as package name plus .fileprovider, and
        // the file must lie in one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        installApk(activity, uri);
    }

    public static void installApkChecked(Context context, Uri apkUri) {
        // Unlike installApkFileChecked, this variant shows no dialog and simply returns when the
        // permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            return;
        }
        installApk(context, apkUri);
    }

    private static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open a content URI it does not own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
