/*
 * Presents a patrol road line's sections both as a checkable list and as coloured polylines with
 * start and end markers on a map, then tells the host through OnClickListener when the user saves
 * or select-all changes. loadRoadLine drives everything: it sets the labels, derives each
 * section's check state from cached patrol progress, sorts the sections, gives them to the adapter
 * and calls drawRoads. drawRoads records a RoadMapDraw per section code in roadMapDrawMap, and
 * single-item and select-all clicks look those entries up to recolour polylines. Item selection
 * and the select-all box are enabled only once the draw pass ends. initData has to run before
 * initViews and loadRoadLine.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.SelectHNRoadAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.model.RoadMapDraw;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.RoadComComparator;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 选线，集成高德地图绘制线段和标记
 */
public class SelectHNRoadFragment extends BaseFragment implements OnNoDoubleClickLisetener, SelectHNRoadAdapter.OnCheckAllLisentener {


    /**
     * Set by loadRoadLine and null before it; this object, not a list of checked sections, is what
     * onRoadLineSaved receives.
     */
    private PatrolRoadLine roadLine;

    /**
     * 按钮 保存
     */
    private Button btnSave;
    // RecyclerView相关
    private RecyclerView rv;
    private SelectHNRoadAdapter adapter;
    // 地图相关
    private TextureMapView mapView;
    private AMapControlt aMapControlt; // 高德地图工具类
    private DrawPolyLine drawPolyLine; // 绘制线段工具
    private DrawMarker drawMarker; // 绘制标记工具
    /**
     * Holds whatever getChildSection returned, sorted in place and shared with the adapter, so
     * positions from onItemChecked index straight into it.
     */
    private List<PatrolRoad> exhibitionRoads = new ArrayList<>();
    // 存储每条路的绘制对象，用于后续更新颜色
    private Map<String, RoadMapDraw> roadMapDrawMap = new HashMap<>();

    /**
     * 状态布局
     */
    private RelativeLayout statulayout;


    /**
     * Shows the empty view for a line without sections, and the content otherwise.
     */
    private StatusLayoutManager statusLayoutManager;

    /**
     * Stays disabled from initListener until a draw pass completes and attaches its click handler.
     */
    private CheckBox ckall;


    /**
     * Kept so that initRecycleView can apply a type set before the adapter existed.
     */
    private int selectedIndex;  // 选择的巡查类型

    private TextView tvlinename;
    private TextView tvid;


    /**
     * Applies the type to the adapter immediately when it exists; otherwise the stored value is
     * used on creation.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (adapter != null) {
            adapter.setPatrolType(selectedIndex);
        }
    }




    /**
     * Host callback, checked for null before each use.
     */
    private OnClickListener clickListener;

    /**
     * Listener setup, map setup and list setup all use fields found in initData, and the map must
     * exist before any drawing.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initListener();
        initMapView(savedInstanceState);
        initRecycleView();
    }


    /**
     * Each field looked up here is dereferenced by initViews and loadRoadLine without a null
     * check.
     */
    @Override
    public void initData() {

        rv = (RecyclerView) findViewInRoot(R.id.rv_road_select);
        btnSave = (Button) findViewInRoot(R.id.btn_save);
        statulayout = (RelativeLayout) findViewInRoot(R.id.statelayout);
        mapView = (TextureMapView) findViewInRoot(R.id.mapview);
        ckall = (CheckBox) findViewInRoot(R.id.checkbox_all);
        tvlinename = (TextView) findViewInRoot(R.id.tv_linename);
        tvid = (TextView) findViewInRoot(R.id.tv_id);
    }

    private void initListener() {
        ckall.setEnabled(false);
        // Taps on the save button arrive at onClick through this wrapper.
        btnSave.setOnClickListener(new NoDoubleClickLisetener(this));
    }





    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMapView(Bundle savedInstanceState) {
        // The saved state reaches the map before both draw helpers are bound to that map.
        aMapControlt = new AMapControlt(getActivity(), mapView);
        aMapControlt.onCreate(savedInstanceState);
        drawPolyLine = new DrawPolyLine(aMapControlt.getMap());
        drawMarker = new DrawMarker(aMapControlt.getMap());
    }


