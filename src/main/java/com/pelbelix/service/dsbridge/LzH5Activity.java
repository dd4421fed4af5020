/*
 * Hosts an LzH5View as a routed full-screen page. init reads the url, routerPath, backNavType and
 * status-bar flag from the launching Intent, attaches listeners to the view and then hands it the
 * page data. Lifecycle events and activity results are forwarded to the view, and the back key
 * goes to the page instead of closing the screen. The page closes the screen through the finish
 * listener, which may first set a JSON result. Two bridge message types start app or H5 patch
 * update checks, and a lost render process recreates the activity once.
 */
package com.pelbelix.service.dsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.imp.OnFinishListener;
import com.pelbelix.service.dsbridge.imp.OnHandleListener;
import com.pelbelix.service.dsbridge.imp.OnRenderProcessGoneListener;
import com.pelbelix.service.dsbridge.js.JsLoadingListener;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.dsbridge.utils.H5Util;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import wendu.dsbridge.CompletionHandler;

@Route(path = "/service/h5/LzH5Activity")
@NotProguard
public class LzH5Activity extends BaseActivity implements CancelAdapt, OnNoDoubleClickLisetener, OnHandleListener {
    private static final String TAG = "LzH5Activity";

    protected LzH5View h5View;

    /**
     * start() launches with startActivity and does not pass this code.
     */
    public static final int requestCode = 508;
    /**
     * Code passed to setResult when the page finishes with data; callers compare the returned
     * result code against 509.
     */
    public static final int resultCode = 509;

    private String urlService;
    private String routerPath;
    /**
     * start() never puts this extra, so pages opened through start() keep the default of true and
     * get the status-bar padding.
     */
    private boolean isShowStatusBarH = true;

    /** 是否已发起渲染进程恢复 */
    private boolean isRecoveringFromRenderProcessGone = false;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_lz_h5;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Listeners are attached before the page data is set, so any callback raised while loading
     * already finds them in place.
     */
    private void initView() {
        initH5();
        loadH5();
    }

