package com.pelbelix.service.dsbridge.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.dsbridge.imp.OnCallHandleListener;
import com.pelbelix.service.dsbridge.imp.OnFinishListener;
import com.pelbelix.service.dsbridge.imp.OnHandleListener;
import com.pelbelix.service.dsbridge.imp.OnReceiveViewHeightListener;
import com.pelbelix.service.dsbridge.imp.OnRenderProcessGoneListener;
import com.pelbelix.service.dsbridge.js.JsCallHandle;
import com.pelbelix.service.dsbridge.js.JsEchoApi;
import com.pelbelix.service.dsbridge.js.JsEchoApiListener;
import com.pelbelix.service.dsbridge.js.JsLoadingListener;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.dsbridge.utils.H5Util;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * JsEchoApiListener lets the JsEchoApi registered in setupWebView route H5 bridge calls into
 * handle and handleAsyn. OnNoDoubleClickLisetener lets NoDoubleClickLisetener forward the back
 * button and error text clicks to onClick.
 */
public class LzH5View extends ConstraintLayout implements CancelAdapt, JsEchoApiListener<JSMessage>, OnNoDoubleClickLisetener {

    //file:// 形式请求会被转为 https 远程加载的地图脚本域名
    private static final String[] allowedHosts = {"webapi.amap.com", "map-proxy.example"};
    //本地 H5 静态资源路径前缀
    private static final String[] localPathPrefixes = {"/static/", "/packages/", "/assets/", "/uni_modules/"};

    /**
     * Set by onReceivedError when the main frame fails and read when progress reaches 100, so the
     * overlay then shows the error view instead of hiding. Cleared by loadCurrentUrl and by a
     * successful updateStatusLayout.
     */
    private boolean hasLoadError = false;
    /**
     * Becomes true at progress 100. After that, main-frame errors reported through the
     * WebResourceRequest overload no longer switch to the error view.
     */
    private boolean progressComplete = false;
    /**
     * Guards scheduleClose so repeated close triggers post only one requestClose. Examples are a
     * home URL seen in both onPageStarted and onPageFinished, or several back presses. Teardown
     * sets it for good, and only loadCurrentUrl clears it.
     */
    private boolean closeScheduled = false;
    /**
     * Set once, by onDestroyView or releaseWebView. isWebViewAvailable and the public entry points
     * check it, so nothing reaches a released WebView.
     */
    private boolean destroyed = false;
    /**
     * Lets onRenderProcessGone act only on its first call. Cleared by loadCurrentUrl.
     */
    private boolean renderCrashed = false;
    /**
     * Set together with destroyed by releaseWebView and cleared by loadCurrentUrl.
     */
    private boolean destroying = false;
    /**
     * Current H5 video fullscreen state. setH5VideoFullscreen compares requests against it, so
     * asking for the current state does nothing.
     */
    private boolean fullscreen = false;
    /**
     * True while the saved fields below hold the window state from before fullscreen.
     * enterFullscreen captures them only once, and exitFullscreen restores them and clears this
     * flag.
     */
    private boolean fullscreenSaved = false;
    /**
     * These hold the orientation, system UI flags, window flags, status bar visibility and status
     * bar top padding as they were before the first enterFullscreen. exitFullscreen restores them.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private int savedSystemUiVisibility = 0;
    private int savedWindowFlags = 0;
    private int savedStatusBarVisibility = View.VISIBLE;
    private int savedPaddingTop = 0;
    //状态栏容器
    private ConstraintLayout statusBarLayout;
    //加载h5页面 webview
    private DWebView webView;
    //webView 的 WebViewClient，记录当前页面地址
    private CustomWebViewClient webViewClient;
    //导航栏返回按钮
    private ImageView backButton;
    //加载状态容器
    private ConstraintLayout statusLayout;
    //h5加载中,loading
    private ConstraintLayout loadingLayout;
    //h5加载失败,刷新
    private ConstraintLayout errorLayout;
    /**
     * Text inside the error view. A click on it reloads the page through onClick.
     */
    private TextView errorText;
    //h5跟原生交互回调
    private OnHandleListener handleListener;
    //h5里二级页面完成消息监听器
    private OnFinishListener finishListener;
    //h5加载中监听器
    private JsLoadingListener loadingListener;
    //选取文件回调
    private ValueCallback fileChooserCallback;
    //传递js方法与h5页面交互api
    private JsEchoApi echoApi;
    /**
     * Root of the inflated layout. It is also passed as the View argument of the reflected menu
     * click in handle.
     */
    private View contentView;
    //高德地图定位
    private AMapLocation locationService;
    /**
     * Receives the viewId and height carried by SEND_VIEW_HEIGHT messages.
     */
    private OnReceiveViewHeightListener viewHeightListener;

    //h5传递过来的
    private String baseUrl;
    //h5传递过来的
    private String path;
    //h5传递过来的,控制显示不同页面导航样式
    private int navType = 1;
    //h5渲染进程杀死回调监听器
    private OnRenderProcessGoneListener renderProcessGoneListener;

    public LzH5View(@NonNull Context context) {
        this(context, null);
    }

    public LzH5View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView inflates the layout and configures the WebView before
     * any setter can run, so the fields bound there are set from the start.
     */
    public LzH5View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 当前是否处于可安全操作 WebView 的状态。
     * 渲染进程死亡、手动销毁、主动 close 都可能让 webView 变为不可用对象，
     * 后续任何同步/异步桥接回调都应统一先走这里校验。
     */
    private boolean isWebViewAvailable() {
        // Both checks are needed. onDestroyView sets destroyed before it nulls webView, and
        // callbacks may arrive in that gap.
        return webView != null && !destroyed;
    }

    /**
     * 当前容器是否承载的是主 Activity，用于避免错误关闭真正的首页。
     */
    private boolean isHostMainActivity() {
        Activity activity = getHostActivity();
        // Matches on the simple class name, so any host activity whose class name contains
        // MainActivity counts.
        return activity != null && activity.getClass().getSimpleName().contains("MainActivity");
    }

    private void applyFullscreen(boolean value) {
        // Used by the FULLSCREEN bridge message. handle posts it so the window changes run on the
        // main thread.
        setH5VideoFullscreen(value);
    }

    /**
     * 请求关闭当前 h5 容器页面。
     * 优先走外部注入的 finishListener；
     * 未设置监听器时，才兜底执行 host.finish()。
     */
    private void requestClose(Map data) {
        // After teardown no close is requested, even if a close posted by scheduleClose is still
        // queued.
        if (destroyed) {
            return;
        }
        try {
            // The listener receives the CLOSE_WEBVIEW data map, or null for home-page and
            // back-navigation closes. Once a listener is set, the host activity is not finished
            // here.
            if (finishListener != null) {
                finishListener.onFinish(data);
                return;
            }

            Activity activity = getHostActivity();
            // Skipping an activity that is already finishing avoids a second finish when several
            // closes race.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            LogUtils.e("LzH5View requestClose error: " + e.getMessage());
        }
    }

