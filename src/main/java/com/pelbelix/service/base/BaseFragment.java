/*
 * Provides a base fragment that inflates its layout once per view lifetime, runs the subclass's
 * initData and then initViews, and pads toolbars and bottom-button bars for the system bars. It
 * keeps at most one loading dialog in its field and records keyed loads in a map. The dialog is
 * dismissed and tagged requests are cancelled when the last key is removed. Requests registered
 * under the class name are cancelled through RxApiManager both when a view is created and when it
 * is destroyed. The fragment stays registered on RxBus from its first view until onDestroy, while
 * activity, hostFragment and rootView are set when the view is built and cleared in onDestroyView.
 */
package com.pelbelix.service.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.pelbelix.service.R;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity() when the view is built and nulled in onDestroyView, so it is null
     * outside a view's lifetime; the loading dialogs are created with it.
     */
    public Activity activity = null;
    protected Fragment hostFragment = null;
    /**
     * Appended to the simple class name in cancelRequestsByClass, so instances of one class given
     * different suffixes cancel their requests separately.
     */
    protected String tagSuffix = "";
    protected LoadingDialog loadingDialog;
    /**
     * Each key maps to itself and only the key set matters, so showing the same key twice leaves
     * one entry that a single removeLoadingKey clears.
     */
    private Map<String, String> loadingKeys = new HashMap<>();   //正在加载的请求key

    /**
     * 请求列表
     */
    public List<String> requestTags = new ArrayList<>();

    protected String chineseYearMonthFormat = "yyyy年MM月";
    protected String yearMonthFormat = "yyyy-MM";

    protected View rootView;
    private boolean isFirstLoad = false;


    /**
     * 跳转页面
     */
    public <T> void navigateTo(Context packageContext, Class<T> cls) {
        // The intent names only the target class and carries no extras.
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }

    /**
     * 适配刘海屏
     */
    private void applyStatusBarInsets(Toolbar toolbar) {
        // The listener runs on every insets dispatch and sets absolute values from the current
        // insets, so repeated dispatches do not stack padding or height.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // 设置 padding 为状态栏高度
                v.setPadding(
                        v.getPaddingLeft(),
                        statusInsets.top,
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                // 设置 Toolbar 的 height
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Example: if the action bar dimension resolves to 150 px and the status bar inset
                // is 60 px, the toolbar becomes 210 px tall with 60 px top padding, leaving 150 px
                // below it for content.
                layoutParams.height = CommonUtils.getDimensionPixelSize(R.dimen.action_bar_height) + statusInsets.top; // 设置为默认高度和状态栏高度
                v.setLayoutParams(layoutParams);
                // The insets are returned unconsumed, so other views still receive them.
                return insets;
            }
        });
        // Asks for a new insets pass so the listener runs even when insets were already dispatched
        // to the window.
        ViewCompat.requestApplyInsets(toolbar);
    }

    /**
     * 导航栏insets处理
     */
    public void applyNavigationBarInsets(View view) {
        // 检查 view 是否有效
        if (view == null) {
            // Null is accepted because findViewInRoot returns null when the layout has no view
            // with the given id.
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Only the bottom padding is replaced, with the navigation bar height; the other
                // sides keep their padding.
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // 设置底部内边距
                v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        navigationBars.bottom
                );
                return insets;
            }
        });
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar(Toolbar toolbar, TextView textView, String tile) {
        // The toolbar's own title is cleared so the text shows only in the given TextView; the
        // cast that follows requires an attached AppCompatActivity host.
        toolbar.setTitle("");
        textView.setText(tile);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        //toolbar适配刘海屏
        applyStatusBarInsets(toolbar);
    }

    /**
     * Called from createContentView after initData, with rootView already inflated, so
     * findViewInRoot works here.
     */
    public abstract void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract void initData();



    /**
     * 初始化完成
     */
    public void onInitComplete() {
    }

    /**
     * 所在的标签页被选中显示
     */
    public void onPageShow() {
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Repeat calls return the same view; because onDestroyView clears rootView, a fresh layout
        // is inflated each time the fragment's view is recreated.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            activity = getActivity();
            hostFragment = this;

            // 这两个id的view都是底部按钮
            applyNavigationBarInsets(findViewInRoot(R.id.cl_bottombtn));
            // A layout may have either id or neither; a missing id yields null and is skipped.
            applyNavigationBarInsets(findViewInRoot(R.id.cl_bottom_btn));

            initData();
            initViews(inflater, container, savedInstanceState);
        }
        return rootView;
    }



    public void showLoading() {
        if (isActivityDestroyed()) {
            return;
        }
        // Any previous dialog is dismissed before the field is replaced, so no replaced dialog is
        // left showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public void showLoadingWithText(String text) {
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setProgressText(text);
        loadingDialog.show();
    }

    /**
     * 按key显示加载框
     */
    public void showLoadingForKey(String key) {
        // Empty text leaves the dialog's default progress text, since setProgressText is skipped
        // for empty strings.
        showLoadingForKeyWithText(key, "");
    }

    public void showLoadingForKeyWithText(String key, String text) {
        if (isActivityDestroyed()) {
            return;
        }
        // The key is recorded even though the dialog itself is replaced, so the dialog stays until
        // every recorded key is removed.
        loadingKeys.put(key, key);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(activity);
        if (!TextUtils.isEmpty(text)) {
            loadingDialog.setProgressText(text);
        }
        loadingDialog.show();
    }


    public void updateLoadingText(String text) {
        if (loadingDialog != null && !isActivityDestroyed()) {
            // Text is applied only to a dialog that is showing; a dismissed one is left unchanged.
            if (loadingDialog.isShowing()) {
                loadingDialog.setProgressText(text);
            }
        }
    }

    public void removeLoadingKey(String key) {
        //已分离不处理
        if (isDetached()) {
            // A detached fragment returns before touching the map, so a key removed then stays
            // recorded.
            return;
        }
        // Example: after keys a and b are shown, removing a keeps the dialog, while removing b
        // empties the map and cancelRequests runs; removing an unknown key when the map is already
        // empty also runs it.
        loadingKeys.remove(key);

        //key全部移除说明请求结束
        if (loadingKeys.isEmpty()) {
            //如果activity已经销毁了也不处理
            if (!isActivityDestroyed()) {
                cancelRequests();
            }
        }
    }

    public void cancelRequests() {
        // Nothing happens, including tag cancellation, unless a loading dialog has been created.
        if (loadingDialog != null) {
            //如果activity已经销毁了也不处理
            if (!isActivityDestroyed()) {
                loadingDialog.dismiss();
            }
            for (String tag : requestTags) {
                // Tags are cancelled under the plain simple class name, without tagSuffix, unlike
                // cancelRequestsByClass.
                RxApiManager.get().cancel(getClass().getSimpleName(), tag);
            }
            // Clearing the list keeps the same tags from being cancelled again.
            requestTags.clear();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //取消这个类所有的请求
        cancelRequestsByClass();
        // onCreateView runs again whenever the view is recreated while the fragment lives, so the
        // check prevents a second registration; unregistering happens only in onDestroy.
        if (!RxBus.get().hasRegistered(this)) {
            RxBus.get().register(this);
        }

        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.get().hasRegistered(this)) {
            RxBus.get().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests under this class name and tagSuffix are cancelled when the view goes, not on
        // every stop, so a pending request still ends its loading dialog; the dialog goes too.
        //取消这个界面的请求
        cancelRequestsByClass();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Clearing rootView makes the next createContentView inflate a new layout instead of
        // reusing this one.
        rootView = null;
        activity = null;
        hostFragment = null;

    }


    /**
     * 调用onStop 时，activity 处于不可见状态
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 取消这个界面的请求
     */
    protected void cancelRequestsByClass() {
        // Example: with tagSuffix "_a" the cancelled name is the simple class name followed by
        // "_a"; with the default empty suffix it is the simple class name alone.
        RxApiManager.get().cancelToClassName(this.getClass().getSimpleName() + tagSuffix);
    }

    /**
     * 通过id在视图中寻找控件
     */
    protected <T extends View> T findViewInRoot(int id) {
        //rootView为空时直接抛出异常
        return rootView.findViewById(id);
    }

    /**
     * activity是否被摧毁
     */
    protected boolean isActivityDestroyed() {
        // A fragment no longer attached to an activity counts as destroyed.
        Activity hostActivity = getActivity();
        return hostActivity == null || hostActivity.isDestroyed();
    }
}
