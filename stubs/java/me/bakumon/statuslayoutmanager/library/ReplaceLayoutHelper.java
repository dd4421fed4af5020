// Stand-in for statuslayoutmanager's ReplaceLayoutHelper: swaps the content view for a status view in its parent, and back.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;
import android.view.ViewGroup;

public class ReplaceLayoutHelper {
    private final View contentLayout;
    private ViewGroup parentLayout;
    private ViewGroup.LayoutParams params;
    private int viewIndex;
    private View currentLayout;

    public ReplaceLayoutHelper(View contentLayout) {
        this.contentLayout = contentLayout;
        this.currentLayout = contentLayout;
    }

    private void findParent() {
        if (parentLayout == null) {
            params = contentLayout.getLayoutParams();
            parentLayout = (ViewGroup) contentLayout.getParent();
            if (parentLayout == null) {
                throw new IllegalStateException("The content layout has no parent to show status layouts in");
            }
            viewIndex = parentLayout.indexOfChild(contentLayout);
        }
    }

    /** Puts the status view where the content (or the last status view) stands. */
    public void showStatusLayout(View view) {
        if (view == null || view == currentLayout) {
            return;
        }
        findParent();
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        parentLayout.removeViewAt(viewIndex);
        parentLayout.addView(view, viewIndex, params);
        currentLayout = view;
    }

    public void restoreLayout() {
        showStatusLayout(contentLayout);
    }
}
