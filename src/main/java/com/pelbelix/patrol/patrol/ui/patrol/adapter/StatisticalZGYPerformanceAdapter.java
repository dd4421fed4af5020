/*
 * Binds each PerformanceInfo to a table row that shows a line name and code plus up to four date
 * cells, one per entry of its DocVoList. setData trims the list to eight rows unless provinceMode
 * is on or fullList is true. Both flags are read at the moment setData runs, so the row limit
 * changes only when setData is called again. convert stripes the rows, picks the labels by mode,
 * sets cell visibility from the list size and fills each cell through bindDateCell. Taps go to
 * OnItemClickListener: the row calls onItemClick, and each cell does the same outside province
 * mode but goes through dispatchTimeSlot to onTimeSlotClick inside it.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.DocVoList;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.List;

public class StatisticalZGYPerformanceAdapter extends BaseRecycleViewAdapter_T<PerformanceInfo> {


    /**
     * Null until setItemClickListener is called; every click handler checks it first and does
     * nothing while it is null.
     */
    private OnItemClickListener itemClickListener;
    /**
     * When true, rows show road start-end name and section code, cell taps dispatch time slots, a
     * finished entry with a false province status gets the red icon, and setData never trims the
     * list.
     */
    private boolean provinceMode = false;
    /**
     * True shows every row; false lets setData keep only the first eight unless provinceMode is
     * on.
     */
    private boolean fullList = true;



    public StatisticalZGYPerformanceAdapter(Context context, int mLayoutId, List<PerformanceInfo> datas) {
        super(context, mLayoutId, datas);

    }

    /**
     * Renders one date cell from one DocVoList entry as either a count ratio or an icon, or as the
     * unassigned text when the entry is null.
     */
    private void bindDateCell(TextView timeView, ImageView imageView, @Nullable DocVoList dateSpeedVo) {
        // The cell's original text colours are stored once in a tag keyed by R.id.tv_date_one and
        // restored on every bind, so the orange set for speeding entries does not carry over into
        // a recycled row.
        if (timeView.getTag(R.id.tv_date_one) == null) {
            timeView.setTag(R.id.tv_date_one, timeView.getTextColors());
        }
        timeView.setTextColor((ColorStateList) timeView.getTag(R.id.tv_date_one));
        if (dateSpeedVo == null) {
            timeView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            timeView.setText(CommonUtils.getString(R.string.unassigned));
            return;
        }

        // An entry counts as unfinished only while its status is false and inspectedCount is below
        // inspectCount; any other entry takes the icon branch below.
        if (!dateSpeedVo.isStatu() && dateSpeedVo.getInspectedCount() < dateSpeedVo.getInspectCount()) {

            if (dateSpeedVo.isSpeeding()) {
                timeView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_completion_speed);
            } else {
                timeView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                // Java adds the two counts before appending the slash, so inspected 3, speeding 1
                // and target 6 display as 4/6.
                timeView.setText(dateSpeedVo.getInspectedCount() + dateSpeedVo.getSpeedingCount() + "/" + dateSpeedVo.getInspectCount());
                if (dateSpeedVo.getSpeedingCount() > 0) {
                    timeView.setTextColor(CommonUtils.getColor(context,R.color.color_E09F1B));
                }
            }

        } else {
            timeView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // In province mode a finished entry whose province status is false gets the red icon
            // instead of the normal one.
            if (provinceMode && !dateSpeedVo.isProvStatu()) {
                imageView.setImageResource(R.mipmap.icon_completion_yes_red);
            } else {
                imageView.setImageResource(R.mipmap.havepatrol);
            }

        }

    }

    /**
     * Guards against a null list, an index at or beyond its size, and an empty dateSec. dateSec
     * must hold "//" between start and end, or times[1] throws. Callers check that
     * itemClickListener is non-null before calling.
     */
    private void dispatchTimeSlot(View v, PerformanceInfo info, int position, int selectedIndex) {
        if (info.getDocVoList() != null &&  info.getDocVoList().size() >= (selectedIndex + 1) && !TextUtils.isEmpty(info.getDocVoList().get(selectedIndex).getDateSec())) {
            // Splitting "a//b" gives times[0] = "a" and times[1] = "b", which become the start and
            // end passed to onTimeSlotClick.
            String[] times = info.getDocVoList().get(selectedIndex).getDateSec().split("//");
            itemClickListener.onTimeSlotClick(v, position, info,times[0],times[1]);
        }else {
            // Every failed guard ends here with the same toast and no listener call.
            ToastUtil.showToast(context,"时间段异常");
        }
    }


    /**
     * Sets fullList before setData because setData decides the trim from the flag at call time.
     */
    public void updateFullListAndRefresh(Boolean fullList, List<PerformanceInfo> list) {
        this.fullList= fullList;
        setData(list);

    }


    // 非展开且非省界模式时显示的最大数量
    public int getLimitCount() {
        // setData uses its own literal 8 rather than this method, so changing one leaves the other
        // as it is.
        return 8;
    }

    public boolean isFullList() {
        return fullList;
    }

    public void setFullList(boolean fullList) {
        this.fullList = fullList;
    }

    @Override
    public void setData(List<PerformanceInfo> datas) {

        // With 12 items, provinceMode false and fullList false, subList(0, 8) hands the base
        // adapter the first eight; subList is a view over the caller's list, not a copy.
        if (!provinceMode && !fullList && datas.size() > 8) {
            super.setData(datas.subList(0, 8));
        } else {
            super.setData(datas);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final PerformanceInfo info) {
        final ConstraintLayout rl = holder.getView(R.id.content);
        // Positions 0, 2, 4 get white and odd positions the light tint, giving striped rows.
        if (position % 2 == 0) {
            rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            rl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F0FCFF));
        }


        // Province mode labels the row by road start-end name and section code, otherwise by path
        // name and path code.
        if (provinceMode) {
            holder.setTextString(R.id.tv_line_name, info.getRoadStartEndName());
            holder.setTextString(R.id.tv_line_code, info.getRdSectionCode());
        } else {
            holder.setTextString(R.id.tv_line_name, info.getRdPathName());
            holder.setTextString(R.id.tv_line_code, info.getRdPathCode());
        }


        holder.getView(R.id.tv_no_patrol);

        ImageView iv1 = holder.getView(R.id.iv_date_one);
        ImageView iv2 = holder.getView(R.id.iv_date_two);
        ImageView iv3 = holder.getView(R.id.iv_date_three);
        ImageView iv4 = holder.getView(R.id.iv_date_four);

        TextView tv1 = holder.getView(R.id.tv_date_one);
        TextView tv2 = holder.getView(R.id.tv_date_two);
        TextView tv3 = holder.getView(R.id.tv_date_three);
        TextView tv4 = holder.getView(R.id.tv_date_four);

        RelativeLayout rl_date_one = holder.getView(R.id.rl_date_one);
        RelativeLayout rl_date_two = holder.getView(R.id.rl_date_two);
        RelativeLayout rl_date_three = holder.getView(R.id.rl_date_three);
        RelativeLayout rl_date_four = holder.getView(R.id.rl_date_four);

        // The size of the DocVoList decides how many of the four cells appear; sizes above four
        // match no branch and leave the cells as they are.
        int size = info.getDocVoList().size();

        // Hidden up front so a recycled row shows the error text only when the size-0 branch turns
        // it back on.
        holder.setVisibility(R.id.tv_error, View.GONE);
        if (size == 0) {
            // With no entries all cells become INVISIBLE and keep their layout space, while the
            // other branches use GONE to drop the unused cells.
            iv1.setVisibility(View.INVISIBLE);
            iv2.setVisibility(View.INVISIBLE);
            iv3.setVisibility(View.INVISIBLE);
            iv4.setVisibility(View.INVISIBLE);

            rl_date_one.setVisibility(View.INVISIBLE);
            rl_date_two.setVisibility(View.INVISIBLE);
            rl_date_three.setVisibility(View.INVISIBLE);
            rl_date_four.setVisibility(View.INVISIBLE);
            holder.setVisibility(R.id.tv_error, View.VISIBLE);
        } else if (1 == size) {
            iv1.setVisibility(View.VISIBLE);
            rl_date_one.setVisibility(View.VISIBLE);

            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            iv4.setVisibility(View.GONE);
            rl_date_two.setVisibility(View.GONE);
            rl_date_three.setVisibility(View.GONE);
            rl_date_four.setVisibility(View.GONE);

            bindDateCell(tv1, iv1, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(0));

        } else if (2 == size) {
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);

            rl_date_one.setVisibility(View.VISIBLE);
            rl_date_two.setVisibility(View.VISIBLE);

            iv3.setVisibility(View.GONE);
            iv4.setVisibility(View.GONE);
            rl_date_three.setVisibility(View.GONE);
            rl_date_four.setVisibility(View.GONE);

            bindDateCell(tv1, iv1, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(0));
            bindDateCell(tv2, iv2, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(1));


        } else if (3 == size) {
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.VISIBLE);

            rl_date_one.setVisibility(View.VISIBLE);
            rl_date_two.setVisibility(View.VISIBLE);
            rl_date_three.setVisibility(View.VISIBLE);

            iv4.setVisibility(View.GONE);
            rl_date_four.setVisibility(View.GONE);

            bindDateCell(tv1, iv1, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(0));
            bindDateCell(tv2, iv2, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(1));
            bindDateCell(tv3, iv3, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(2));

        } else if (4 == size) {

            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.VISIBLE);
            iv4.setVisibility(View.VISIBLE);

            rl_date_one.setVisibility(View.VISIBLE);
            rl_date_two.setVisibility(View.VISIBLE);
            rl_date_three.setVisibility(View.VISIBLE);
            rl_date_four.setVisibility(View.VISIBLE);

            bindDateCell(tv1, iv1, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(0));
            bindDateCell(tv2, iv2, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(1));
            bindDateCell(tv3, iv3, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(2));
            bindDateCell(tv4, iv4, info.getDocVoList().isEmpty() ? null : info.getDocVoList().get(3));

        }


        // position and info are captured when the row is bound, so each listener reports the row
        // as it was at bind time.
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, info);
                }
            }
        }));
        // provinceMode is read when the cell is tapped, not when it is bound: province mode passes
        // the cell's index, 0 to 3, to dispatchTimeSlot, otherwise the cell acts like a row tap.
        rl_date_one.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (provinceMode) {
                        dispatchTimeSlot(v, info, position, 0);
                    } else {
                        itemClickListener.onItemClick(v, position, info);
                    }
                }
            }
        }));

        rl_date_two.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (provinceMode) {
                        dispatchTimeSlot(v, info, position, 1);
                    } else {
                        itemClickListener.onItemClick(v, position, info);
                    }
                }
            }
        }));
        rl_date_three.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (provinceMode) {
                        dispatchTimeSlot(v, info, position, 2);
                    } else {
                        itemClickListener.onItemClick(v, position, info);
                    }
                }
            }
        }));

        rl_date_four.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (provinceMode) {
                        dispatchTimeSlot(v, info, position, 3);
                    } else {
                        itemClickListener.onItemClick(v, position, info);
                    }
                }
            }
        }));


    }



    /**
     * Returns this so the setters can be chained after construction.
     */
    public StatisticalZGYPerformanceAdapter setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }


    public StatisticalZGYPerformanceAdapter setProvinceMode(boolean provinceMode) {
        this.provinceMode = provinceMode;
        return this;
    }

    /**
     * onItemClick serves the whole row and non-province cell taps; onTimeSlotClick receives the
     * two halves of the cell's dateSec in province mode.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, PerformanceInfo info);
        void onTimeSlotClick(View v, int position, PerformanceInfo info, String startTime, String endTime);

    }

}
