/*
 * A collapsible section with a title, a time-scope text, an expand switch and a RecyclerView of
 * PerformanceInfo rows shown through PerformanceAdapter. The adapter's limit flag serves as the
 * section's open state: toggleOpen flips it and re-sends the data, getOpen returns it, and
 * listeners receive it as isOpen. Row clicks from the adapter come back through onItemClick and
 * onNoPatrolClick and are forwarded with this view's type string. Each change of type is also
 * pushed to the adapter as its extra.
 */
package com.pelbelix.patrol.patrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PerformanceAdapter;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PatrolStatusRoadTypeView extends ConstraintLayout implements OnNoDoubleClickLisetener, PerformanceAdapter.OnClickListener {
    private View rootView;
    private String type;

    public String getType() {
        // Never returns null: an unset type comes back as an empty string.
        return type==null?"":type;
    }

    public interface PatrolStatusRoadTypeListener {
        void onChildItemClick(View view, String type, int position, PerformanceInfo performanceInfo, String selectedDateSectionTwoElements);


        void onItemClicked(View view, String type, int position, PerformanceInfo performanceInfo);

        void onExpandChanged(View view, String type, boolean isOpen);

    }

    private PatrolStatusRoadTypeListener listener;

    public void setPatrolStatusRoadTypeListener(PatrolStatusRoadTypeListener listener) {
        this.listener = listener;
    }

    private RecyclerView recyclerView;
    private PerformanceAdapter adapter;
    private TextView titleView;
    private TextView switchView;
    private TextView timeView;
    private ImageView iconView;
    /**
     * At construction the adapter receives this same list. setDatas replaces the reference, and
     * toggleOpen later re-sends whatever list is current.
     */
    private List<PerformanceInfo> datas = new ArrayList<>();

    public PatrolStatusRoadTypeView(Context context) {
        this(context, null);
    }

    public PatrolStatusRoadTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatrolStatusRoadTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_patrol_status_road_type, this);
        recyclerView = rootView.findViewById(R.id.rv_x_status);
        titleView = rootView.findViewById(R.id.tv_x);
        switchView = rootView.findViewById(R.id.tv_x_switch);
        timeView = rootView.findViewById(R.id.tv_x_time);
        iconView = rootView.findViewById(R.id.imageView69);
        switchView.setOnClickListener(new NoDoubleClickLisetener(this));
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new PerformanceAdapter(getContext(), R.layout.road_recycle_item_patrolrecordstatus_item, datas);
        adapter.setClickListener(this);
        // The section starts with the limit flag off, so getOpen is false and the first toggle
        // turns the flag on.
        adapter.setLimitEnabled(false);
        // type is still null here, because the constructor reaches this method before any setter
        // runs. setTypeAndIcon and setType push the real value to the adapter later.
        adapter.setExtra(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void setTypeAndIcon(String type, int myicon) {
        this.type = type;
        iconView.setImageResource(myicon);
        adapter.setExtra(type);
    }

    public void setSwitchVisible(boolean isVisible) {
        switchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTimeScope(String text) {
        timeView.setText(text);
    }

    public void setTitle(@NotNull String type) {
        titleView.setText(type);
    }

    public void toggleOpen() {
        // The flag is read back from the adapter after the call. For example, with the flag off,
        // setDataWithLimit(true, datas) is called, isLimitEnabled() then returns true, the switch
        // shows put_away, and the listener receives true.
        adapter.setDataWithLimit(!adapter.isLimitEnabled(), datas);
        if (adapter.isLimitEnabled()) {
            switchView.setText(CommonUtils.getString(R.string.put_away));
        } else {
            switchView.setText(CommonUtils.getString(R.string.expand_all));
        }
        if (listener != null) {
            // rootView is this view, so the listener receives the section itself, not the switch.
            listener.onExpandChanged(rootView, type, adapter.isLimitEnabled());
        }
    }

    /**
     * Adds only the time text and the list heights and leaves out the title. Both heights are 0
     * before the first layout pass.
     */
    public int getHightNoTitle() {
        return timeView.getHeight() + recyclerView.getHeight();
    }

    public boolean getOpen() {
        return adapter.isLimitEnabled();
    }

    @Override
    public void onItemClick(View view, int position, PerformanceInfo performanceInfo, String selectedDateSectionTwoElements) {
        if (listener != null) {
            listener.onChildItemClick(view, type, position, performanceInfo, selectedDateSectionTwoElements);
        }
    }

    /**
     * The given list becomes the one that toggleOpen re-sends, so a later toggle shows this data.
     */
    public void setDatas(List<PerformanceInfo> performanceInfoList) {
        this.datas = performanceInfoList;
        adapter.setData(datas);
    }

    public void setType(String type) {
        this.type = type;
        adapter.setExtra(type);
    }

    @Override
    public void onNoPatrolClick(View view, int position, PerformanceInfo performanceInfo) {
        if (listener != null) {
            listener.onItemClicked(view, type, position, performanceInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the switch is wired to this listener; the title is not clickable in this view.
        if (view.getId() == R.id.tv_x_switch) {
            toggleOpen();
        }
    }
}