    /**
     * 加载当前 h5 首页地址。
     * 复用 baseUrl + path 组装规则，保证初次打开和重新加载走同一套地址拼接。
     */
    private void loadCurrentUrl() {
        if (!isWebViewAvailable()) {
            LogUtils.i("LzH5View loadUrl ignored, webView unavailable");
            return;
        }

        // Resets every per-load flag, so a reload after an error or a render crash starts clean.
        // closeScheduled is also cleared, so the new page can close again.
        hasLoadError = false;
        progressComplete = false;
        closeScheduled = false;
        renderCrashed = false;
        destroying = false;

        // The loading overlay is shown before the address is built.
        updateStatusLayout(true, true);
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            updateStatusLayout(false, false);
            return;
        }

        try {
            // The previous load is stopped before loadUrl. A failure here is only logged, so the
            // new load still starts.
            webView.stopLoading();
        } catch (Exception e) {
            LogUtils.e("LzH5View stopLoading error: " + e.getMessage());
        }
        LogUtils.i("LzH5View open url: ==> " + url);
        webView.loadUrl(url);
    }

    /**
     * 兼容 h5 SDK 主动 close 的消息分发逻辑。
     * 1. 情况1：h5 SDK close(message : any)，客户端接收 { type:"CLOSE_WEBVIEW", data: { message: any } }
     * 2.情况2：h5 SDK close()，客户端接收 { type:"CLOSE_WEBVIEW"}
     */
    private void scheduleClose(@Nullable Map data) {
        // Only the first caller posts a close. Later calls return until loadCurrentUrl clears
        // closeScheduled.
        if (closeScheduled || destroyed) {
            return;
        }
        closeScheduled = true;
        // Posting defers the close to the main-thread queue, so the bridge or WebViewClient
        // callback that asked for it returns first.
        post(() -> requestClose(data));
    }

    /**
     * Requests window insets again now, after 200 ms and after 500 ms. If the first pass runs
     * before exitFullscreen's orientation and system UI changes have applied, a later pass still
     * picks them up.
     */
    private void refreshInsetsDelayed() {
        if (statusBarLayout == null) {
            return;
        }
        ViewCompat.requestApplyInsets(statusBarLayout);
        postDelayed(() -> refreshInsetsEarly(), 200);
        postDelayed(() -> refreshInsetsLate(), 500);
    }

    private void refreshInsetsEarly() {
        ViewCompat.requestApplyInsets(statusBarLayout);
    }

    private void refreshInsetsLate() {
        ViewCompat.requestApplyInsets(statusBarLayout);
    }

    /** 保存 bitmap 到相册，Q 以上走 MediaStore。 */
    private boolean saveBitmapToGallery(Bitmap bitmap) {
        // The name is IMG_, the current epoch milliseconds, then .jpg.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // On Android 10 (Q) and above the image goes through MediaStore into Pictures. Older
            // versions write a file straight into the public Pictures directory and ask the media
            // scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // IS_PENDING 1 keeps the new entry hidden from other apps while the JPEG is
                // written. It is set back to 0 after the stream closes, which makes the image
                // visible.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the row cannot be created. Nothing has been written at
                // that point, so the save reports failure.
                if (uri == null) {
                    return false;
                }

                try (OutputStream os = getContext().getContentResolver().openOutputStream(uri)) {
                    // JPEG at quality 95. The try-with-resources closes the stream before
                    // IS_PENDING is cleared.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
                }

                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                getContext().getContentResolver().update(uri, values, null, null);
            } else {
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                File file = new File(picturesDir, fileName);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                }
                // On pre-Q devices this broadcast lets the gallery pick up the new file.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            return true;
        } catch (Exception e) {
            LogUtils.e("saveBitmapToGallery error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 保存图片到相册（支持 http/file/base64/blob）
     */
    private void saveImageToAlbum(String imageUrl) {
        // blob: URLs only exist inside the page, so JavaScript in fetchBlobUrl reads them. It
        // answers through __nativeBlobBridge.onBlobData with a data URL, which comes back into
        // this method and takes the base64 branch.
        if (imageUrl.startsWith("blob:")) {
            try {
                fetchBlobUrl(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The map step catches its own exceptions and returns null. Every load failure therefore
        // reaches onNext as a null bitmap, not onError.
        Observable.just(imageUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String url) {
                        try {
                            Bitmap bitmap;
                            if (url.startsWith("data:image")) {
                                // base64
                                int idx = url.indexOf(',');
                                if (idx < 0) {
                                    return null;
                                }
                                byte[] data = Base64.decode(url.substring(idx + 1), Base64.DEFAULT);
                                // decodeByteArray returns null when the bytes are not an image,
                                // and onNext reports that as a failure.
                                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            } else if (url.startsWith("file://")) {
                                // 本地文件
                                try (FileInputStream fis = new FileInputStream(url.replace("file://", ""))) {
                                    bitmap = BitmapFactory.decodeStream(fis);
                                }
                            } else {
                                // http/https, 下载图片
                                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                                conn.setConnectTimeout(15000);
                                conn.setReadTimeout(15000);
                                conn.connect();
                                try (InputStream is = conn.getInputStream()) {
                                    bitmap = BitmapFactory.decodeStream(is);
                                }
                            }
                            return bitmap;
                        } catch (Exception e) {
                            LogUtils.e("saveImageToAlbum download error: " + e.getMessage());
                            return null;
                        }
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only failures outside the map step's try block reach here. Load failures
                        // arrive in onNext as a null bitmap.
                        LogUtils.e("saveImageToAlbum error: " + throwable.getMessage());
                        ToastUtil.showToast(getContext(), "保存失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            ToastUtil.showToast(getContext(), "保存失败");
                            return;
                        }
                        boolean ok = saveBitmapToGallery(bitmap);
                        // ok comes from saveBitmapToGallery, which returns false instead of
                        // throwing.
                        ToastUtil.showStyledToast(getContext(), ok ? "已保存到相册" : "保存失败");
                    }
                });
    }

    //保存图片弹窗
    private void showSaveImageDialog(String imageUrl) {
        // A one-item list dialog. Choosing its only item saves the image.
        new AlertDialog.Builder(getContext())
                .setItems(new CharSequence[]{"保存图片"}, (dialog, which) -> {
                    saveImageToAlbum(imageUrl);
                })
                .show();
    }

    private void updateNavButton() {
        // navType 2 shows the back arrow. navType 1 keeps the button visible with a transparent
        // image, so it still takes clicks. navType 0 removes it. Any other value leaves the button
        // as it was.
        if (navType == 2) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.mipmap.fanhui);
        } else if (navType == 1) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.color.transparent);
        } else if (navType == 0) {
            backButton.setVisibility(View.GONE);
        }
    }

    //更新h5加载状态
    private void updateStatusLayout(boolean showing, boolean success) {
        LogUtils.i("h5加载状态 切换 updateStatusLayout  loading==>" + showing + "  succeed==>" + success);
        //加载中
        if (showing) {
            statusLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            return;
        }

        // Success hides the whole overlay and clears hasLoadError.
        if (success) {
            hasLoadError = false;
            statusLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            return;
        }

        // Otherwise the error view is shown, and its text reloads through onClick.
        statusLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

    }

    @Nullable
    private Activity getHostActivity() {
        // Walks the ContextWrapper chain until it finds an Activity, because a view inflated with
        // a wrapped context, such as a ContextThemeWrapper, does not hold the Activity directly.
        // Returns null for application or service contexts.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * 拼接 baseUrl 与 path（path 为 http 地址时直接使用），并追加 mode=androidh5 参数
     */
    private String getUrl() {
        String baseUrl = this.baseUrl;
        String path = this.path;
        String url = baseUrl + path;
        // A path that StringUtil.isHttpUrl accepts replaces baseUrl entirely. isAppPage also
        // compares against this result, so changes here affect its origin check.
        if (StringUtil.isHttpUrl(path)) {
            url = path;
        } else if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.endsWith("/") && path.startsWith("/")) {
                url = baseUrl + path.substring(1, path.length());
            } else if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
                url = baseUrl + "/" + path;
            }
        }
        // & is used when a ? appears anywhere in the string, otherwise ?. For example,
        // .../pages/a?x=1 becomes .../pages/a?x=1&mode=androidh5.
        return (url.contains("?")) ? url + "&mode=androidh5" : url + "?mode=androidh5";
    }

    //渲染进程死亡后只切断引用，真正的 destroy 延迟 300ms 执行。
    private void releaseWebView() {
        if (destroyed) {
            return;
        }
        // The view is marked destroyed first, so bridge callbacks and public methods arriving
        // during detachment already see isWebViewAvailable as false.
        destroying = true;
        destroyed = true;
        closeScheduled = true;
        // Same location and JsCallHandle cleanup as onDestroyView, which will now return early
        // because destroyed is already set.
        if (locationService != null) {
            locationService.destroy();
            locationService = null;
        }
        JsCallHandle.release();
        DWebView targetWebView = webView;
        // Clearing the field before detaching means no other path can reach the dead WebView. The
        // local reference keeps it alive for the delayed destroy.
        webView = null;
        if (targetWebView == null) {
            return;
        }
        try {
            // Listeners and clients are removed so the dead WebView cannot call back into this
            // view. It is then taken out of its parent.
            targetWebView.setOnLongClickListener(null);
            targetWebView.setWebChromeClient(null);
            targetWebView.setWebViewClient(null);
            if (targetWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) targetWebView.getParent()).removeView(targetWebView);
            }
        } catch (Exception e) {
            LogUtils.e("LzH5View destroyFromRenderProcessGone detach error: " + e.getMessage());
        }
        // destroy runs 300 ms later. destroyWebView is static and receives the reference as an
        // argument, so it never reads the webView field, which is already null.
        postDelayed(() -> destroyWebView(targetWebView), 300);
    }

    /**
     * Errors from destroying a WebView whose renderer is gone are logged and dropped.
     */
    private static void destroyWebView(DWebView targetWebView) {
        try {
            targetWebView.destroy();
        } catch (Exception e) {
            LogUtils.e("LzH5View destroyFromRenderProcessGone destroy error: " + e.getMessage());
        }
    }

    // 通过 JS 读取 blob 地址内容，以 dataURL 形式回传给 __nativeBlobBridge
    private void fetchBlobUrl(String blobUrl) {
        if (!isWebViewAvailable()) {
            return;
        }
        // Backslashes are escaped first, then single quotes, so the URL stays one string inside
        // the single-quoted JavaScript literal below. For example, a'b is written as a\'b.
        String escapedUrl = blobUrl.replace("\\", "\\\\").replace("'", "\\'");
        // The script fetches the blob with XMLHttpRequest and reads it with FileReader as a data
        // URL. It hands the result to the __nativeBlobBridge object registered in setupWebView. A
        // failed request, or an empty reader result, sends an empty string, which onBlobData
        // reports as a failure.
        String js = "(function(){" +
                "var xhr=new XMLHttpRequest();" +
                "xhr.open('GET','" + escapedUrl + "',true);" +
                "xhr.responseType='blob';" +
                "xhr.onload=function(){" +
                "  var fr=new FileReader();" +
                "  fr.onloadend=function(){" +
                "    if(window.__nativeBlobBridge)" +
                "      window.__nativeBlobBridge.onBlobData(fr.result||'');" +
                "  };" +
                "  fr.readAsDataURL(xhr.response);" +
                "};" +
                "xhr.onerror=function(){" +
                "  if(window.__nativeBlobBridge)" +
                "    window.__nativeBlobBridge.onBlobData('');" +
                "};" +
                "xhr.send();" +
                "})()";
        // The return value is ignored. The answer arrives asynchronously through onBlobData.
        webView.evaluateJavascript(js, null);
    }

    private void enterFullscreen(@NonNull Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // State is captured only on the first entry, so entering twice without an exit cannot
        // overwrite the original values with fullscreen ones.
        if (!fullscreenSaved) {
            savedOrientation = activity.getRequestedOrientation();
            savedSystemUiVisibility = decorView.getSystemUiVisibility();
            savedWindowFlags = window.getAttributes().flags;
            savedStatusBarVisibility = statusBarLayout == null ? View.VISIBLE : statusBarLayout.getVisibility();
            savedPaddingTop = statusBarLayout == null ? 0 : statusBarLayout.getPaddingTop();
            fullscreenSaved = true;
        }

        // Forces landscape and hides the status and navigation bars with sticky immersive flags.
        // The flags are ORed onto the saved ones, so existing system UI bits are kept.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = savedSystemUiVisibility
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flags);
        // The view's own status bar strip and back button are hidden as well. exitFullscreen
        // restores the strip from its saved visibility and the button through updateNavButton.
        if (statusBarLayout != null) {
            statusBarLayout.setVisibility(View.GONE);
        }
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    private void exitFullscreen(@NonNull Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Restores every saved value, including the strip's top padding, then requests insets
        // again through refreshInsetsDelayed.
        if (fullscreenSaved) {
            activity.setRequestedOrientation(savedOrientation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = savedWindowFlags;
            window.setAttributes(params);
            decorView.setSystemUiVisibility(savedSystemUiVisibility);
            if (statusBarLayout != null) {
                statusBarLayout.setVisibility(savedStatusBarVisibility);
                statusBarLayout.setPadding(
                        statusBarLayout.getPaddingLeft(),
                        savedPaddingTop,
                        statusBarLayout.getPaddingRight(),
                        statusBarLayout.getPaddingBottom()
                );
                refreshInsetsDelayed();
            }
            fullscreenSaved = false;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            refreshInsetsDelayed();
        }
        // Restores the back button according to navType, since enterFullscreen hid it.
        updateNavButton();
    }

    private static boolean isStaticResourceUrl(WebResourceRequest request, String url) {
        String targetUrl = request != null ? request.getUrl().toString() : (TextUtils.isEmpty(url) ? "" : url);
        return targetUrl.startsWith("https://static/");
    }

    /**
     * Accepts loose values from the page. A Boolean is used as is. A Number counts by its int
     * value, so 1.0 is true and 0.5 is false because intValue truncates it to 0. A string counts
     * if it is true in any case, or exactly 1. null means absent or unrecognised, so the caller
     * can try another key.
     */
    @Nullable
    private Boolean getBooleanParam(@Nullable Map data, String key) {
        if (data == null || !data.containsKey(key)) {
            return null;
        }
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value) || "1".equals(value);
        }
        return null;
    }

    /**
     * The location client is created once and reused until teardown destroys it. Each call
     * replaces the listener, so only the latest message and callback receive further fixes, and
     * every fix is forwarded through JsCallHandle.sendLocationData.
     */
    private void requestLocation(JSMessage message, CompletionHandler callback) {
        if (locationService == null) {
            locationService = AMapLocation.create();
            locationService.initWithContext(getContext()).resetLocationMode();
        }
        locationService.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
                JsCallHandle.sendLocationData(message, amapLocation, callback);
            }
        });
        locationService.start(0);
    }

    private void setH5VideoFullscreen(boolean value) {
        // Nothing happens when the state is unchanged, or when the host activity is missing or
        // finishing. fullscreen is updated only after the switch has run, so a skipped request can
        // be sent again.
        if (fullscreen == value) {
            return;
        }
        Activity activity = getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (value) {
            enterFullscreen(activity);
        } else {
            exitFullscreen(activity);
        }
        fullscreen = value;
    }

    /**
     * 当前页面是否为 app 自己的 h5：还没有别的页面开始加载，或与本容器加载的地址、h5 服务地址同源。
     * 用户点链接跳到的外部站点不是。
     */
    private boolean isAppPage(@Nullable String pageUrl) {
        // pageUrl is null until the first onPageStarted, and that case counts as an app page. The
        // comparison uses getUrl, so it follows the current baseUrl and path.
        return pageUrl == null || H5Util.isSameOrigin(pageUrl, getUrl()) || H5Util.isSameOrigin(pageUrl, JsUrl.getH5Server());
    }

    /**
     * 根据h5不同页面定义的跳转地址匹配首页。
     */
    private boolean isH5HomeUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Exact matches against the H5 root from JsUrl.getLzH5Url, with and without a trailing
            // slash.
            boolean h5Index = url.equals(JsUrl.getLzH5Url(""));
            boolean h5IndexSlash = url.equals(JsUrl.getLzH5Url("") + "/");
            boolean h5app = url.contains("pages/home/HomeApp");
            boolean nearby = url.contains("pages/home/HomeMenuSearch");
            // Any pages/home/Home route counts except HomeApp and HomeMenuSearch, which share that
            // prefix. So pages/home/HomeApp is excluded, but pages/home/Home and pages/home/HomeX
            // both match.
            boolean h5home = url.contains("pages/home/Home") && !h5app && !nearby;
            boolean h5login = url.contains("pages/login/Login");
            // Local bundle entry points: any URL ending in index.html, index.html/ or
            // index.html#/, plus the asset hash route and JsUrl.H5_APP_LOCAL_URL.
            boolean localIndex = url.endsWith("file:///android_asset/h5/index.html#/")
                    || url.endsWith(JsUrl.H5_APP_LOCAL_URL)
                    || url.endsWith("index.html")
                    || url.endsWith("index.html/")
                    || url.endsWith("index.html#/");
            //非h5首页不拦截
            boolean isHome = h5home || h5Index || h5IndexSlash || h5login || localIndex;
            if (isHome) {
                LogUtils.i("isH5HomeFinish -- 判断当前跳到了h5的首页");
                //不是 appMain
                if (!isHostMainActivity()) {
                    LogUtils.i("isH5HomeFinish -- 判断当前跳到了h5的首页，当前不是 MainActivity 直接关闭webview页面");
                    scheduleClose(null);
                }
                // Returns true for a home URL in either case, so shouldOverrideUrlLoading also
                // blocks that navigation inside the main activity.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化所有 View
     */
    private void initView() {
        //导入xml
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_h5_webview, this);
        //获取 View 节点
        bindViews();
        //设置点击事件
        bindClickListeners();
        //初始化 WebView
        setupWebView();
    }

    /**
     * 获取View节点
     */
    private void bindViews() {
        //状态栏
        statusBarLayout = contentView.findViewById(R.id.cl_statusBar);
        //加载h5页面 webview
        webView = contentView.findViewById(R.id.webview);
        //导航栏返回按钮
        backButton = contentView.findViewById(R.id.iv_back);
        //加载状态容器
        statusLayout = contentView.findViewById(R.id.status_layout);
        //h5加载中,loading
        loadingLayout = contentView.findViewById(R.id.status_loading);
        //h5加载失败,刷新
        errorLayout = contentView.findViewById(R.id.status_error);
        //h5加载失败,刷新重新加载
        errorText = contentView.findViewById(R.id.tv_error);
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        //导航栏返回按钮
        backButton.setOnClickListener(new NoDoubleClickLisetener(this));
        //h5加载失败,刷新重新加载
        errorText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * WebView 核心设置
     */
    private void setupWebView() {
        // This setting is static, so remote debugging is turned off for every WebView in the
        // process.
        DWebView.setWebContentsDebuggingEnabled(false);
        //传递js方法与h5页面交互api
        echoApi = new JsEchoApi(JSMessage.class, this);
        webView.addJavascriptObject(echoApi, null);
        // A separate plain JavascriptInterface named __nativeBlobBridge receives the fetchBlobUrl
        // result. Such methods are called on a WebView background thread, so the work is posted to
        // the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onBlobData(String dataUrl) {
                post(() -> {
                    if (TextUtils.isEmpty(dataUrl)) {
                        ToastUtil.showToast(getContext(), "保存失败");
                        return;
                    }
                    // A non-empty result is a data URL, so saveImageToAlbum takes its base64
                    // branch.
                    saveImageToAlbum(dataUrl);
                });
            }
        }, "__nativeBlobBridge");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // The HTTP cache is ignored for every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);        // 允许 file 跨域
        settings.setAllowUniversalAccessFromFileURLs(true);   // 允许 file 跨域
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // Media may autoplay without a user gesture. MIXED_CONTENT_COMPATIBILITY_MODE lets https
        // pages load some http subresources.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Kept in a field because handle reads webViewClient.pageUrl for the LOGIN_DATA origin
        // check.
        webViewClient = new CustomWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press on an image, or an image inside a link, with a non-empty
                // source opens the save dialog. Returning false in every other case keeps the
                // default long-press behaviour.
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                //图片
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();
                    if (!TextUtils.isEmpty(url)) {
                        showSaveImageDialog(url);
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {

                // Maps each requested web resource to its Android runtime permission: audio
                // capture to record audio, video capture to camera.
                List<IPermission> missingPermissions = new ArrayList<>();
                for (String res : request.getResources()) {
                    if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(res)) {
                        missingPermissions.add(PermissionLists.getRecordAudioPermission());
                    } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res)) {
                        missingPermissions.add(PermissionLists.getCameraPermission());
                    }
                }

                // Requests with neither audio nor video capture are granted exactly as asked.
                if (missingPermissions.isEmpty()) {
                    request.grant(request.getResources());
                    return;
                }

                // XXPermissions asks the user. The page gets all the resources it asked for only
                // when every needed permission is granted; otherwise the whole request is denied.
                XXPermissions.with(getContext())
                        .permissions(missingPermissions.toArray(new IPermission[0]))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                                if (all) {
                                    request.grant(request.getResources());
                                } else {
                                    request.deny();
                                }
                            }
                            @Override
                            public void onDenied(@NonNull List<IPermission> permissions, boolean never){
                                request.deny();
                            }
                        });
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 ends the loading overlay. It hides on success, or shows the error
                // view if onReceivedError flagged the main frame. progressComplete then stops
                // later main-frame errors in the request overload from showing the error view
                // again.
                if (newProgress == 100) {
                    updateStatusLayout(false, !hasLoadError);
                    progressComplete = true;
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                LogUtils.i("onShowFileChooser");
                // The callback is kept so onActivityResultHandled can return the picked files, and
                // returning true means this app handles the chooser. The cast requires the view's
                // context to be an AppCompatActivity itself, not a wrapper.
                fileChooserCallback = filePathCallback;
                JsCallHandle.onShowFileChooser((AppCompatActivity) getContext(), webView, fileChooserParams, fileChooserCallback, loadingListener);
                return true;
            }
        });
    }

    /**
     * 自定义 WebViewClient，处理本地静态资源拦截与异常监控
     */
    private class CustomWebViewClient extends WebViewClient {
        /**
         * isDifyHost recognises https requests to this host on exactly this port. Chat message
         * calls to it skip interception, and its errors are only logged.
         */
        private static final String DIFY_HOST = "dify-gateway.example";
        private static final int DIFY_PORT = 8073;
        //主线程记录的当前页面地址，供后台线程的请求拦截和登录信息的同源判断读取
        private volatile String pageUrl;

        /** 判断 WebView host 是否命中 file 映射白名单。 */
        private boolean isAllowedHost(@Nullable String host) {
            // Case-insensitive exact match against allowedHosts, so subdomains of a listed host do
            // not match.
            if (TextUtils.isEmpty(host)) return false;
            for (String allowedHost : allowedHosts) {
                if (host.equalsIgnoreCase(allowedHost)) return true;
            }
            return false;
        }

        /** 拼接本地资源路径。 */
        private String joinPath(String basePath, String path) {
            // h5 with static/a.js gives h5/static/a.js, and h5/ with static/a.js gives the same.
            // An empty side returns the other one unchanged.
            if (TextUtils.isEmpty(basePath)) return path;
            if (TextUtils.isEmpty(path)) return basePath;
            if (basePath.endsWith("/")) return basePath + path;
            return basePath + "/" + path;
        }

        /** 裁剪路径两端多余的斜杠。 */
        private String trimSlashes(String value) {
            // //h5/dist// becomes h5/dist. null or empty input gives an empty string.
            if (TextUtils.isEmpty(value)) return "";
            String result = value;
            while (result.startsWith("/")) {
                result = result.substring(1);
            }
            while (result.endsWith("/")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }

        /** 从 WebView URL 中解析本地资源根目录。 */
        @Nullable
        private H5LocalBase parseLocalBase(@Nullable String url) {
            if (TextUtils.isEmpty(url) || !url.startsWith("file://")) return null;

            int queryIndex = url.indexOf('?');
            int hashIndex = url.indexOf('#');
            int cutIndex = -1;
            if (queryIndex >= 0 && hashIndex >= 0) cutIndex = Math.min(queryIndex, hashIndex);
            else if (queryIndex >= 0) cutIndex = queryIndex;
            else if (hashIndex >= 0) cutIndex = hashIndex;
            String cleanUrl = cutIndex >= 0 ? url.substring(0, cutIndex) : url;
            String path = Uri.parse(cleanUrl).getPath();
            if (TextUtils.isEmpty(path)) return null;

            // Asset paths are relative to the APK assets, so the /android_asset/ prefix is
            // removed; the example above becomes h5/index.html.
            boolean isAsset = path.startsWith("/android_asset/");
            if (isAsset) path = path.substring("/android_asset/".length());

            int indexHtml = path.indexOf("index.html");
            String basePath = indexHtml >= 0 ? path.substring(0, indexHtml) : path;
            basePath = trimSlashes(basePath);
            if (!isAsset) basePath = java.io.File.separator + basePath;

            return new H5LocalBase(isAsset, basePath);
        }

        /** 解析当前可用的本地资源根目录。 */
        @Nullable
        private H5LocalBase resolveLocalBase() {
            // baseUrl takes priority. The current page address is tried only while the WebView
            // still exists.
            H5LocalBase base = parseLocalBase(baseUrl);
            if (base != null) return base;
            if (webView == null) return null;
            return parseLocalBase(pageUrl);
        }

        /** 根据本地资源根目录读取对应的静态文件。 */
        @Nullable
        private WebResourceResponse handleLocalH5RootResource(@Nullable String path) {
            // Only paths under /static/, /packages/, /assets/ or /uni_modules/ are served from the
            // local root.
            if (!isLocalPathPrefix(path)) {
                return null;
            }
            H5LocalBase base = resolveLocalBase();
            if (base == null || TextUtils.isEmpty(base.path)) {
                return null;
            }
            // Leading slashes are dropped so the path is relative to the root. Any path containing
            // .. is refused.
            String assetPath = path.replaceFirst("^/+", "");
            if (assetPath.contains("..")) {
                return null;
            }
            try {
                InputStream inputStream;
                if (base.isAsset) {
                    AssetManager assetManager = getContext().getAssets();
                    // Opens base path plus request path, so base h5 with /static/a.js opens
                    // h5/static/a.js. A missing asset throws IOException, which yields null.
                    inputStream = assetManager.open(joinPath(base.path, assetPath));
                } else {
                    File rootDir = new File(base.path);
                    File targetFile = new File(rootDir, assetPath);
                    // Canonical paths resolve symlinks and dot segments. The target must lie
                    // strictly under the root and be a regular file.
                    String rootCanonical = rootDir.getCanonicalPath();
                    String fileCanonical = targetFile.getCanonicalPath();
                    if (!fileCanonical.startsWith(rootCanonical + File.separator)) return null;
                    if (!targetFile.isFile()) return null;
                    inputStream = new FileInputStream(targetFile);
                }
                String mimeType = resolveMimeType(assetPath);
                // A null return from any branch lets the WebView fetch the original request
                // itself.
                return new WebResourceResponse(mimeType, resolveCharset(mimeType), inputStream);
            } catch (IOException e) {
                LogUtils.i("handleLocalH5RootResource miss path=" + assetPath + ", error=" + e.getMessage());
                return null;
            }
        }

        /** 根据文件扩展名推断 MIME 类型。 */
        private String resolveMimeType(String path) {
            // When MimeTypeMap extracts no extension, the text after the last dot is used, as long
            // as that dot is not the final character.
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (TextUtils.isEmpty(extension)) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && dot < path.length() - 1) extension = path.substring(dot + 1);
            }
            String mimeType = null;
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            if (!TextUtils.isEmpty(mimeType)) {
                return mimeType;
            }
            // Fallbacks for extensions the platform table does not map. Anything still unknown is
            // served as application/octet-stream.
            if ("js".equalsIgnoreCase(extension) || "mjs".equalsIgnoreCase(extension)) return "application/javascript";
            if ("css".equalsIgnoreCase(extension)) return "text/css";
            if ("svg".equalsIgnoreCase(extension)) return "image/svg+xml";
            if ("json".equalsIgnoreCase(extension)) return "application/json";
            return "application/octet-stream";
        }

        /** 读取资源响应使用的字符编码。 */
        @Nullable
        private String resolveCharset(String mimeType) {
            if (TextUtils.isEmpty(mimeType)) return null;
            // UTF-8 goes to text, JavaScript, JSON and XML types; image/svg+xml qualifies because
            // it contains xml. Every other type gets null.
            if (mimeType.startsWith("text/") || mimeType.contains("javascript") || mimeType.contains("json") || mimeType.contains("xml")) {
                return "UTF-8";
            }
            return null;
        }

        /** 判断当前请求路径是否属于本地 H5 根目录。 */
        private boolean isLocalPathPrefix(@Nullable String path) {
            if (TextUtils.isEmpty(path)) return false;
            for (String prefix : localPathPrefixes) {
                if (path.startsWith(prefix)) return true;
            }
            return false;
        }

        private boolean isDifyHost(@Nullable Uri uri) {
            // All three must match: the https scheme, the host ignoring case, and exactly
            // DIFY_PORT. A URL with no explicit port reports -1 and does not match.
            return uri != null
                    && "https".equalsIgnoreCase(uri.getScheme())
                    && DIFY_HOST.equalsIgnoreCase(uri.getHost())
                    && uri.getPort() == DIFY_PORT;
        }

        private boolean isDifyChatMessageRequest(@Nullable String method, @Nullable String url) {
            Uri uri = parseUriSafely(url);
            if (!isDifyHost(uri)) {
                return false;
            }
            // True only for path /v1/chat-messages with method OPTIONS, as sent for CORS
            // preflight, or POST, or an unknown (empty) method. Matching requests are never
            // intercepted.
            return "/v1/chat-messages".equals(uri.getPath())
                    && (TextUtils.isEmpty(method)
                    || "OPTIONS".equalsIgnoreCase(method)
                    || "POST".equalsIgnoreCase(method));
        }

        private boolean isDifyRequest(@Nullable String url) {
            return isDifyHost(parseUriSafely(url));
        }

        @Nullable
        private Uri parseUriSafely(@Nullable String url) {
            // Empty input or a parse exception gives null, which isDifyHost treats as no match.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            try {
                return Uri.parse(url);
            } catch (Exception e) {
                LogUtils.i("LzH5View parse uri error: " + e.getMessage());
                return null;
            }
        }

        private void logDifyRequestBypass(@Nullable String method, @Nullable String url) {
            LogUtils.i("LzH5View Dify request bypass method=" + method + ", url=" + url);
        }

        /** 本地 H5 根目录描述。 */
        private class H5LocalBase {
            /**
             * Whether the root lies inside the APK assets, and the root itself: asset-relative, or
             * absolute on the filesystem.
             */
            final boolean isAsset;
            final String path;

            H5LocalBase(boolean isAsset, String path) {
                this.isAsset = isAsset;
                this.path = path;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Home URLs are always swallowed. isH5HomeUrl has already scheduled a close when the
            // host is not the main activity.
            if (isH5HomeUrl(url)) return true;

            if (url != null && baseUrl != null) {
                String basePath = baseUrl.contains("#")
                        ? baseUrl.substring(0, baseUrl.indexOf('#'))
                        : baseUrl;
                if (basePath.startsWith("file:////")) {
                    basePath = basePath.replace("file:////", "");
                }
                if (basePath.startsWith("file:///")) {
                    basePath = basePath.replace("file:///", "");
                }
                if (url.startsWith("file:///" + basePath + "?#")
                        || url.startsWith("file:////" + basePath + "?#")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only main-frame navigations go through the string checks; iframe navigations load
            // unchanged.
            if (request != null && request.isForMainFrame()) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String requestUrl = request.getUrl().toString();
                // Chat message requests to DIFY_HOST pass through untouched. Every other request
                // goes through interceptRequest.
                if (isDifyChatMessageRequest(request.getMethod(), requestUrl)) {
                    logDifyRequestBypass(request.getMethod(), requestUrl);
                    return null;
                }
                return interceptRequest(request.getUrl().toString());
            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The string overload applies the same bypass. The method is logged as UNKNOWN because
            // this overload does not carry it.
            if (isDifyChatMessageRequest(null, url)) {
                logDifyRequestBypass("UNKNOWN", url);
                return null;
            }
            return interceptRequest(url);
        }

        /**
         * 拦截请求，映射本地资源或代理高德脚本。
         */
        private WebResourceResponse interceptRequest(String url) {
            if (TextUtils.isEmpty(url)) return null;

            WebResourceResponse remoteResponse = handleAmapRequest(url);
            if (remoteResponse != null) return remoteResponse;

            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme())) {
                String filePath = uri.getPath();
                WebResourceResponse localResponse = handleLocalH5RootResource(filePath);
                if (localResponse != null) return localResponse;
                // Other file paths containing .js are read directly by path as UTF-8 JavaScript. A
                // missing file gives an empty response with null type and data.
                if (filePath != null && filePath.contains(".js")) {
                    try {
                        File file = new File(filePath);
                        FileInputStream fis = new FileInputStream(file);
                        return new WebResourceResponse("application/javascript", "UTF-8", fis);
                    } catch (FileNotFoundException e) {
                        return new WebResourceResponse(null, null, null);
                    }

                }
            }
            return null;
        }

        /** 将白名单域名下 file:// 形式的地图脚本请求转为 https 远程加载。 */
        private WebResourceResponse handleAmapRequest(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (url.startsWith("file://")) {
                String fixedUrl = url.replaceFirst("^file://+", "https://");
                Uri uri = Uri.parse(fixedUrl);
                if (!isAllowedHost(uri.getHost())) return null;
                String path = uri.getPath();
                if (TextUtils.isEmpty(path) || !path.contains("/maps")) return null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fixedUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();
                    // Content-Type text/javascript; charset=ISO-8859-1 gives mime text/javascript
                    // with encoding ISO-8859-1. With no header, the defaults
                    // application/javascript and UTF-8 stay.
                    String contentType = connection.getContentType();
                    String mime = "application/javascript";
                    String encoding = "UTF-8";
                    if (!TextUtils.isEmpty(contentType)) {
                        String[] parts = contentType.split(";");
                        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) mime = parts[0].trim();
                        if (parts.length > 1) {
                            String part = parts[1].trim();
                            if (part.toLowerCase().startsWith("charset=")) {
                                encoding = part.substring("charset=".length()).trim();
                            }
                        }
                    }
                    // The open stream is handed to the WebView as the response body; redirects
                    // were followed before this point.
                    InputStream inputStream = connection.getInputStream();
                    return new WebResourceResponse(mime, encoding, inputStream);
                } catch (Exception e) {
                    LogUtils.i("handleAmapRequest error: " + e.getMessage());
                    return null;
                }
            }
            return null;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Only the first render loss is handled. Later calls still return true, which stops
            // the WebView from killing the app process.
            if (renderCrashed) {
                return true;
            }
            renderCrashed = true;
            // RenderProcessGoneDetail.didCrash exists only from API 26 (O). Below that, or with no
            // detail, crashed is false.
            boolean crashed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && detail != null
                    && detail.didCrash();
            LogUtils.e("LzH5View onRenderProcessGone, didCrash=" + crashed);

            // Puts the overlay into loading state, releases the WebView, and then notifies the
            // listener on a later main-thread turn.
            hasLoadError = false;
            progressComplete = false;
            //更改为loading状态
            updateStatusLayout(true, true);

            //释放已失效的 webView
            releaseWebView();

            if (renderProcessGoneListener != null) {
                post(() -> renderProcessGoneListener.onRenderProcessGone(crashed));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded before the home check, so isAppPage and resolveLocalBase see the new page.
            pageUrl = url;
            // The check runs at both start and finish, and scheduleClose keeps the second hit from
            // closing again.
            isH5HomeUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isH5HomeUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures are only logged and never change the overlay.
            if (request != null && !request.isForMainFrame()) {
                String errorDescription = error == null || error.getDescription() == null
                        ? ""
                        : error.getDescription().toString();
                int errorCode = error == null ? 0 : error.getErrorCode();
                LogUtils.i("CustomWebViewClient", "ignore sub resource error method=" + request.getMethod() + " url=" + request.getUrl() + " errorCode=" + errorCode + " errorMessage=" + errorDescription);
                return;
            }
            // Main-frame failures on DIFY_HOST are logged but do not show the error view.
            if (request != null && request.getUrl() != null && isDifyHost(request.getUrl())) {
                String errorDescription = error == null || error.getDescription() == null
                        ? ""
                        : error.getDescription().toString();
                int errorCode = error == null ? 0 : error.getErrorCode();
                LogUtils.e("LzH5View Dify request error method=" + request.getMethod() + ", url=" + request.getUrl() + ", errorCode=" + errorCode + ", errorMessage=" + errorDescription);
                return;
            }
            if (progressComplete) return;
            if (isStaticResourceUrl(request, null)) return;
            // Flags the error and switches the overlay to the error view immediately.
            hasLoadError = true;
            int errorCode = error.getErrorCode();
            String errorMessage = error.getDescription().toString();
            updateStatusLayout(false, false);
            LogUtils.i("CustomWebViewClient", "onReceivedError  errorCode : " + errorCode + " errorMessage : " + errorMessage);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (error != null && isDifyRequest(error.getUrl())) {
                LogUtils.e("LzH5View Dify SSL error url=" + error.getUrl() + ", primaryError=" + error.getPrimaryError());
            }
            // After logging, SSL errors get the default WebViewClient handling, which cancels the
            // load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload only sets hasLoadError, which takes effect when progress reaches 100.
            // It does not check progressComplete or whether the failure is in the main frame.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (isDifyRequest(failingUrl)) {
                LogUtils.e("LzH5View Dify request error url=" + failingUrl + ", errorCode=" + errorCode + ", description=" + description);
                return;
            }
            if (isStaticResourceUrl(null, failingUrl)) return;
            hasLoadError = true;
        }
    }

    /**
     * 加载url 在  webview 回退栈中,后退键的处理
     */
    public void goBack() {
        // With no usable WebView, back closes the container. Otherwise it steps back through
        // WebView history and closes only when there is no history left.
        if (!isWebViewAvailable()) {
            scheduleClose(null);
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        scheduleClose(null);
    }

    public void setPageData(String baseUrl, String path, int navType) {
        // Ignored after teardown. Otherwise it updates the back button and starts a fresh load
        // with every load flag reset. It touches views and the WebView, so it has to run on the
        // main thread.
        if (destroyed) {
            LogUtils.i("LzH5View setData ignored, webView already destroyed");
            return;
        }
        this.baseUrl = baseUrl;
        this.path = path;
        this.navType = navType;
        updateNavButton();
        loadCurrentUrl();
    }

    /**
     * 暂停 webView
     */
    public void pauseWebView() {
        if (isWebViewAvailable()) {
            webView.onPause();
        }
    }

    /**
     * 恢复 webView
     */
    public void resumeWebView() {
        if (isWebViewAvailable()) {
            webView.onResume();
        }
    }

    /**
     * 销毁 webView 及定位等相关资源
     */
    public void onDestroyView() {
        // A second call returns here. Fullscreen is left first, which only happens if the host
        // activity is not finishing; destroyed is then set, so posted or bridged work returns
        // early.
        if (destroyed) {
            return;
        }
        setH5VideoFullscreen(false);
        destroyed = true;
        closeScheduled = true;
        if (locationService != null) {
            locationService.destroy();
            locationService = null;
        }
        JsCallHandle.release();
        if (webView == null) {
            return;
        }

        // Teardown order: stop and pause, detach the listener and clients, load about:blank, clear
        // history and child views, detach from the parent, then destroy. Any exception is logged,
        // and finally still nulls the field.
        try {
            webView.stopLoading();
            webView.onPause();
            webView.setOnLongClickListener(null);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            if (!destroying) {
                webView.loadUrl("about:blank");
            }
            webView.clearHistory();
            webView.removeAllViews();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        } catch (Exception e) {
            LogUtils.e("LzH5View onDestroy error: " + e.getMessage());
        } finally {
            webView = null;
        }
    }


    /***************************************************** 处理 h5 交互事件 ***********************************************************************************/


    /**
     * 原生调用 h5 的 handlerFunc 方法，h5 的返回值通过 callback 回传
     *
     * @param type    message 类型
     * @param message 消息描述
     * @param data    消息数据
     */
    public void callJsHandler(String type, String message, Map data, OnCallHandleListener callback) {
        // When the WebView is unavailable the message is dropped and callback is never called.
        if (!isWebViewAvailable()) {
            LogUtils.i("callHandle ignored, webView unavailable");
            return;
        }
        JSMessage info = new JSMessage(type, message, data);
        // Calls the page's handlerFunc with a single argument, the JSMessage as JSON. The page's
        // return value goes to callback when one was given.
        webView.callHandler("handlerFunc", new Object[]{GsonUtil.toJson(info)}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                if (null != callback) {
                    callback.onCall(retValue);
                }
                LogUtils.i("callHandle h5 刷新数据");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both clickable views arrive here through NoDoubleClickLisetener. The back button runs
        // goBack and the error text reloads the current URL.
        if (v.getId() == R.id.iv_back) {
            //导航按钮返回
            goBack();
        } else if (v.getId() == R.id.tv_error) {
            //h5刷新
            loadCurrentUrl();
        }
    }

    @Override
    public JSMessage handle(JSMessage message) {
        // Message data must be a Map or absent. Absent data becomes an empty map, so the lookups
        // below always have a map.
        Map data = new HashMap();
        if (null != message.getData()) {
            data = (Map) message.getData();
        }
        // The injected handleListener goes first. A non-null result ends handling, and null falls
        // through to the built-in types.
        if (null != handleListener) {
            JSMessage msg = handleListener.handle(message, message.getType(), data);
            if (null != msg) return msg;

        }

        //点击原生功能,需要原生登录返回数据给h5（只给 app 自己的 h5 页面）
        if (message.getType().equals("LOGIN_DATA") && isAppPage(webViewClient.pageUrl)) {
            return JsCallHandle.getLoginData();
        }

        //h5 获取 webView 高度
        if (message.getType().equals("GET_APP_WEBVIEW_HEIGHT")) {
            // Height in pixels of this whole container, including the status bar strip, not of the
            // WebView alone; it is 0 before layout.
            int height = getHeight();
            return new JSMessage("GET_APP_WEBVIEW_HEIGHT", "获取webView高度", height);
        }

        //h5 向 app视图从下到上显示高度
        if (message.getType().equals("SEND_VIEW_HEIGHT")) {
            // A height is required, while viewId may be null. The casts require viewId to be a
            // String and height a Double, so a JSON 120 arriving as 120.0 works.
            if (null != data && null != data.get("height")) {
                String viewId = (String) data.get("viewId");
                Double height = (Double) data.get("height");
                if (null != viewHeightListener) {
                    viewHeightListener.onViewHeight(viewId, height);
                }
            }
            // The original message is echoed back as the reply.
            return message;
        }

        /**
         * h5 首页菜单点击事件
         * 反射调用宿主应用 FunctionUtil.functionOnClick
         */
        if (message.getType().equals("H5_HOME_MENU_CLICK")) {
            JSMessage msg = new JSMessage("H5_HOME_MENU_CLICK", "菜单点击", null);
            if (null == data.get("menu")) {
                return msg;
            }
            // The menu object is turned into a Function by a JSON round trip. functionOnClick is
            // then looked up on utils.FunctionUtil in the app's own package and invoked with a
            // null-ignored Class receiver, so it must be static. Arguments are the context (which
            // must be an Activity), contentView, 0 and false. Failures are only printed, and the
            // page always gets the same reply.
            Function menuItem = GsonUtil.fromJson(GsonUtil.toJson(data.get("menu")), Function.class);
            try {
                String packageName = AppUtils.getAppPackageName();
                Class utils = Class.forName(packageName + ".utils.FunctionUtil");
                Method method = utils.getMethod("functionOnClick", Activity.class, View.class, int.class, Function.class, boolean.class);
                method.setAccessible(true);
                method.invoke(utils, getContext(), contentView, 0, menuItem, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return msg;
        }

        /**
         * 处理 h5 无返回，走原生执行
         */
        //网页后退
        if (message.getType().equals("WEB_BACKWARD")) {
            // Posted because goBack touches the WebView, which has to happen on the main thread.
            // The reply is returned at once, without waiting.
            post(() -> goBack());
            return JsCallHandle.createMessage("WEB_BACKWARD", "网页后退");
        }
        //关闭 h5
        if (message.getType().equals("CLOSE_WEBVIEW")) {
            // With data, the map, for example {message: any}, goes through to finishListener.
            // Without data, the close carries null.
            if (null != message.getData()) {
                scheduleClose(data);
            } else {
                scheduleClose(null);
            }
            return message;

        }
        //改变头部导航状态
        if (message.getType().equals("WEB_NAVTYPE")) {
            // navType must arrive as a Number, so 2.0 becomes 2. The button update is moved to the
            // UI thread.
            if (null != message.getData() && null != data && null != data.get("navType")) {
                navType = ((Number) data.get("navType")).intValue();
                ViewUtils.runOnUiThread(() -> updateNavButton());
            }
            return JsCallHandle.createMessage("WEB_NAVTYPE", "网页后退按钮类型");
        }
        if (message.getType().equals("FULLSCREEN")) {
            if (null != message.getData()) {
                // isFull is read first. fullscreen is consulted only when isFull is absent or
                // unrecognised, so {isFull: "1"} enters fullscreen and {fullscreen: 0} leaves it.
                Boolean fullscreen = getBooleanParam(data, "isFull");
                if (fullscreen == null) {
                    fullscreen = getBooleanParam(data, "fullscreen");
                }
                if (fullscreen != null) {
                    //全屏操作需要在主线程执行,刷新UI
                    boolean finalFullscreen = fullscreen;
                    post(() -> applyFullscreen(finalFullscreen));
                }
            }
            return message;

        }

        //默认走 JsCallHandle 处理
        return JsCallHandle.handleMessage((AppCompatActivity) getContext(), message, loadingListener);
    }

    @Override
    public void handleAsyn(JSMessage message, CompletionHandler loginHandler) {
        // handleListener can claim an async message by returning true, and it then has to complete
        // loginHandler itself.
        if (null != handleListener) {
            Map data = new HashMap();
            if (null != message.getData()) {
                data = (Map) message.getData();
            }
            boolean handled = handleListener.handleAsyn(message, message.getType(), data, loginHandler);
            if (handled) return;
        }

        //h5 申请有返回的H5调原生交互
        if (message.getType().equals("LOCATION_DATA")) {
            //请求定位
            requestLocation(message, loginHandler);
            return;
        }
        //下载文件
        if (message.getType().equals("DOWNLOAD_FILE")) {
            JsCallHandle.downloadFile((AppCompatActivity) getContext(), message, loginHandler);
            return;
        }

        //默认走原生内部
        JsCallHandle.handleEventMessage((AppCompatActivity) getContext(), message, loginHandler);
    }

    /***************************************************** 暴露方法 ***********************************************************************************/

    /**
     * 设置监听器
     */
    public void setLoadingListener(JsLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * 设置关闭页面监听器
     * 设置后关闭页面时优先回调此监听器，不再直接 finish 宿主 activity。
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public DWebView getWebView() {
        // Returns null after teardown or after a render crash, so callers have to check.
        return webView;
    }

    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Only this request code is forwarded, together with the chooser callback saved in
        // onShowFileChooser. The host has to call this method from its own onActivityResult.
        if (requestCode == 10812) {
            JsCallHandle.onFileManagerResult((AppCompatActivity) getContext(), requestCode, resultCode, data, fileChooserCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置监听器
     */
    public void setOnHandleListener(OnHandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public ConstraintLayout getClStatusBar() {
        return statusBarLayout;
    }

    /**
     * 设置 h5 发送视图高度（SEND_VIEW_HEIGHT）的监听器
     */
    public void setOnReceiveViewHeightListener(OnReceiveViewHeightListener viewHeightListener) {
        this.viewHeightListener = viewHeightListener;
    }

    /**
     * 设置 h5渲染进程杀死回调监听器
     * @param renderProcessGoneListener 渲染进程结束时回调，参数为是否崩溃
     */
    public void setOnRenderProcessGoneListener(OnRenderProcessGoneListener renderProcessGoneListener) {
        this.renderProcessGoneListener = renderProcessGoneListener;
    }
}
