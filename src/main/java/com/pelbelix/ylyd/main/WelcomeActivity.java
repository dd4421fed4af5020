/*
 * Routes the launch to LoginActivity or, for a logged-in user with valid auto-login, through H5
 * initialization to MainActivity. The static firstRun splits the first entry in the process, which
 * waits for onResume and a 1 second splash delay before jumping, from later entries, which route
 * straight from init. A launcher start that finds this activity is not the task root finishes at
 * once. After H5 init, success or failure, checkLoginAndNavigate makes the final choice.
 */
package com.pelbelix.ylyd.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.login.AutoLoginManager;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.crash.CrashActivityHelp;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.common.util.sys.SysInfoUtil;
import com.pelbelix.ylyd.login.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * 欢迎页面Activity
 */

public class WelcomeActivity extends BaseActivity {

    private static final String tag = "WelcomeActivity";

    // 本进程中是否首次进入欢迎页
    private static boolean firstRun = true;

    // 成员变量
    private ImageView splashBackground; // 背景视图
    private TextView topText; // 顶部文本
    private TextView bottomText; // 底部文本
    private boolean showSplashDelay = false; // 是否延迟跳转
    /**
     * Holds the activity only weakly; it is used to post the delayed jumpRunnable.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Runs only on the first entry in the process, from onResume. Logged-in users with valid
     * auto-login go through H5 init; all others get LoginActivity, and this activity finishes.
     */
    private final Runnable jumpRunnable = new Runnable() { // 跳转Runnable
        @Override
        public void run() {
            if (isLoggedIn() && AutoLoginManager.isAutoLoginValid()) {
                // 已登录：初始化H5后进入主页
                startInitFlow();
            } else {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setLightSystemBars(getWindow());
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // 避免重复打开欢迎页
        if (!isTaskRoot()) {
            try {
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    if (getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                        finish();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CrashActivityHelp.setSuppressRestart(true);

        initReserved();

        // Later entries route immediately; the first entry only turns on the delay and leaves the
        // jump to onResume.
        if (!firstRun) {
            if (isLoggedIn() && AutoLoginManager.isAutoLoginValid()) {
                // 已登录：初始化H5后进入主页
                startInitFlow();
            } else {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        } else {
            enableSplashDelay();
        }
    }

    @Override
    public void initFindView() {
        splashBackground = (ImageView) findView(R.id.iv_splash_bg);
        topText = (TextView) findView(R.id.tv_top);
        bottomText = (TextView) findView(R.id.tv_bottom);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_welcome;
    }

    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> activityRef;

        MyHandler(WelcomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity welcomeActivity = this.activityRef.get();
        }
    }

    // 是否已登录
    private boolean isLoggedIn() {
        return UserHelper.get().isLogin();
    }

    // 开始执行初始化操作
    private void startInitFlow() {
        initH5Files();
    }

    // 初始化H5文件
    private void initH5Files() {
        H5FileHelper.get(Utils.getApp()).initH5(new H5FileHelper.InitCallback() {
            @Override
            public void onError(String errorMsg) {
                // 即使初始化失败，也继续登录流程
                checkLoginAndNavigate();
            }

            @Override
            public void onSuccess() {
                checkLoginAndNavigate();
            }
        });
    }

    // 预留初始化
    private void initReserved() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Every new intent reruns H5 init, and checkLoginAndNavigate then decides where to go.
        startInitFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstRun) {
            // Cleared before jumping, so a later onResume of this same activity does not jump
            // again.
            firstRun = false;    // 先置为false
            // 需要延迟时过一秒后跳转
            if (showSplashDelay) {
                // Waits 1000 ms while the splash shows; the first entry always has the delay
                // turned on by init.
                handler.postDelayed(jumpRunnable, 1000);
            } else {
                jumpRunnable.run();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && jumpRunnable != null) {
            // Drops a pending jump if the activity is destroyed within the delay.
            handler.removeCallbacks(jumpRunnable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means nothing is restored after recreation.
        outState.clear(); // 不保存任何状态
    }

    // 启用延迟跳转
    private void enableSplashDelay() {
        showSplashDelay = true;
    }

    private void openMainActivity() {
        goMain(null);
    }

    /**
     * 检查登录状态并跳转相应页面
     */
    private void checkLoginAndNavigate() {
        // Without a login, the login page opens unless SysInfoUtil reports interception; either
        // way the method returns here.
        if (!UserHelper.get().isLogin()) {
            if (!SysInfoUtil.isLoginIntercepted(instance)) {
                LoginActivity.start(WelcomeActivity.this);
                baseFinish();
            }

            return;
        }
        Intent intent = getIntent();

        // On both init-driven paths firstRun is already false here, so the intent check decides
        // between opening MainActivity and just finishing.
        if (firstRun || intent != null) {
            openMainActivity();
        } else {
            baseFinish();
        }
    }

    private void goMain(Intent intent) {
        // Starts MainActivity with no extras and finishes the splash.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
