/*
 * Shows one road segment's header details and the patrol records for that segment. start packs the
 * user, segment fields, date range and an optional detail type into the intent under fixed keys.
 * init reads them back, fills the header, builds the list and status layout, and then requests the
 * records once. Every tap on the status view's retry, empty or custom view repeats that same
 * request.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.RoadPerformanceRecordAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 路段养护记录列表
 */
public class RoadPerformancePatrolRecordActivity extends BaseActivity {
  private Toolbar toolbar;
  private TextView toolbarTitle;
  private TextView roadCodeView; //路段编号
  private TextView roadNameView; //路段名称
  private TextView distanceView; //路段长度
  private TextView lineNameView; //所属线路
  private RecyclerView recordRecyclerView; //养护记录列表
  private RoadPerformanceRecordAdapter recordAdapter; //养护记录adapter
  private StatusLayoutManager statusLayoutManager;
  /**
   * These public fields are filled only from the intent extras in readIntentExtras.
   */
  public int userId; //养护人
  public int roadId; //路段id
  public int distance; //路段长度
  public String rdPathName; //所属线路
  public String roadCode; //路段编号
  public String roadName; //路段名称
  public String startTime; //查询日期
  public String endTime; //查询日期
  public Integer detailType; //明细类型

  private List<PatrolRecordChildInfo> records = new ArrayList<>();

  private void reloadRecords() {
    statusLayoutManager.showLoading();
    loadInspectRecords();
  }

  private void readIntentExtras() {
    userId = getIntent().getIntExtra("userId", 0);
    rdPathName = getIntent().getStringExtra("rdPathName");
    roadId = getIntent().getIntExtra("roadId", 0);
    distance = getIntent().getIntExtra("distance", 0);
    roadCode = getIntent().getStringExtra("roadCode");
    roadName = getIntent().getStringExtra("roadName");
    startTime = getIntent().getStringExtra("startTime");
    endTime = getIntent().getStringExtra("endTime");
    // getIntExtra returns -1 when the extra is absent, so a missing or negative type becomes null
    // and the request is sent without a detail type.
    detailType = getIntent().getIntExtra("detailType", -1);
    if (detailType == null || detailType < 0) {
      detailType = null;
    }
  }

  private void initRecyclerView() {
    recordAdapter = new RoadPerformanceRecordAdapter(instance, R.layout.road_recycle_item_patrol_road_performmance_record, records);
    recordRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
    recordRecyclerView.setItemAnimator(new DefaultItemAnimator());
    recordRecyclerView.setAdapter(recordAdapter);
    // The status layout sits on a white background, and all three of its clickable states lead to
    // the same reload.
    statusLayoutManager = StatusLayoutManageUtils
        .createWithBackground(findView(R.id.statusLayout), R.color.white)
        .setChildClickListener(new OnStatusChildClickListener() {
          @Override public void onCustomerChildClick(View view) {
            reloadRecords();

          }

          @Override public void onErrorChildClick(View view) {
            reloadRecords();

          }

          @Override public void onEmptyChildClick(View view) {
            reloadRecords();
          }
        })
        .build();
  }

  /**
   * Puts each argument into the intent under the key that readIntentExtras reads; roadDistance is
   * stored under "distance". detailType is passed as a boxed Integer and may be null.
   */
  public static void start(Context context, int userId, String rdPathName, int roadId, int roadDistance, String roadCode,
                           String roadName, String startTime, String endTime, Integer detailType) {
    Intent intent = new Intent(context, RoadPerformancePatrolRecordActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("rdPathName", rdPathName);
    intent.putExtra("roadId", roadId);
    intent.putExtra("roadCode", roadCode);
    intent.putExtra("distance", roadDistance);
    intent.putExtra("roadName", roadName);
    intent.putExtra("startTime", startTime);
    intent.putExtra("endTime", endTime);
    intent.putExtra("detailType", detailType);
    context.startActivity(intent);
  }

  /**
   * Missing text extras are shown as empty strings. The distance is formatted by StringUtil, and a
   * missing distance reads as 0.
   */
  private void initView() {
    initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.road_performance));
    roadCodeView.setText(TextUtils.isEmpty(roadCode) ? "" : roadCode);
    roadNameView.setText(TextUtils.isEmpty(roadName) ? "" : roadName);
    lineNameView.setText(!TextUtils.isEmpty(rdPathName) ? rdPathName : "");
    distanceView.setText(StringUtil.formatDistance(distance));
  }

  @Override public int setContentViewId() {
    return R.layout.road_activity_patrol_road_performance_record;
  }

  @Override public void init(Bundle savedInstanceState) {
    readIntentExtras();
    initView();
    initRecyclerView();
    reloadRecords();
  }

  @Override public void initFindView() {
    toolbar = findView(R.id.toolbar_activity);
    toolbarTitle = findView(R.id.toolbar_title);
    roadCodeView = findView(R.id.tv_road_code);
    roadNameView = findView(R.id.tv_road_name);
    distanceView = findView(R.id.tv_road_distance);
    lineNameView = findView(R.id.tv_line_name);
    recordRecyclerView = findView(R.id.rv_list);
  }

  /**
   * Makes a single unpaged request for the user's records on this segment within startTime to
   * endTime. On a failure it shows the error page and a toast with the message.
   */
  private void loadInspectRecords() {
    PatrolServiceManage.getSectionInspectRecord(getClass().getSimpleName(), userId, roadId, startTime, endTime, detailType,
        new HttpResultSubscriber<UploadHttpResult<List<PatrolRecordChildInfo>>>() {
          @Override public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
            super.error(responeThrowable);
            statusLayoutManager.showError();
            ToastUtil.showStyledToast(instance, responeThrowable.getMessage());
          }

          @Override public void onSucceed(UploadHttpResult<List<PatrolRecordChildInfo>> result) {
            // A null or empty reply shows the empty view and leaves the adapter's previous data
            // untouched.
            if (result.getData() == null || result.getData().isEmpty()) {
              statusLayoutManager.showEmpty();
              return;
            }
            // The reply list replaces the records reference before it is handed to the adapter.
            records = result.getData();
            recordAdapter.setData(records);
            statusLayoutManager.showContent();

          }
        });
  }
}
