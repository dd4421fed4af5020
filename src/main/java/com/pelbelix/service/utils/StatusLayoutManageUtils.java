/*
 * Gives pages a StatusLayoutManager.Builder bound to a content view. Every factory here returns a
 * new Builder through createBuilder with no further settings, except createWithBackground, which
 * also sets a background colour. Callers add their own listeners and build it.
 */
package com.pelbelix.service.utils;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

/**
 * 各页面的加载中/空/出错状态布局，返回可继续设置点击监听的 Builder
 */
public class StatusLayoutManageUtils {

    /**
     * 默认状态布局（加载中、暂无数据、出错重试）
     */
    public static StatusLayoutManager.Builder createBuilder(View view) {
        // Each call makes a separate builder, so pages share no status state.
        return new StatusLayoutManager.Builder(view);
    }

    public static StatusLayoutManager.Builder create(View view) {
        return createBuilder(view);
    }

    public static StatusLayoutManager.Builder getBuilder(View view) {
        return createBuilder(view);
    }

    public static StatusLayoutManager.Builder newBuilder(View view) {
        return createBuilder(view);
    }

    /**
     * 列表页：无数据时显示空布局
     */
    public static StatusLayoutManager.Builder createEmptyLayout(View view) {
        // Returns exactly what createBuilder returns; the list, event, annex and patrol variants
        // add no settings of their own.
        return createBuilder(view);
    }

    /**
     * 巡查事件列表的空布局
     */
    public static StatusLayoutManager.Builder createEventEmptyLayout(View view) {
        return createBuilder(view);
    }

    /**
     * 附件列表的空布局
     */
    public static StatusLayoutManager.Builder createAnnexLayout(View view) {
        return createBuilder(view);
    }

    /**
     * 巡查完成情况的状态布局
     */
    public static StatusLayoutManager.Builder createPatrolCompletionLayout(View view) {
        return createBuilder(view);
    }

    /**
     * 指定背景色的状态布局
     */
    public static StatusLayoutManager.Builder createWithBackground(View view, int colorRes) {
        // colorRes must be a colour resource id, resolved with the view's context; an id that
        // doesn't resolve makes ContextCompat.getColor throw.
        return createBuilder(view).setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
