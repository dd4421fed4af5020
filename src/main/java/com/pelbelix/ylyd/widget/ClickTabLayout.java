/*
 * A TabLayout whose performClick first asks an optional OnTabClickListener, passing the selected
 * tab's position and the tab itself. The normal click handling runs only when the listener returns
 * true.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class ClickTabLayout extends TabLayout {

    private OnTabClickListener clickListener;

    public ClickTabLayout(Context context) {
        super(context);
    }

    public ClickTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (clickListener != null) {
            if (clickListener.onTabClick(getSelectedTabPosition(), getTabAt(getSelectedTabPosition()))) {
                return super.performClick();
            } else {
                // Returning false skips super.performClick, so the view's OnClickListener is not
                // called for this click.
                return false;
            }
        } else {
            return super.performClick();
        }
    }

    public void setOnTabClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTabClickListener {
        boolean onTabClick(int position, TabLayout.Tab currentTab);
    }
}
