/*
 * Binds MyItemBean rows for a function list: name, optional remark, icon resource, divider and top
 * margin. Each visual property is set in both branches of its condition, so a reused holder never
 * keeps the previous row's state.
 */
package com.pelbelix.ylyd.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.model.my.MyItemBean;

import java.util.List;

/**
 * @描述:功能列表
 */
public class MyFragmentFunctionItemAdapter extends BaseRecycleViewAdapter_T<MyItemBean> {
    public MyFragmentFunctionItemAdapter(Context context, int resId, List<MyItemBean> data) {
        super(context, resId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, MyItemBean item) {
        holder.setTextString(R.id.tv_name, item.getName());
        // A remark is shown only when it is non-null and non-empty; otherwise the view is GONE and
        // takes no space.
        if(!TextUtils.isEmpty(item.getRemark())){
            holder.setTextString(R.id.tv_remark,item.getRemark()).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_remark).setVisibility(View.GONE);
        }
        holder.setImageResource(R.id.iv_icon, item.getIcon());
        // Items flagged with isCancelUnderscore hide the divider; the else branch restores it for
        // holders reused from such rows.
        if (item.isCancelUnderscore()) {
            holder.setVisibility(R.id.iv_line, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_line, View.VISIBLE);
        }
        /**
         * 设置margin-top间距
         */
        if (item.isMarginTop()) {
            // The casts require rl_content to be a RelativeLayout whose layout params are
            // RecyclerView.LayoutParams, i.e. the row's root view placed directly in the
            // RecyclerView; otherwise a ClassCastException is thrown.
            RelativeLayout rel = (RelativeLayout)holder.getView(R.id.rl_content);
            RecyclerView.LayoutParams layoutParams = (RecyclerView
                .LayoutParams)rel.getLayoutParams();
            // The qb_px_8 dimension is converted to pixels and applied as the top margin only.
            layoutParams.setMargins(0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0);//4个参数按顺序分别是左上右下
            rel.setLayoutParams(layoutParams);
        } else {
            RelativeLayout rel = (RelativeLayout)holder.getView(R.id.rl_content);
            RecyclerView.LayoutParams layoutParams = (RecyclerView
                .LayoutParams)rel.getLayoutParams();
            // Margins are reset to zero so a reused row loses the spacing from a marked item.
            layoutParams.setMargins(0, 0, 0, 0);
            rel.setLayoutParams(layoutParams);
        }
    }
}
