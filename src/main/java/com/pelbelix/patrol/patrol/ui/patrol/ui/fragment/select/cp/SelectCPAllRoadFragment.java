/*
 * Shows one patrol line's road sections as a checkable list beside a map, drawing each section as
 * a polyline with start and end markers coloured by its checked state. showLine fills the header,
 * applies cached in-progress or unfinished states from PatrolCacheData, and sorts the sections
 * with RoadComComparator so those whose isCom() is false come first. It then hands them to the
 * adapter and to drawRoads. drawRoads caches each polyline in drawCache by road code, and row
 * toggles and select-all clicks recolour only the lines already cached. Saving and select-all
 * changes reach the host through OnClickListener.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.cp;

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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.SelectCPAllRoadAdapter;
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
import java.util.Set;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SelectCPAllRoadFragment extends BaseFragment implements OnNoDoubleClickLisetener, SelectCPAllRoadAdapter.OnCheckAllLisentener {

    private RecyclerView roadRecycler;
    private Button saveButton;
    private RelativeLayout stateLayout;
    private TextureMapView mapView;
    private CheckBox selectAllCheckBox;
    private TextView lineNameText;
    private TextView lineIdText;

    //数据
    private SelectCPAllRoadAdapter adapter;
    private List<PatrolRoad> roads = new ArrayList<>();
    /**
     * Keyed by road code. drawRoads fills it, and updateRoadColor and selectAllRoads skip roads
     * that have no entry yet.
     */
    private Map<String, RoadMapDraw> drawCache = Collections.synchronizedMap(new HashMap<String, RoadMapDraw>());
    /**
     * Unsubscribed in onDestroy so that no draw step runs against a destroyed map.
     */
    private Subscription drawSubscription;
    /**
     * Kept here so that initRecycler can apply a value set before the adapter exists.
     */
    private int selectType;


    private StatusLayoutManager statusLayoutManager;
    private AMapControlt mapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;

    /**
     * The line most recently passed to showLine; getPatrolLine returns it and the save button
     * passes it to onSave.
     */
    private PatrolRoadLine patrolLine;

    /**
     * Clears the map and drawCache, fits the camera, then draws and caches each road. With no
     * last(), the subscriber runs once per road: the first drawn road already enables select-all
     * and row selection, and each later road installs the click listener again.
     */
    private void drawRoads() {
        mapControl.getMap().clear();
        drawCache.clear();
        fitMapToRoads();
        drawSubscription = Observable.from(roads).map(new Func1<PatrolRoad, Boolean>() {
            @Override
            public Boolean call(PatrolRoad patrolRoad) {
                RoadMapDraw roadMapDraw = new RoadMapDraw();
                // This checked colour must match the one updateRoadColor and selectAllRoads set,
                // so that a toggled road looks like a freshly drawn one.
                if (patrolRoad.isCheckbox()) {
                    roadMapDraw.setPolyline(polyLineDrawer.drawEncodedPolyline(patrolRoad.getMapAxis(), false, -1711341562, 1));
                } else {
                    roadMapDraw.setPolyline(polyLineDrawer.drawEncodedPolyline(patrolRoad.getMapAxis(), false, -9726473, 1));
                }
                roadMapDraw.setMarkers(markerDrawer.addMarkers(patrolRoad.getMapAxisStartEndLatLngs(), R.mipmap.road_patrol_point));
                // A duplicate road code overwrites the earlier entry, so only the last road with
                // that code can be recoloured later.
                drawCache.put(patrolRoad.getCode(), roadMapDraw);
                return null;
            }
        }).compose(TransformUtils.<Boolean>io_main()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                selectAllCheckBox.setEnabled(true);
                selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag comes from showLine; while it is set, the rows and the map keep
                        // their colours.
                        if (adapter.isHasUnfinished()) {
                            ToastUtil.showStyledToast(getActivity(), CommonUtils.getString(R.string.there_are_sections_under_inspection_not_select_other));
                            return;
                        }
                        if (roads != null && !roads.isEmpty() && adapter != null) {
                            // The CheckBox has already toggled when this listener runs, so
                            // isChecked() is the new state, given to both the rows and the map.
                            adapter.checkAll(selectAllCheckBox.isChecked());
                            selectAllRoads(selectAllCheckBox.isChecked());
                        }
                    }
                });
                adapter.setSelectable(true);
            }
        });

    }


    /**
     * Both drawers share this map, so getMap().clear() removes the polylines and markers they
     * drew.
     */
    private void initMap(Bundle savedInstanceState) {
        mapControl = new AMapControlt(getActivity(), mapView);
        mapControl.onCreate(savedInstanceState);

        polyLineDrawer = new DrawPolyLine(mapControl.getMap());
        markerDrawer = new DrawMarker(mapControl.getMap());
    }


    /**
     * The adapter is built on the current roads list with the stored selectType and reports to
     * onCheckAllStateChanged and onItemChecked; the status layout lets showLine switch between
     * empty and content.
     */
    private void initRecycler() {
        adapter = new SelectCPAllRoadAdapter(getActivity(), R.layout.road_recycle_item_cp_all_selectroad, roads);
        adapter.setPatrolType(selectType);
        roadRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        roadRecycler.setItemAnimator(new DefaultItemAnimator());
        roadRecycler.setAdapter(adapter);
        adapter.setOnCheckAllListener(this);

        // 子view内部滚动
        roadRecycler.setNestedScrollingEnabled(true);


        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(stateLayout).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {

            }

            @Override
            public void onErrorChildClick(View view) {

            }

            @Override
            public void onEmptyChildClick(View view) {

            }
        }).build();
    }


    /**
     * Select-all stays disabled until drawRoads' subscriber first enables it.
     */
    private void initListeners() {
        selectAllCheckBox.setEnabled(false);
        saveButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * Gathers all axis points of all roads and fits the camera with padding 30; roads of 4 and 6
     * points give one list of 10.
     */
    private void fitMapToRoads() {
        List<LatLng> fitLatLngs = new ArrayList<LatLng>();
        for (PatrolRoad r : roads) {
            List<LatLng> mapAxisLatLngs = r.getMapAxisLatLngs();
            fitLatLngs.addAll(mapAxisLatLngs);
        }
        mapControl.moveToBounds(fitLatLngs, 30);
    }


    /**
     * The null check is needed because rows become selectable once the first road is drawn, while
     * later roads may not have a cache entry yet.
     */
    private synchronized void updateRoadColor(final int position, PatrolRoad road, boolean isSelect) {
        fitMapToRoads();
        if (drawCache.get(road.getCode()) == null) {
            return;
        }
        if (isSelect) {
            drawCache.get(road.getCode()).getPolyline().setColor(-1711341562);
        } else {
            drawCache.get(road.getCode()).getPolyline().setColor(-9726473);
        }
    }

    /**
     * 全选
     *
     * @param isAllChecked 是否全选
     */
    private synchronized void selectAllRoads(boolean isAllChecked) {
        for (int i = 0; i < roads.size(); i++) {
            if (drawCache.get(roads.get(i).getCode()) == null) {
                continue;
            }
            if (isAllChecked) {
                drawCache.get(roads.get(i).getCode()).getPolyline().setColor(-1711341562);
                drawCache.get(roads.get(i).getCode()).setPatrolRoad(roads.get(i));
            } else {
                drawCache.get(roads.get(i).getCode()).getPolyline().setColor(-9726473);
                drawCache.get(roads.get(i).getCode()).setPatrolRoad(roads.get(i));
            }
        }
    }

    /**
     * Uses the views set in initData, so initData must run first; showLine needs the adapter, map
     * and status layout built here.
     */
    @Override
    public void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        initListeners();
        initMap(savedInstanceState);
        initRecycler();
    }

    @Override
    public void initData() {
        roadRecycler = (RecyclerView) findViewInRoot(R.id.rv_road_select);
        saveButton = (Button) findViewInRoot(R.id.btn_save);
        stateLayout = (RelativeLayout) findViewInRoot(R.id.statelayout);
        mapView = (TextureMapView) findViewInRoot(R.id.mapview);
        selectAllCheckBox = (CheckBox) findViewInRoot(R.id.checkbox_all);
        lineNameText = (TextView) findViewInRoot(R.id.tv_linename);
        lineIdText = (TextView) findViewInRoot(R.id.tv_id);
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_cp_all_selectroad;
    }

    /**
     * Passes the adapter's all-checked state on to the listener when one is set.
     */
    @Override
    public void onCheckAllStateChanged(boolean isCheckAll) {
        if (listener != null) {
            listener.onSelectAllChanged(isCheckAll);
        }

    }

    /**
     * checked is copied to the select-all box and isSelected sets the polyline colour. position
     * indexes roads, which is the sorted list given to adapter.setData.
     */
    @Override
    public void onItemChecked(View view, boolean checked, int position, boolean isSelected) {
        selectAllCheckBox.setChecked(checked);
        PatrolRoad patrolRoad = roads.get(position);
        updateRoadColor(position, patrolRoad, isSelected);

    }

    /**
     * Save is refused with a toast while the adapter has no selected roads; otherwise patrolLine
     * goes to onSave.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_save) {
            if (adapter.getSelectedRoads().size() == 0) {
                ToastUtil.showStyledToast(getActivity(), getString(R.string.road_selectroad_info));
                return;
            }

            List<PatrolRoad> temp = new ArrayList<>();
            Set<Map.Entry<Integer, PatrolRoad>> entries = adapter.getSelectedRoads().entrySet();
            for (Map.Entry<Integer, PatrolRoad> r : entries) {
                temp.add(r.getValue());
            }
            if (listener != null) {
                listener.onSave(patrolLine);
            }

        }
    }

    /**
     * The null checks cover a fragment that is destroyed before initViews or drawRoads has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawSubscription != null) {
            drawSubscription.unsubscribe();
        }
        if (mapControl != null) {
            mapControl.onDestroy();
        }
    }

    /**
     * Works before or after initViews: the value is stored for initRecycler and also pushed to an
     * adapter that already exists.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;


        if (adapter != null) {
            adapter.setPatrolType(selectType);
        }

    }

    /**
     * Rows are made unselectable first and turned back on by drawRoads' subscriber once a road is
     * drawn. The adapter, map and status layout are used without null checks, so initViews must
     * have run.
     */
    public void showLine(PatrolRoadLine patrolLine) {
        this.patrolLine = patrolLine;
        lineNameText.setText(patrolLine.getName());
        lineIdText.setText(patrolLine.getCode());

        adapter.setSelectable(false);

        // With no sections this clears roads, drawCache, the map and the adapter, then returns early.
        if (patrolLine.getChildSection() == null || patrolLine.getChildSection().isEmpty()) {
            roads = new ArrayList<>();
            drawCache.clear();
            mapControl.getMap().clear();
            adapter.setData(roads);
            statusLayoutManager.showEmpty();
            return;
        }
        statusLayoutManager.showContent();
        // From here on, the flags set below and the sort go to the list that getChildSection
        // returned.
        roads = patrolLine.getChildSection();
        // 先检测当前选择列表是否有巡查中的道路
        boolean loadFromCache = false;
        // A single road with a cached patrol switches to cache mode, where cached states replace
        // each road's own checkbox flag.
        for (int i = 0; i < roads.size(); i++) {
            PatrolRoad road = roads.get(i);
            if (PatrolCacheData.hasRoadUnfinished(road.getCode()) || PatrolCacheData.hasRoadInProgress(road.getCode())) {
                loadFromCache = true;

            }

        }

        if (loadFromCache) {
            int selectedCount = 0;
            // 遍历道路信息，匹配巡查中的道路状态
            for (int i = 0; i < roads.size(); i++) {
                PatrolRoad road = roads.get(i);
                // In-progress is tested first, so a road cached as both gets "1". Five roads with
                // two in progress give selectedCount 2 and an unchecked box.
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    // 如果是巡查中的路段，那么要设置选择状态和状态
                    selectedCount++;
                    road.setPatrolState("1");
                    road.setCheckbox(true);

                } else if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    // 未完成的路段，同样设置选择状态和状态
                    selectedCount++;
                    road.setPatrolState("2");
                    road.setCheckbox(true);

                } else {
                    // 不高亮显示，也没有选择
                    road.setCheckbox(false);
                    // Roads that have no cached patrol are unchecked here, even if they arrived
                    // checked.
                    road.setPatrolState("");

                }

            }

            // Select-all is checked only when every road came from the cache.
            selectAllCheckBox.setChecked(roads.size() == selectedCount);

        } else {

            // 记录选择的路数
            int selectCount = 0;
            // Roads keep their own flags; two roads that are both checked give selectCount 2 and a
            // checked box. Empty lists returned earlier, so equality is never vacuous.
            for (PatrolRoad road : roads) {
                if (road.isCheckbox()) {
                    selectCount++;
                }
            }
            selectAllCheckBox.setChecked(roads.size() == selectCount);
        }

        // The select-all handler reads this through isHasUnfinished and refuses to act while it is
        // true.
        adapter.setHasUnfinished(loadFromCache);
        // Sorting before setData and drawRoads makes list positions and drawing order follow the
        // sorted order. The sort is stable: with A and C having isCom() true and B and D false,
        // [A, B, C, D] becomes [B, D, A, C].
        Collections.sort(roads, new RoadComComparator());
        adapter.setData(roads);
        drawRoads();
    }

//----------------------------- 监听器相关 -----------------------------

    public interface OnClickListener {
        void onSelectAllChanged(boolean isAllSelected);

        void onSave(PatrolRoadLine patrolRoadLine);
    }

    private OnClickListener listener;

    public PatrolRoadLine getPatrolLine() {
        return patrolLine;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null silences both callbacks.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
