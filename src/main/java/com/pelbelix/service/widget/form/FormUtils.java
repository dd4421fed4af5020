/*
 * Holds shared form helpers: error colour and border resource ids, a bounce animation for an icon,
 * and a lookup of the nearest NestedScrollView ancestor.
 */
package com.pelbelix.service.widget.form;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;

public class FormUtils {


    public final static int errorColor = R.color.color_E54857;
    public final static int errorBorderDrawable = R.drawable.bg_round4_border_e54857;


    /**
     * Scales to 1.2 and back on both axes while rising 40 px and returning, all over 500 ms. The
     * bottom-centre pivot uses the current size, so a view not yet laid out pivots at its top-left
     * corner.
     */
    public static void bounceView(ImageView imageView){
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "ScaleX",1f, 1.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "ScaleY",1f, 1.2f, 1f);
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(imageView, "translationY", 0, -40f, 0);
        imageView.setPivotX(imageView.getWidth()/2); // 支点横坐标是图标横向中点位置
        imageView.setPivotY(imageView.getHeight()); // 支点纵坐标是图标下端
        // 开始动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY, animatorLeft);
        animatorSet.setDuration(500); // 动画时长500毫秒
        animatorSet.start();
    }

    /**
     * Walks up the parents recursively and returns the first NestedScrollView, or null at the top
     * of the tree. A parent that is not a View makes the cast throw; that is caught and also gives
     * null.
     */
    public static NestedScrollView findNestedScrollView(View view) {
        try {
            View parentView = (View) view.getParent();
            if (parentView == null) {
                return null;
            }
            if (parentView instanceof NestedScrollView) {
                return (NestedScrollView) parentView;
            } else {
                return findNestedScrollView(parentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
