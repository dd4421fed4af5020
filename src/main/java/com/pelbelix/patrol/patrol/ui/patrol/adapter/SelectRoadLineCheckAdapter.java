/*
 * Lists road lines with the search keyword passed to SpannableStringUtils for the name and code. A
 * checkbox mirroring each line's check flag is shown only when requested.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class SelectRoadLineCheckAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {
    public SelectRoadLineCheckAdapter(Context context, int layoutId, List<PatrolRoadLine> data, boolean showCheckBox) {
        super(context, layoutId, data);
        // This assignment runs after the field initialiser below, so the constructor argument
        // overrides the default false.
        this.showCheckBox = showCheckBox;
    }


    /**
     * Empty by default. setKeyword doesn't rebind, so the caller must refresh the list for a new
     * keyword to show.
     */
    private String keyword ="";
    private boolean showCheckBox = false;

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        SpannableStringUtils.highlightSearchText(
                item.getName(),
                keyword,
                (TextView) holder.getView(R.id.tv_name)
        );
        SpannableStringUtils.highlightSearchText(
                item.getCode(),
                keyword,
                (TextView) holder.getView(R.id.tv_code)
        );

        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);
        // The flag is fixed per adapter, so the box is either bound from item.isCheck() on every
        // row or hidden on every row.
        if(showCheckBox){
            checkBox.setChecked(item.isCheck());
        }else{
            checkBox.setVisibility(View.GONE);
        }
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
