/*
 * Inflates its layout into this view, binds the list inside it to a performance adapter, and shows
 * an explanatory toast when one of the two ratio labels is tapped. Both constructors end in the
 * two-argument one, which stores the context and then calls initViews; initViews finds the views
 * and then builds the adapter over the shared list. Taps reach onClick through the no-double-click
 * wrapper, and onClick picks the toast text by view id.
 */
package com.pelbelix.patrol.patrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.StatisticalOtherPerformanceAdapter;
import com.pelbelix.service.model.patrol.other.OtherPerformanceInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.List;

public class OtherPatrolStatusView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private TextView eT;
    private View rootView;
    private TextView rT;
    private RecyclerView recyclerView;
    private Context context;
    private StatisticalOtherPerformanceAdapter adapter;
    /**
     * The adapter is built over this list instance in initAdapter, so the rows it shows come from
     * this field.
     */
    private List<OtherPerformanceInfo> performanceInfoList = new ArrayList<>();//绩效数据
    private String normalQty = "";
    private String alarmQty = "";
    private String expireQty = "";
    private String exceptionQty = "";
    private TextView xSwitchT;

    public OtherPatrolStatusView(Context context) {
        // Passes null attributes so that code-created and XML-inflated instances run the same
        // setup.
        this(context, null);
    }

    /**
     * Needs recyclerView already found, so it may only run from initViews after the lookup, and it
     * reads the context field set by the constructor.
     */
    private void initAdapter() {
        adapter = new StatisticalOtherPerformanceAdapter(context, R.layout.road_recycle_item_statistical_patrol_other_performance, performanceInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below search that content.
        rootView = LayoutInflater.from(context).inflate(R.layout.road_patrol_other_status_view, this);
        recyclerView = rootView.findViewById(R.id.rv_list);


        xText = (TextView) rootView.findViewById(R.id.tv_x);
        rT = (TextView) rootView.findViewById(R.id.tv_number_ratio);
        eT = (TextView) rootView.findViewById(R.id.tv_distance_ratio);
        xSwitchT = (TextView) rootView.findViewById(R.id.tv_x_switch);

        //adapter
        initAdapter();


        // Each label gets its own no-double-click wrapper around this view, so both taps end in
        // onClick and are told apart there by id.
        rT.setOnClickListener(new NoDoubleClickLisetener(this));
        eT.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    private TextView xText;


    public OtherPatrolStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, because initViews and initAdapter read this
        // field rather than getContext().
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the two ratio labels is ignored.
        int id = view.getId();
        if (id == R.id.tv_number_ratio) {
            ToastUtil.showStyledToast(getContext(), CommonUtils.getString(R.string.number_completions_number_inspections));

        } else if (id == R.id.tv_distance_ratio) {
            ToastUtil.showStyledToast(getContext(), CommonUtils.getString(R.string.inspection_mileage_total_mileage));

        }
    }
}
