/*
 * Settings screen. It shows the app version and cache size and hides the error-handling,
 * new-message and server-config rows. The face-recognition row is shown only when UserHelper
 * reports it open. Row taps pass through NoDoubleClickLisetener into onClick, which logs out,
 * opens the clear-cache dialog, opens the system notification settings, or starts a sub-screen.
 * Cache clearing is confirmed in a PatrolDialog and runs DataCleanManager.clearAppData inside an
 * RxJava chain. On success or failure it re-runs loadCacheSize, so the displayed size follows what
 * is left on disk.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataCleanManager;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OnNoDoubleClickLisetener {
    private RelativeLayout logoutLayout;
    private RelativeLayout newMessageNotifyLayout;
    private RelativeLayout httpConfigLayout;
    private RelativeLayout cleanCacheLayout;
    private RelativeLayout updatePwdLayout;
    private RelativeLayout errorDealWithLayout;
    private RelativeLayout faceRecognitionLayout;
    private RelativeLayout aboutLayout;
    private TextView cacheSizeText;
    private TextView versionText;

    /**
     * Delegates to startWithExtras with no extras.
     */
    public static void start(Context context) {
        startWithExtras(context, null);
    }

    public static void startWithExtras(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance in the task forward, dropping the
        // activities above it and handing it the new intent. This avoids stacking a second
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras are copied only when given; start passes null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initFindView() {
        logoutLayout = findView(R.id.rl_logout);
        updatePwdLayout = findView(R.id.rl_update_pwd);
        errorDealWithLayout = findView(R.id.rl_error_deal_with);
        faceRecognitionLayout = findView(R.id.rl_face_recognition);
        newMessageNotifyLayout = findView(R.id.rl_new_message_notify);
        httpConfigLayout = findView(R.id.rl_http_config);
        cleanCacheLayout = findView(R.id.rl_clean_cache);
        cacheSizeText = findView(R.id.tv_cache_size);
        aboutLayout = findView(R.id.rl_about);
        versionText = findView(R.id.tv_version);
    }

    private void initView() {
        initToolbar(R.id.toolbar_activity, R.id.toolbar_title, "设置");
        errorDealWithLayout.setVisibility(View.GONE);
        newMessageNotifyLayout.setVisibility(View.GONE);
        // Displayed as "Ver " followed by the version name.
        versionText.setText("Ver ".concat(APKVersionCodeUtils.getVersionName(this)));
        if (UserHelper.get().isOpenFace())
            faceRecognitionLayout.setVisibility(View.VISIBLE);
        else
            faceRecognitionLayout.setVisibility(View.GONE);
        httpConfigLayout.setVisibility(View.GONE);
        // The size is read once here and again after each cache-clear attempt.
        loadCacheSize();

        // Every row, including the hidden ones, routes taps through NoDoubleClickLisetener to
        // onClick.
        logoutLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        updatePwdLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        errorDealWithLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        faceRecognitionLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        newMessageNotifyLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        httpConfigLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        aboutLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        cleanCacheLayout.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logout:
                logout();
                break;
            case R.id.rl_clean_cache:
                showCleanDialog();
                break;
            case R.id.rl_new_message_notify:
                openNotificationSettings();
                break;
            case R.id.rl_error_deal_with:
                startActivity(new Intent(this, DealWithErrorActivity.class));
                break;
            case R.id.rl_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(instance, AboutActivity.class));
                break;
        }
    }

    /**
     * 退出
     */
    private void logout() {
        // Logout is handed to MainActivity, then this screen finishes so it does not stay on the
        // back stack.
        MainActivity.performLogout(this,false);
        finish();
    }

    /**
     * 显示清除缓存
     */
    private void showCleanDialog() {
        // Two-button confirmation. Only confirm runs clearCache; cancel leaves everything as it
        // is.
        PatrolDialog.Builder builder = new PatrolDialog.Builder(this)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(CommonUtils.getString(R.string.are_you_sure_to_clear_all_the_caches_in_the_app))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.ok), CommonUtils.getString(R.string.cancle))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        clearCache();
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                });
        builder.build();
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        showLoadingDialog();
        // The deletion happens in the map step, so it runs under the scheduling that
        // TransformUtils.io_main applies rather than directly in this method.
        Observable
                .just("")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        DataCleanManager.clearAppData(SettingActivity.this);
                        return "";
                    }
                })
                .compose(TransformUtils.<Object>io_main())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog opened in clearCache. By this point onNext has
                        // already shown the success toast and requested a new size.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the size is still reloaded, because part of the data may
                        // already be deleted.
                        e.printStackTrace();
                        dismissDialog();
                        ToastUtil.showToast(SettingActivity.this, CommonUtils.getString(R.string.failed_to_clear_cache));
                        loadCacheSize();
                    }

                    @Override
                    public void onNext(Object data) {
                        ToastUtil.showStyledToast(SettingActivity.this, CommonUtils.getString(R.string.all_cache_cleared));
                        loadCacheSize();
                    }
                });
    }

    /**
     * 加载缓存大小
     */
    private void loadCacheSize() {
        // The subscription is registered with RxApiManager under this class's simple name and the
        // "getCacheSize" tag. The size covers the app caches plus Constant.roadManageDir.
        RxApiManager.get().add(getClass().getSimpleName(), "getCacheSize", Observable
                .just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return DataCleanManager.formatSize(DataCleanManager.getTotalCacheSize(SettingActivity.this, Constant.roadManageDir));
                    }
                })
                .compose(TransformUtils.<String>io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String value) {
                        // A null or empty size shows as an empty label.
                        cacheSizeText.setText(TextUtils.isEmpty(value) ? "" : value);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(instance, "获取缓存大小出错");
                    }
                }));
    }

    private void openNotificationSettings() {
        try {
            // On API 26 and later the package goes in the platform's EXTRA_APP_PACKAGE. Older
            // releases get "app_package" and "app_uid" extras instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
