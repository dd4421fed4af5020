/*
 * Shows one finished patrol record: its summary figures, the whole route on an AMap view, the
 * uploaded events, and a per-line and per-section breakdown of the record's child records. The
 * caller hands the record over through DataHolder, and init then fills the texts, draws the route
 * and starts two requests: one for the event list and one for the child records. The child records
 * are drawn as section polylines and their effective tracks, both keyed by section id, and are
 * grouped by path code into the lineInfos map that initLineTags pre-seeds from the record's own
 * line codes. Tapping a line tag opens the line panel and narrows the map to that line. Tapping a
 * section in that panel opens the road panel, which highlights the section. Back and the close
 * buttons unwind the road panel first, then the line panel.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PatrolCPEventUploadAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PatrolEventUploadAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PatrolRecordRoadCompleteAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordRoadInfoActivity;
import com.pelbelix.service.Constant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.cpEvent.CPEventInfo;
import com.pelbelix.service.model.patrol.PatrolEventInfo;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.model.patrol.PatrolRecordLineInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.EasySubscriber;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.BigDecimalUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.form.adapter.TableItemInfoAdapter;
import com.pelbelix.service.widget.form.tabitem.TableItemInfo;
import com.pelbelix.service.widget.mapview.ContainerMapView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

import rx.Observable;

public class PatrolHNRecordInfoActivity extends BaseActivity implements OnNoDoubleClickLisetener {




    /**
     * One tag per line, shaped "code(name)". Tag clicks take the code back out as the text before
     * the first "(" and use it as the key into lineInfos.
     */
    private List<String> lineTags = new ArrayList<>();

    private DrawPolyLine polyLineDrawer;
    private Polyline routePolyline;
    /**
     * Section axis polylines keyed by section id. They are drawn visible and are hidden or shown
     * as a whole by setLineTrackVisible. A later child with the same section id replaces the
     * earlier map entry.
     */
    private Map<Integer, Polyline> sectionPolylines = new HashMap<>();
    /**
     * Effective-track polylines keyed by section id. They are drawn hidden and only shown while a
     * line or a section is selected.
     */
    private Map<Integer, Polyline> effePolylines = new HashMap<>();



    private PatrolRecordInfo recordInfo;

    /**
     * True once the child records are drawn, or once their request has failed or brought none.
     */
    private boolean childLoaded;

    private PatrolEventUploadAdapter eventUploadAdapter;
    private PatrolCPEventUploadAdapter cpEventUploadAdapter;
    private List<PatrolEventInfo> eventInfos = new ArrayList<>();
    private List<CPEventInfo> cpEventInfos = new ArrayList<>();
    private StatusLayoutManager statusLayoutManager;

    private List<PatrolRecordChildInfo> childRecords = new ArrayList<>();
    /**
     * Line aggregates keyed by path code. Entries are created first by initLineTags from the
     * record's codes, then filled by groupChildRecordsByLine, which adds an entry for any child
     * whose code was not among them.
     */
    private Map<String, PatrolRecordLineInfo> lineInfos = new HashMap<>();
    /**
     * Child records of the line last tapped. Each tag click replaces this with that line's own
     * list, so the road-complete adapter and the map filters always read the current line.
     */
    private List<PatrolRecordChildInfo> selectedLineRecords = new ArrayList<>();

    private PatrolRecordRoadCompleteAdapter roadCompleteAdapter;
    /**
     * Section row last tapped in the line panel. setRoadHighlight reads it when the road panel
     * opens and again when it closes.
     */
    private PatrolRecordChildInfo selectedChildInfo;

    private TableItemInfoAdapter tableInfoAdapter;
    private List<TableItemInfo> tableItems = new ArrayList<>();
    private int menuId;
    private TagAdapter<String> lineTagAdapter;

    /**
     * The record travels through the static DataHolder rather than the intent, and only menuId
     * goes in as an extra. The holder must therefore be set before startActivity, and only the
     * activity's init reads it back.
     */
    public static void launch(Context context, PatrolRecordInfo recordInfo, int menuId) {
        Intent intent = new Intent(context, PatrolHNRecordInfoActivity.class);
        DataHolder.setData(recordInfo);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }

    //绑定页面
    @Override
    public void init(Bundle savedInstanceState) {
        // The holder is cleared right after reading. An activity recreated later finds null here,
        // and bindRecordInfo then only shows a toast.
        recordInfo = (PatrolRecordInfo) DataHolder.getData();
        DataHolder.setData(null);
        // menuId defaults to -1 when the extra is absent. It is read before initTexts and
        // initRecyclerViews because both pick titles and adapters from it.
        menuId = getIntent().getIntExtra("menuId", -1);
        initTexts();
        initMap(savedInstanceState);
        // statusLayoutManager is built inside initRecyclerViews, so showLoading can only be called
        // after it.
        initRecyclerViews();
        statusLayoutManager.showLoading();
        bindRecordInfo();
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_mypatrilrecord_hn_info;
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        mapContainer = findView(R.id.mapview);
        lineNameLabel = findView(R.id.barrier_t2);
        lineSelectLabel = findView(R.id.barrier_t3);
        distanceValue = findView(R.id.tv_lenght_value);
        durationValue = findView(R.id.tv_time_value);
        statusLayoutContainer = findView(R.id.rl_statelayout);
        eventRecyclerView = findView(R.id.rv_eventupload);
        startTimeValue = findView(R.id.tv_start_time);
        endTimeValue = findView(R.id.tv_end_time);
        roadInfoButton = findView(R.id.tv_road_info);
        displayNameValue = findView(R.id.tv_displayname);
        inspectTitleLabel = findView(R.id.barrier_t1);
        lineFlowLayout = findView(R.id.barrier_flow_road_line);
        effeDistanceValue = findView(R.id.tv_effe_distance);
        channelValue = findView(R.id.tv_channel);
        lineInfoLayout = findView(R.id.cl_line_info);
        lineNameValue = findView(R.id.tv_line_name);
        lineStartTimeView = findView(R.id.tv_line_start_time);
        lineEndTimeView = findView(R.id.tv_line_end_time);
        roadCompleteRecyclerView = findView(R.id.rv_road_complete);
        lineInfoCloseView = findView(R.id.tv_line_info_close);
        roadInfoRecyclerView = findView(R.id.rv_road_info);
        roadInfoBackView = findView(R.id.tv_road_info_back);
        roadInfoCloseView = findView(R.id.tv_road_info_close);
        roadInfoLayout = findView(R.id.cl_road_info);
        highlightGroup = findView(R.id.group_road_hight_light);
        eventLabel = findView(R.id.tv_event);
        eventValue = findView(R.id.tv_event_value);
        statusLayoutContainer = findView(R.id.rl_statelayout);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these two request/result pairs reloads the event list, with the loading state
        // shown until the request answers.
        if (requestCode == 210 && resultCode == 211) {
            statusLayoutManager.showLoading();
            loadEventRecords();
        } else if (requestCode == 1 && resultCode == 2) {
            statusLayoutManager.showLoading();
            loadEventRecords();
        }
    }

    @Override
    public void onBackPressed() {

        // The road panel sits on top of the line panel, so Back closes it first, then the line
        // panel, and only then leaves the screen.
        if (roadInfoLayout.getVisibility() == View.VISIBLE) {
            hideRoadInfo();
        } else if (lineInfoLayout.getVisibility() == View.VISIBLE) {
            hideLineInfo();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_road_info) {
            // childRecords is whatever the last child request returned. Before that answer it is
            // still the empty initial list, and it is null if a successful answer carried no data.
            PatrolRecordRoadInfoActivity.start(instance, recordInfo, childRecords);
        } else if (id == R.id.tv_line_info_close) {
            hideLineInfo();
        } else if (id == R.id.tv_road_info_close) {
            // The line panel is hidden before the road panel. setRoadHighlight then sees the line
            // panel closed, so it neither refits the camera to the line nor re-shows that line's
            // effective tracks.
            hideLineInfo();
            hideRoadInfo();
        } else if (id == R.id.tv_road_info_back) {
            hideRoadInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapControl != null) {
            mapControl.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapContainer.onResume();
    }

    /**
     * Closing the line panel undoes setLineTrackVisible(true): the full route and every section
     * line come back and the camera fits all sections.
     */
    private void hideLineInfo() {
        lineInfoLayout.setVisibility(View.GONE);
        setLineTrackVisible(false);
    }

    private void hideRoadInfo() {
        roadInfoLayout.setVisibility(View.GONE);
        setRoadHighlight(false);
    }

    private void initRecyclerViews() {
        // Both event adapters are built, but only one is attached. isSpecialPatrol(menuId) picks
        // the CP adapter, and loadEventRecords uses the same test to pick the matching request.
        eventUploadAdapter = new PatrolEventUploadAdapter(instance, R.layout.road_recycle_item_patrolrecord_eventupload, eventInfos);
        eventUploadAdapter.setPatrolMenuId(menuId);
        eventRecyclerView.setNestedScrollingEnabled(true);
        cpEventUploadAdapter = new PatrolCPEventUploadAdapter(instance, R.layout.road_recycle_item_patrolrecord_eventupload, cpEventInfos);
        cpEventUploadAdapter.setMenuId(menuId);
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        eventRecyclerView.setItemAnimator(new DefaultItemAnimator());
        eventRecyclerView.setNestedScrollingEnabled(true);
        eventRecyclerView.setAdapter(com.pelbelix.service.utils.patrol.PatrolConstant.isSpecialPatrol(menuId) ? cpEventUploadAdapter : eventUploadAdapter);

        // The adapter starts on the initial empty list. Tag clicks later hand it each line's list
        // through setData.
        roadCompleteAdapter = new PatrolRecordRoadCompleteAdapter(instance, R.layout.road_recycle_item_patrol_record_complete_status, selectedLineRecords);
        roadCompleteRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        roadCompleteRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadCompleteRecyclerView.setAdapter(roadCompleteAdapter);
        roadCompleteAdapter.setOnItemClickListener2(roadItemClickListener);

        tableInfoAdapter = new TableItemInfoAdapter(instance, R.layout.road_recycle_item_table_info, tableItems);
        roadInfoRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        roadInfoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadInfoRecyclerView.setAdapter(tableInfoAdapter);

        // The status layout wraps the event list. Its custom, error and empty child views all
        // retry the same way: show loading, then request the events again.
        statusLayoutManager = StatusLayoutManageUtils
                .createEventEmptyLayout(findView(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventRecords();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventRecords();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventRecords();
                    }
                }).build();
    }
    /**
     * Fills the road panel's table from the tapped section record, then opens the panel and
     * highlights the section on the map.
     */
    BaseRecycleViewAdapter_T.OnItemClickListner  roadItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, final Object item) {
            selectedChildInfo = ((PatrolRecordChildInfo) item);
            tableItems.clear();
            // getRdSectionInfo is dereferenced unchecked in these rows, so every row in the line
            // panel is expected to carry section info.
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.road_code), selectedChildInfo.getRdSectionInfo().getCode()));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.section_name), selectedChildInfo.getRdSectionInfo().getRoadName()));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.responsible_for_mileage), StringUtil.formatKilometersWithUnit(selectedChildInfo.getRdSectionInfo().getDistance())));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.actual_mileage), StringUtil.formatKilometersWithUnit(selectedChildInfo.getDistance())));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.effective_mileage), StringUtil.formatKilometersWithUnit(selectedChildInfo.getEffeDistance())));
            tableItems.add(new TableItemInfo(PatrolConstant.isCodeValid(menuId) ? CommonUtils.getString(R.string.inspection_time) : "巡查时长", DateTimeUtil.formatDurationText(selectedChildInfo.getDuration(), true)));
            // latlnghitpercent is a comma-separated list of flags, and the ratio is the share of
            // entries equal to "1". For example, "1,0,1,1" gives 3 of 4, which is 0.75 before
            // formatPercent. The row is left out when the string is empty or null.
            if (!TextUtils.isEmpty(selectedChildInfo.getLatlnghitpercent())) {
                String percentText = selectedChildInfo.getLatlnghitpercent();
                String[] split = percentText.split(",");
                int count = 0;
                for (String v : split) {
                    if ("1".equals(v)) ++count;
                }
                tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.coordinate_ratio), StringUtil.formatPercent(BigDecimalUtil.divideAsDouble(count, split.length))));
            }
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.mileage_ratio), selectedChildInfo.getDistanceRate() + "%"));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.road_patrol_speed) + "（km/h）", selectedChildInfo.getInspectSpeeding() + ""));
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.start_time), DateTimeUtil.formatMillis(selectedChildInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
            // Duration is in seconds and start time in milliseconds, so the end is start plus
            // duration × 1000. For example, a start of 1000000 with a duration of 90 gives
            // 1090000.
            tableItems.add(new TableItemInfo(CommonUtils.getString(R.string.deadline), DateTimeUtil.formatMillis(selectedChildInfo.getStartTime() + selectedChildInfo.getDuration() * 1000, "yyyy-MM-dd HH:mm:ss")));
            tableInfoAdapter.setData(tableItems);
            roadInfoLayout.setVisibility(View.VISIBLE);
            setRoadHighlight(true);
        }
    };

    //加载事件信息
    private void loadEventRecords() {
        // The special-patrol check matches the one in initRecyclerViews, so the list filled here
        // is the one whose adapter is attached.
        if (com.pelbelix.service.utils.patrol.PatrolConstant.isSpecialPatrol(menuId)) {
            PatrolServiceManage.newInspectVariableCPRecord(getClass().getSimpleName(), recordInfo.getId(), new HttpResultSubscriber<HttpResult<List<CPEventInfo>>>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable error) {
                    super.error(error);
                    statusLayoutManager.showError();
                }

                @Override
                public void onSucceed(HttpResult<List<CPEventInfo>> t) {
                    // The list is cleared even when data is null. In that case no setData call
                    // follows, and the empty state is shown instead.
                    cpEventInfos.clear();
                    if (t.getData() != null) {
                        cpEventInfos.addAll(t.getData());
                        cpEventUploadAdapter.setData(cpEventInfos);
                    }
                    // The separate event label and value are visible only when there is nothing to
                    // list, and are hidden whenever the list has content.
                    if (t.getData() != null && !t.getData().isEmpty()) {
                        statusLayoutManager.showContent();
                        eventLabel.setVisibility(View.GONE);
                        eventValue.setVisibility(View.GONE);
                    } else {
                        statusLayoutManager.showEmpty();
                        eventLabel.setVisibility(View.VISIBLE);
                        eventValue.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            PatrolServiceManage.newInspectVariableRecord(getClass().getSimpleName(), recordInfo.getId(), new HttpResultSubscriber<HttpResult<List<PatrolEventInfo>>>() {

                @Override
                public void error(ExceptionHandle.ResponeThrowable error) {
                    super.error(error);
                    statusLayoutManager.showError();
                }

                @Override
                public void onSucceed(HttpResult<List<PatrolEventInfo>> t) {
                    eventInfos.clear();
                    if (t.getData() != null) {
                        eventInfos.addAll(t.getData());
                        eventUploadAdapter.setData(eventInfos);
                    }
                    if (t.getData() != null && !t.getData().isEmpty()) {
                        statusLayoutManager.showContent();
                        eventLabel.setVisibility(View.GONE);
                        eventValue.setVisibility(View.GONE);
                    } else {
                        statusLayoutManager.showEmpty();
                        eventLabel.setVisibility(View.VISIBLE);
                        eventValue.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //加载巡检轨迹
    private void loadChildRecords() {
        // childLoaded gates tag clicks. It turns true on error or on an empty answer here, and
        // otherwise only when drawSectionPolylines finishes.
        PatrolServiceManage.getChildInspectRecord(getClass().getSimpleName(), recordInfo.getId(),
                PatrolConstant.toIntegerValue(menuId),
                new HttpResultSubscriber<HttpResult<List<PatrolRecordChildInfo>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable error) {
                        super.error(error);
                        childLoaded = true;
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRecordChildInfo>> t) {
                        // The field is replaced by the server's list rather than copied into, so
                        // it may become null.
                        childRecords = t.getData();
                        if (childRecords != null && !childRecords.isEmpty()) {
                            drawSectionPolylines();
                            // Grouping runs right after drawing is started. Drawing is
                            // asynchronous and sets childLoaded itself, so a tag click can only
                            // read lineInfos after both steps have run.
                            groupChildRecordsByLine();
                        } else {
                            childLoaded = true;
                        }
                    }
                });
    }

    private void groupChildRecordsByLine() {
        for (PatrolRecordChildInfo childInfo : childRecords) {
            int effeDistance = childInfo.getEffeDistance();
            PatrolRecordLineInfo lineInfo = lineInfos.get(childInfo.getRdPathCode());
            if (lineInfo == null) {
                lineInfo = new PatrolRecordLineInfo();
                lineInfos.put(childInfo.getRdPathCode(), lineInfo);
            }
            // Each child joins its line's list and adds its effective distance. The line's time
            // bounds are fed the child's start and its end, computed as start plus duration
            // seconds × 1000.
            lineInfo.addRecordChildInfo(childInfo);
            lineInfo.addEffeDistance(childInfo.getEffeDistance());
            lineInfo.mostStartTime(childInfo.getStartTime());
            lineInfo.mostEndTime(childInfo.getStartTime() + childInfo.getDuration() * 1000);
        }
    }

    private void drawSectionPolylines() {
        // Draws two polylines per child. The effective track is drawn only when the child has
        // effective coordinates and section info, and the section axis only when the section has
        // its own coordinates.
        Observable.just(childRecords).map(childInfos -> {
            List<LatLng> mostRecentLatLngs = new ArrayList<>();
            for (int i = 0; i < childInfos.size(); i++) {
                PatrolRecordChildInfo currentInfo = childInfos.get(i);
                if (!TextUtils.isEmpty(currentInfo.getEffeMapAxis()) && currentInfo.getRdSectionInfo() != null) {
                    // The effective track uses the same width, color and style arguments as the
                    // whole-route line. It starts hidden because the route line already covers it
                    // until a line is selected.
                    Polyline polyline = polyLineDrawer
                            .drawPolylineFromCoords(currentInfo.getEffeMapAxis(),
                                    false, 12, -1711341562, 2);
                    polyline.setVisible(false);
                    effePolylines.put(currentInfo.getRdSectionInfo().getId(), polyline);
                }
                if (currentInfo.getRdSectionInfo() != null && !TextUtils.isEmpty(currentInfo.getRdSectionInfo().getMapAxis())) {
                    // Section lines are width 16. setRoadHighlight restores exactly this width and
                    // color when un-highlighting.
                    Polyline polyline = polyLineDrawer
                            .drawPolylineFromCoords(currentInfo.getRdSectionInfo().getMapAxis(),
                                    false, 16, -9726473, 1);
                    sectionPolylines.put(currentInfo.getRdSectionInfo().getId(), polyline);
                    mostRecentLatLngs.addAll(polyline.getPoints());
                }
            }
            return childInfos;
        }).compose(TransformUtils.io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onNext(List<PatrolRecordChildInfo> recordInfos) {
                        // Success and failure both mark loading done, so a drawing error never
                        // leaves tag clicks stuck on the loading toast.
                        childLoaded = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        childLoaded = true;
                    }
                });
    }

    private void drawRoutePolyline() {
        // The route polyline is kept in routePolyline because setLineTrackVisible hides and
        // re-shows it. The camera is fitted to the parsed route points with a padding of 200.
        Observable.just(recordInfo.getMapAxis()).map(mapString -> {
            routePolyline = polyLineDrawer.drawPolylineFromCoords(mapString, false, 12, -1711341562, 2);
            mapControl.animateToBounds(MapStringUtil.parseLatLngList(mapString), 200);
            return mapString;
        }).compose(TransformUtils.io_main()).subscribe(new EasySubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String recordInfos) {
                super.onNext(recordInfos);
            }
        });
    }

    private void bindRecordInfo() {
        // Only eventInfos is cleared before the null check. With no record, the event and child
        // requests are never made and the status layout keeps showing loading.
        eventInfos.clear();
        if (recordInfo == null) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.get_patrol_fail_record_error));
            return;
        }
        distanceValue.setText(StringUtil.formatKilometers(recordInfo.getDistance()) + distanceUnit);
        durationValue.setText(DateTimeUtil.formatDurationText(recordInfo.getDuration(), true));
        startTimeValue.setText(DateTimeUtil.formatMillis(recordInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        endTimeValue.setText(DateTimeUtil.formatNullableMillis(recordInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        displayNameValue.setText(recordInfo.getDisplayName());
        channelValue.setText(recordInfo.getChannel());
        effeDistanceValue.setText(StringUtil.formatKilometersWithUnit(recordInfo.getEffeDistance()));
        // initLineTags runs before loadChildRecords so lineInfos already holds the record's codes
        // when the grouping adds children to them.
        initLineTags();
        drawRoutePolyline();
        loadEventRecords();
        loadChildRecords();
    }

    private void initLineTags() {
        // In no-track mode the select hint and effective distance are hidden, and tag clicks below
        // return early without opening anything.
        boolean noTrack = recordInfo.inspectModeIsNoTrack();
        if (noTrack) {
            lineSelectLabel.setVisibility(View.GONE);
            effeDistanceValue.setVisibility(View.GONE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name) + "：");
        } else {
            lineSelectLabel.setVisibility(View.VISIBLE);
            effeDistanceValue.setVisibility(View.VISIBLE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name_click_select));

        }


        LayoutInflater layoutInflater = LayoutInflater.from(instance);
        // Names and codes are paired by index up to the shorter array. For example, names "A、B"
        // and codes "G1、G2" give tags "G1(A)" and "G2(B)". Empty names and codes split into one
        // empty string each, giving the single tag "()".
        String[] names = recordInfo.getRdPathName().split("、");
        String[] codes = recordInfo.getRdPathCode().split("、");
        for (int i = 0; i < names.length; i++) {
            if (i < codes.length) {
                lineTags.add(codes[i] + "(" + names[i] + ")");
                lineInfos.put(codes[i], new PatrolRecordLineInfo(codes[i]));
            }
        }

        lineTagAdapter = new TagAdapter<String>(lineTags) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.tagflow_patrol_record_line, lineFlowLayout, false);
                // The lone "()" tag from an empty record is shown as "-". Every other tag has its
                // code part, the text before "(", highlighted.
                if (lineTags.size() == 1 && t.equals("()")) {
                    textView.setText("-");
                } else {
                    SpannableStringUtils.highlightRange(t, 0, t.indexOf("("), textView);
                }
                return textView;
            }
        };
        lineFlowLayout.setAdapter(lineTagAdapter);
        lineFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (recordInfo.inspectModeIsNoTrack()) {
                    return true;
                }
                // Until the child records are drawn or have failed, lineInfos and the polylines
                // are incomplete, so the tap only shows a loading toast.
                if (!childLoaded) {
                    ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.load));
                    return true;
                }
                // The lookup key is the tag text before "(", the same code initLineTags used as
                // the key in lineInfos.
                PatrolRecordLineInfo lineInfo = lineInfos.get(lineTags.get(position).substring(0, lineTags.get(position).indexOf("(")));
                selectedLineRecords = lineInfo.getRecordChildList();

                SpannableStringUtils.highlightRange(
                    lineTags.get(position),
                    0,
                    lineTags.get(position).indexOf("("),
                    lineNameValue);

                // These times are the line's bounds as accumulated by groupChildRecordsByLine from
                // its children.
                lineStartTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                lineEndTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));

                roadCompleteAdapter.setData(selectedLineRecords);
                lineInfoLayout.setVisibility(View.VISIBLE);
                setLineTrackVisible(true);
                return true;
            }
        });

    }

    /**
     * Switches the map between showing the whole record and showing only the selected line, using
     * the selectedLineRecords current at call time.
     */
    private void setLineTrackVisible(boolean visible) {
        Observable.just(selectedLineRecords).map(childInfos -> {
            // The whole-route line is the inverse of the line view: it is hidden while a line is
            // shown and restored when the line panel closes.
            routePolyline.setVisible(!visible);
            for (PatrolRecordChildInfo childInfo : childInfos) {
                Polyline polyline = childInfo.getRdSectionInfo() == null ? null : effePolylines.get(childInfo.getRdSectionInfo().getId());
                if (polyline != null) {
                    polyline.setVisible(visible);
                }
            }
            List<LatLng> latLngs = new ArrayList<>();
            for (Map.Entry<Integer, Polyline> entry : sectionPolylines.entrySet()) {
                // When showing, section lines outside the selection are hidden and the camera
                // bounds gather only the selected sections' points. When hiding, every section
                // line is made visible again and all of their points are gathered.
                if (visible) {
                    boolean inRecord = false;
                    for (PatrolRecordChildInfo recordChildInfo : childInfos) {
                        // Section ids are compared with == against a map key that is an Integer.
                        // This compares an int after unboxing only if getId returns a primitive.
                        if (recordChildInfo.getRdSectionInfo() != null && recordChildInfo.getRdSectionInfo().getId() == entry.getKey()) {
                            inRecord = true;
                            latLngs.addAll(entry.getValue().getPoints());
                            break;
                        }
                    }
                    if (!inRecord) {
                        entry.getValue().setVisible(false);
                    }
                } else {
                    entry.getValue().setVisible(true);
                    latLngs.addAll(entry.getValue().getPoints());
                }
            }
            // The camera fits whichever point set was gathered above, with the same padding of 200
            // used for the route.
            mapControl.animateToBounds(latLngs, 200);
            return childInfos;
        }).compose(TransformUtils.io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<PatrolRecordChildInfo> recordInfos) {
                        super.onNext(recordInfos);
                    }
                });
    }

    /**
     * Highlighting widens the chosen section and shows only its effective track. Un-highlighting
     * restores the drawn width and color and, while the line panel is open, refits the camera to
     * the section's whole line and re-shows the effective tracks of selectedLineRecords.
     */
    private void setRoadHighlight(boolean hightlight) {
        // The panel state is read once, before the deferred mapping runs, so it reflects the
        // visibility at the moment of the call, which hideLineInfo may already have changed.
        final boolean lineShown = lineInfoLayout.getVisibility() == View.VISIBLE;
        Observable.just(selectedChildInfo).map(recordInfo -> {
            // Highlighting a section whose axis was never drawn changes no line or camera. Only
            // the effective-track filter below still applies.
            Polyline highLightPolyline = sectionPolylines.get(recordInfo.getRdSectionInfo().getId());
            if (highLightPolyline != null) {
                if (hightlight) {
                    // Width 28 against the normal 16 makes the chosen section stand out, and the
                    // camera fits just its points.
                    highLightPolyline.setWidth(28);
                    highLightPolyline.setColor(-81408);
                    mapControl.animateToBounds(highLightPolyline.getPoints(), 200);
                } else {
                    highLightPolyline.setWidth(16);
                    highLightPolyline.setColor(-9726473);
                    List<LatLng> latLngs = new ArrayList<>();
                    // The entry exists because the selected row came from a list built by
                    // groupChildRecordsByLine, which creates an entry for each child's code.
                    PatrolRecordLineInfo lineInfo = lineInfos.get(recordInfo.getRdPathCode());
                    // The refit uses the section info's own coordinates for every child of that
                    // line, not the drawn polylines, so sections without a drawn axis still count.
                    for (PatrolRecordChildInfo childInfo : lineInfo.getRecordChildList()) {
                        if (childInfo.getRdSectionInfo() != null) {
                            latLngs.addAll(childInfo.getRdSectionInfo().getMapAxisLatLngs());
                        }
                    }
                    if (!latLngs.isEmpty() && lineShown) {
                        mapControl.animateToBounds(latLngs, 200);
                    }
                }
            }
            for (Map.Entry<Integer, Polyline> entry : effePolylines.entrySet()) {
                if (hightlight) {
                    // While highlighted, only the chosen section's effective track is visible, and
                    // all others are hidden.
                    if (entry.getKey() == recordInfo.getRdSectionInfo().getId()) {
                        entry.getValue().setVisible(true);
                    } else {
                        entry.getValue().setVisible(false);
                    }
                } else {
                    // Un-highlighting only turns tracks back on, never off. It restores those of
                    // the current line while the line panel is open, and leaves the rest hidden.
                    boolean shouldVisible = false;
                    for (PatrolRecordChildInfo recordChildInfo : selectedLineRecords) {
                        if (recordChildInfo.getRdSectionInfo() != null && recordChildInfo.getRdSectionInfo().getId() == entry.getKey()) {
                            shouldVisible = true;
                            break;
                        }
                    }
                    if (shouldVisible && lineShown) {
                        entry.getValue().setVisible(true);
                    }
                }
            }
            return recordInfo;
        }).compose(TransformUtils.io_main())
                .subscribe(new EasySubscriber<PatrolRecordChildInfo>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(PatrolRecordChildInfo recordInfo) {
                        super.onNext(recordInfo);
                    }
                });
    }

    /**
     * The container's onCreate must run before its controller and map are read. polyLineDrawer is
     * created here because every drawing method depends on it.
     */
    private void initMap(Bundle savedInstanceState) {
        mapContainer.onCreate(savedInstanceState);
        mapControl = mapContainer.getaMapControlt();
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());

        mapContainer.setPullHiddenViews(toolbar);
    }

    private void initTexts() {
        // isCodeValid(menuId) picks one of two title sets for the toolbar and the three section
        // headings, the same test the road table uses for its duration label.
        initToolbar(toolbar ,toolbarTitle, PatrolConstant.isCodeValid(menuId) ? "检查报告" : "巡查报告");
        ((TextView) findView(R.id.imageView4)).setText(PatrolConstant.isCodeValid(menuId) ? "检查里程" : "巡查里程");
        ((TextView) findView(R.id.imageView5)).setText(PatrolConstant.isCodeValid(menuId) ? "检查时长" : "巡查时长");
        ((TextView) findView(R.id.textView32)).setText(PatrolConstant.isCodeValid(menuId) ? "检查轨迹" : "巡查轨迹");

       // The label shows the current role name from Constant followed by a full-width colon.
       inspectTitleLabel.setText(Constant.getRoleName()+"：");

        // All four buttons route through the double-click filter into this activity's onClick,
        // which tells them apart by view id.
        roadInfoButton.setOnClickListener(new NoDoubleClickLisetener(this));
        lineInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoBackView.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    private static final String RECORD_TAG = "PatrolRecord";
    private TextView lineStartTimeView;
    private TextView lineEndTimeView;
    private TextView lineInfoCloseView;
    private TextView roadInfoBackView;
    private TextView roadInfoCloseView;
    /**
     * Resolved once, at construction, from the string resources. It is appended to the total
     * distance in bindRecordInfo.
     */
    private String distanceUnit = " " + CommonUtils.getString(R.string.kilometers);

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ContainerMapView mapContainer;
    private AMapControlt mapControl;
    private TextView lineNameLabel;
    private TextView lineSelectLabel;
    private TextView distanceValue;
    private TextView durationValue;
    private RelativeLayout statusLayoutContainer;
    private RecyclerView eventRecyclerView;
    private TextView startTimeValue;
    private TextView endTimeValue;
    private TextView roadInfoButton;
    private TextView displayNameValue;
    private TextView inspectTitleLabel;
    private TagFlowLayout lineFlowLayout;
    private TextView effeDistanceValue;
    private TextView channelValue;
    private ConstraintLayout lineInfoLayout;
    private TextView lineNameValue;
    private RecyclerView roadCompleteRecyclerView;
    private RecyclerView roadInfoRecyclerView;
    private ConstraintLayout roadInfoLayout;
    private Group highlightGroup;
    private TextView eventLabel;
    private TextView eventValue;
}
