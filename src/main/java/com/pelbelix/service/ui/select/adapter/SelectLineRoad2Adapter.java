/*
 * Lists road lines for selection and, when expansion is on, lets a tapped line open a nested list
 * of its road sections. A single selectedPosition marks the tapped line. Every bind recolors that
 * row, swaps its arrow and shows the nested list only for it. Taps go to an OnSelectListener.
 * Without expansion, a line is returned alone. With expansion, a line with no sections asks the
 * listener for them; once sections exist, a redraw expands it, and a section tap returns the line
 * with that section.
 */
package com.pelbelix.service.ui.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

/**
 * 选择路线 二级
 */
public class SelectLineRoad2Adapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {

    /**
     * -1 means no line is selected yet. It is set on each tap and is not cleared in this class.
     */
    private int selectedPosition = -1;
    private OnSelectListener onSelectListener;
    private String keyword = "";
    /**
     * Fixed at construction. It chooses between returning the tapped line directly and drilling
     * into its sections.
     */
    private boolean expandChildren;

    public SelectLineRoad2Adapter(Context context, int layout, List<PatrolRoadLine> mData, boolean expandChildren) {
        super(context, layout, mData);
        this.expandChildren = expandChildren;
    }

    public String getKeyword() {
        return keyword;
    }

    public interface OnSelectListener {
        /**
         * 选择路段
         *
         * @param view
         * @param line 路线对象
         * @param road 路段对象
         */
        void onRoadSelected(View view, PatrolRoadLine line, PatrolRoad road);

        /**
         * Signals that an expandable line was tapped while it holds no sections to show.
         */
        void onLineChildrenRequested(View view, int position, PatrolRoadLine line);

    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, PatrolRoadLine item) {
        TextView roadNameTextView = (TextView) holder.getView(R.id.tv_name);
        TextView roadCodeTextView = (TextView) holder.getView(R.id.tv_code);
        roadNameTextView.setTextColor(CommonUtils.getColor(selectedPosition == position ? R.color.colorPrimary : R.color.textcolor_131313));
        roadCodeTextView.setTextColor(CommonUtils.getColor(selectedPosition == position ? R.color.colorPrimary : R.color.textcolor_404040));
        holder.setImageResource(R.id.iv_arrow, selectedPosition == position ? R.mipmap.icon_arrow_down_cp : R.mipmap.icon_arrow_right_black);
        holder.getView(R.id.iv_icon).setSelected(selectedPosition == position);
        SpannableStringUtils.highlightSearchText(item.getName(), keyword, roadNameTextView);
        SpannableStringUtils.highlightSearchText(item.getCode(), keyword, roadCodeTextView);
        //路段
        SelectLineRoad2RoadAdapter roadAdapter = new SelectLineRoad2RoadAdapter(context, R.layout.road_recycle_item_select_line_road_road, item.getChildSection());
        holder.setAdapter(R.id.rv_road, roadAdapter).setVisibility(selectedPosition == position && expandChildren ? View.VISIBLE : View.GONE);
        roadAdapter.setOnItemClickListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                if (onSelectListener != null) {
                    // Finds the line through selectedPosition rather than the bound row. This
                    // works because only the selected row's nested list is visible. The inner
                    // position indexes that line's sections.
                    onSelectListener.onRoadSelected(view, getData().get(selectedPosition), getData().get(selectedPosition).getChildSection().get(position));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before branching, so any later redraw, including one after sections load,
                // expands this row.
                selectedPosition = position;
                if (!expandChildren) {
                    if (onSelectListener != null) {
                        onSelectListener.onRoadSelected(view, getData().get(selectedPosition), null);
                    }
                } else {
                    if (getData().get(selectedPosition).getChildSection().isEmpty()) {
                        if (onSelectListener != null) {
                            onSelectListener.onLineChildrenRequested(view, selectedPosition, getData().get(selectedPosition));
                        }
                    } else {
                        // Redraws every row, so the previously selected one collapses and this one
                        // expands.
                        notifyDataSetChanged();
                    }
                }

            }
        });

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
