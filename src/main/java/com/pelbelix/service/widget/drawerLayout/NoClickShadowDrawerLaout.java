/*
 * Extends DrawerLayout so that, when enabled, touches on the main content while the start drawer
 * is open are swallowed instead of closing the drawer, and are reported to an optional listener.
 * dispatchTouchEvent hit-tests children with findChildAt and recognises the content child by its
 * gravity.
 */
package com.pelbelix.service.widget.drawerLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class NoClickShadowDrawerLaout extends DrawerLayout {


    private OnShadowClickListener onShadowClickListener;

    private boolean noClickClose = false;

    public NoClickShadowDrawerLaout(Context context) {
        super(context);
    }

    public NoClickShadowDrawerLaout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findChildAt(int x, int y) {
        // Scans from the last child, which is drawn on top, so a point covered by an open drawer
        // returns the drawer, not the content beneath it.
        for (int i = this.getChildCount() - 1; i >= 0; --i) {
            View child = this.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = findChildAt((int) ev.getX(), (int) ev.getY());
        if (view != null && noClickClose && isContentView(view) && isDrawerOpen(Gravity.START)) {
            if(onShadowClickListener!=null){
                // Only ACTION_DOWN triggers the callback, so one tap gives one call, while the
                // gesture's later events are still consumed.
                if(ev.getAction()==ev.ACTION_DOWN){
                    onShadowClickListener.onShadowClick();
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    boolean isContentView(View child) {
        // A child whose gravity is NO_GRAVITY is treated as the content view; drawers carry a side
        // gravity.
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    public void setNoClickColse(boolean noClickColse) {
        this.noClickClose = noClickColse;
    }

    public OnShadowClickListener getOnShadowClickListener() {
        return onShadowClickListener;
    }

    public void setOnShadowClickListener(OnShadowClickListener onShadowClickListener) {
        this.onShadowClickListener = onShadowClickListener;
    }
    public interface OnShadowClickListener {
        void onShadowClick();

    }
}
