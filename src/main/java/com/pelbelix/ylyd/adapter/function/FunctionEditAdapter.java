/*
 * Binds Function entries into square cells a third of the screen width wide, each with an icon, a
 * name and a small edit button. Two flags shared by every cell control that button: editMode
 * chooses between a "＋" on the cirle_bg_1796e5 background and a "—" on the red background, and
 * editButtonVisible shows or hides it. Taps on the cell go to onItemClick and taps on the button
 * go to onEditClick of the same OnClickListener, each with the position and the bound Function.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionEditAdapter extends BaseRecycleViewAdapter_T<Function> {


    public FunctionEditAdapter(Context context, int layoutResId, List<Function> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Width and height both get a third of the screen width, e.g. 360 x 360 px on a 1080 px
        // wide screen.
        layoutParams.height = layoutParams.width = CommonUtils.getScreenSize().x / 3;

        holder.itemView.setLayoutParams(layoutParams);
        TextView tvEdit = (TextView) holder.getView(R.id.iv_edit);
        holder.loadImage(R.id.iv_icon, function.getIcon());
        holder.setTextString(R.id.tv_name, function.getMenuName());
        holder.itemView.setTag(function.getMenuName());

        // editMode is read on every bind, so each cell follows the current mode the next time it
        // is bound.
        if (editMode) {
            tvEdit.setText("＋");
            tvEdit.setBackgroundResource(R.drawable.cirle_bg_1796e5);
        } else {
            tvEdit.setText("—");
            tvEdit.setBackgroundResource(R.drawable.cirle_bg_red);
        }
        if (editButtonVisible) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }


        // The cell and its edit button get separate listeners, so a tap on the button calls
        // onEditClick rather than onItemClick.
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, position, function);
                }
            }
        }));
        tvEdit.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEditClick(v, position, function);
                }
            }


        }));
    }

    /**
     * Defaults to false, so until setEditMode(true) is called the button shows "—" on the red
     * background.
     */
    private boolean editMode;
    /**
     * The edit button starts hidden, so "＋" and "—" show only after setEditButtonVisible(true).
     */
    private boolean editButtonVisible = false;

    public void setEditButtonVisible(boolean editButtonVisible) {
        this.editButtonVisible = editButtonVisible;
        // Rebinds every row, so the change shows at once in all cells.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Unlike setEditButtonVisible this does not rebind the rows, so the new symbol shows only
        // after a rebind; setting the mode before setEditButtonVisible makes both take effect
        // together.
        this.editMode = editMode;
    }

    public void setActionListener(OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    private OnClickListener actionListener;

    /**
     * The data argument of both callbacks is the Function bound to the cell, passed as an Object.
     */
    public interface OnClickListener {

        void onItemClick(View v, int position, Object data);

        void onEditClick(View v, int position, Object data);
    }
}
