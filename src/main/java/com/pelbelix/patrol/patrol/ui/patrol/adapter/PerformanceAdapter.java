/*
 * Lists road performance entries with alternating backgrounds, path name and code, and a
 * completion state read from the first element of getDocVoList. setData may cap the list at
 * pageSize items, depending on limitEnabled; setDataWithLimit sets that flag and then applies the
 * data. A non-empty keyword highlights matches in name and code. Taps on the status text and on
 * the whole row go to OnClickListener, the row tap also carrying extra.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class PerformanceAdapter extends BaseRecycleViewAdapter_T<PerformanceInfo> {
    /**
     * Set to 8 in the constructor and never changed.
     */
    private final int pageSize;
    private  String  keyword="";
    private OnClickListener clickListener;
    private String extra;
    /**
     * true by default, so setData keeps the full list until the flag is cleared.
     */
    private boolean limitEnabled;

    public PerformanceAdapter(Context context, int layoutResId, List<PerformanceInfo> list) {
        super(context, layoutResId, list);
        this.pageSize = 8;
        this.limitEnabled = true;
    }

    @Override
    public void setData(List<PerformanceInfo> mData) {
        // The list is cut only when limitEnabled is false and longer than pageSize: 12 items
        // become the first 8, while 5 stay 5; subList returns a view backed by the given list.
        if(!limitEnabled && mData.size() > pageSize) {
            super.setData(mData.subList(0, pageSize));
        }else {
            super.setData(mData);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final PerformanceInfo item) {
        // 设置背景
        ConstraintLayout clContent = (ConstraintLayout) holder.getView(R.id.content);
        if(position%2==0){
            clContent.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }else {
            clContent.setBackgroundColor(ContextCompat.getColor(context,R.color.color_F0FCFF));
        }
        // 设置数据
        TextView roadNameText = holder.setTextString(R.id.tv_road_name, item.getRdPathName());
        TextView roadCodeText = holder.setTextString(R.id.tv_road_code, item.getRdPathCode());
        TextView textView = (TextView) holder.getView(R.id.tv_no_patrol);
        // 设置不同状态的显示
        if (item.getDocVoList()==null||item.getDocVoList().isEmpty()){
            textView.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.iv_have_patrol,View.GONE);
            textView.setText("异常，请联系管理员");

        }
        else if (item.getDocVoList().get(0).isStatu() || item.getDocVoList().get(0).getInspectedCount() >= item.getDocVoList().get(0).getInspectCount()) {
                textView.setVisibility(View.GONE);
                holder.setImageResource(R.id.iv_have_patrol, R.mipmap.havepatrol).setVisibility(View.VISIBLE);
        } else {
            // Unfinished entries show the speed icon when flagged as speeding, otherwise the text
            // "inspected/required", e.g. "1/3".
            if(item.getDocVoList().get(0).isSpeeding()){
                textView.setVisibility(View.GONE);
                holder.setImageResource(R.id.iv_have_patrol, R.mipmap.icon_completion_speed).setVisibility(View.VISIBLE);
            }else {

                textView.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.iv_have_patrol,View.GONE);
                textView.setText(item.getDocVoList().get(0).getInspectedCount() + "/" + item.getDocVoList().get(0).getInspectCount());

            }
        }

        //  显示搜索关键字
        // 如果name包含keyword。设置颜色的显示
        if (!keyword.isEmpty()) {
            SpannableStringUtils.highlightSearchText(item.getRdPathName(), keyword, roadNameText);
            SpannableStringUtils.highlightSearchText(item.getRdPathCode(), keyword, roadCodeText);

        }
        // 设置点击事件
        holder.getView(R.id.tv_no_patrol).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNoPatrolClick(v, position, item);
                }
            }
        }));
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // A null or empty extra is passed as "", so receivers never get null.
                    clickListener.onItemClick(v, position, item, TextUtils.isEmpty(extra) ? "" : extra);
                }
            }
        }));
    }

    /**
     * The flag must be set before setData, because setData reads it to decide whether to cut the
     * list.
     */
    public void setDataWithLimit(Boolean limit,List<PerformanceInfo> data){
        this.limitEnabled = limit;
        setData(data);
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    /**
     * Affects only later setData calls; the current data is not re-cut.
     */
    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }


    public PerformanceAdapter setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public interface OnClickListener {
        void onNoPatrolClick(View v, int position, PerformanceInfo item);

        void onItemClick(View v, int position, PerformanceInfo item, String extra);
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

}
