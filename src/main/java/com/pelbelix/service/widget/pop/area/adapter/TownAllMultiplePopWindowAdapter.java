/*
 * Lists the towns of one area, optionally led by an extra "all" row. When a level is set, towns at
 * that level can be toggled on and off together, while other clicks select a single town.
 * Selection lives in each TownInfo's select flag. setData turns those flags into selectedIndex,
 * and convert reads the flags to draw the marks. Each click changes the flags, passes the same
 * list back through setData and then calls the listener.
 */
package com.pelbelix.service.widget.pop.area.adapter;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.List;

public class TownAllMultiplePopWindowAdapter extends BaseRecycleViewAdapter_T<TownInfo> {
    /**
     * Adapter position of the last selected town, counted as if the "all" row were present (data
     * index + 1), or 0 when nothing is selected.
     */
    private int selectedIndex = 0;
    private boolean hasAllItem = false;
    private OnItemClickListner onItemClickListener;
    /**
     * When non-null, towns of this level toggle on click instead of replacing the selection.
     */
    private Integer level;

    public TownAllMultiplePopWindowAdapter(Context context, int layoutId, List<TownInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public int getItemCount() {
        // The "all" row adds one row in front of the data.
        if (hasAllItem) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Row 0 binds with a null town, so the data index is shifted by one for every later row.
        if (hasAllItem) {
            if (position == 0) {
                convert(holder, position, null);
            } else {
                convert(holder, position, getData().get(position - 1));
            }
        } else {
            convert(holder, position, getData().get(position));
        }
    }

    @Override
    public void setData(List<TownInfo> newData) {
        boolean isFind = false;
        // The last selected entry wins, e.g. flags on at indexes 1 and 3 give selectedIndex 4.
        for (int i = 0; i < newData.size(); i++) {
            if (newData.get(i).isSelect()) {
                isFind = true;
                selectedIndex = i + 1;
            }
        }
        if (!isFind) selectedIndex = 0;
        super.setData(newData);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final TownInfo item) {
        if (position == 0 && hasAllItem) {
            // The "all" row is labelled with the first entry's getPName value, or the choose
            // prompt when the list is empty.
            String allName = getData().isEmpty()
                    ? CommonUtils.getString(R.string.please_choose)
                    : getData().get(0).getPName();
            boolean isSelectAll = false;
            // The "all" row is marked only when no town is selected.
            for (TownInfo town : getData()) {
                if (town.isSelect()) {
                    holder.setTextString(R.id.tv_name, allName)
                            .setSelected(false);
                    holder.setVisibility(R.id.iv_select, View.GONE);
                    isSelectAll = true;
                    break;
                }
            }
            if (!isSelectAll) {
                holder.setTextString(R.id.tv_name, allName)
                        .setSelected(true);
                holder.setVisibility(R.id.iv_select, View.VISIBLE);
            }
        } else {
            holder.setTextString(R.id.tv_name, item.getName())
                    .setSelected(item.isSelect());
            holder.setVisibility(R.id.iv_select, item.isSelect() ? View.VISIBLE : View.GONE);
        }

        // The position is stored on the view and read back on click, instead of taking the value
        // captured at bind time.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Multi-select path: the flag of every entry sharing the clicked town's areaid is
                // flipped, so a second click clears it; the "all" row has a null town and always
                // takes the single-select path.
                if (level != null && item != null && level == item.getLevel()) {
                    for (TownInfo town : getData()) {
                        if (town.getAreaid() == item.getAreaid()) {
                            town.setSelect(!town.isSelect());
                        }
                    }
                } else {
                    // Single-select path: old flags are cleared only when setData found a
                    // selection, then only the clicked town is set; clicking "all" sets nothing,
                    // leaving no town selected.
                    if (selectedIndex > 0) {
                        for (TownInfo town : getData())
                            town.setSelect(false);
                    }

                    selectedIndex = position;
                    if (hasAllItem && position != 0)
                        getData().get(position - 1).setSelect(true);
                    else if (!hasAllItem)
                        getData().get(position).setSelect(true);
                }
                // Passing the same list again recomputes selectedIndex from the changed flags.
                setData(getData());

                if (onItemClickListener != null) {
                    // The "all" row reports a null town.
                    onItemClickListener.onItemClick(v, position, item);
                }
            }
        }));
    }

    public void setOnTownClickListener(OnItemClickListner onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHasAllItem(boolean hasAllItem) {
        this.hasAllItem = hasAllItem;
    }

    public boolean isHasAllItem() {
        return hasAllItem;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public interface OnItemClickListner {
        void onItemClick(View view, int position, TownInfo item);
    }
}
