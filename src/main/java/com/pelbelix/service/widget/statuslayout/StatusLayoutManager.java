/*
 * Swaps a host view for loading, empty, error or custom status layouts through
 * ReplaceLayoutHelper, and showContent restores the host view. A Builder collects layout ids,
 * click ids, colours and the click listener, and the private constructor copies them and creates
 * the helper around the host view. showEmpty, showError and showContent stop the loading animation
 * first, while showLoading starts it after the view is shown. Each prepare method inflates its
 * view once, caches it, and re-applies background, click listener, text, image and button state on
 * every call. When offline, showError uses a separate network error layout instead.
 */
package com.pelbelix.service.widget.statuslayout;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.net.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.R;
import me.bakumon.statuslayoutmanager.library.ReplaceLayoutHelper;

/**
 * Desc : 切换加载布局 管理器
 */
public class StatusLayoutManager {
    /**
     * Library defaults; the prepare methods compare the configured layout ids against these to
     * decide whether to paint backgroundColor.
     */
    private static final int LOADING_LAYOUT = R.layout.layout_status_layout_manager_loading;
    private static final int EMPTY_LAYOUT = R.layout.layout_status_layout_manager_empty;
    private static final int ERROR_LAYOUT = R.layout.layout_status_layout_manager_error;

    private static final int EMPTY_CLICK_ID = R.id.bt_status_empty_click;
    private static final int ERROR_CLICK_ID = R.id.bt_status_error_click;

    private static final int CLICK_TEXT_COLOR = R.color.status_layout_click_view_text_color;
    private static final int BACKGROUND_COLOR = R.color.status_layout_background_color;

    /**
     * Created on the first inflate, from the host view's context.
     */
    private LayoutInflater inflater;
    private ReplaceLayoutHelper replaceHelper;
    private View hostView;


    /**
     * 加载中布局 ID
     */
    @LayoutRes
    private int loadingLayoutId;
    /**
     * Inflated once by prepareLoadingView and reused; the animation methods look up the indicator
     * inside it.
     */
    private View loadingView;
    private String loadingText;


    @IdRes
    private int emptyClickId;

    /**
     * 缺省页布局 ID
     */
    @LayoutRes
    private int emptyLayoutId;
    private View emptyView;
    /**
     * 缺省页 提示文字
     */
    private String emptyText;
    /**
     * 缺省页 按钮文字
     */
    private String emptyButtonText;
    /**
     * 缺省页 按钮文字颜色
     */
    private int emptyButtonTextColor;
    /**
     * 缺省页 按钮是否可见
     */
    private boolean emptyButtonVisible;
    /**
     * 缺省页 图片资源
     */
    @DrawableRes
    private int emptyImageRes;

    /**
     * 请求失败页 点击事件 ID 与布局 ID
     */
    @IdRes
    private int errorClickId;
    @LayoutRes
    private int errorLayoutId;
    private View errorView;
    /**
     * 请求失败页 提示文字
     */
    private String errorText;
    /**
     * 请求失败页 按钮文字
     */
    private String errorButtonText;
    /**
     * 请求失败页 按钮文字颜色
     */
    private int errorButtonTextColor;
    /**
     * 请求失败页 按钮是否可见
     */
    private boolean errorButtonVisible;
    /**
     * 请求失败页 图片资源
     */
    @DrawableRes
    private int errorImageRes;

    private int backgroundColor;
    /**
     * Null until Builder.setBackgroundRes is called. Once set, it replaces the background on every
     * status view, overriding backgroundColor.
     */
    private Integer backgroundRes;


    /**
     * When null, no click handlers are attached to empty, error or custom layouts.
     */
    OnStatusChildClickListener childClickListener;

