/*
 * Shows a list of road sections handed over through DataHolder, filters it locally as the user
 * types, and returns the tapped section. start puts the list in DataHolder and opens this screen
 * with request code 1003; init takes the list back, clears the holder, then builds the toolbar,
 * search box and list. A tap sets result code 1004 with the section under ROAD and finishes, which
 * SelectMyLineRoadPageActivity.onActivityResult picks up.
 */
package com.pelbelix.service.ui.select.road;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.ui.select.adapter.RoadSelectAdapter;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.widget.search.RoadSearchView;

import java.util.ArrayList;
import java.util.List;

public class SelectRoadActivity extends BaseActivity implements RoadSearchView.EditTextChangeListener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private RoadSearchView searchView;
    private RoadSelectAdapter adapter;
    private List<PatrolRoad> roads = new ArrayList<>();
    /**
     * Read from the isHnSafaty extra; it only switches the adapter's highlighting.
     */
    private boolean hnSafety = false;
    @Override
    public void init(Bundle savedInstanceState) {
        // An absent list becomes an empty one, and the holder is cleared after reading.
        List<PatrolRoad> data = (List<PatrolRoad>) DataHolder.getData();
        roads = data != null ? data : new ArrayList<>();
        hnSafety = getIntent().getBooleanExtra("isHnSafaty", false);
        DataHolder.setData(null);
        initToolbarAndSearch();
        initList();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        recyclerView = (RecyclerView) findView(R.id.rv_road_select);
        searchView = (RoadSearchView) findView(R.id.search_view);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_select_road;
    }


    private void initList() {
        adapter = new RoadSelectAdapter(instance, R.layout.road_recycle_item_uploadroad, roads);
        adapter.setHighlightEnabled(hnSafety);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Intent data = new Intent();
                data.putExtra("ROAD", (PatrolRoad)item);
                setResult(1004, data);
                baseFinish();
            }
        });
    }

    private void initToolbarAndSearch() {
        initToolbar(toolbar,toolbarTitle, CommonUtils.getString(R.string.road_section));
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
    }


    @Override
    public void onFilterClick() {

    }

    @Override
    public void onSearchCleared() {
        // Restores the full list, which onSearch never changes.
        adapter.setKeyword("");
        adapter.setData(roads);
    }

    @Override
    public void onSearch(String key) {
        adapter.setKeyword(key);
        List<PatrolRoad> sorted = new ArrayList<>();
        for(PatrolRoad road : roads){
            if(UserHelper.isHN()){
                if((MapUtils.formatPile(road.getStartPile()) + " — " + MapUtils.formatPile(road.getEndPile())).contains(key)){
                    sorted.add(road);
                }
            } else {
                if (road.getStartPosition().contains(key) || road.getEndPosition().contains(key)
                        || road.getCode().contains(key) || road.getTownName().contains(key)) {
                    sorted.add(road);
                }
            }
        }
        adapter.setData(sorted);
    }
    /**
     * The list travels through DataHolder rather than the Intent, and the caller must handle
     * request code 1003.
     */
    public static void start(Activity context, List<PatrolRoad> roads, boolean hnSafety) {
        Intent intent = new Intent(context, SelectRoadActivity.class);
        intent.putExtra("isHnSafaty", hnSafety);
        DataHolder.setData(roads);
        context.startActivityForResult(intent, 1003);
    }
}
