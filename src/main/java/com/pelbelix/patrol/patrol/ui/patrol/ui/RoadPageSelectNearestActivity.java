/*
 * Lets the user pick one road segment: either the segment nearest to the location passed in as
 * "latlng", or a segment reached by tapping a route in a paged, searchable route list and then one
 * of that route's segments. init reads the location, wires the views and both lists, then
 * reloadData fetches the nearest segment and the first page of routes. Tapping a route shows the
 * segment list and loads its segments; back hides that list instead of leaving the screen.
 * selectedRoad is shared by the nearest-segment toggle and the segment list, and each of them
 * clears the other's check marks.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.SelectRoadCheckAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.SelectRoadLineCheckAdapter;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 路线选择页面
 */
public class RoadPageSelectNearestActivity extends BaseActivity implements RoadSearchView.EditTextChangeListener,
    BaseRecycleViewAdapter_T.OnItemClickListner, OnNoDoubleClickLisetener {
  private Toolbar toolbar;
  private TextView toolbarTitle;
  private TextView selectTextView;
  private TextView allRoutesTextView;
  private TextView nearestRoadNameView;
  private TextView nearestRoadCodeView;
  private CheckBox nearestRoadCheckBox; //最近路段点击图表
  private RoadSearchView roadSearchView; //搜索框
  private SmartRefreshLayout refreshLayout; //刷新布局
  private RelativeLayout nearestLayout; //距离只近点击
  private Button okButton; //确定按钮
  private RecyclerView lineRecyclerView; //路线列表
  private RecyclerView roadRecyclerView; //路段列表
  private PatrolRoad nearestRoad; //最近路段
  private PatrolRoadLine selectedLine; //选中的路线
  private PatrolRoad selectedRoad; //选中的路段
  private SelectRoadLineCheckAdapter lineAdapter; //路线Adapter
  private SelectRoadCheckAdapter roadAdapter; //路段adapter
  private StatusLayoutManager statusLayoutManager;
  private String latLng; //传入车辆位置

  private List<PatrolRoadLine> lineList = new ArrayList<>();
  private List<PatrolRoad> roadList = new ArrayList<>();

  private int pageNo = 1;
  private int pageSize = 30;

  /**
   * Checks only the segments whose code equals the tapped one and unchecks every other, so the
   * match is by code rather than by object. It then unchecks the nearest segment, because the tap
   * has replaced selectedRoad and only one source may show as selected.
   */
  BaseRecycleViewAdapter_T.OnItemClickListner roadItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
    @Override public void onItemClick(View view, int position, Object item) {
      selectedRoad = (PatrolRoad) item;
      for (PatrolRoad road : roadList) {
        if (road.getCode().equals(selectedRoad.getCode())) {
          road.setCheckbox(true);
        } else {
          road.setCheckbox(false);
        }
      }
      roadAdapter.setData(roadList);
      if (nearestRoad != null) {
        nearestRoad.setCheckbox(false);
        nearestRoadCheckBox.setChecked(false);
      }
    }
  };

  /**
   * Both the OK button and the nearest-segment row are wrapped in NoDoubleClickLisetener around
   * this activity, so onClick tells them apart by view id.
   */
  private void initView() {
    initToolbar(toolbar, toolbarTitle, "所在路段");
    roadSearchView.setEditTextChangeListener(this);
    //初始化搜索组件
    roadSearchView.setFilter(false);
    okButton.setOnClickListener(new NoDoubleClickLisetener(this));
    nearestLayout.setOnClickListener(new NoDoubleClickLisetener(this));
  }

  /**
   * Restarts paging at page 1 and shows the loading view before any request. The nearest segment
   * is requested only while none is held and a location was passed in, so after one success later
   * reloads skip it, and after a failure they retry it.
   */
  private void reloadData() {
    pageNo = 1;
    statusLayoutManager.showLoading();

    if (nearestRoad == null && !TextUtils.isEmpty(latLng)) { //获取离车辆位置最近路段
      loadNearestRoad();
    }
    loadRoadLines();
  }

  /**
   * 提交选中的路段
   */
  private void submitSelectedRoad() {
    // With nothing chosen, the user gets a toast and the screen stays open.
    if (selectedRoad == null) {
      ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.please_select_the_road_segment_first));
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("selectRoad", selectedRoad);
    // The caller receives the chosen PatrolRoad under "selectRoad" with result code 2016.
    setResult(2016, intent);
    baseFinish();
  }

  /**
   * 初始化列表
   */
  private void initList() {
    // Both adapters are built on the same list objects that the load callbacks later fill. The
    // route adapter also holds the search keyword that loadRoadLines sends.
    lineAdapter = new SelectRoadLineCheckAdapter(instance, R.layout.road_recycle_item_patrol_roadline_check, lineList, false);
    lineRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
    lineRecyclerView.setAdapter(lineAdapter);
    lineAdapter.setOnItemClickListener(this);

    roadAdapter = new SelectRoadCheckAdapter(instance, R.layout.road_recycle_item_patrol_roadline_check, roadList);
    roadRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
    roadRecyclerView.setAdapter(roadAdapter);
    roadAdapter.setOnItemClickListener(roadItemClickListener);
    refreshLayout.setRefreshHeader(new DeliveryHeader(instance)); //设置自定义header
    // Pull-to-refresh restarts at page 1 without the full-screen loading view. Load-more reuses
    // the current pageNo, which each successful page has already advanced.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadRoadLines();
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadRoadLines();
      }
    });

    // An empty-view tap while the segment list is visible must come from loadRoadSections, so only
    // the segments are fetched again; otherwise the whole screen reloads.
    statusLayoutManager = StatusLayoutManageUtils
        .create(findView(R.id.statusLayout))
        .setChildClickListener(new OnStatusChildClickListener() {
          @Override public void onEmptyChildClick(View view) {
            if (roadRecyclerView.getVisibility() == View.VISIBLE) {
              loadRoadSections();
            } else {
              reloadData();
            }
          }

          @Override public void onCustomerChildClick(View view) {
            reloadData();
          }

          @Override public void onErrorChildClick(View view) {
            reloadData();
          }
        }).build();
  }

  /**
   * 查询最近路段
   */
  private void loadNearestRoad() {  //获取离车辆位置最近路段
    int areaid = UserHelper.getAreaid(); //当前地市
    // The county id is parsed from UserHelper when it is present; otherwise the area id is sent
    // instead.
    int countyId = !TextUtils.isEmpty(UserHelper.getCountyId()) ? Integer.valueOf(UserHelper.getCountyId()) : areaid; //当前机构区划代码
    PatrolServiceManage.getNearestSection(getClass().getSimpleName(), latLng, countyId, null,
        new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {
          // A failure only shows a toast and leaves nearestRoad null, so the next reloadData asks
          // again.
          @Override public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
            super.error(responeThrowable);
            ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.failed_to_get_the_closest_road_segment) + responeThrowable.message);
          }

          // The nearest segment starts unchecked, and its row and label are revealed only after
          // this success.
          @Override public void onSucceed(UploadHttpResult<PatrolRoad> result) {
            nearestRoad = result.getData();
            nearestRoad.setCheckbox(false);
            nearestLayout.setVisibility(View.VISIBLE);
            selectTextView.setVisibility(View.VISIBLE);
            nearestRoadNameView.setText(nearestRoad.getRoadName());
            nearestRoadCodeView.setText(nearestRoad.getCode());
          }

        });
  }

  /**
   * Fetches the segments of selectedLine by its area and code. It must only run after a route tap
   * has set selectedLine, which holds for both of its callers.
   */
  private void loadRoadSections() {
    statusLayoutManager.showLoading();
    PatrolServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(), selectedLine.getAreaid(),
        null, selectedLine.getCode(), false, false, true,
        new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {

          @Override public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
            super.error(responeThrowable);
            statusLayoutManager.showError();
          }

          @Override public void onSucceed(HttpResult<List<PatrolRoad>> result) {
            if (result.getData().isEmpty()) {
              statusLayoutManager.showEmpty();
            } else {
              // The server list replaces roadList, so the segment click listener and onClick now
              // work on this new list. Check marks are restored from selectedRoad by code, so
              // returning to a route still shows the earlier pick. For example, if segment "A" was
              // chosen before, the new copy of "A" comes back checked.
              roadList = result.getData();
              for (PatrolRoad road : roadList) {
                if (selectedRoad != null && road.getCode().equals(selectedRoad.getCode())) {
                  road.setCheckbox(true);
                } else {
                  road.setCheckbox(false);
                }
              }
              roadAdapter.setData(roadList);

              statusLayoutManager.showContent();
            }
          }
        });
  }

  /**
   * Clearing the search drops the shown routes and the stored keyword before reloading, so page 1
   * is fetched without a filter.
   */
  @Override public void onSearchCleared() {
    lineList.clear();
    lineAdapter.setKeyword("");
    reloadData();

  }

  @Override public void onSearch(String content) {
    // The keyword is stored in the adapter before the reload, because loadRoadLines reads it from
    // there.
    lineAdapter.setKeyword(content);
    reloadData();
  }

  @Override public void onFilterClick() {

  }

  /**
   * Route tap: the header shows the route name and the segment list is made visible before its
   * segments load.
   */
  @Override public void onItemClick(View view, int position, Object item) {
    selectedLine = (PatrolRoadLine) item;
    allRoutesTextView.setText(selectedLine.getName());
    roadRecyclerView.setVisibility(View.VISIBLE);
    loadRoadSections();

  }

  @Override public int setContentViewId() {
    return R.layout.road_activity_patrol_road_select_nearest;
  }

  @Override public void init(Bundle savedInstanceState) {
    readIntentLatLng();
    initView();
    initList();
    reloadData();
  }

  @Override public void initFindView() {
    toolbar = findView(R.id.toolbar_activity);
    toolbarTitle = findView(R.id.toolbar_title);
    selectTextView = findView(R.id.tv_select);
    allRoutesTextView = findView(R.id.tv_all);
    roadSearchView = findView(R.id.searchView);
    refreshLayout = findView(R.id.refreshLayout);
    lineRecyclerView = findView(R.id.rv_line);
    roadRecyclerView = findView(R.id.rv_road);
    okButton = findView(R.id.btn_ok);
    nearestRoadNameView = findView(R.id.tv_nearest_road_name);
    nearestRoadCodeView = findView(R.id.tv_nearest_road_code);
    nearestRoadCheckBox = findView(R.id.nearest_road_checkBox);
    nearestLayout = findView(R.id.nearestLayout);
  }

  /**
   * When segments are showing, back returns to the route list. It resets the status view, which
   * may still show a segment error or empty state, and the header text.
   */
  @Override public void onBackPressed() {
    if (roadRecyclerView.getVisibility() == View.VISIBLE) {
      roadRecyclerView.setVisibility(View.GONE);
      statusLayoutManager.showContent();
      allRoutesTextView.setText(CommonUtils.getString(R.string.all_routes));
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_ok) {
      submitSelectedRoad();
    } else if (id == R.id.nearestLayout) {
      // Toggles the nearest segment. Checking it makes it the selection; unchecking it clears
      // selectedRoad only when that selection has the nearest segment's code. Either way every
      // listed segment is unchecked. For example, with list segment A chosen, a tap on the nearest
      // row N makes N the selection and unchecks A; a second tap unchecks N and leaves nothing
      // selected.
      nearestRoad.setCheckbox(!nearestRoad.isCheckbox());
      nearestRoadCheckBox.setChecked(nearestRoad.isCheckbox()); //同步最近路段checkbox状态
      if (nearestRoad.isCheckbox()) { //最近路段点击，选中该最近路段
        selectedRoad = nearestRoad;
      } else {
        if (selectedRoad != null && selectedRoad.getCode().equals(nearestRoad.getCode())) {
          selectedRoad = null;
        }
      }
      if (roadList != null) {
        for (PatrolRoad road : roadList) {
          road.setCheckbox(false);
        }
        roadAdapter.setData(roadList);
      }
    }
  }

  private void readIntentLatLng() {
    latLng = getIntent().getStringExtra("latlng");
  }

  /**
   * Requests one page of routes using pageNo, pageSize and the adapter's keyword. The refresh
   * layout's state at reply time decides the outcome: Refreshing replaces the list, Loading
   * appends to it, and any other state is the first load, which replaces it.
   */
  private void loadRoadLines() {
    PatrolServiceManage.getRoadPathPage(getClass().getSimpleName(),
        pageNo, pageSize, null,
        null, lineAdapter.getKeyword(), false, new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
          @Override public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
            super.error(responeThrowable);
            // A failed refresh shows the error page only when no routes are on screen. A failed
            // load-more just stops the footer. A first load had the loading view up, so it
            // switches to the error page.
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) { //刷新失败
              refreshLayout.finishRefresh(false);
              if (lineList.isEmpty()) {
                statusLayoutManager.showError();
              }
            } else if (RefreshState.Loading.equals(refreshLayout.getState())) { //加载失败
              refreshLayout.finishLoadMore(false);
            } else {  //第一次加载
              statusLayoutManager.showError();
            }
          }

          @Override public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
            // pageNo advances on every success, even for an empty page.
            pageNo++;
            if (result.getList() == null || result.getList().isEmpty()) {
              if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
              }
              // An empty page during load-more keeps the routes already shown. In any other state
              // it empties the list and shows the empty view.
              if (!RefreshState.Loading.equals(refreshLayout.getState())) {    //空页面
                lineList.clear();
                lineAdapter.setData(lineList);
                statusLayoutManager.showEmpty();
              }

            } else {
              if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
              }
              if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                lineList.clear();
              }
              lineList.addAll(result.getList());
              lineAdapter.setData(lineList);
              statusLayoutManager.showContent();
            }
            // Load-more is closed once the shown routes reach the server total. For example, with
            // a total of 45 and a page size of 30, page 1 gives 30 < 45, so more can load; page 2
            // adds 15, reaching 45, so no more data.
            if (lineList.size() >= result.getTotal()) {
              refreshLayout.finishLoadMore(0, true, true);
              refreshLayout.setNoMoreData(true);
            } else {
              refreshLayout.finishLoadMore(0, true, false);
              refreshLayout.setNoMoreData(false);
            }
          }

        });
  }
}
