/*
 * Binds overview rows as a highlighted "code  name" title and one value. Rows that are dangerous
 * bridges get a red title with a trailing warning icon, and every other row gets back the title's
 * original colors. The search keyword set through setKeyword is highlighted inside the title text.
 */
package com.pelbelix.archive.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelix.archive.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.archive.BridgeInfo;
import com.pelbelix.service.model.archive.OverviewListImpl;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class OverviewListAdapter extends BaseRecycleViewAdapter_T<OverviewListImpl> {

    /**
     * Starts empty, so nothing is highlighted until a keyword is set.
     */
    private String keyword = "";

    /**
     * When true, the value cell shows the item's status in the primary color instead of its value.
     */
    private boolean showStatus;

    public OverviewListAdapter(Context context, int layoutId, List<OverviewListImpl> holders) {
        super(context, layoutId, holders);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, OverviewListImpl data) {
        TextView valueTv = (TextView) holder.getView(R.id.title);
        String titleTv = data.getOverviewListCode() + "  " + data.getOverviewListName();
        // Saves the view's default text colors in a tag the first time the view is bound. A
        // recycled view that was turned red for a dangerous bridge can then get its default colors
        // back.
        if (valueTv.getTag(R.id.title) == null) {
            valueTv.setTag(R.id.title, valueTv.getTextColors());
        }
        if (data instanceof BridgeInfo && ((BridgeInfo) data).isDanger()) {
            valueTv.setTextColor(ContextCompat.getColor(context, R.color.color_FF3333));
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_qlwq);
            // The icon needs explicit bounds (14 by 14 in the qb_px unit), because
            // setCompoundDrawables draws nothing without them.
            drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.qb_px_14), (int) context.getResources().getDimension(R.dimen.qb_px_14));
            valueTv.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.qb_px_6));
            valueTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Restores the colors saved in the tag and removes the icon, so recycled rows don't
            // keep the danger styling.
            valueTv.setTextColor((ColorStateList) valueTv.getTag(R.id.title));
            valueTv.setCompoundDrawables(null, null, null, null);
        }
        SpannableStringUtils.highlightSearchText(titleTv, keyword, valueTv);

        if (showStatus) {
            holder.setSpannableText(R.id.value, data.getOverviewListStatus()).setTextColor(CommonUtils.getColor(R.color.colorPrimary));
        } else {
            holder.setTextString(R.id.value, data.getOverviewListValue());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
