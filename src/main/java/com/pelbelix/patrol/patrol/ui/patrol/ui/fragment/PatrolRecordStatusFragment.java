/*
 * Shows patrol completion records in seven road groups, each with a collapsible list view and a
 * sticky header that appears as the scroll passes its section. loadInspectDocs fetches one grouped
 * result, refills the per-group lists and allInfos, sorts each group and pushes titles, rows and
 * latest dates to the views. Pull-to-refresh, the status layout's retry clicks, onReload and
 * result code 211 all run it again. Tapping a route first checks the local cache for unfinished
 * routes, then asks for confirmation. It then fetches the route's sections and last-inspection
 * times, may warn, and stores the checked sections in DataHolder before opening the map with
 * request code 210. Child taps open the per-section statistics screen instead. The view fields are
 * found in initData and must be set before initViews configures them.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.StatisticalPatrolChildRoadCompletionActivity;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.widget.PatrolStatusRoadTypeHeadView;
import com.pelbelix.patrol.patrol.widget.PatrolStatusRoadTypeView;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.DocVoList;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PerformanceGroup;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.scroll.ScrollChanggedScrollView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * The fragment is its own listener for clicks, scroll changes, list view events and header events.
 * Every section view and header reports back to the methods below, which tell sections apart by
 * comparing the reported type string with each list view's getType().
 */
