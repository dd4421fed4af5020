/*
 * Hosts a DSBridge web view that loads a page URL from the launching intent and answers the page's
 * messages. init reads the url and routerPath extras. initView then configures the view, registers
 * a JsEchoApi that forwards page calls to handle, and starts loading. handle answers LOGIN_DATA by
 * pushing the server base, routerPath and current user info back to the page as JSON, and answers
 * CLOSE_WEBVIEW by finishing the activity. pageUrl, updated each time a page starts, decides
 * whether login data is sent.
 */
package com.pelbelix.service.dsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.js.JsEchoApi;
import com.pelbelix.service.dsbridge.js.JsEchoApiListener;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.dsbridge.model.JsLoginBean;
import com.pelbelix.service.dsbridge.utils.H5Util;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;

import me.jessyan.autosize.internal.CancelAdapt;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 这块不要混淆
 */
@NotProguard
@Route(path = "/service/h5/BaseH5Activity")
public class BaseH5Activity extends BaseActivity implements CancelAdapt, JsEchoApiListener<JSMessage> {
    public static final int requestCode = 508; //打开h5 请求码
    public static final int resultCode = 509;

    private String url;
    private String routerPath;
    //当前页面地址，登录信息只给与 url 同源的页面
    private volatile String pageUrl;
    private DWebView webView;
    private JsEchoApi jsEchoApi;

    /**
     * Needs webView already assigned by initFindView and url set by init; all setup runs before
     * loadUrl so the bridge object and client are in place for the first page.
     */
    private void initView() {
        DWebView.setWebContentsDebuggingEnabled(false);
        this.jsEchoApi = new JsEchoApi(JSMessage.class, this);
        // A null namespace exposes the JsEchoApi methods to the page without a prefix.
        this.webView.addJavascriptObject(this.jsEchoApi, null);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than reuse cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load when a handler is given; only a null
                // handler falls back to the default behaviour.
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                // Recorded at each page start so handle checks the origin of the page now loading,
                // not only the launch url.
                pageUrl = str;
            }
        });
        this.webView.loadUrl(this.url);
    }

    /**
     * Serialises a LOGIN_DATA message holding the server base, routerPath and current user info,
     * and passes it as one JSON string argument to the page's handlerFunc handler.
     */
    private void sendUserInfo() {
        JsLoginBean data = new JsLoginBean();
        data.setBaseURL(HttpConfig.SERVER);
        data.setRouterPath(routerPath);
        data.setLoginData(UserHelper.get().getUserInfo());
        JSMessage message = new JSMessage(JsTypeCommont.LOGIN_DATA, "", data);
        webView.callHandler(
                JsTypeCommont.JS_MONTH_NAME,
                new Object[]{GsonUtil.toJson(message)});
    }

    /**
     * Puts url, routerPath and function as extras; init reads back only url and routerPath.
     */
    public static void start(String url, String routerPath, Function function, Context context) {
        Intent intent = new Intent(context, BaseH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("routerPath", routerPath);
        intent.putExtra("function", function);
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle bundle) {
        url = getIntent().getStringExtra("url");
        routerPath = getIntent().getStringExtra("routerPath");
        initView();
    }

    @Override
    public JSMessage handle(JSMessage object) {
        // getType must be non-null or equals throws; other message types are ignored, and the page
        // gets null back in every case.
        if (object.getType().equals(JsTypeCommont.LOGIN_DATA)) {
            // Login data goes out when no page has started yet, or when H5Util.isSameOrigin
            // accepts the current page against the launch url; for example, a page that moved to
            // another host gets nothing.
            if (pageUrl == null || H5Util.isSameOrigin(pageUrl, url)) {
                sendUserInfo();
            }
        } else if (object.getType().equals(JsTypeCommont.CLOSE_WEBVIEW)) {
            back();
        }
        return null;
    }

    private void back() {
        baseFinish();
    }

    private void sendBack() {
        webView.callHandler(
                JsTypeCommont.JS_MONTH_NAME,
                new Object[]{GsonUtil.toJson(new JSMessage(JsTypeCommont.GO_BACK, null))});
    }

    @Override
    public void handleAsyn(JSMessage object, CompletionHandler handler) {

    }

    /**
     * 初始化View
     */
    @Override
    public void initFindView() {
        webView = (DWebView) findView(R.id.webview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_dsbridge_h5;
    }
}