    /**
     * 初始化道路列表
     */
    private void initRecycleView() {
        // Starts on the empty list; loadRoadLine later replaces the data.
        adapter = new SelectHNRoadAdapter(getActivity(), R.layout.road_recycle_item_hn_selectroad, exhibitionRoads);
        adapter.setPatrolType(selectedIndex);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        adapter.setCheckAllListener(this);
        rv.setNestedScrollingEnabled(true);

        // None of the status layout's child click handlers does anything.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(statulayout)
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void
                    onCustomerChildClick(View view) {
                    }

                    @Override
                    public void
                    onErrorChildClick(View view) {
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                    }
                })
                .build();

    }




    /**
     * Forwards the adapter's all-selected state to the host unchanged.
     */
    @Override
    public void onAllSelectionChanged(boolean isAllSelected) {
        if (clickListener != null) {
            clickListener.onCheckAllChanged(isAllSelected);
        }
    }

    /**
     * Setting the box's state in code does not invoke its OnClickListener, so this sync cannot
     * start a select-all. The position refers to the sorted list shared with the adapter.
     */
    @Override
    public void onItemChecked(View view, boolean isAllSelected, int position, boolean isChecked) {
        ckall.setChecked(isAllSelected);
        updateRoadColor(position, exhibitionRoads.get(position), isChecked);
    }

    /**
     * 点击按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Nothing checked gives a toast and no callback.
            if (adapter.getCheckedRoads().size() == 0) {
                ToastUtil.showStyledToast(getActivity(), getString(R.string.road_selectroad_info));
            } else {


                List<PatrolRoad> selectroads = new ArrayList<>();
                Map<Integer, PatrolRoad> checkedRoads = adapter.getCheckedRoads();
                for (Map.Entry<Integer, PatrolRoad> entry : checkedRoads.entrySet()) {
                    selectroads.add(entry.getValue());
                }
                // The host is handed the loaded line as a whole.
                if (clickListener != null) {
                    clickListener.onRoadLineSaved(roadLine);
                }
            }
        }
    }


    /**
     * 收集所有道路的经纬度，用于地图上缩放
     *
     * @param margin
     */
    private void fitMapToRoads(int margin) {
        // Every point of every shown section goes into the bounds, framed with a padding of 30.
        List<LatLng> leatLngs = new ArrayList<>();
        for (PatrolRoad road : exhibitionRoads) {
            leatLngs.addAll(road.getMapAxisLatLngs());
        }
        aMapControlt.moveToBounds(leatLngs, 30);
    }


    /**
     * 点击单个路，更新颜色
     *
     * @param position
     * @param patrolRoad
     * @param isChecked
     */
    private synchronized void updateRoadColor(int position, PatrolRoad patrolRoad, boolean isChecked) {
        // Frames all sections again, then recolours only this section's polyline with the checked
        // or unchecked value drawRoads also uses. An entry for this code must exist, which holds
        // once drawRoads has run over the current list.
        fitMapToRoads(30);
        if (isChecked) {
            roadMapDrawMap.get(patrolRoad.getCode()).getPolyline().setColor(-1711341562);
        } else {
            roadMapDrawMap.get(patrolRoad.getCode()).getPolyline().setColor(-9726473);
        }
    }

    /**
     * 点击全选，更新颜色
     *
     * @param isAllSelected
     */
    private synchronized void updateAllRoadColors(boolean isAllSelected) {
        // Applies one colour to every section's polyline and attaches the road to its entry. For
        // example, with 4 sections and false, all 4 get the unchecked colour.
        for (int i = 0; i < exhibitionRoads.size(); i++) {
            if (isAllSelected) {
                roadMapDrawMap.get(exhibitionRoads.get(i).getCode()).getPolyline().setColor(-1711341562);
                roadMapDrawMap.get(exhibitionRoads.get(i).getCode()).setPatrolRoad(exhibitionRoads.get(i));
            } else {
                roadMapDrawMap.get(exhibitionRoads.get(i).getCode()).getPolyline().setColor(-9726473);
                roadMapDrawMap.get(exhibitionRoads.get(i).getCode()).setPatrolRoad(exhibitionRoads.get(i));
            }
        }
    }

    /**
     * 绘制道路
     */
    private void drawRoads() {
        // Removing all overlays and entries first keeps the previous line's drawing off the map.
        aMapControlt.getMap().clear();
        roadMapDrawMap.clear();
        fitMapToRoads(30);
        // One item is emitted per road and drawn on the calling thread; the subscriber below runs
        // once, after the last road.
        Observable.from(exhibitionRoads).map(new Func1<PatrolRoad, Boolean>() {
            @Override
            public Boolean call(PatrolRoad road) {
                // The colour is chosen from isCheckbox as loadRoadLine left it, and the start and
                // end points become markers.
                RoadMapDraw roadMapDraw = new RoadMapDraw();
                if (road.isCheckbox()) {
                    roadMapDraw.setPolyline(drawPolyLine.drawEncodedPolyline(road.getMapAxis(), false, -1711341562, 1));
                } else {
                    roadMapDraw.setPolyline(drawPolyLine.drawEncodedPolyline(road.getMapAxis(), false, -9726473, 1));
                }

                roadMapDraw.setMarkers(drawMarker.addMarkers(road.getMapAxisStartEndLatLngs(), R.mipmap.road_patrol_point));
                roadMapDrawMap.put(road.getCode(), roadMapDraw);
                return null;
            }
        }).takeLast(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ckall.setEnabled(true);
                ckall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (adapter.isHasUnfinishedTask()) {
                            ToastUtil.showStyledToast(getActivity(), CommonUtils.getString(R.string.there_are_sections_under_inspection_not_select_other));
                        } else {
                            //点击事件处理
                            if (exhibitionRoads != null && !exhibitionRoads.isEmpty() && adapter != null) {
                                //全选之后颜色变化
                                adapter.selectAll(ckall.isChecked());
                                // The click has already toggled the box, so isChecked is its new
                                // state.
                                updateAllRoadColors(ckall.isChecked());
                            }
                        }
                    }
                });
                adapter.setSelectEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the map control is released here; the draw pass has finished before loadRoadLine
        // returns.
        super.onDestroy();
        if (aMapControlt != null) {
            aMapControlt.onDestroy();
        }
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_selectroad;
    }

    /**
     * Returns the last loaded line, or null.
     */
    public PatrolRoadLine getRoadLine() {
        return roadLine;
    }

    /**
     * Uses the labels, adapter, map and status layout, so the views must already be set up. Item
     * selection is switched off until drawing ends.
     */
    public void loadRoadLine(PatrolRoadLine roadLine) {
        this.roadLine = roadLine;
        tvlinename.setText(roadLine.getName());

        tvid.setText(roadLine.getCode());

        adapter.setSelectEnabled(false);

        boolean hasUnfinishedTask = false;
        // With no sections, nothing is sorted or drawn, and item selection stays disabled; the
        // previous line's roads and overlays are cleared.
        if (roadLine.getChildSection() == null || roadLine.getChildSection().isEmpty()) {
            exhibitionRoads = new ArrayList<>();
            adapter.setData(exhibitionRoads);
            aMapControlt.getMap().clear();
            roadMapDrawMap.clear();
            statusLayoutManager.showEmpty();
        } else {
            statusLayoutManager.showContent();

            exhibitionRoads = roadLine.getChildSection();



            // The flag becomes true when any section has a cached unfinished or in-progress
            // patrol.
            for (int i = 0; i < exhibitionRoads.size(); i++) {
                PatrolRoad patrolRoad = exhibitionRoads.get(i);
                if (PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode()) || PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())) {
                    hasUnfinishedTask = true;
                }
            }
            int checkedRoadsSize = 0;

            if (hasUnfinishedTask) {  //有未完成或巡检中的路，则选中
                for (int i = 0; i < exhibitionRoads.size(); i++) {
                    PatrolRoad patrolRoad = exhibitionRoads.get(i);


                    // In-progress is checked first, so a section that is both gets state "1".
                    // Example: 3 sections, one in progress and none unfinished, give a count of 1
                    // of 3, and select-all is cleared.
                    if (PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())) {
                        patrolRoad.setPatrolState("1");
                        patrolRoad.setCheckbox(true);
                        checkedRoadsSize++;
                    } else if (PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode())) {
                        patrolRoad.setPatrolState("2");
                        patrolRoad.setCheckbox(true);
                        checkedRoadsSize++;
                    } else {
                        patrolRoad.setCheckbox(false);
                        patrolRoad.setPatrolState("");
                    }
                }
            } else {  //没有未完成或巡检中的路，则选择上一次选择的路
                // The check states the sections already carry are kept and counted.
                for (PatrolRoad patrolRoad : exhibitionRoads) {
                    if (patrolRoad.isCheckbox()) {
                        checkedRoadsSize++;
                    }
                }
            }
            // Example: 4 sections with 4 checked set select-all. With 3 of 4 checked, select-all
            // is cleared.
            if (exhibitionRoads.size() == checkedRoadsSize) {
                ckall.setChecked(true);
            } else {
                ckall.setChecked(false);
            }
            // While this flag is true, select-all clicks only show a toast.
            adapter.setHasUnfinishedTask(hasUnfinishedTask);


            // Sorting precedes setData and drawRoads, so list, adapter and map agree on order.
            Collections.sort(exhibitionRoads, new RoadComComparator());

            adapter.setData(exhibitionRoads);
            //绘制
            drawRoads();
        }

    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Host side: one method for saving the line, one for select-all changes.
     */
    public interface OnClickListener {
         void onRoadLineSaved(PatrolRoadLine roadLine);
        void onCheckAllChanged(boolean isAllChecked);
    }
}
