/*
 * Chooses drag directions from the layout manager and passes each drag event to one optional
 * listener. ItemTouchHelper calls getMovementFlags when a touch starts and onSelectedChanged when
 * a long press lifts an item into a drag. It calls onMove each time the item hovers over another
 * item, and clearView when the item is let go; the listener receives these as onDragStart,
 * onItemMove and onDragEnd. The swipe flags are 0, so no swipe direction is allowed.
 */
package com.pelbelix.service.widget.recycle.touchhelper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按拖动排序：网格可向四个方向拖动，线性列表上下拖动；拖动开始/结束与每次交换都交给监听处理。
 */
public class CustomItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final OnItemTouchCallbackListener listener;

    public CustomItemTouchHelperCallback(OnItemTouchCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // GridLayoutManager and its subclasses get all four directions because neighbours sit
        // beside as well as above. Any other manager, a horizontal LinearLayoutManager included,
        // can only move up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // With no listener this returns false, which tells ItemTouchHelper that nothing moved, so
        // the dragged item keeps its place and onMoved is not called.
        return listener != null && listener.onItemMove(recyclerView, viewHolder, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder, direction);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // super runs first so the default selection handling still happens. Only the change into
        // the drag state with a non-null holder is reported, because this is also called with a
        // null holder when the item is released.
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && listener != null) {
            listener.onDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the view's translation and elevation before the listener hears that the
        // interaction with this item has ended.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragEnd(viewHolder);
        }
    }

    public interface OnItemTouchCallbackListener {
        /**
         * 拖动到另一项上时调用，返回 true 表示已交换
         */
        boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        void onDragStart(RecyclerView.ViewHolder viewHolder);

        void onDragEnd(RecyclerView.ViewHolder viewHolder);
    }
}
