/*
 * A ViewPager whose touch paging can be turned off at runtime through setScanScroll, which is on
 * by default.
 */
package com.pelbelix.ylyd.main.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerScrollEnable extends ViewPager {
    private boolean scrollEnable = true;

    public ViewPagerScrollEnable(Context context) {
        super(context);
    }

    public ViewPagerScrollEnable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While scrolling is disabled, the short-circuit returns false without calling super, so the
     * pager neither intercepts touches nor pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 重写拦截事件
        return scrollEnable
                && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 重写拦截事件
        return scrollEnable && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scrollEnable = scanScroll;
    }

}
