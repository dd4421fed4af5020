/*
 * Shows the road routes of one selected town as a list and opens a route's detail map when a row
 * is tapped. init runs initView, initList and initSearch in that order, and initSearch wires the
 * search view so that loading or picking road types, and picking an area or town, each call
 * reloadData. reloadData shows the loading state and requests routes for the selected town, using
 * the search text and chosen grade types. A successful non-empty response replaces allItems and
 * goes to listAdapter. Typing in the search box only calls filterItems on the loaded items and
 * sends no request.
 */
package com.pelbelix.archive.line.archive.pages;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.archive.R;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.search.RoadSearchFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 路网概貌
 */
@Route(path = "/archive/line/archive/OverviewRoadNetActivity")
public class OverviewRoadNetActivity extends BaseOverviewActivity {


    /**
     * 加载路段列表数据
     */
    private void loadRoadPathList() {

        // With no town chosen the method returns before any request, so nothing here moves the
        // status layout out of the loading state that reloadData set.
        if (getSelectedTown() == null) {
            return;
        }
        PatrolServiceManage.getRoadPathList(getClass().getSimpleName()
                , getSelectedTown().getAreaid()
                , getSelectedTown().getLevel()
                , searchView.getSearchValue()
                , searchView.getSelectGradeTypes()
                , new HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>>() {


                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        // The pull-to-refresh indicator is stopped first on both the error and the
                        // success path, so a failed request never leaves it spinning.
                        refreshLayout.finishRefresh();
                        super.error(e);
                        statusLayoutManager.showError();

                        ToastUtil.showToast(instance, e.message);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoadLine>> listHttpResult) {
                        refreshLayout.finishRefresh();
                        // A null or empty list shows the empty view without clearing allItems, so
                        // the adapter keeps whatever rows it already had behind that view.
                        if (listHttpResult.getData() != null && !listHttpResult.getData().isEmpty()) {
                            statusLayoutManager.showContent();
                            // Clearing before addAll makes allItems hold exactly the latest
                            // response, so repeated reloads never stack duplicate routes.
                            allItems.clear();
                            allItems.addAll(listHttpResult.getData());
                            listAdapter.setData(allItems);

                            return;
                        }
                        statusLayoutManager.showEmpty();

                    }
                });
    }


    @Override
    public void reloadData() {
        statusLayoutManager.showLoading();
        loadRoadPathList();
    }


    @Override
    protected void onNaviClick() {

    }


    @Override
    protected void initSearch() {

        searchView.setHintText("路线编码、路线名称");
        searchView.setFilter(false);
        // Text changes are filtered locally through filterItems; only type, area or town changes
        // trigger a new request.
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchText) {
                filterItems(searchText);
            }
        });


        // Value 0 is handed to initRoadTypes as the one preselected road type.
        List<Integer> defaultSelectRoadTypeValues = new ArrayList<>();
        defaultSelectRoadTypeValues.add(0);
        // Both the first load of the types and any later selection reload the list, so the first
        // request can go out once the types are loaded.
        searchView.initRoadTypes(null, defaultSelectRoadTypeValues, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> selectTyps, List<Integer> defaultSelectTyps, List<String> selectGradeTypes, List<String> selectTechGrades) {
                reloadData();
            }

            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> types) {
                reloadData();
            }
        });


        // The second argument is the user's level when it is 3 or more, otherwise one level below
        // it. For example, level 1 passes 2 and level 4 passes 4. While areas load, a loading
        // dialog is shown and then dismissed.
        searchView.showAreaSelect(3, UserHelper.get().getLevel() >= 3 ? UserHelper.get().getLevel() : (UserHelper.get().getLevel() + 1), UserHelper.get().getAreaid(), UserHelper.get().getLevel(), new RoadSearchFilterView.OnAreaListener() {
            @Override
            public void onLoading(boolean isLoading) {
                if (isLoading) {
                    showLoadingDialog();
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onAreaSelected(List<List<TownInfo>> mProvinceDatas, List<TownInfo> selectTowns) {
                reloadData();
            }

            @Override
            public void onTownSelected(TownInfo selectTown) {
                reloadData();
            }
        });


        // Only users whose level is 3 or lower can open the area picker.
        searchView.setAreaClickable(UserHelper.get().getLevel() <= 3 ? true : false);


    }

    @Override
    public void init(Bundle savedInstanceState) {

        // initSearch runs last, so the views and list already exist before its callbacks can call
        // reloadData.
        initView();
        initList();
        initSearch();

    }


    @Override
    protected void initView() {
        super.initView();
        initToolbar(toolbar, title, CommonUtils.getStringWithContext(instance, R.string.highway_info_road_info));

        listView.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);
    }

    @Override
    public void handleItemClick(View view, int position, Object data) {

        // The tapped item is cast to PatrolRoadLine, and the current toolbar text becomes the
        // title of the detail screen.
        RoadLineInfoMapActivity.start(instance, (PatrolRoadLine) data, title.getText().toString());
    }
}
