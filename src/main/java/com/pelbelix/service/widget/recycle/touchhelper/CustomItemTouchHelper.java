/*
 * Long-press drag reordering for a RecyclerView: all behaviour comes from a
 * CustomItemTouchHelperCallback wrapped around the given listener.
 */
package com.pelbelix.service.widget.recycle.touchhelper;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 以 CustomItemTouchHelperCallback 驱动的 ItemTouchHelper：长按拖动调整列表顺序。
 */
public class CustomItemTouchHelper extends ItemTouchHelper {

    public CustomItemTouchHelper(CustomItemTouchHelperCallback.OnItemTouchCallbackListener listener) {
        super(new CustomItemTouchHelperCallback(listener));
    }
}