    /**
     * 渲染进程崩溃/丢失后整页重建。
     */
    private void recreateCurrentActivity() {
        // Render-process callbacks that arrive before the posted recreate runs are ignored; the
        // flag is not reset because recreate() builds a new activity instance whose field starts
        // false.
        if (isRecoveringFromRenderProcessGone || isFinishing()) {
            return;
        }
        isRecoveringFromRenderProcessGone = true;
        // recreate runs on a later main-loop turn instead of inside the WebView callback, and
        // isFinishing is checked again because the screen may begin finishing in between.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    recreate();
                }
            }
        });
    }

    /**
     * The default of 1 also applies when the launching Intent has no backNavType extra.
     */
    private int backNavType = 1;

    /**
     * Puts the page parameters under the same keys that init reads back.
     */
    public static void start(String url, String routerPath, int backNavType, Function function, Context context) {
        Intent intent = new Intent(context, LzH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("routerPath", routerPath);
        intent.putExtra("backNavType", backNavType);
        intent.putExtra("function", function);
        context.startActivity(intent);
    }

    /**
     * The listener sets the bottom padding to the larger of the navigation-bar and keyboard
     * insets, for example nav 48px with keyboard 800px gives 800, and a hidden keyboard (ime 0)
     * gives 48. It also stores the navigation-bar height in dp as a string under GestureBarH each
     * time insets arrive, and returns the insets unconsumed.
     */
    @Override
    public void fitterBottom(View view) {
        if (view == null) return;
        // 使用ViewCompat获取跨版本兼容的Insets回调
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // 导航栏Insets
                androidx.core.graphics.Insets standardInsets = insets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                );

                // 输入法Insets（键盘高度，适配键盘弹出场景）
                androidx.core.graphics.Insets imeInsets = insets.getInsets(
                        WindowInsetsCompat.Type.ime()
                );

                // 取导航栏与键盘高度中的较大值
                int bottomHeight = Math.max(standardInsets.bottom, imeInsets.bottom);

                // 保存导航栏高度
                MMKVUtils.getInstance().putValue("GestureBarH", "" + H5Util.pxToDp(standardInsets.bottom));

                // The other paddings are kept and the bottom is replaced rather than added, so
                // repeated inset dispatches do not stack up.
                int paddingLeft = v.getPaddingLeft();
                int paddingTop = v.getPaddingTop();
                int paddingRight = v.getPaddingRight();
                int paddingBottom = bottomHeight;

                v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                return insets;
            }
        });

        // 主动触发一次Insets分发
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Runs after initFindView, since initH5 dereferences h5View.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        urlService = getIntent().getStringExtra("url");
        routerPath = getIntent().getStringExtra("routerPath");
        backNavType = getIntent().getIntExtra("backNavType", 1);
        isShowStatusBarH = getIntent().getBooleanExtra("isShowStatusBarH", true);
        // Top padding is applied to the status-bar view only when the flag is true.
        if (isShowStatusBarH) {
            fitterH5PaddingTop(findView(R.id.cl_statusBar));
        }
        initView();
    }

    /**
     * Loading dialogs are tracked by showCode, so the page must use the same code to dismiss the
     * dialog it opened.
     */
    protected void initH5() {
        h5View.setLoadingListener(new JsLoadingListener() {
            @Override
            public void onLoading(boolean showLoading, String showCode, String showText) {
                if (showLoading)
                    showLoadingDialogTag(showCode, showText);
                else
                    dismissDialogTag(showCode);

            }
        });
        h5View.setOnHandleListener(this);
        h5View.setOnFinishListener(jsFinishListener);
        // The activity is recreated whether or not the render process crashed.
        h5View.setOnRenderProcessGoneListener(new OnRenderProcessGoneListener() {
            @Override
            public void onRenderProcessGone(boolean didCrash) {
                recreateCurrentActivity();
            }
        });
    }

    protected void loadH5() {
        h5View.setPageData(urlService, routerPath, backNavType);
    }

    /**
     * Every result is forwarded to the view; here the parameters shadow the static requestCode and
     * resultCode fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        h5View.onActivityResultHandled(requestCode, resultCode, data);
    }

    /**
     * h5View is cleared after release so the null checks in onPause and onResume skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5View != null) {
            h5View.onDestroyView();
            h5View = null;
        }
    }

    /**
     * The WebView is paused before super.onPause.
     */
    @Override
    protected void onPause() {
        if (h5View != null) {
            h5View.pauseWebView();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (h5View != null) {
            h5View.resumeWebView();
        }
    }

    /**
     * With null data the screen finishes without setting a result. If serialization throws, the
     * error is printed and the screen still finishes. Otherwise the map goes as JSON under "data"
     * with the static result code 509.
     */
    private OnFinishListener jsFinishListener = new OnFinishListener() {
        @Override
        public void onFinish(Map data) {
            if (data != null) {
                try {
                    Intent intent = new Intent();
                    String json = GsonUtil.toJson(data);
                    intent.putExtra("data", json);
                    setResult(resultCode, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            back();
        }
    };

    private void back() {
        baseFinish();
    }

    /**
     * super is not called, so whether the screen closes depends on how the view and page handle
     * the back request.
     */
    @Override
    public void onBackPressed() {
        // 返回交由H5页面处理
        h5View.goBack();
    }

    private void handleClickBack() {

    }

    /**
     * Must run before init, since init's listener setup uses h5View.
     */
    @Override
    public void initFindView() {
        h5View = findView(R.id.lz_h5_view);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns null for every message type. The two update checks report their outcome later
     * through toasts.
     */
    @Override
    public JSMessage handle(JSMessage jsMessage, String method, Map args) {
        if (jsMessage.getType().equals("APP_CHECK_UPDATE")) {
            // 检查App更新
            AppUpdateHelper.get().checkUpdate(instance, true, new AppUpdateHelper.onUpdateListener() {
                @Override
                public void onFailed(String msg) {
                    ToastUtil.showStyledToast(instance, msg);
                }

                @Override
                public void onNoUpdate() {
                    ToastUtil.showStyledToast(instance, "当前版本已经是最新版本");
                }
            });
        } else if (jsMessage.getType().equals("H5_CHECK_UPDATE")) {
            // 检查H5补丁更新
            H5FileHelper.get(instance).checkUpdate(getClass().getSimpleName(), true, new H5FileHelper.UpdateCallback() {
                @Override
                public void onFinish() {
                    LogUtils.i("h5无需更新");
                    ToastUtil.showStyledToast(instance, "当前版本已经是最新版本");
                }

                @Override
                public void onStart() {
                    LogUtils.i("h5更新开始");
                }

                @Override
                public void onProgress(int progress) {
                    LogUtils.i("h5更新进度");
                }

                @Override
                public void onSuccess() {
                    LogUtils.i("h5更新成功");
                    ToastUtil.showStyledToast(instance, "补丁更新成功，准备重启应用...");
                    // 延迟1秒后重启应用
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            H5FileHelper.get(instance).restartApp();
                        }
                    }, 1000);
                }

                @Override
                public void onError(String error) {
                    LogUtils.i("h5更新失败");
                }
            });

        }
        return null;
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean handleAsyn(JSMessage jsMessage, String method, Map args, CompletionHandler<String> handler) {
        return false;
    }
}
