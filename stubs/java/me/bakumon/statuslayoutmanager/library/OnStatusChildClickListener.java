// Stand-in for statuslayoutmanager's OnStatusChildClickListener: clicks on a view inside the empty, error or custom status layout.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
