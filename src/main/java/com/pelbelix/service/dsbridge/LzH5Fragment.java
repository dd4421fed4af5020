/*
 * Embeds an LzH5View in a pull-to-refresh fragment that is built from url, routerPath and
 * backNavType arguments. newInstance stores these in the argument Bundle, onCreate copies them
 * into fields, and loadH5 passes them to the view on a pull-to-refresh or a reload. initViews
 * relies on initData having already found both views. When the render process is lost, the
 * fragment replaces itself in its container with a fresh copy made from the same arguments. Pause,
 * resume and view teardown are forwarded to the view.
 */
package com.pelbelix.service.dsbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.dsbridge.imp.OnHandleListener;
import com.pelbelix.service.dsbridge.imp.OnRenderProcessGoneListener;
import com.pelbelix.service.dsbridge.js.JsLoadingListener;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class LzH5Fragment extends BaseSingleLodingFragment implements OnHandleListener {
    protected LzH5View h5View;
    private SmartRefreshLayout refreshLayout;
    protected String url;
    protected String routerPath;
    /**
     * Set once a replacement is committed, so repeated render-process callbacks do not replace the
     * fragment twice; the new copy starts with false.
     */
    private boolean isReplaced = false; // 标记是否已替换

    /**
     * finishRefresh runs right after loadH5, so the indicator closes without waiting for the page
     * to finish loading. Load-more is disabled and only pull-to-refresh is used.
     */
    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadH5();
                // The outer field is named explicitly because the callback parameter shadows it.
                LzH5Fragment.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Default used when there are no arguments. onCreate reads the key without a default, so a
     * Bundle that lacks it gives 0, while no Bundle keeps 1.
     */
    protected int backNavType = 1;

    /**
     * 工厂方法，用于创建一个新的实例。
     *
     * @param url         页面地址。
     * @param routerPath  路由路径。
     * @param backNavType 返回导航类型。
     * @return 返回填充了传递参数的LzH5Fragment的新实例。
     */
    public static LzH5Fragment newInstance(String url, String routerPath,int backNavType) {
        LzH5Fragment fragment = new LzH5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("routerPath", routerPath);
        args.putInt("backNavType", backNavType);
        fragment.setArguments(args);
        return fragment;
    }

    // === 自替换逻辑 ===

    /**
     * 若已附着且能找到所在容器，则将自身替换为一个全新的Fragment实例。
     */
    private void replaceSelfInParent() {

        if (isReplaced || !isAdded()) return;
        // For a fragment added to a container, getId returns that container's id.
        int containerId = getId(); // 获取自身所在的容器ID

        // 如果getId()返回-1或0，尝试通过View的parent获取（作为备用方案）
        if ((containerId == View.NO_ID || containerId == 0) && getView() != null && getView().getParent() instanceof View) {
            containerId = ((View) getView().getParent()).getId();
        }

        // 只要找到了有效的容器ID，就执行替换
        if (containerId != View.NO_ID && containerId != 0) {
            isReplaced = true;
            // 创建一个干净的副本
            LzH5Fragment newCopy = createCopy();

            // 执行替换：用新Fragment替换掉自己
            getParentFragmentManager().beginTransaction()
                    .replace(containerId, newCopy, getTag()) // 注意这里使用当前的tag
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 以当前参数创建一个新实例。
     */
    protected LzH5Fragment createCopy() {
        // The arguments are copied so the new fragment does not share the old Bundle; a missing
        // backNavType becomes 1.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        return newInstance(
                args.getString("url"),
                args.getString("routerPath"),
                args.getInt("backNavType", 1)
                );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            routerPath = bundle.getString("routerPath");
            backNavType = bundle.getInt("backNavType");
        }
    }

    /**
     * Same bottom-padding rule as the activity, for example nav 48px with keyboard 800px gives
     * 800, but the navigation-bar height is not stored.
     */
    @Override
    public void applyNavigationBarInsets(View rootView) {
        if (rootView == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                androidx.core.graphics.Insets navigationBars = insets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                );
                androidx.core.graphics.Insets imeInsets = insets.getInsets(
                        WindowInsetsCompat.Type.ime()
                );
                int bottomHeight = Math.max(
                        navigationBars.bottom,
                        imeInsets.bottom
                );
                v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        bottomHeight
                );
                return insets;
            }
        });

        ViewCompat.requestApplyInsets(rootView);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lz_h5;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initRefreshLayout();
        initH5();
    }

    @Override
    public void onFirstHide() {

    }

    /**
     * Finds both views; initViews uses them, so this must run first.
     */
    @Override
    public void initData() {
        h5View = findViewInRoot(R.id.lz_h5_view);
        refreshLayout = findViewInRoot(R.id.refreshLayout);

    }

    @Override
    public void onReload() {
        loadH5();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Calls the page's REFRESH_DATA handler with no payload and no callback.
     */
    protected void sendRefreshData() {
        h5View.callJsHandler("REFRESH_DATA", "刷新数据", null, null);
    }

    /**
     * Loading indicators are tracked by showCode, so each one is removed with the same code that
     * showed it.
     */
    protected void initH5() {
        h5View.setLoadingListener(new JsLoadingListener() {
            @Override
            public void onLoading(boolean showLoading, String showCode, String showText) {
                if (showLoading)
                    showLoadingForKeyWithText(showCode, showText);
                else
                    removeLoadingKey(showCode);
            }
        });
        h5View.setOnHandleListener(this);

        h5View.setOnRenderProcessGoneListener(new OnRenderProcessGoneListener() {
            @Override
            public void onRenderProcessGone(boolean didCrash) {
                handleRenderProcessGone(didCrash);
            }
        });
    }

    /**
     * 处理渲染进程崩溃或消失。
     * 此处触发组件自替换机制。
     */
    protected void handleRenderProcessGone(boolean didCrash) {
        replaceSelfInParent();
    }

    protected void loadH5() {
        h5View.setPageData(url, routerPath,backNavType);
    }



    /**
     * Returns null for every message.
     */
    @Override
    public JSMessage handle(JSMessage jsMessage, String method, Map args) {
        return null;
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean handleAsyn(JSMessage jsMessage, String method, Map args, CompletionHandler<String> handler) {
        return false;
    }


    /**
     * The view is released before super and then cleared, so the null checks in onPause and
     * onResume skip it.
     */
    @Override
    public void onDestroyView() {
        if (h5View != null) {
            h5View.onDestroyView();
            h5View = null;
        }
        super.onDestroyView();
    }

    /**
     * The WebView is paused before super.onPause.
     */
    @Override
    public void onPause() {
        if (h5View != null) {
            h5View.pauseWebView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (h5View != null) {
            h5View.resumeWebView();
        }
    }
}
