/*
 * Toggles a TextureMapView between its original height and nearly full screen height with a 500 ms
 * height animation. The state lives in the map view's tag as a Boolean, and a missing tag means
 * not full screen. toggleFullScreen reads that tag and, before entering, records each hidden
 * view's visibility under R.id.tag_map_pull_hidden_Visibility. animateMapFullScreen then hides or
 * restores those views, swaps the button icon, starts the animation and shifts other views' top
 * margins. Entering adds shiftWeight to those margins and leaving subtracts it, so toggles must
 * stay paired.
 */
package com.pelbelix.service.amap;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.amap.api.maps.TextureMapView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

import java.util.List;

/**
 * 地图切换全屏工具类
 */
public class MapFullScreenUtils {

    /**
     * 修改View的上边距
     *
     * @param newTopMargin 距离改变值 px
     * @param needMove     需要下移-true 、需要上移-false
     * @param viewList     需要修改的view集合
     */
    private static void shiftViewsTopMargin(int newTopMargin,
                                            List<View> viewList,
                                            boolean needMove) {
        // A null or empty list is ignored, and each view's layout params must be
        // MarginLayoutParams or the cast fails. For example, a topMargin of 20 with newTopMargin
        // 60 becomes 80 when moving down and returns to 20 when moving up.
        if (viewList == null || viewList.isEmpty()) return;
        for (View v : viewList) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int leftMargin = lp.leftMargin;
            int topMargin = lp.topMargin;
            int rightMargin = lp.rightMargin;
            int bottomMargin = lp.bottomMargin;
            if (needMove) {
                topMargin += newTopMargin;
            } else {
                topMargin -= newTopMargin;
            }
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            v.setLayoutParams(lp);
        }
    }

    /**
     * 地图切换全屏
     *
     * @param mapView         地图控件
     * @param ivMapFull       地图展开按钮
     * @param originMapHeight 原始地图高度
     * @param viewContainer   过渡布局View
     */
    private static void animateMapFullScreen(Activity activity,
                                             TextureMapView mapView,
                                             ImageView ivMapFull,
                                             int originMapHeight,
                                             List<View> viewContainer,
                                             boolean isFullScreen,
                                             int shiftWeight,
                                             List<View> shiftViews) {
        //地图全屏前隐藏view
        if (viewContainer != null) {
            for (View view : viewContainer) {
                Integer tagInteger = (Integer) view.getTag(R.id.tag_map_pull_hidden_Visibility);
                int visible = View.VISIBLE;
                // isFullScreen is the state before this toggle. Entering full screen hides every
                // view. Leaving restores the recorded visibility, or VISIBLE when none was
                // recorded.
                if (!isFullScreen) {
                    visible = View.GONE;
                } else if (tagInteger != null) {
                    visible = tagInteger;
                }
                view.setVisibility(visible);
            }
        }
        // isFullScreen is the state before the toggle, so leaving full screen shows icon_map_full2
        // and entering shows icon_map_nofull2.
        ivMapFull.setImageResource(isFullScreen ? R.mipmap.icon_map_full2 : R.mipmap.icon_map_nofull2);
        ValueAnimator animator;
        //需要全屏
        if (!isFullScreen) {
            // Only the entering branch changes the status bar.
            BarUtils.transparentStatusBar(activity);
            // The new state is written as the animation starts, and each animation begins at the
            // current getHeight(), so a second toggle mid-animation reverses from wherever the map
            // is.
            mapView.setTag(true);
            // The target height subtracts the navigation bar height from ScreenUtils.getScreenHeight().
            int curCompleteScreenHeight = ScreenUtils.getScreenHeight() - CommonUtils.getNavigationBarHeight(mapView.getContext());
            animator = ValueAnimator.ofInt(mapView.getHeight(), curCompleteScreenHeight)
                    .setDuration(500);
            animator.start();
            shiftViewsTopMargin(shiftWeight, shiftViews, true);

        } else {
            //不需要全屏
            mapView.setTag(false);

            // Returns to the caller's originMapHeight rather than to a height stored when
            // entering.
            animator = ValueAnimator.ofInt(mapView.getHeight(), originMapHeight).setDuration(500);
            animator.start();
            shiftViewsTopMargin(shiftWeight, shiftViews, false);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                // Each frame writes the animated value into the layout height and reapplies the
                // params so the map is laid out again.
                ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                layoutParams.height = (int) animator.getAnimatedValue();
                mapView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * 切换地图展开
     *
     * @param ivMapFull       地图展开按钮
     * @param originMapHeight 原始地图的高度
     * @param hiddenViews     需要隐藏的view
     * @param shiftWeight     上边距调整值
     * @param shiftViews      根据地图展开是否需要调整高度的view
     */
    public static void toggleFullScreen(Activity activity,
                                        TextureMapView mapView,
                                        ImageView ivMapFull,
                                        int originMapHeight,
                                        List<View> hiddenViews,
                                        int shiftWeight,
                                        List<View> shiftViews) {
        // An absent tag counts as not full screen; a tag of any non-Boolean type would fail the
        // cast.
        boolean isFullScreen = mapView.getTag() != null ? (boolean) mapView.getTag() : false;
        // Visibility is saved only when entering, so leaving restores what each view showed before
        // it was hidden.
        if (!isFullScreen) {
            // hiddenViews must not be null here, even though animateMapFullScreen accepts null.
            for (View v : hiddenViews) {
                v.setTag(R.id.tag_map_pull_hidden_Visibility, v.getVisibility());
            }
        }
        animateMapFullScreen(activity, mapView, ivMapFull, originMapHeight, hiddenViews, isFullScreen, shiftWeight, shiftViews);
    }
}
