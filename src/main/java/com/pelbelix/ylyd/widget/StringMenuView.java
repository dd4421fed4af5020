/*
 * Overlay menu that lists strings in a RecyclerView and hides itself when an item is picked or the
 * area outside the list is clicked. initViews inflates the layout into this view, hands outside
 * clicks to onClick through a NoDoubleClickLisetener, and routes the adapter's item clicks to the
 * optional OnSelectListener. setData swaps in the strings to show.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.recycle.LinearLayoutDivider;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.popupwindow.adapter.StringPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringMenuView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private StringPopAdapter adapter;
    /**
     * Starts as an empty list that the adapter receives in initViews; setData replaces this
     * reference and passes the new list to the adapter.
     */
    private List<String> items = new ArrayList<>();
    private ConstraintLayout outsideLayout;

    public interface OnSelectListener {
        void onSelect(View v, int position);
    }

    /**
     * Optional: when it is null, an item click still hides the menu but reports nothing.
     */
    private OnSelectListener selectListener;

    public StringMenuView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StringMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StringMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_string_menu, this);
        recyclerView = this.rootView.findViewById(R.id.rv_more);
        outsideLayout = this.rootView.findViewById(R.id.ll_outside);
        outsideLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        adapter = new StringPopAdapter(context, R.layout.road_recycle_item_pop_string, items);
        recyclerView.addItemDecoration(new LinearLayoutDivider(context, LinearLayout.HORIZONTAL, 1, CommonUtils.getColor(R.color.road_line_color), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_2), 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setEnabled(false);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                if (selectListener != null)
                    selectListener.onSelect(v, position);
                // The menu is hidden after the listener runs, so the menu is still visible while
                // the listener handles the selection.
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the outside area is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ll_outside:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * The caller's list object itself becomes this.items and is handed to the adapter for display.
     */
    public void setData(List<String> items) {
        this.items = items;
        adapter.setData(this.items);
    }

    /**
     * 获取子view
     */
    public View getRv() {
        // Gives callers the inner RecyclerView, typed only as View.
        return recyclerView;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
