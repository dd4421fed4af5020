/*
 * Shows a URL from the launching intent in an in-app web view, with its own title bar (back,
 * close, title, more menu) and a progress bar. onCreate copies the "url" and "title" extras into
 * static fields, wires the back and close buttons, and then calls initWebView, which configures
 * settings and clients and loads the URL. When each page finishes, its document title replaces the
 * title from the intent. Links load inside the same view, and both the back button and the back
 * key step through web history. The more menu offers refresh, copy URL and open in the default
 * browser; onDestroy destroys the web view and reapplies the stored app language.
 */
package com.pelbelix.ylyd.main.activity.webview;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.UI;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.BrowserUtil;
import com.pelbelix.service.utils.language.LanguageUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.StringUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.CustomWebView;
import com.pelbelix.ylyd.widget.popupwindow.MorePopupwindow;

public class WebViewActivity extends UI implements OnNoDoubleClickLisetener {

    /**
     * Static, so the URL and title are shared by every instance and outlive the activity. onCreate
     * sets them from the "url" and "title" extras, then reads sTitle; initWebView reads sUrl.
     */
    private static String sUrl = "";

    private static String sTitle = "";

    private CustomWebView webView;

    private ProgressBar progressBar;

    private ImageView backButton;

    private ImageView closeButton;

    private TextView titleView;

    private ImageView moreButton;

    private MorePopupwindow.Builder morePopup;

    private void initWebView() {
        // Sets the window's pixel format to translucent before the web view content is drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //调节显示键盘--软键盘就不会遮挡住输入框了
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These views are looked up here rather than in onCreate. titleView is already assigned by
        // onCreate before this runs, and the page-finished callback below depends on it.
        progressBar = (ProgressBar) findView(R.id.pb_progressbar);
        moreButton = (ImageView) findView(R.id.iv_more);
        webView = (CustomWebView) findView(R.id.webview);
        // The more button is the only view wired to this activity's onClick, through the
        // double-click-suppressing wrapper.
        moreButton.setOnClickListener(new NoDoubleClickLisetener(this));
        WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);// 支持js 和js交互
        // 设置可以访问文件
        mSettings.setAllowFileAccess(true);
        // 设置布局算法
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        mSettings.setSupportZoom(true);
        //支持内置缩放变焦控件
        mSettings.setBuiltInZoomControls(true);
        //缩放时，隐藏原有的缩放控件
        mSettings.setDisplayZoomControls(false);
        //支持 viewport 宽度
        mSettings.setUseWideViewPort(true);
        //是否支持多个窗口
        mSettings.setSupportMultipleWindows(false);
        //支持自动加载图片
        mSettings.setLoadsImagesAutomatically(true);
        //设置缓存模式
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        mSettings.setLoadWithOverviewMode(true);
        // 关闭 database storage API 功能
        mSettings.setDatabaseEnabled(false);
        //开启 DOM storage API 功能
        mSettings.setDomStorageEnabled(true);
        //关闭地址定位
        mSettings.setGeolocationEnabled(false);

        //允许 JS 自动打开窗口
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setDrawingCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including followed links, so the bar shows the
                // current page's own title rather than the intent's title.
                titleView.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                //加载开始
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every link navigation inside this
                // view.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //加载错误
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the value is set before the bar is hidden, so it ends full. Any lower
                // value makes the bar visible again, so each new navigation brings it back.
                if (newProgress == 100) {//加载完毕进度条消失
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.GONE);
                } else {//开始加载
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }

            }

        });
        // sUrl was assigned in onCreate just before initWebView, so it holds this launch's extra.
        webView.loadUrl(sUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            // A new popup builder is made on every click; morePopup keeps the latest one so the
            // item handler can dismiss it.
            morePopup =new MorePopupwindow.Builder(this).setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
                @Override
                public void onItemClick(View view, int position, Object t) {
                        // Items are matched against localized string resources, so the popup's
                        // item objects must be those same strings. An item that matches none of
                        // the three leaves the popup open.
                        String type = (String) t;
                        if (getString(R.string.more_refresh).equals(type)) {
                            webView.reload();
                            morePopup.dismiss();
                        } else if (getString(R.string.more_copy_url).equals(type)) {
                            //复制链接
                            StringUtil.copyToClipboard(WebViewActivity.this, webView.getUrl());
                            morePopup.dismiss();
                        } else if (getString(R.string.more_open_bowser).equals(type)) {
                            // 使用默认浏览器打开
                            BrowserUtil.openUrl(WebViewActivity.this, webView.getUrl());
                            morePopup.dismiss();
                        }
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The extras are read before any view lookup so the title can be shown at once and
        // initWebView can load the URL.
        sUrl = getIntent().getStringExtra("url");
        sTitle = getIntent().getStringExtra("title");
        backButton = (ImageView) findView(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first history entry this button does nothing; only the close button
                // finishes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(sTitle);

        closeButton = (ImageView) findView(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Runs last because it depends on sUrl and titleView, which are set above.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that happens before initWebView has assigned webView.
        if (null != webView) {
            webView.destroy();
        }
        // After the web view is gone, the language stored in user preferences is applied again to
        // the application context.
        LanguageUtil.updateLocale(ApplicationManage.getContext(), UserSPHelper.getInstance().getLanguage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first. At the first page it falls through to the default
        // key handling instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//退到上一个历史记录
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
