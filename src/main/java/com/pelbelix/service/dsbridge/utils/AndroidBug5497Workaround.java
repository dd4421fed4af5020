/*
 * Resizes the first child of the activity's content frame to the part of the window left visible,
 * so a soft keyboard shrinks the content instead of covering it. The constructor registers a
 * global layout listener. On each layout pass, adjustLayout measures the visible frame and, only
 * when it differs from the last pass, sets the view's height and requests a new layout.
 */
package com.pelbelix.service.dsbridge.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround
{
    private View contentView;
    
    private FrameLayout.LayoutParams layoutParams;
    
    /**
     * Last visible height seen. Starting at 0 makes the first pass with a nonzero visible frame
     * adjust the layout.
     */
    private int visibleHeight = 0;
    
    /**
     * Takes the first child of the activity's content frame, so call it after setContentView, and
     * adjusts it on every global layout pass.
     */
    public AndroidBug5497Workaround(Activity activity)
    {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        // The cast holds because the child's parent is the FrameLayout content view, so its params
        // are FrameLayout.LayoutParams.
        this.layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        AdjustLayoutListener listener = new AdjustLayoutListener();
        // The static nested listener reaches this instance through the field, which is set before
        // registration so the first callback has a target.
        listener.workaround = this;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
    
    private int computeVisibleHeight()
    {
        Rect display = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(display);
        // Height in pixels of the window area not covered by system windows such as the keyboard.
        return display.bottom - display.top;
    }
    
    /**
     * A gap larger than a quarter of the root height counts as a keyboard. Example: root 2000px
     * with 1200px visible gives diff 800 > 500, so the height becomes 1200. With 1900px visible,
     * diff is 100, so the height goes back to the full 2000. Because visibleHeight changes only
     * here, later passes with the same frame skip requestLayout, which keeps layout from looping.
     */
    final void adjustLayout()
    {
        int newVisibleHeight = computeVisibleHeight();
        if (newVisibleHeight != this.visibleHeight)
        {
            int height = this.contentView.getRootView().getHeight();
            int diff = height - newVisibleHeight;
            if (diff > height / 4)
            {
                this.layoutParams.height = height - diff;
            }
            else
            {
                this.layoutParams.height = height;
            }
            this.contentView.requestLayout();
            this.visibleHeight = newVisibleHeight;
        }
    }

    static class AdjustLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
        {
            AndroidBug5497Workaround workaround;

            @Override
            public void onGlobalLayout()
            {
                // Exceptions from adjustLayout are printed and swallowed, so they never propagate
                // out of the layout pass.
                try
                {
                    workaround.adjustLayout();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
    }
}
