// Stand-in for SmartRefreshLayout 1.x DeliveryHeader: a plain header view (no animation).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class DeliveryHeader extends View implements RefreshHeader {
    public DeliveryHeader(Context context) {
        super(context);
    }

    public DeliveryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }
}
