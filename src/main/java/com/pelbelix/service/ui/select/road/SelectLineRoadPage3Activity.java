/*
 * Lets the user pick a road line from a paged list that can be filtered by grade and scoped to an
 * area and level supplied by the caller. startForResult packs the options into the Intent and
 * stores the listener in the base class's static field before launching. readIntentExtras turns
 * the optional area and level back into nullable fields, which loadNearestRoad and loadRoadPage
 * then read. The grade filter sets roadType and restarts paging. Nearest-road results come from
 * RoadServiceManage.getLightNearestSection, and both requests hand their results to base-class
 * handlers.
 */
package com.pelbelix.service.ui.select.road;

import android.app.Activity;
import android.content.Intent;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.filter.GradeFilter;

import java.util.List;

/**
 * Reuses the base selection screen and overrides only how extras are read, how the grade filter is
 * wired, and which requests load the nearest road and the list pages.
 */
public class SelectLineRoadPage3Activity extends SelectLineRoadPageActivity {

    /**
     * Grade picked in the filter, or null when nothing is picked; it is passed to loadRoadPage
     * unchanged.
     */
    private Integer roadType = null;
    /**
     * Caller-supplied area, or null when none was given. loadRoadPage then falls back to
     * UserHelper, while loadNearestRoad sends the null as it is.
     */
    private Integer areaId;
    private Integer level;


    /**
     * 启动界面
     *
     * @param activity      界面上下文
     * @param title         标题
     * @param isNearRoad    是否显示最近的路线
     * @param isSelectRoad  是否是选择采集道路
     * @param isLineChild   是否显示路段
     * @param selectListener 返回的数据
     */
    public static void startForResult(Activity activity,
                                      String title,
                                      boolean isNearRoad,
                                      boolean isSelectRoad,
                                      boolean isLineChild,
                                      Integer nowAreaid,
                                      Integer nowLevel,
                                      OnSelectListener selectListener) {
        Intent intent = new Intent(activity, SelectLineRoadPage3Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("isNearRoad", isNearRoad);
        intent.putExtra("isSelectRoad", isSelectRoad);
        intent.putExtra("isLineChild", isLineChild);
        // An extra is added only for a non-null value, so readIntentExtras sees the -1 default
        // when the caller passed null.
        if (nowAreaid != null) {
            intent.putExtra("nowAreaid", nowAreaid);
        }
        if (nowLevel != null) {
            intent.putExtra("nowLevel", nowLevel);
        }
        // This is a static field in the base class, so the listener is not carried in the Intent,
        // and each later launch that assigns it replaces it.
        SelectLineRoadPageActivity.selectListener = selectListener;
        // The caller receives 1013 as the request code in its activity result.
        activity.startActivityForResult(intent, 1013);
    }


    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // 负数表示未传入
        this.areaId = getIntent().getIntExtra("nowAreaid", -1);
        // For example, with nowAreaid null no extra exists, getIntExtra returns -1, and the check
        // below sets areaId to null. An explicit 0 stays 0, and any negative value passed in is
        // treated as not given.
        this.level = getIntent().getIntExtra("nowLevel", -1);
        if (areaId != null && areaId < 0) {
            areaId = null;
        }
        if (level != null && level < 0) {
            level = null;
        }
    }

    /**
     * 设置筛选项
     */
    @Override
    protected void initSearch() {
        super.initSearch();
        // 设置单选模式
        searchFilterView.setFilter(false);
        searchFilterView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                for (FilterBean filterBean : filterBeans) {
                    // Only the first bean named roadType is read. Its selected value must be an
                    // Integer or null, or the cast throws ClassCastException.
                    if (filterBean.getName().equals("roadType")) {
                        // 等级
                        Object selectedValue = filterBean.getSelectedValue();
                        roadType = selectedValue == null ? null : (Integer) selectedValue;
                        break;
                    }
                }
                // 重新加载数据
                pageNo = 1;
                statusLayoutManager.showLoading();
                // pageNo was reset just above, so the changed filter reloads the list from its
                // first page.
                loadRoadPage();
            }
        });
        searchFilterView.setFilterBeans(GradeFilter.createDefaultFilters());
    }

    /**
     * 获取距离现在的位置最近的路线
     */
    @Override
    protected void loadNearestRoad() {
        currentRouteView.setText("当前所在路线");
        // The previous selection is cleared before the request, so nothing is selected until
        // onNearestRoadLoaded handles the response.
        selectedRoad = null;
        selectedLine = null;
        RoadServiceManage.getLightNearestSection(getClass()
                        .getSimpleName(),
                MapStringUtil.formatLatLng(mLatLng),
                areaId, null, new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        // Base error handling runs first, then onNearbyRoadError updates this
                        // screen.
                        super.error(throwable);
                        onNearbyRoadError(throwable);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<PatrolRoad> patrolRoadHttpResult) {
                        onNearestRoadLoaded(patrolRoadHttpResult);
                    }
                });
    }

    /**
     * 加载列表页面的数据
     */
    @Override
    protected void loadRoadPage() {
        RoadServiceManage.getRoadPathHaveAreaNamePage(getClass().getSimpleName(),
                pageNo,
                pageSize,
                areaId != null ? areaId : UserHelper.getAreaid(),
                level != null ? level : UserHelper.getLevel(),
                roadType,
                adapter.getKeyword(),
                isHnSafaty,
                new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        super.error(throwable);
                        // A failed page is reported through handleRefreshFailure. pageNo is not
                        // changed here.
                        handleRefreshFailure();
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRoadLine> patrolRoadLineHttpPageResult) {
                        onLinePageLoaded(patrolRoadLineHttpPageResult);
                    }

                });
    }
}