    /**
     * Runs on every getEmptyView and showEmpty call, so settings are re-applied to the cached view
     * each time, and only the first call inflates. The listener set here replaces any earlier one
     * on the same view, so repeated calls do not stack handlers.
     */
    private void prepareEmptyView() {
        if (emptyView == null) {
            emptyView = inflateLayout(emptyLayoutId);
        }

        if (emptyLayoutId == EMPTY_LAYOUT) {
            // 说明没设置布局，使用默认布局，这时需要给默认布局设置背景色
            emptyView.setBackgroundColor(backgroundColor);
        }

        // 设置背景图片
        if (backgroundRes != null) {
            // Applied after the colour, so when both are set the resource wins.
            emptyView.setBackgroundResource(backgroundRes);
        }

        // 设置点击事件
        View clickView = emptyView.findViewById(emptyClickId);
        // The click target comes from emptyClickId, which may be customised, while the button
        // styling below always looks up EMPTY_CLICK_ID.
        if (clickView != null && childClickListener != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childClickListener.onEmptyChildClick(v);
                }
            });
        }

        // 设置文字
        if (!TextUtils.isEmpty(emptyText)) {
            TextView textView = emptyView.findViewById(R.id.tv_status_empty_content);
            if (textView != null) {
                textView.setText(emptyText);
            }
        }

        // 设置图片
        if (emptyImageRes > 0) {
            // Only positive resource ids set the image, so an unset id of 0 leaves the layout's
            // own image.
            ImageView imageView = emptyView.findViewById(R.id.iv_status_empty_img);
            if (imageView != null) {
                imageView.setImageResource(emptyImageRes);
            }
        }

        // 设置按钮
        TextView clickTextView = emptyView.findViewById(EMPTY_CLICK_ID);
        if (clickTextView != null) {
            // A visible button always gets the configured colour; when no button text is set, the
            // layout's own text stays.
            if (emptyButtonVisible) {
                clickTextView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(emptyButtonText)) {
                    clickTextView.setText(emptyButtonText);
                }
                clickTextView.setTextColor(emptyButtonTextColor);
            } else {
                clickTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors prepareEmptyView for the error layout. It uses errorClickId for the listener and
     * ERROR_CLICK_ID for button styling, and forwards clicks to onErrorChildClick.
     */
    private void prepareErrorView() {

        if (errorView == null) {

            errorView = inflateLayout(errorLayoutId);

        }

        if (errorLayoutId == ERROR_LAYOUT) {
            // 说明没设置布局，使用默认布局，这时需要给默认布局设置背景色
            errorView.setBackgroundColor(backgroundColor);

        }


        // 设置背景图片
        if (backgroundRes != null) {


            errorView.setBackgroundResource(backgroundRes);

        }


        // 设置点击事件
        View clickView = errorView.findViewById(errorClickId);
        if (clickView != null && childClickListener != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childClickListener.onErrorChildClick(v);
                }
            });
        }

        // 设置文字
        if (!TextUtils.isEmpty(errorText)) {
            TextView textView = errorView.findViewById(R.id.tv_status_error_content);

            if (textView != null) {
                textView.setText(errorText);

            }
        }

        // 设置图片
        if (errorImageRes > 0) {
            ImageView imageView = errorView.findViewById(R.id.iv_status_error_image);
            if (imageView != null) {
                imageView.setImageResource(errorImageRes);
            }
        }

        // 设置按钮
        TextView clickTextView = errorView.findViewById(ERROR_CLICK_ID);
        if (clickTextView != null) {
            if (errorButtonVisible) {
                clickTextView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(errorButtonText)) {
                    clickTextView.setText(errorButtonText);
                }
                clickTextView.setTextColor(errorButtonTextColor);
            } else {
                clickTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles neither clicks nor an image; only background and text are applied.
     */
    private void prepareLoadingView() {
        if (loadingView == null) {
            loadingView = inflateLayout(loadingLayoutId);
        }
        if (loadingLayoutId == LOADING_LAYOUT) {
            // 说明没设置布局，使用默认布局，这时需要给默认布局设置背景色
            loadingView.setBackgroundColor(backgroundColor);
        }
        // 设置背景图片
        if (backgroundRes != null) {
            loadingView.setBackgroundResource(backgroundRes);
        }

        // 设置文字
        if (!TextUtils.isEmpty(loadingText)) {
            TextView textView = loadingView.findViewById(R.id.tv_status_loading_content);
            if (textView != null) {
                textView.setText(loadingText);
            }
        }
    }

    /**
     * Inflates with a null root and attachToRoot false, so the returned view is detached and
     * showStatusLayout is left to place it. hostView is needed here because the inflater is built
     * from its context.
     */
    private View inflateLayout(@LayoutRes int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(hostView.getContext());
        }
        return inflater.inflate(layoutId, null, false);
    }

    /**
     * Returns the cached, configured empty view without showing it, inflating it first if needed.
     */
    public View getEmptyView() {
        prepareEmptyView();
        return emptyView;
    }

    /**
     * 展示空布局
     */
    public void showEmpty() {
        // Stopping first hides the indicator if a loading state came before this.
        stopLoadingAnimation();
        prepareEmptyView();



		replaceHelper.showStatusLayout(emptyView);
    }

    /**
     * 展示错误布局，无网络时展示网络错误布局
     */
    public void showError() {
        stopLoadingAnimation();
        // Connectivity is read from the application context. When offline, a new network error
        // view is inflated on each call, and its tv_error view goes to onCustomerChildClick
        // instead of onErrorChildClick. createLayout also displays it, because bindClickListeners
        // calls showStatusLayout.
        if (!NetworkUtil.isNetworkAvailable(ApplicationManage.getContext())) {

			createLayout(com.pelbelix.service.R.layout.status_layout_network_error, com.pelbelix.service.R.id.tv_error);
        } else {

			prepareErrorView();

			replaceHelper.showStatusLayout(errorView);
        }
    }

    /**
     * 展示加载中布局
     */
    public void showLoading() {

		// The view is shown before startLoadingAnimation, which only acts on an existing
		// loadingView.
		prepareLoadingView();

		replaceHelper.showStatusLayout(loadingView);


        startLoadingAnimation();

    }

    /**
     * Shows the indicator only when it is not already shown; does nothing if no loading view has
     * been prepared or it lacks anim_loding.
     */
    public void startLoadingAnimation() {

        if (loadingView != null) {

            AVLoadingIndicatorView loadingIndicatorView = loadingView.findViewById(com.pelbelix.service.R.id.anim_loding);

            if (loadingIndicatorView != null) {
                if (!loadingIndicatorView.isShown())
                    loadingIndicatorView.show();
            }
        }
    }

    /**
     * Inflates a fresh view on every call, with no caching, and passes it to bindClickListeners,
     * which also displays it.
     */
    public View createLayout(@LayoutRes int layoutId, @IdRes int... childClickViewIds) {
        View layout = inflateLayout(layoutId);
        bindClickListeners(layout, childClickViewIds);
        return layout;
    }

    /**
     * Shows the layout first, so it appears even when there is no listener. The background
     * resource and child listeners are applied only when childClickListener is set. The loop stops
     * at the first id not found in the layout, leaving any later ids unbound.
     */
    public void bindClickListeners(@NonNull View layout, @IdRes int... childClickViewIds) {


        replaceHelper.showStatusLayout(layout);

        if (childClickListener == null) return;


        if (backgroundRes != null) {

            layout.setBackgroundResource(backgroundRes);
        }

        for (int childClickViewId : childClickViewIds) {
            View childClickView = layout.findViewById(childClickViewId);
            if (childClickView == null) return;
            childClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childClickListener.onCustomerChildClick(v);
                }
            });
        }
    }

    /**
     * 展示内容区域布局
     */
    public void showContent() {


		// Stopping before restoring hides the indicator of a loading view that is being removed.
		stopLoadingAnimation();


		replaceHelper.restoreLayout();
    }

    /**
     * Hides the indicator only when it is currently shown; does nothing when no loading view was
     * ever prepared.
     */
    public void stopLoadingAnimation() {

        if (loadingView != null) {

            AVLoadingIndicatorView loadingIndicatorView = loadingView.findViewById(com.pelbelix.service.R.id.anim_loding);

            if (loadingIndicatorView != null) {
                if (loadingIndicatorView.isShown())
                    loadingIndicatorView.hide();
            }
        }
    }

    /**
     * Each setter returns this for chaining, and every build call creates a new manager with its
     * own ReplaceLayoutHelper.
     */
    public static final class Builder {
        private View hostView;

        // loading
        @LayoutRes
        private int loadingLayoutId;
        private View loadingView;
        private String loadingText;

        @IdRes
        private int emptyClickId;
        // empty
        @LayoutRes
        private int emptyLayoutId;
        private View emptyView;
        private String emptyText;
        private String emptyButtonText;
        private int emptyButtonTextColor;
        private boolean emptyButtonVisible;
        @DrawableRes
        private int emptyImageRes;

        @IdRes
        private int errorClickId;

        // error
        @LayoutRes
        private int errorLayoutId;
        private View errorView;
        private String errorText;
        private String errorButtonText;
        private int errorButtonTextColor;
        private boolean errorButtonVisible;
        @DrawableRes
        private int errorImageRes;


        private int backgroundColor;
        private Integer backgroundRes;

        private OnStatusChildClickListener childClickListener;


        /**
         * Defaults point at the library layouts and click ids and make both buttons visible.
         * Button text colour and background colour are read from library colour resources through
         * the host view's context.
         */
        public Builder(@NonNull View hostView) {
            this.hostView = hostView;


            loadingLayoutId = LOADING_LAYOUT;

            emptyLayoutId = EMPTY_LAYOUT;

            errorLayoutId = ERROR_LAYOUT;
            emptyClickId = EMPTY_CLICK_ID;
            errorClickId = ERROR_CLICK_ID;

            emptyButtonVisible = true;
            emptyButtonTextColor = hostView.getContext().getResources().getColor(CLICK_TEXT_COLOR);

            errorButtonVisible = true;
            errorButtonTextColor = hostView.getContext().getResources().getColor(CLICK_TEXT_COLOR);

            backgroundColor = hostView.getContext().getResources().getColor(BACKGROUND_COLOR);
        }


        /**
         * 设置空视图中点击事件 id
         */
        public Builder setEmptyClickId(@IdRes int emptyClickId) {
            this.emptyClickId = emptyClickId;
            return this;
        }


        /**
         * 设置空视图布局 id
         */
        public Builder setEmptyLayoutId(@LayoutRes int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }


        /**
         * 设置错误视图中点击事件 id
         */
        public Builder setErrorClickId(@IdRes int errorClickId) {
            this.errorClickId = errorClickId;
            return this;
        }

        /**
         * 设置错误视图布局 id
         */
        public Builder setErrorLayoutId(@LayoutRes int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        /**
         * 设置 Loading 视图布局 id
         */
        public Builder setLoadingLayoutId(@LayoutRes int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        /**
         * 点击事件监听
         */
        public Builder setChildClickListener(OnStatusChildClickListener childClickListener) {
            this.childClickListener = childClickListener;
            return this;
        }


        @NonNull
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }

        /**
         * 设置背景图片
         */
        public Builder setBackgroundRes(int backgroundRes) {
            // The int is boxed into an Integer, so any call, even with 0, makes backgroundRes
            // non-null, and every prepare method then calls setBackgroundResource with it.
            this.backgroundRes = backgroundRes;
            return this;
        }

        /**
         * 设置背景颜色
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

    }

    /**
     * Copies every builder field; view fields still null here are inflated on first use by the
     * prepare methods. The helper is created last, around hostView.
     */
    private StatusLayoutManager(Builder builder) {
        this.hostView = builder.hostView;

        // loading
        this.loadingLayoutId = builder.loadingLayoutId;
        this.loadingView = builder.loadingView;
        this.loadingText = builder.loadingText;

        // empty
        this.emptyClickId = builder.emptyClickId;
        this.emptyLayoutId = builder.emptyLayoutId;
        this.emptyView = builder.emptyView;
        this.emptyText = builder.emptyText;
        this.emptyButtonText = builder.emptyButtonText;
        this.emptyButtonTextColor = builder.emptyButtonTextColor;
        this.emptyButtonVisible = builder.emptyButtonVisible;
        this.emptyImageRes = builder.emptyImageRes;

        // error
        this.errorClickId = builder.errorClickId;
        this.errorLayoutId = builder.errorLayoutId;
        this.errorView = builder.errorView;
        this.errorText = builder.errorText;
        this.errorButtonText = builder.errorButtonText;
        this.errorButtonTextColor = builder.errorButtonTextColor;
        this.errorButtonVisible = builder.errorButtonVisible;
        this.errorImageRes = builder.errorImageRes;

        // common
        this.backgroundColor = builder.backgroundColor;
        this.backgroundRes = builder.backgroundRes;

        // other
        this.childClickListener = builder.childClickListener;
        replaceHelper = new ReplaceLayoutHelper(hostView);
    }
}
