/*
 * Lets the user choose which sections of a patrol route to patrol, using a checkable list beside a
 * map that draws each section as a colored polyline with start and end markers. showRoadLine is
 * the entry point: it checks sections that have an in-progress or unfinished patrol, sorts them,
 * hands them to SelectCPRoadAdapter and redraws the map. Check changes from the adapter and from
 * the check-all box come back here and recolor the matching polylines through roadDrawMap, which
 * is keyed by section code. The check-all state and the save button are reported to the host's
 * OnClickListener.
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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.SelectCPRoadAdapter;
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
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SelectCPRoadFragment extends BaseFragment implements OnNoDoubleClickLisetener, SelectCPRoadAdapter.OnCheckAllLisentener {

    private RecyclerView recyclerView;
    private Button saveButton;
    private RelativeLayout stateLayout;
    private TextureMapView mapView;
    private CheckBox checkBoxAll;
    private TextView lineNameText;
    private TextView idText;

    private SelectCPRoadAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    private AMapControlt aMapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;

    private PatrolRoadLine roadLine;
    private List<PatrolRoad> roads = new ArrayList<>();
    /**
     * Kept so that a type set before the adapter exists is still applied when initRecyclerView
     * creates it.
     */
    private int adapterType;

    /**
     * Drawn polyline and markers for each section code, rebuilt by loadRoadOverlays and read by
     * the recolor methods; if two sections share a code, only the last one drawn is kept.
     */
    private Map<String, RoadMapDraw> roadDrawMap = new HashMap<>();
    /**
     * Held so onDestroy can cancel a draw that has not finished.
     */
    private Subscription drawSubscription;
    private OnClickListener listener;

    @Override
    public void onInitComplete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_cp_selectroad;
    }


    /**
     * initListeners, initMap and initRecyclerView use views that initData looks up, so initData
     * must have run before this.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initListeners();
        initMap(savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_road_select);
        saveButton = (Button) findViewInRoot(R.id.btn_save);
        stateLayout = (RelativeLayout) findViewInRoot(R.id.statelayout);
        mapView = (TextureMapView) findViewInRoot(R.id.mapview);
        checkBoxAll = (CheckBox) findViewInRoot(R.id.checkbox_all);
        lineNameText = (TextView) findViewInRoot(R.id.tv_linename);
        idText = (TextView) findViewInRoot(R.id.tv_id);

    }

    private void initMap(Bundle savedInstanceState) {
        aMapControl = new AMapControlt(getActivity(), mapView);
        // Both drawers share this one map, so clearing the map removes lines and markers alike.
        aMapControl.onCreate(savedInstanceState);
        polyLineDrawer = new DrawPolyLine(aMapControl.getMap());
        markerDrawer = new DrawMarker(aMapControl.getMap());
    }

    private void initRecyclerView() {
        // The adapter starts on the initial empty list; showRoadLine later swaps in a new list
        // through setData, and the fragment's roads field follows it.
        adapter = new SelectCPRoadAdapter(getActivity(), R.layout.road_recycle_item_cp_selectroad, roads);
        adapter.setPatrolType(adapterType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckAllListener(this);
        recyclerView.setNestedScrollingEnabled(true);

        // Only supplies the empty-state view; all three click callbacks do nothing.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(stateLayout).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View v) {

            }

            @Override
            public void onErrorChildClick(View v) {

            }

            @Override
            public void onEmptyChildClick(View v) {

            }
        }).build();
    }


    /**
     * Rebuilds every overlay for the current roads: it clears the map and the lookup, fits the
     * camera, and draws one polyline colored by checked state plus end markers for each section,
     * then enables check-all and item selection.
     */
    private void loadRoadOverlays() {
        aMapControl.getMap().clear();
        roadDrawMap.clear();
        zoomToRoads();

        // Each road maps to null and only the last result is passed on, so the subscriber runs
        // once, after every overlay is drawn. With no roads it never runs, so check-all stays
        // disabled and the adapter stays unselectable.
        drawSubscription = Observable.from(roads).map(new Func1<PatrolRoad, Boolean>() {
            @Override
            public Boolean call(PatrolRoad road) {
                RoadMapDraw roadMapDraw = new RoadMapDraw();
                // selected and unselected line colors, line width 1
                if(road.isCheckbox()){
                    roadMapDraw.setPolyline(polyLineDrawer.drawEncodedPolyline(road.getMapAxis(), false, -1711341562, 1));
                }else{
                    roadMapDraw.setPolyline(polyLineDrawer.drawEncodedPolyline(road.getMapAxis(), false, -9726473, 1));
                }

                // Markers sit at each section's start and end coordinates.
                roadMapDraw.setMarkers(markerDrawer.addMarkers(road.getMapAxisStartEndLatLngs(), R.mipmap.road_patrol_point));

                roadDrawMap.put(road.getCode(), roadMapDraw);

                return null;
            }
        }).takeLast(1).compose(TransformUtils.io_main())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   checkBoxAll.setEnabled(true);
                                   checkBoxAll.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           //如果当前有任务,就不能取消全单选

                                           if (adapter.getHasRunningTask()) {
                                               ToastUtil.showToast(getActivity(), CommonUtils.getString(R.string.there_are_sections_under_inspection_not_select_other));
                                           } else {
                                               // The bulk check and the recolor run only when there
                                               // are roads to act on.
                                               if (roads != null && !roads.isEmpty() && adapter != null) {
                                                   adapter.checkAll(checkBoxAll.isChecked());
                                                   updateAllRoadColors(checkBoxAll.isChecked());
                                               }
                                           }
                                       }
                                   });
                                   // Items become selectable only now, after every road has an
                                   // entry in roadDrawMap for the recolor lookups to find.
                                   adapter.setSelectable(true);

                               }
                           }
                );


    }

    /**
     * Fits the camera to every point of every section with a padding of 30, so the whole route
     * stays in view rather than a single section.
     */
    private void zoomToRoads() {
        List<LatLng> allPoints = new ArrayList<>();
        for (PatrolRoad road : roads) {
            allPoints.addAll(road.getMapAxisLatLngs());
        }

        aMapControl.moveToBounds(allPoints, 30);
    }


    /**
     * Looks the section up by its code, not by position, and uses the same two colors as
     * loadRoadOverlays; the camera is refitted on every change.
     */
    private synchronized void updateRoadColor(int position, PatrolRoad road, boolean isCheckbox) {
        zoomToRoads();
        if(isCheckbox){
            roadDrawMap.get(road.getCode()).getPolyline().setColor(-1711341562);
        }else{
            roadDrawMap.get(road.getCode()).getPolyline().setColor(-9726473);
        }

    }
    /**
     * Applies the check-all result to each polyline and re-links each RoadMapDraw to its road; a
     * road without an entry would throw, which is why this is reachable only after drawing has
     * finished.
     */
    private synchronized void updateAllRoadColors(boolean isAllCheckbox) {
        for(int i=0;i<roads.size();i++){
            if(isAllCheckbox){
                roadDrawMap.get(roads.get(i).getCode()).getPolyline().setColor(-1711341562);
                roadDrawMap.get(roads.get(i).getCode()).setPatrolRoad(roads.get(i));
            }else{
                roadDrawMap.get(roads.get(i).getCode()).getPolyline().setColor(-9726473);
                roadDrawMap.get(roads.get(i).getCode()).setPatrolRoad(roads.get(i));
            }

        }

    }

    private void initListeners() {
        // Stays disabled until loadRoadOverlays finishes drawing; the save button goes through
        // NoDoubleClickLisetener to this fragment's onClick.
        checkBoxAll.setEnabled(false);
        saveButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    @Override
    public void onAllCheckedChanged(boolean isChecked) {
        if (null != listener) {
            listener.onSelectAllChanged(isChecked);
        }
    }

    @Override
    public void onItemCheckChanged(View v, boolean isAllChecked, int position, boolean isCurrentChecked) {
        checkBoxAll.setChecked(isAllChecked);
        updateRoadColor(position, roads.get(position), isCurrentChecked);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {

            // With nothing checked, a hint is shown and nothing is reported.
            if (adapter.getCheckedRoads().size() == 0) {

                ToastUtil.showToast(getActivity(), getString(R.string.road_selectroad_info));
                return;
            } else {
                List<PatrolRoad> patrolRoads = new ArrayList<>();
                Map<Integer, PatrolRoad> checkedRoads = adapter.getCheckedRoads();
                for (Map.Entry<Integer, PatrolRoad> integerPatrolRoadEntry : checkedRoads.entrySet()) {
                    patrolRoads.add(integerPatrolRoadEntry.getValue());
                }

                if (null != listener) {

                    // The whole roadLine is reported; its child sections are the same objects this
                    // fragment and the adapter display.
                    listener.onSave(roadLine);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending draw result from touching views after the fragment is destroyed.
        if (drawSubscription != null) {
            drawSubscription.unsubscribe();
        }
        if (aMapControl != null)
            aMapControl.onDestroy();
    }


    public void setAdapterType(int type) {
        adapterType = type;
        if (null != adapter)
            adapter.setPatrolType(type);

    }

    /**
     * Needs the adapter, status layout and map, so it must be called after initViews.
     */
    public void showRoadLine(PatrolRoadLine patrolRoadLine) {

        this.roadLine = patrolRoadLine;

        lineNameText.setText(roadLine.getName());

        idText.setText(roadLine.getCode());


        // Selection stays off while overlays are rebuilt; loadRoadOverlays turns it back on.
        adapter.setSelectable(false);


        // When there are no child sections, the previous roads and map overlays are cleared.
        if (null == patrolRoadLine.getChildSection() || patrolRoadLine.getChildSection().isEmpty()) {
            statusLayoutManager.showEmpty();
            roads = new ArrayList<>();
            adapter.setData(roads);
            aMapControl.getMap().clear();
            roadDrawMap.clear();
            checkBoxAll.setChecked(false);

        } else {
            statusLayoutManager.showContent();

            roads = patrolRoadLine.getChildSection();

            // Example: with 4 sections where one is in progress, checkedCount ends at 1, so
            // check-all is cleared.
            int checkedCount = 0;
            //巡察中的路段通常都是一个，但还是做一个全面的查询
            boolean hasTask = false;
            for (int i = 0; i < roads.size(); i++) {
                PatrolRoad patrolRoad = roads.get(i);
                // This first pass only finds out whether any section has a task; states are
                // assigned in the second pass.
                if (PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode()) || PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())) {
                    hasTask = true;

                }
            }
            if (hasTask) {
                for (int i = 0; i < roads.size(); i++) {

                    PatrolRoad patrolRoad = roads.get(i);

                    // 正在巡察的路段标记为"1"，未完成的路段标记为"2"，并设为选中
                    if (PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())) {
                        patrolRoad.setPatrolState("1");
                        patrolRoad.setCheckbox(true);
                        checkedCount++;
                        hasTask = true;
                    } else if (PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode())) {
                        patrolRoad.setPatrolState("2");
                        patrolRoad.setCheckbox(true);
                        checkedCount++;
                        hasTask = true;
                    } else {
                        // When any task exists, every other section is unchecked, so the user's
                        // earlier choices are dropped.
                        patrolRoad.setCheckbox(false);
                        patrolRoad.setPatrolState("");
                    }
                }
            } else {
                //如果没有正在巡察和未完成的巡察任务之前，判断用户当前已选中
                // 要巡察的路段有哪些。
                for (PatrolRoad patrolRoad : roads) {
                    // Without tasks, the checkbox flags already on the sections are kept as they
                    // are.
                    if (patrolRoad.isCheckbox()) {
                        checkedCount++;
                    }
                }

            }
            // Check-all is on only when every road is checked; for example 3 of 4 turns it off.
            checkBoxAll.setChecked(roads.size() == checkedCount);

            // The adapter uses this flag to block check-all while a task is running.
            adapter.setHasRunningTask(hasTask);
            // Sorting happens after counting, which does not depend on order, and before setData
            // and loadRoadOverlays, so adapter positions match indexes into roads.
            Collections.sort(roads, new RoadComComparator());
            adapter.setData(roads);
            loadRoadOverlays();

        }
    }


    public PatrolRoadLine getRoadLine() {
        return roadLine;
    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks implemented by the host to receive check-all changes and the save action.
     */
    public interface OnClickListener {
        void onSelectAllChanged(boolean isSelectAll);

        void onSave(PatrolRoadLine patrolRoads);
    }
}
