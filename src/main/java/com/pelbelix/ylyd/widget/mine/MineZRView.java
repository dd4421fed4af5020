/*
 * Compound view that inflates its layout into itself and shows a user's responsibility summary: a
 * grid code, a section count, a distance in km, and a three-column grid of bridge, tunnel and
 * slope counts. Every constructor leads to initView, which binds the views and attaches an adapter
 * that starts on an empty list. setData fills the texts and hands the adapter a fresh three-item
 * list, or hides the whole view when there is no data.
 */
package com.pelbelix.ylyd.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.model.user.UserZRBean;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 责任
 */

public class MineZRView extends ConstraintLayout {
    private TextView zrqkbmValueView;//责任信息
    private TextView zrldDistanceView;//责任路段数量
    private TextView zrldGlView;//责任路段里程
    private MineZRAdapter adapter;//列表
    private List<MineZRBean> beans = new ArrayList<>();//数据源
    private RecyclerView zrListView;
    private View rootView;//根布局

    public MineZRView(Context context) {
        this(context, null, 0);
    }

    public MineZRView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineZRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void bindViews() {
        zrqkbmValueView = rootView.findViewById(R.id.tv_zrqkbm_value);
        zrldDistanceView = rootView.findViewById(R.id.tv_zrld_d);
        zrldGlView = rootView.findViewById(R.id.tv_zrld_gl);
        zrListView = rootView.findViewById(R.id.rv_zr_list);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        // With this as the root, inflate attaches the layout to this view and returns this view,
        // so rootView is the view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_mine_zr, this);
        bindViews();
        // bindViews must run first, since setupList uses zrListView.
        setupList();
    }

    private void setupList() {
        adapter = new MineZRAdapter(getContext(), R.layout.road_view_mine_zr_list, beans);
        // Three columns match the three cards that setData builds.
        zrListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        zrListView.setAdapter(adapter);
    }

    /**
     * 设置数据源
     *
     * @param zrBean
     */
    public void setData(UserZRBean zrBean) {
        // Visibility depends on getGrid being non-null, while the text shown comes from
        // getGridCode.
        if (zrBean != null && zrBean.getGrid() != null) {
            //责任数量
            zrqkbmValueView.setText(StringUtil.emptyToDash(zrBean.getGridCode()));//责任路段信息
            zrldDistanceView.setText(StringUtil.formatInteger(zrBean.getSectionCount(),
                    true) + "段"); //责任路段数量
            zrldGlView.setText(StringUtil.formatDouble(zrBean.getSectionCountDistanceFormat(),
                    true) + "公里");
            //责任列表
            beans = new ArrayList<>();
            // beans is replaced by a new list on each call, so the list the adapter was built with
            // is not changed in place; the adapter receives the new one through setData.
            beans.add(new MineZRBean("责任桥梁", CommonUtils.getColor(R.color.color_60BD58),
                    StringUtil.formatInteger(zrBean.getBridgeCount(), true), "座"));
            beans.add(new MineZRBean("责任隧道", CommonUtils.getColor(R.color.colorPrimary),
                    StringUtil.formatInteger(zrBean.getTunnelCount(), true), "座"));
            beans.add(new MineZRBean("责任边坡", CommonUtils.getColor(R.color.color_E54857),
                    StringUtil.formatInteger(zrBean.getSlopeCount(), true), "座"));
            adapter.setData(beans);
            setVisibility(View.VISIBLE);
        } else {
            // GONE removes the view from layout; a later setData with data shows it again.
            setVisibility(View.GONE);
        }
    }
}
