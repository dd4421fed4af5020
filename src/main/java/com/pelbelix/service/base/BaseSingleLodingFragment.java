/*
 * Turns ViewPager visible-hint changes and show/hide changes into subclass callbacks. The first
 * lazyLoad call only marks the fragment as started, and each later call runs onReload.
 * onActivityCreated makes one such call, and the first show or visible hint makes another unless
 * forceLoad already made it. The first hide goes to onFirstHide, and later hides go to
 * onInvisible. Later shows go to onVisible, while onResume skips its first run and, like onPause,
 * reports only while the user-visible hint is set.
 */
package com.pelbelix.service.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * ViewPager+Fragment的方式实现懒加载
 */
public abstract class BaseSingleLodingFragment extends BaseFragment {

    /**
     * 重新加载数据
     */
    public abstract void onReload();

    /**
     * 该Fragment不可见时调用
     */
    public abstract void onInvisible();


    /**
     * 该Fragment可见时调用
     */
    public abstract void onVisible();

    /**
     * 该Fragment第一次隐藏时调用
     */
    public abstract void onFirstHide();

    /**
     * 加载标志
     */
    private boolean hasStarted;

    /**
     * 忽略第一次onResume
     */
    private boolean skipFirstResume = true;
    /**
     * While true, the next show or visible hint goes to lazyLoad instead of onVisible; cleared by
     * the first of those or by forceLoad.
     */
    private boolean needsInitialLoad = true;
    private boolean needsFirstHide = true;


    /**
     * 强制加载
     */
    public void forceLoad() {
        // 在有些情况下，我们需要在fragment首次不可见时就加载数据，就需要在此方法内回调 lazyLoad()方法。
        // 例如FragmentPagerAdapter + ViewPager 这种情况下fragment的创建并不是在用户可见的时候，
        // 要实现预加载nextFragment中的数据就需要在onPageSelected时根据position调用该方法，
        // 主动让下一个Fragment初始化数据，这样再用户滑到其页面时数据已经被预加载了。
        needsInitialLoad = false;
        // needsInitialLoad is already cleared, so a later show reports onVisible instead of
        // loading again.
        lazyLoad();
    }

    public synchronized void lazyLoad() {
        if (hasStarted) {
            onReload();
        } else {
            hasStarted = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Fragment 作为第一个出现的时候
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //hidden = false 当前显示
            if (needsInitialLoad) {
                needsInitialLoad = false;
                lazyLoad();
            } else {
                onVisible();
            }

        } else {
            //hidden = true 当前隐藏
            if (needsFirstHide) {
                needsFirstHide = false;
                onFirstHide();
            } else {
                onInvisible();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 忽略第一次resume。
        if (skipFirstResume) {
            // The first resume comes with creation, so onVisible is not reported alongside the
            // initial load.
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    /**
     * 该Fragment可见/不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needsInitialLoad) {
                needsInitialLoad = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (needsFirstHide) {
                needsFirstHide = false;
                onFirstHide();
            } else {
                onInvisible();
            }
        }
    }

}
