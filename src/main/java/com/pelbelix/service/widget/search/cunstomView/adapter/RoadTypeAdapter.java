/*
 * Renders each GradeTypeInfo as a tag whose background and text color follow its select flag, and
 * forwards taps to an optional OnSelectListener. A tap changes nothing here, so the listener must
 * update the item and rebind it for the look to change.
 */
package com.pelbelix.service.widget.search.cunstomView.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.utils.CommonUtils;

import java.util.List;

public class RoadTypeAdapter extends BaseRecycleViewAdapter_T<GradeTypeInfo>{
    private OnSelectListener listener;
    @Override
    protected void convert(BaseViewHolder holder, final int position,final GradeTypeInfo item) {
        TextView tvTag = holder.setTextString(R.id.tv_tag, item.getName());
        // Every bind sets the selected state, the background and the text color from isSelect, so
        // no view keeps an earlier item's look.
        tvTag.setSelected(item.isSelect());
        tvTag.setBackgroundResource(item.isSelect() ? R.drawable.bg_round3_def4fa :R.drawable.road_shaixuan_time_bg_n);
        tvTag.setTextColor(CommonUtils.getColor(item.isSelect() ? R.color.colorPrimary :R.color.color_A2A2A2));
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still gets taps;
                    // with none set, taps are ignored.
                    if (listener != null) {
                        listener.onSelect(v, position, item);
                    }
            }
        });
    }

    public RoadTypeAdapter(Context context, int layoutResId, List<GradeTypeInfo> datas) {
        super(context, layoutResId, datas);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(View view, int position, GradeTypeInfo info);
    }
}
