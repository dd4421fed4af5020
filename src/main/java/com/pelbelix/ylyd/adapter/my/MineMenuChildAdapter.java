/*
 * Binds child Function entries into rows: it loads the icon, shows the menu name and hides the
 * divider on the final row.
 */
package com.pelbelix.ylyd.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.ylyd.R;

import java.util.List;

/**
 * 我的 child的 adapter
 *
 */

public class MineMenuChildAdapter extends BaseRecycleViewAdapter_T<Function> {

    public MineMenuChildAdapter(Context context, int layoutId, List<Function> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, Function item) {

        // Visibility is decided by whether getMineMenuIcon is empty, while the image loaded comes
        // from getIcon.
        holder.loadImage(R.id.iv_icon,item.getIcon()).setVisibility(TextUtils.isEmpty(item.getMineMenuIcon())== true?View.GONE:View.VISIBLE) ;
        holder.setTextString(R.id.tv_name, item.getMenuName());
        // For a list of 3 children, only position 2 matches size()-1 and loses its divider.
        if(position ==  (getData().size()-1))
            holder.setVisibility(R.id.iv_line,View.GONE);

    }
}
