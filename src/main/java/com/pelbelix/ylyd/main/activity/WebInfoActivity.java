/*
 * Shows a web page for a news item, a notice or a plain url in a WebView, with a toolbar title, a
 * load progress bar, an attachment count for notices and a "more" popup. init reads the extras,
 * sets up the views, then configures the WebView and loads the page. For both the page address and
 * the fallback title, a news item takes precedence over a notice, and a notice over the "url"
 * extra. An explicit "title" extra overrides both item titles and page titles. onDestroy destroys
 * the WebView and reapplies the saved app language.
 */
package com.pelbelix.ylyd.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.other.NewsInfo;
import com.pelbelix.service.model.other.NoticeInfo;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.BrowserUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.language.LanguageUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.StringUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.CustomWebView;
import com.pelbelix.ylyd.widget.popupwindow.MorePopupwindow;

/**
 * 使用webview显示新闻和公告信息
 */

public class WebInfoActivity extends BaseActivity implements OnNoDoubleClickLisetener {
    private Toolbar toolbar;
    private NewsInfo news;
    private NoticeInfo notice;
    private CustomWebView webView;
    private ProgressBar progressBar;
    private TextView titleText;
    private ImageView moreButton;
    private TextView annexText;
    /**
     * Used only when neither a news item nor a notice was passed, as with start.
     */
    private String url;
    private MorePopupwindow.Builder moreBuilder;
    /**
     * False hides the whole toolbar and also stops page titles from being applied.
     */
    private boolean showTitle;
    /**
     * Explicit title from the caller. When non-empty and shown, it beats both the item title and
     * the page's own title.
     */
    private String title;


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_webinfo;
    }

    private void readExtras() {
        news = (NewsInfo) getIntent().getSerializableExtra("newsInfo");
        notice = (NoticeInfo) getIntent().getSerializableExtra("noticeInfo");
        url = getIntent().getStringExtra("url");
        showTitle = getIntent().getBooleanExtra("isShowTitle", true);//显示默认的标题
        title = getIntent().getStringExtra("title");
    }

    private void setupViews() {
        // Item title first; the explicit title check below can still replace it.
        if (news != null) {
            titleText.setText(news.getTitle());
        } else if (notice != null) {
            titleText.setText(notice.getTitle());
        }
        if (showTitle) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Clears the toolbar's built-in title so only titleText shows text.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        setSupportActionBar(toolbar);
        fitterPaddingTop(toolbar);
        progressBar.setMax(100);

        if (!getIntent().getBooleanExtra("isShowTitle", true)) {
            toolbar.setVisibility(View.GONE);
        }

        // The attachment label is shown only for notices with at least one attachment; otherwise
        // it keeps its layout visibility.
        if (notice != null && notice.getEnclosurCount() > 0) {
            annexText.setVisibility(View.VISIBLE);
            // The count is prefixed to the localized label; a count of 3 gives "3" followed by the
            // annex_number text.
            annexText.setText(notice.getEnclosurCount() + CommonUtils.getString(R.string.annex_number));
            Drawable drawable = ContextCompat.getDrawable(instance, R.mipmap.icon_fujian);
            int size = (int) getResources().getDimension(R.dimen.qb_px_14);
            // setCompoundDrawables draws a drawable using its existing bounds, so they are set
            // here to a square of qb_px_14.
            drawable.setBounds(0, 0, size, size);
            annexText.setCompoundDrawables(drawable, null, null, null);
        }


        moreButton.setOnClickListener(new NoDoubleClickLisetener(this));
        annexText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 检查传入的url，是否有https，http等格式，如果没有就加上来。
     */
    private String ensureHttpPrefix(String origin) {
        if (!origin.startsWith("http://") && !origin.startsWith("https://"))
            origin = "http://" + origin;
        return origin;
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);// 支持DOM storage API
        settings.setJavaScriptEnabled(true);
        // File access through the WebView and from file URLs is turned off, while JavaScript and
        // DOM storage stay on for the page.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        settings.setDisplayZoomControls(false);
        // Enabling geolocation lets the page's location requests reach
        // onGeolocationPermissionsShowPrompt below.
        settings.setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                //第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                new AlertDialog.Builder(WebInfoActivity.this)
                        .setMessage(origin)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Grants without retaining, so the next request from the same
                                // origin prompts again.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, matching the bar maximum set in setupViews. The
                // bar hides at 100 and otherwise shows the current value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失

                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }


            }

            //获取web页中的title用来设置自己界面中的title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when titles are shown and no explicit title was
                // passed. For news it fills in only an empty item title; for a notice it also
                // restores the notice title.
                if (showTitle && TextUtils.isEmpty(WebInfoActivity.this.title)) {

                    if (news != null) {
                        if (news.getTitle().isEmpty())
                            titleText.setText(title);

                    } else if (notice != null) {
                        if (notice.getTitle().isEmpty())
                            titleText.setText(title);
                        else
                            titleText.setText(notice.getTitle());

                    } else {
                        titleText.setText(title);
                    }
                }

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load inside this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }

                try {
                    //非http链接交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Other schemes go to whatever app handles ACTION_VIEW for them. If none
                    // exists, the exception is caught and true is still returned, so the WebView
                    // never tries to load the link itself.
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        String pageUrl;
        if (news != null) {
            pageUrl = news.getUrl();
        } else if (notice != null) {
            pageUrl = notice.getUrl();
        } else {
            pageUrl = url;
            // A missing url becomes an empty string, so ensureHttpPrefix never calls startsWith on
            // null.
            if (url == null) {
                pageUrl = "";
            }
        }

        pageUrl = ensureHttpPrefix(pageUrl);
        webView.loadUrl(pageUrl);

    }

    /**
     * Opens the page for a plain url, with no news item or notice, and not for a result.
     */
    public static void start(Activity activity, boolean isShowTitle, String title, String url) {
        Intent intent = new Intent(activity, WebInfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", isShowTitle);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        readExtras();
        setupViews();
        setupWebView();
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        titleText = findView(R.id.toolbar_title);
        moreButton = findView(R.id.iv_more);
        annexText = findView(R.id.tv_annex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // A new popup is built on every tap and kept in moreBuilder so the item listener
                // can dismiss it. Items are matched by their displayed text against the localized
                // strings.
                moreBuilder = new MorePopupwindow.Builder(instance)
                        .setItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
                            @Override
                            public void onItemClick(View view, int position, Object o) {
                                final String name = (String) o;
                                if (instance.getString(R.string.more_refresh).equals(name)) {
                                    webView.reload();
                                    moreBuilder.dismiss();
                                } else if (instance.getString(R.string.more_copy_url).equals(name)) {
                                    // Copies the WebView's current url, which may differ from the
                                    // one first loaded after link navigation.
                                    StringUtil.copyToClipboard(instance, webView.getUrl());
                                    moreBuilder.dismiss();
                                } else if (instance.getString(R.string.more_open_bowser).equals(name)) {
                                    BrowserUtil.openUrl(instance, webView.getUrl());
                                    moreBuilder.dismiss();
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed after the base teardown.
            webView.destroy();
        }
        // Reapplies the language stored in user preferences to the application context when this
        // screen closes.
        LanguageUtil.updateLocale(ApplicationManage.getContext(), UserSPHelper.getInstance().getLanguage());
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through baseFinish; it does not step back through the WebView's
        // page history.
        baseFinish();
    }
}