public class PatrolRecordStatusFragment extends BaseSingleLodingFragment
        implements View.OnClickListener,
        OnNoDoubleClickLisetener,
        ScrollChanggedScrollView.ScrollViewListener,
        PatrolStatusRoadTypeView.PatrolStatusRoadTypeListener,
        PatrolStatusRoadTypeHeadView.RoadTypeHeadListener {

    /**
     * One list view per road group. The scroll offsets in onTitleClick and onScrollChanged add up
     * their heights in this order: national, provincial, county, town, village, municipal, natural
     * village.
     */
    private PatrolStatusRoadTypeView nationalRoadView;
    private PatrolStatusRoadTypeView provincialRoadView;

    private PatrolStatusRoadTypeView countyRoadView;
    private PatrolStatusRoadTypeView townRoadView;
    private PatrolStatusRoadTypeView villageRoadView;
    private PatrolStatusRoadTypeView municipalRoadView;
    private PatrolStatusRoadTypeView naturalVillageRoadView;

    private ScrollChanggedScrollView scrollView;
    /**
     * Sticky headers paired one to one with the list views. They mirror the list titles, the
     * switch visibility and the expanded state.
     */
    private PatrolStatusRoadTypeHeadView nationalHeadView;
    private PatrolStatusRoadTypeHeadView provincialHeadView;

    private PatrolStatusRoadTypeHeadView countyHeadView;
    private PatrolStatusRoadTypeHeadView townHeadView;
    private PatrolStatusRoadTypeHeadView villageHeadView;
    private PatrolStatusRoadTypeHeadView municipalHeadView;
    private PatrolStatusRoadTypeHeadView naturalVillageHeadView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Per-group rows from the last successful load. They are cleared and refilled in
     * loadInspectDocs, and whether a list is empty decides if its section and sticky header can be
     * shown.
     */
    private List<PerformanceInfo> nationalInfos = new ArrayList<>();
    private List<PerformanceInfo> provincialInfos = new ArrayList<>();
    private List<PerformanceInfo> villageInfos = new ArrayList<>();

    private List<PerformanceInfo> countyInfos = new ArrayList<>();
    private List<PerformanceInfo> townInfos = new ArrayList<>();
    private List<PerformanceInfo> municipalInfos = new ArrayList<>();
    private List<PerformanceInfo> naturalVillageInfos = new ArrayList<>();

    /**
     * Every row of every group, appended group by group in national to natural-village order
     * before sorting. Only checkCachedRoutes reads it.
     */
    private List<PerformanceInfo> allInfos = new ArrayList<>();

    /**
     * Result of the latest checkCachedRoutes call, reset to false at the start of each call.
     */
    private boolean hasCachedRoute = false;
    /**
     * 显示提示框 -- 没有路线导致无法开启地图
     */
    private void showNoRouteDialog(){
        // Single-button failure dialog used when the route request fails or returns no data. Its
        // center click runs no code of its own.
        new PatrolDialog
                .Builder(activity)
                .setImageResource(R.mipmap.road_dialog_loser)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setEditValue(CommonUtils.getString(R.string.start_failed_please_select_router_open))
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View v) {
                        //返回
                    }
                })
                .build();
    }
    /**
     * 请求路线详情, 根据上次巡检情况提醒或直接打开巡检地图
     */
    private void fetchRouteAndOpenMap(final PerformanceInfo info){
        // Loading starts here, and each callback below calls cancelRequests before doing anything
        // else.
        showLoading();
        // The route is looked up by the tapped row's name and code. An error or a null body ends
        // in the no-route dialog, and the map is not opened.
        PatrolServiceManage.getPathByPathCode(getClass().getSimpleName(), info.getRdPathName(), info.getRdPathCode(), new HttpResultSubscriber<HttpResult<PatrolRoadLine>>(){
            @Override
            public void error(ExceptionHandle.ResponeThrowable t) {
                super.error(t);
                cancelRequests();
                showNoRouteDialog();
            }

            @Override
            public void onSucceed(HttpResult<PatrolRoadLine> result) {
                cancelRequests();
                if(result.getData() == null){
                    showNoRouteDialog();
                    return;
                }

                // The Intent carries no extras. The map's sections and lines go through
                // DataHolder.savePatrolMap, which every opening path below calls just before
                // startActivityForResult.
                Intent it = new Intent(activity, PatrolMapActivity.class);
                // This list always holds exactly one line, the returned route, so the outer loop
                // below runs once.
                List<PatrolRoadLine> list = new ArrayList<>();
                list.add(result.getData());

                List<PatrolRoad> roads = new ArrayList<>();
                for(PatrolRoadLine line : list){
                    // Only sections with isCheckbox set are kept, and a kept section with an empty
                    // rdPathName takes the line's name. For sections A (checked, empty name), B
                    // (unchecked) and C (checked, named), roads becomes A renamed to the line
                    // name, then C.
                    for(PatrolRoad road : line.getChildSection()){
                        //只添加勾选的路段
                        if(road.isCheckbox()){
                            if(road.getRdPathName().isEmpty()){
                                road.setRdPathName(line.getName());
                            }
                            roads.add(road);
                        }
                    }
                }
                // When isLast is already true the decision is made at once; otherwise
                // last-inspection times are fetched first. On both paths isChildsExceed false
                // leads to the confirmation warning, and true opens the map directly.
                PatrolRoadLine line = list.get(0);
                if(line.isLast()){
                    if(!line.isChildsExceed()){
                        showRecentInspectWarning(line, roads, list, it);
                    }else{
                        DataHolder.savePatrolMap(roads, list);
                        startActivityForResult(it, 210);
                    }
                }else{
                    //最近巡检
                    showLoading();
                    // Requests last-inspection times for the line's child ids. They are stored on
                    // the line with setChildLastInfo before isChildsExceed is checked on that same
                    // line.
                    PatrolServiceManage.getLastInspectTime(getClass().getSimpleName(), line.getChildIds(), new HttpResultSubscriber<HttpResult<List<PatrolRoadLast>>>(){

                        @Override
                        public void onSucceed(HttpResult<List<PatrolRoadLast>> result) {
                            cancelRequests();
                            line.setChildLastInfo(result.getData());
                            if(!line.isChildsExceed()){
                                showRecentInspectWarning(line, roads, list, it);
                            }else{
                                DataHolder.savePatrolMap(roads, list);
                                startActivityForResult(it, 210);
                            }
                        }

                        @Override
                        public void error(ExceptionHandle.ResponeThrowable t) {
                            super.error(t);
                            cancelRequests();
                            DataHolder.savePatrolMap(roads, list);
                            startActivityForResult(it, 210);
                        }
                    });
                }
            }

        });

    }

    /**
     * 获取日期 -- 取最后一条有巡检记录的数据
     */
    private String getLatestInspectDate(List<PerformanceInfo> list){
        // Walks backwards, so the last row in the list's current order that has a non-empty doc
        // list wins, and formats the dateSec of that row's first doc. For rows A (no docs), B
        // (docs d1, d2) and C (no docs) it returns d1's formatted date. An empty list, or one
        // where no row has docs, gives an empty string.
        for(int i = list.size()-1; i >= 0; i--){
            if(!list.get(i).getDocVoList().isEmpty()){
                return DateTimeUtil.formatDateRange(list.get(i).getDocVoList().get(0).getDateSec());
            }
        }
        return "";
    }

    private void initListeners(){
        // Pull-to-refresh reloads directly, without switching the status layout to its loading
        // view. Like the rest of this method, it needs the views found in initData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadInspectDocs();
            }
        });
        // Also creates statusLayoutManager, which loadInspectDocs and onReload use. All three
        // child clicks (custom, error, empty) do the same thing: show loading, then reload.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statusLayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }
        }).build();
    }

    private void initRoadTypeViews(){
        ((ImageView)findViewInRoot(R.id.iv170)).setImageResource(UserHelper.getCompletionSpeedIcon());
        refreshLayout.setEnableLoadMore(false);
        scrollView.setScrollViewListener(this);
        nationalRoadView.setTypeAndIcon(CommonUtils.getString(R.string.national_road), R.mipmap.icon_line_type_g);
        provincialRoadView.setTypeAndIcon(CommonUtils.getString(R.string.provincial_road), R.mipmap.icon_line_type_s);
        countyRoadView.setTypeAndIcon(CommonUtils.getString(R.string.county_road), R.mipmap.icon_line_type_x);
        townRoadView.setTypeAndIcon(CommonUtils.getString(R.string.town_road), R.mipmap.icon_line_type_y);
        villageRoadView.setTypeAndIcon(CommonUtils.getString(R.string.vill_road), R.mipmap.icon_line_type_c);
        municipalRoadView.setTypeAndIcon(CommonUtils.getString(R.string.municipal_road), R.mipmap.icon_line_type_d);
        // Natural village groups reuse the municipal icon but have their own title string.
        naturalVillageRoadView.setTypeAndIcon(CommonUtils.getString(R.string.natural_village_group), R.mipmap.icon_line_type_d);
        nationalHeadView.setTypeAndIcon(CommonUtils.getString(R.string.national_road), R.mipmap.icon_line_type_g);
        provincialHeadView.setTypeAndIcon(CommonUtils.getString(R.string.provincial_road), R.mipmap.icon_line_type_s);
        countyHeadView.setTypeAndIcon(CommonUtils.getString(R.string.county_road), R.mipmap.icon_line_type_x);
        townHeadView.setTypeAndIcon(CommonUtils.getString(R.string.town_road), R.mipmap.icon_line_type_y);
        villageHeadView.setTypeAndIcon(CommonUtils.getString(R.string.vill_road), R.mipmap.icon_line_type_c);
        municipalHeadView.setTypeAndIcon(CommonUtils.getString(R.string.municipal_road), R.mipmap.icon_line_type_d);
        naturalVillageHeadView.setTypeAndIcon(CommonUtils.getString(R.string.natural_village_group), R.mipmap.icon_line_type_d);
        // The fragment registers itself with all seven list views and all seven headers, so every
        // switch, title, item and expand event arrives in the type-matching methods below.
        nationalRoadView.setPatrolStatusRoadTypeListener(this);
        provincialRoadView.setPatrolStatusRoadTypeListener(this);
        countyRoadView.setPatrolStatusRoadTypeListener(this);
        townRoadView.setPatrolStatusRoadTypeListener(this);
        villageRoadView.setPatrolStatusRoadTypeListener(this);
        municipalRoadView.setPatrolStatusRoadTypeListener(this);
        naturalVillageRoadView.setPatrolStatusRoadTypeListener(this);
        nationalHeadView.setHeadListener(this);
        provincialHeadView.setHeadListener(this);
        countyHeadView.setHeadListener(this);
        townHeadView.setHeadListener(this);
        villageHeadView.setHeadListener(this);
        municipalHeadView.setHeadListener(this);
        naturalVillageHeadView.setHeadListener(this);
        // Every sticky header starts hidden. onScrollChanged reveals headers as the scroll passes
        // each section, and loadInspectDocs reveals the national one.
        nationalHeadView.setVisibility(View.GONE);
        provincialHeadView.setVisibility(View.GONE);
        countyHeadView.setVisibility(View.GONE);
        townHeadView.setVisibility(View.GONE);
        villageHeadView.setVisibility(View.GONE);
        municipalHeadView.setVisibility(View.GONE);
        naturalVillageHeadView.setVisibility(View.GONE);
    }

    /**
     * 显示 - 最近日期提醒弹窗
     */
    private void showRecentInspectWarning(final PatrolRoadLine info, final List<PatrolRoad> roads, final List<PatrolRoadLine> list, final Intent it){
        //显示提示框
        new PatrolDialog
                .Builder(activity)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(info.getName() + "\n" + "上次巡检间隔未超过4天，是否确认要选择该路线")
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts("确定", "取消")
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    // Confirming stores the checked sections and the route line, then opens the
                    // map with request code 210. Cancelling stores and opens nothing.
                    @Override
                    public void onConfirm(View v) {
                        DataHolder.savePatrolMap(roads, list);
                        startActivityForResult(it, 210);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })
                .build();
    }

    /**
     * 检查缓存中是否有未完成的巡检路线
     * @return true: 有未完成的路线
     */
    private boolean checkCachedRoutes(){
        // Reset first so a true from an earlier call cannot carry into this one. A route counts
        // when the cache reports it as either in progress or unfinished. With no rows loaded, the
        // result is false.
        hasCachedRoute = false;
        for(PerformanceInfo info : allInfos){
            if(PatrolCacheData.hasLineInProgress(info.getRdPathCode()) || PatrolCacheData.hasLineUnfinished(info.getRdPathCode())){
                hasCachedRoute = true;
            }
        }
        return hasCachedRoute;
    }

    /**
     * 对数据进行排序 - 排序前先添加position
     */
    private void sortInspectInfos(List<PerformanceInfo> list){
        try {
            // addPosition is applied first, and the list it returns is sorted with a
            // PerformanceInfo instance as the comparator. Any exception is printed and swallowed,
            // so a failed sort leaves the load to continue with the group in its existing order.
            Collections.sort(PerformanceInfo.addPosition(list), new PerformanceInfo());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 是否开始巡检
     */
    private void showStartInspectionDialog(final PerformanceInfo info) {
        // Reached from onItemClicked only after the cache check passes. Confirming hands the row
        // to fetchRouteAndOpenMap, and cancelling does nothing.
        new PatrolDialog
                .Builder(activity)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_start), CommonUtils.getString(R.string.cancle))
                .setEditValue(CommonUtils.getString(R.string.whether_start_inspection))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) { //开始巡检
                        fetchRouteAndOpenMap(info);
                    }

                    @Override
                    public void onCancel(View v) {
                        // 取消
                    }
                })
                .build();

    }

    /**
     * Shared reload entry point for the status layout clicks and onReload.
     */
    private void reloadData(){
        loadInspectDocs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void onSwitchClick(View view, String type) {
        // Checks the list views in a fixed order and toggles only the first one whose type
        // matches. A type that matches none is ignored.
        if(type.equals(nationalRoadView.getType())){
            nationalRoadView.toggleOpen();
        }else if(type.equals(provincialRoadView.getType())){
            provincialRoadView.toggleOpen();
        }else if(type.equals(countyRoadView.getType())){
            countyRoadView.toggleOpen();
        }else if(type.equals(townRoadView.getType())){
            townRoadView.toggleOpen();
        }else if(type.equals(villageRoadView.getType())){
            villageRoadView.toggleOpen();
        }else if(type.equals(municipalRoadView.getType())){
            municipalRoadView.toggleOpen();
        }else if(type.equals(naturalVillageRoadView.getType())){
            naturalVillageRoadView.toggleOpen();
        }
    }

    @Override
    public void onChildItemClick(View view, String type, int childPosition, PerformanceInfo item, String dayAgoText) {
        // Rows with no section docs show a toast instead of navigating. Otherwise the statistics
        // screen opens with the row, the current user's display name and id, and the list view's
        // day-ago text. getContext() is cast to Activity, so the fragment must be attached to an
        // Activity here.
        if(item.getChildSectionDocVOList().isEmpty()){
            ToastUtil.showToast(getContext(), CommonUtils.getString(R.string.no_section_information_for_this_route));
            return;
        }
        StatisticalPatrolChildRoadCompletionActivity.start((Activity) getContext(), item, UserHelper.getDisplayName(), UserHelper.getUserid(), dayAgoText);
    }

    @Override
    public void onTitleClick(View view, String type) {
        // The offset is the full height of every section before the tapped one, except that the
        // section just before it adds only its no-title height. For town, with national 600,
        // provincial 400 and county no-title 300, the scroll goes to 600 + 400 + 300 = 1300.
        // National always goes to 0.
        if(type.equals(nationalRoadView.getType())){
            scrollView.smoothScrollTo(0, 0);
        }else if(type.equals(provincialRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHightNoTitle());
        }else if(type.equals(countyRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHeight()+provincialRoadView.getHightNoTitle());
        }else if(type.equals(townRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHeight()+provincialRoadView.getHeight()+countyRoadView.getHightNoTitle());
        }else if(type.equals(villageRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHeight()+provincialRoadView.getHeight()+countyRoadView.getHeight() + townRoadView.getHightNoTitle());
        }else if(type.equals(municipalRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHeight()+provincialRoadView.getHeight()+countyRoadView.getHeight() + townRoadView.getHeight() + villageRoadView.getHightNoTitle());
        }else if(type.equals(naturalVillageRoadView.getType())){
            scrollView.smoothScrollTo(0, nationalRoadView.getHeight()+provincialRoadView.getHeight()+countyRoadView.getHeight() + townRoadView.getHeight() + villageRoadView.getHeight() + municipalRoadView.getHightNoTitle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_patrol_record_status;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup root, Bundle extras) {
        // The host must be a BaseActivity for this cast to succeed. initRoadTypeViews and
        // initListeners both read the fields assigned in initData.
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        initRoadTypeViews();
        initListeners();
    }

    @Override
    public void initData() {
        // Only looks up views. The ids ending in G, S, X, Y, C, D and W feed the national through
        // natural-village list views. The headers follow the same letters, except that the
        // municipal header uses headB.
        nationalRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeGView);
        provincialRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeSView);
        countyRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeXView);
        townRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeYView);
        villageRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeCView);
        municipalRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeDView);
        naturalVillageRoadView = (PatrolStatusRoadTypeView) findViewInRoot(R.id.typeWView);
        scrollView = (ScrollChanggedScrollView) findViewInRoot(R.id.scrollView);
        nationalHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headG);
        provincialHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headS);
        countyHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headX);
        townHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headY);
        villageHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headC);
        municipalHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headB);
        naturalVillageHeadView = (PatrolStatusRoadTypeHeadView) findViewInRoot(R.id.headW);
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onReload() {
        // statusLayoutManager exists only after initListeners, so a reload asked for before that
        // is ignored.
        if(statusLayoutManager != null){
            statusLayoutManager.showLoading();
            reloadData();
        }
    }

    /**
     * 根据滚动位置切换吸顶标题的显示
     */
    @Override
    public void onScrollChanged(ScrollChanggedScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Cumulative section boundaries: national and provincial add their full heights, and later
        // sections add their no-title heights. With national 600, provincial 400 and county
        // no-title 300, provincialheight is 1000 and countyheight 1300. At y = 1100 the county
        // header shows and the provincial header's switch is hidden, while the town header stays
        // hidden and the county header's switch is restored.
        int nationalheight = nationalRoadView.getHeight();
        int provincialheight = nationalheight + provincialRoadView.getHeight();
        int countyheight = provincialheight + countyRoadView.getHightNoTitle();
        int townheight = countyheight + townRoadView.getHightNoTitle();
        int villageheight = townheight + villageRoadView.getHightNoTitle();
        int municipalheight = villageheight + municipalRoadView.getHightNoTitle();
        // The national header shows once the view has scrolled at all, and only when the national
        // group has rows.
        if(!nationalInfos.isEmpty()){
            if(y > 0){
                nationalHeadView.setVisibility(View.VISIBLE);
            }else{
                nationalHeadView.setVisibility(View.GONE);
            }
        }
        if(!provincialInfos.isEmpty()){
            // A zero boundary means nothing above has a measured height yet, so that header is
            // left as it is. Past the boundary the next header appears and the previous header's
            // switch hides. Back above it, the next header hides and the previous header's switch
            // returns for groups of more than 8 rows, together with the list view's open state.
            if(nationalheight != 0){
                if(y > nationalheight){
                    provincialHeadView.setVisibility(View.VISIBLE);
                    nationalHeadView.setSwitchVisible(false);
                }else{
                    provincialHeadView.setVisibility(View.GONE);
                    nationalHeadView.setSwitchVisibleExpanded(nationalInfos.size() > 8, nationalRoadView.getOpen());
                }
            }
        }
        if(!countyInfos.isEmpty()){
            if(provincialheight != 0){
                if(y > provincialheight){
                    countyHeadView.setVisibility(View.VISIBLE);
                    provincialHeadView.setSwitchVisible(false);
                }else{
                    countyHeadView.setVisibility(View.GONE);
                    provincialHeadView.setSwitchVisibleExpanded(provincialInfos.size() > 8, provincialRoadView.getOpen());
                }
            }
        }
        if(!townInfos.isEmpty()){
            if(countyheight != 0){
                if(y > countyheight){
                    townHeadView.setVisibility(View.VISIBLE);
                    countyHeadView.setSwitchVisible(false);
                }else{
                    townHeadView.setVisibility(View.GONE);
                    countyHeadView.setSwitchVisibleExpanded(countyInfos.size() > 8, countyRoadView.getOpen());
                }
            }
        }
        if(!villageInfos.isEmpty()){
            if(townheight != 0){
                if(y > townheight){
                    villageHeadView.setVisibility(View.VISIBLE);
                    townHeadView.setSwitchVisible(false);
                }else{
                    villageHeadView.setVisibility(View.GONE);
                    townHeadView.setSwitchVisibleExpanded(townInfos.size() > 8, townRoadView.getOpen());
                }
            }
        }
        if(!municipalInfos.isEmpty()){
            if(villageheight != 0){
                if(y > villageheight){
                    municipalHeadView.setVisibility(View.VISIBLE);
                    villageHeadView.setSwitchVisible(false);
                }else{
                    municipalHeadView.setVisibility(View.GONE);
                    villageHeadView.setSwitchVisibleExpanded(villageInfos.size() > 8, villageRoadView.getOpen());
                }
            }
        }
        if(!naturalVillageInfos.isEmpty()){
            if(municipalheight != 0){
                if(y > municipalheight){
                    naturalVillageHeadView.setVisibility(View.VISIBLE);
                    municipalHeadView.setSwitchVisible(false);
                }else{
                    naturalVillageHeadView.setVisibility(View.GONE);
                    municipalHeadView.setSwitchVisibleExpanded(municipalInfos.size() > 8, municipalRoadView.getOpen());
                }
            }
        }
    }

    @Override
    public void onItemClicked(View view, String type, int itemPosition, PerformanceInfo item) {
        //判断缓存是否有未完成的巡检路线
        if(checkCachedRoutes()){
            // Any cached in-progress or unfinished route blocks starting another one, whichever
            // row is tapped.
            ToastUtil.showStyledToast(activity, CommonUtils.getString(R.string.there_are_currently_uncomplete_routes));
            return;
        }

        showStartInspectionDialog(item);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 211 triggers a reload, whatever the request code. The map is started
        // with request code 210.
        if(resultCode == 211){
            onReload();
        }
    }

    /**
     * Created in initViews from the host activity.
     */
    private PatrolCollectUtil collectUtil;
    /**
     * One-shot id set through setInspectId. loadInspectDocs uses it for the next request only and
     * clears it in both callbacks.
     */
    private Long inspectId;
    @Override
    public void onExpandChanged(View view, String type, boolean open) {
        // Copies the matching list view's current open state onto its header, so the header
        // follows expand and collapse done in the list. The open argument itself is not read.
        if(type.equals(nationalRoadView.getType())){
            nationalHeadView.setExpanded(nationalRoadView.getOpen());
        }else if(type.equals(provincialRoadView.getType())){
            provincialHeadView.setExpanded(provincialRoadView.getOpen());
        }else if(type.equals(countyRoadView.getType())){
            countyHeadView.setExpanded(countyRoadView.getOpen());
        }else if(type.equals(townRoadView.getType())){
            townHeadView.setExpanded(townRoadView.getOpen());
        }else if(type.equals(villageRoadView.getType())){
            villageHeadView.setExpanded(villageRoadView.getOpen());
        }else if(type.equals(municipalRoadView.getType())){
            municipalHeadView.setExpanded(municipalRoadView.getOpen());
        }else if(type.equals(naturalVillageRoadView.getType())){
            naturalVillageHeadView.setExpanded(naturalVillageRoadView.getOpen());
        }
    }

    /**
     * 加载巡检文档
     */
    private void loadInspectDocs() {
        // The flag and the id are passed only when inspectId is positive: setInspectId(5L) gives
        // true and 5, while null or 0 gives false and null.
        PatrolServiceManage.getAppInspectDoc(
                getClass().getSimpleName(),
                inspectId != null && inspectId > 0,
                inspectId != null && inspectId > 0 ? inspectId : null,
                new HttpResultSubscriber<HttpResult<PerformanceGroup>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable t) {
                // Cleared first, so a retry after an error fetches without the id.
                inspectId = null;
                super.error(t);
                statusLayoutManager.showError();
                ToastUtil.showToast(activity, t.message);
                // finishRefresh(false) is called only while a pull-to-refresh is running. A load
                // started from the status layout or onReload leaves the refresh layout untouched.
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onSucceed(HttpResult<PerformanceGroup> result) {
                // Every group list and allInfos are cleared before refilling, so repeated loads do
                // not duplicate rows. On an empty result they stay empty, and checkCachedRoutes
                // then has no rows to check.
                inspectId = null;
                nationalInfos.clear();
                provincialInfos.clear();
                villageInfos.clear();

                countyInfos.clear();
                townInfos.clear();
                municipalInfos.clear();
                naturalVillageInfos.clear();

                allInfos.clear();

                // The refresh is finished as successful even when the result turns out empty.
                refreshLayout.finishRefresh(true);
                // A null body or an empty getAll() shows the empty state and does not update the
                // section views.
                if(result.getData() != null && !result.getData().getAll().isEmpty()){
                    // The group getters G, S, X, Y, C, D and W fill the national through
                    // natural-village lists. allInfos is then built from these lists in that same
                    // fixed order.
                    nationalInfos.addAll(result.getData().getG());
                    provincialInfos.addAll(result.getData().getS());
                    countyInfos.addAll(result.getData().getX());
                    townInfos.addAll(result.getData().getY());
                    villageInfos.addAll(result.getData().getC());
                    municipalInfos.addAll(result.getData().getD());
                    naturalVillageInfos.addAll(result.getData().getW());

                    allInfos.addAll(nationalInfos);
                    allInfos.addAll(provincialInfos);
                    allInfos.addAll(countyInfos);
                    allInfos.addAll(townInfos);
                    allInfos.addAll(villageInfos);
                    allInfos.addAll(municipalInfos);
                    allInfos.addAll(naturalVillageInfos);


                    // A group with 8 or fewer rows hides the expand switch on both its list view
                    // and its sticky header; a larger group shows it. When scrolling back,
                    // onScrollChanged re-evaluates the header switch with size > 8.
                    nationalRoadView.setSwitchVisible(nationalInfos.size() > 8);
                    nationalHeadView.setSwitchVisible(nationalInfos.size() > 8);

                    provincialRoadView.setSwitchVisible(provincialInfos.size() > 8);
                    provincialHeadView.setSwitchVisible(provincialInfos.size() > 8);

                    countyRoadView.setSwitchVisible(countyInfos.size() > 8);
                    countyHeadView.setSwitchVisible(countyInfos.size() > 8);

                    townRoadView.setSwitchVisible(townInfos.size() > 8);
                    townHeadView.setSwitchVisible(townInfos.size() > 8);

                    villageRoadView.setSwitchVisible(villageInfos.size() > 8);
                    villageHeadView.setSwitchVisible(villageInfos.size() > 8);
                    municipalRoadView.setSwitchVisible(municipalInfos.size() > 8);
                    municipalHeadView.setSwitchVisible(municipalInfos.size() > 8);
                    naturalVillageRoadView.setSwitchVisible(naturalVillageInfos.size() > 8);
                    naturalVillageHeadView.setSwitchVisible(naturalVillageInfos.size() > 8);

                    // Each title is the group name, a space, the row count and the article string,
                    // and it is shared by the list view and its header. For example, 12 national
                    // rows give the national name, a space, 12 and the article text.
                    String nationalRoadTitle = CommonUtils.getString(R.string.national_road) + " " + nationalInfos.size() + CommonUtils.getString(R.string.article);
                    String provincialRoadTitle = CommonUtils.getString(R.string.provincial_road) + " " + provincialInfos.size() + CommonUtils.getString(R.string.article);
                    String countyRoadTitle = CommonUtils.getString(R.string.county_road) + " " + countyInfos.size() + CommonUtils.getString(R.string.article);
                    String townRoadTitle = CommonUtils.getString(R.string.town_road) + " " + townInfos.size() + CommonUtils.getString(R.string.article);
                    String villageRoadTitle = CommonUtils.getString(R.string.vill_road) + " " + villageInfos.size() + CommonUtils.getString(R.string.article);
                    String municipalRoadTitle = CommonUtils.getString(R.string.municipal_road) + " " + municipalInfos.size() + CommonUtils.getString(R.string.article);
                    String naturalVillageRoadTitle = CommonUtils.getString(R.string.natural_village_group) + " " + naturalVillageInfos.size() + CommonUtils.getString(R.string.article);
                    nationalRoadView.setTitle(nationalRoadTitle);
                    provincialRoadView.setTitle(provincialRoadTitle);
                    countyRoadView.setTitle(countyRoadTitle);
                    townRoadView.setTitle(townRoadTitle);
                    villageRoadView.setTitle(villageRoadTitle);
                    municipalRoadView.setTitle(municipalRoadTitle);
                    naturalVillageRoadView.setTitle(naturalVillageRoadTitle);
                    nationalHeadView.setTitle(nationalRoadTitle);
                    provincialHeadView.setTitle(provincialRoadTitle);
                    countyHeadView.setTitle(countyRoadTitle);
                    townHeadView.setTitle(townRoadTitle);
                    villageHeadView.setTitle(villageRoadTitle);
                    municipalHeadView.setTitle(municipalRoadTitle);

                    naturalVillageHeadView.setTitle(naturalVillageRoadTitle);
                    // Sorting runs before setDatas and getLatestInspectDate, which both read these
                    // same group lists afterwards.
                    sortInspectInfos(nationalInfos);
                    sortInspectInfos(provincialInfos);
                    sortInspectInfos(countyInfos);
                    sortInspectInfos(townInfos);
                    sortInspectInfos(villageInfos);
                    sortInspectInfos(municipalInfos);
                    sortInspectInfos(naturalVillageInfos);
                    nationalRoadView.setDatas(nationalInfos);
                    provincialRoadView.setDatas(provincialInfos);
                    countyRoadView.setDatas(countyInfos);
                    townRoadView.setDatas(townInfos);
                    villageRoadView.setDatas(villageInfos);
                    municipalRoadView.setDatas(municipalInfos);
                    naturalVillageRoadView.setDatas(naturalVillageInfos);
                    nationalRoadView.setTimeScope(getLatestInspectDate(nationalInfos));
                    provincialRoadView.setTimeScope(getLatestInspectDate(provincialInfos));
                    countyRoadView.setTimeScope(getLatestInspectDate(countyInfos));
                    townRoadView.setTimeScope(getLatestInspectDate(townInfos));
                    villageRoadView.setTimeScope(getLatestInspectDate(villageInfos));
                    municipalRoadView.setTimeScope(getLatestInspectDate(municipalInfos));
                    naturalVillageRoadView.setTimeScope(getLatestInspectDate(naturalVillageInfos));
                    // An empty group hides its whole list view, and onScrollChanged then also
                    // skips that group's header.
                    nationalRoadView.setVisibility(nationalInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    provincialRoadView.setVisibility(provincialInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    countyRoadView.setVisibility(countyInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    townRoadView.setVisibility(townInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    villageRoadView.setVisibility(villageInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    municipalRoadView.setVisibility(municipalInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    naturalVillageRoadView.setVisibility(naturalVillageInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    nationalHeadView.setVisibility(nationalInfos.isEmpty() ? View.GONE : View.VISIBLE);

                    // Content is shown only on this non-empty path.
                    statusLayoutManager.showContent();
                }else{
                    statusLayoutManager.showEmpty();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction. The id affects only the next
     * loadInspectDocs call.
     */
    public PatrolRecordStatusFragment setInspectId(Long inspectId) {
        this.inspectId = inspectId;
        return this;
    }
}
