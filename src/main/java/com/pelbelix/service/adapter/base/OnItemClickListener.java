/*
 * Row click callback taking the view, the position and the item as Object; this is a separate type
 * from the adapters' nested OnItemClickListner.
 */
package com.pelbelix.service.adapter.base;

import android.view.View;

public interface OnItemClickListener {
    /**
     * 点击事件
     */
    void onItemClick(View view, int position, Object item);
}
