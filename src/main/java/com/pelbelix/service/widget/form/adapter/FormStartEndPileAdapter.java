/*
 * Edits a list of start and end pile ranges, each given as a km part and an m part, in four text
 * fields per row. Edits are written back into the bound StartEndPileBean through change listeners.
 * The icon in row 0 appends an empty range and the icon in every other row removes that row, each
 * followed by setData with the changed list. Every view carries its bound position as a tag, which
 * the callbacks compare with the position captured at bind time before writing.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.form.CustomEditext;
import com.pelbelix.service.widget.form.model.StartEndPileBean;

import java.util.List;

public class FormStartEndPileAdapter extends BaseRecycleViewAdapter_T<StartEndPileBean> {
    /**
     * Passed to updateItemState on every bind; true shows the add or remove icon and colours the
     * fields with colorPrimary.
     */
    private boolean editable = true;

    public FormStartEndPileAdapter(Context mContext, int layoutRes_item, List<StartEndPileBean> data) {
        super(mContext, layoutRes_item, data);
    }

    public interface OnClickListener{

    }

    /**
     * Enabled rows show the icon and hide the divider, disabled rows the reverse; row 0 gets the
     * add icon and every other row the remove icon.
     */
    private void updateItemState(int position, CustomEditext[] editexts, ImageView imgAdd, View line, boolean enabled){
        imgAdd.setVisibility(enabled ? View.VISIBLE : View.GONE);
        line.setVisibility(enabled ? View.GONE: View.VISIBLE);
        imgAdd.setImageResource(position==0 ? R.mipmap.icon_add2:R.mipmap.icon_remove);
        for (CustomEditext editext:editexts
             ) {
            editext.setTextColor(CommonUtils.getColor(enabled?R.color.colorPrimary:R.color.textcolor_404040));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, StartEndPileBean item) {
        CustomEditext etPileKm = holder.getView(R.id.et_pile_km);
        CustomEditext etPileM = holder.getView(R.id.et_pile_m);
        CustomEditext etEPileKm = holder.getView(R.id.et_e_pile_km);
        CustomEditext etEPileM = holder.getView(R.id.et_e_pile_m);
        ImageView imgAdd = holder.getView(R.id.iv_add);
        // The callbacks below act only while the view's tag still equals the position they
        // captured.
        etPileKm.setTag(position);
        etPileM.setTag(position);
        etEPileKm.setTag(position);
        etEPileM.setTag(position);
        imgAdd.setTag(position);
        etPileKm.setText(item.getStartKm());
        etPileM.setText(item.getStartM());
        etEPileKm.setText(item.getEndKm());
        etEPileM.setText(item.getEndM());

        updateItemState(position,new CustomEditext[]{etPileKm,etPileM,etEPileKm,etEPileM},imgAdd,holder.getView(R.id.v_line),editable);

        etPileKm.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String value) {
                if ((int) v.getTag() == position) {
                   // Writes into the list the adapter holds, so getData() later returns the edited
                   // values without a refresh.
                   getData().get(position).setStartKm(value);
                }
            }
        });
        etPileM.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String value) {
                if ((int)v.getTag()== position) {
                    getData().get(position).setStartM(value);
                }
            }
        });
        etEPileKm.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String value) {
                if ((int)v.getTag()== position) {
                    getData().get(position).setEndKm(value);
                }
            }
        });
        etEPileM.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String value) {
                if ((int)v.getTag()== position) {
                    getData().get(position).setEndM(value);
                }
            }
        });
        // first row adds a new pile range, the other rows remove themselves
        imgAdd.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if ((int)v.getTag()== position) {
                    if (position == 0) {
                        // The same list is handed back to setData after appending; e.g. with 2
                        // rows a tap on row 0 gives 3, the new one empty.
                        getData().add(new StartEndPileBean());
                        setData(getData());
                    } else {
                        // Removing shifts later rows down, e.g. tapping row 2 of 4 leaves 3 rows
                        // with the old row 3 now at index 2.
                        getData().remove(position);
                        setData(getData());
                    }
                }
            }
        }));

    }
}
