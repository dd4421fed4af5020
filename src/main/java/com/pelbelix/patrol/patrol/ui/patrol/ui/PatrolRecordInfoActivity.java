/*
 * Shows one patrol record as summary text, a list of uploaded events, a map track and drill-down
 * panels for each line and each road section. start hands the record over through DataHolder. init
 * sets up the toolbar, map and lists, then loadRecord fills the summary, builds the line tags,
 * draws the overall track and sends two requests, one for events and one for child records. Child
 * records become section and effective traces keyed by section id, and are grouped into line
 * entries keyed by path code. A tag click switches the map from the overall track to that line,
 * and a section click highlights the section; back presses and close buttons undo these steps in
 * reverse.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PatrolEventUploadAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.PatrolRecordRoadCompleteAdapter;
import com.pelbelix.service.Constant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseActivity;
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
import rx.functions.Func1;

/**
 * The four panel buttons are wired in setupToolbar through NoDoubleClickLisetener wrappers built
 * around this activity, and onClick tells them apart by view id.
 */
public class PatrolRecordInfoActivity extends BaseActivity implements OnNoDoubleClickLisetener {
    private RecyclerView roadCompleteRecyclerView, eventRecyclerView, roadInfoRecyclerView;
    private PatrolEventUploadAdapter eventAdapter;
    private PatrolRecordRoadCompleteAdapter roadCompleteAdapter;
    private TableItemInfoAdapter roadInfoAdapter;
    private AMapControlt mapControl;//地图控制器
    private ContainerMapView mapView;//地图容器
    /**
     * Built in initMap on the controller's map, and every trace in the activity is drawn through
     * it, so initMap must run before loadRecord.
     */
    private DrawPolyLine polyLineDrawer;
    private Toolbar toolbar;
    private TextView headerLabel,
            lineHintView,
            eventLabel,
            eventValueView,
            distanceValue,
            timeValue,
            startTimeView,
            endTimeView,
            lineNameView,
            displayNameView,
            channelView,
            lineStartTimeView,
            lineEndTimeView,
            roadInfoCloseView,
            roadInfoBackView,
            lineInfoCloseView,
            roadInfoButton,
            lineNameLabel,
            effeDistanceView;
    private TagFlowLayout lineTagFlowLayout;
    private ConstraintLayout lineInfoPanel, roadInfoPanel;
    private Group highlightGroup;
    private StatusLayoutManager statusLayoutManager;
    private TextView toolbarTitle;
    /**
     * Set in drawOverallTrack. Its visibility also serves as the mode: visible means the
     * whole-record view, hidden means a line is focused. highlightRoadSection tests it before
     * zooming back out.
     */
    private Polyline overallPolyline;
    /**
     * Built once in setupLineTags over lineTags, so a tag's position is also its index in
     * lineTags.
     */
    private TagAdapter<String> lineTagAdapter;
    /**
     * Appended only to the record distance; the other mileage views use formatKilometersWithUnit
     * instead.
     */
    private String unitSuffix = " " + CommonUtils.getString(R.string.kilometers);
    private final String recordTag = "PatrolRecord";
    /**
     * Entries have the form "code(name)"; the part before the first "(" is the key into
     * lineInfoMap.
     */
    private List<String> lineTags = new ArrayList<>();
    /**
     * Section axis traces keyed by section id, filled in drawSectionPolylines and visible as soon
     * as they are drawn.
     */
    private Map<Integer, Polyline> sectionPolylines = new HashMap<>();
    /**
     * Effective traces keyed by section id. They are drawn hidden, and the map is also the lock
     * that showOverallTrack and highlightRoadSection both synchronize on, so their show and hide
     * passes cannot interleave.
     */
    private Map<Integer, Polyline> effectivePolylines = new HashMap<>();
    private RelativeLayout stateLayoutContainer;
    /**
     * The same list instance goes to eventAdapter at construction, and loadEventList clears and
     * refills it in place.
     */
    private List<PatrolEventInfo> eventList = new ArrayList<>();
    /**
     * Replaced as a whole by the child-record response and passed on as it stands to the road info
     * screen.
     */
    private List<PatrolRecordChildInfo> childRecords = new ArrayList<>();
    /**
     * Keyed by path code. setupLineTags seeds one entry per tag, and groupChildRecordsByLine then
     * adds each child to its code's entry. loadRecord sets up the tags before it requests child
     * records, so the grouping fills those seeded entries.
     */
    private Map<String, PatrolRecordLineInfo> lineInfoMap = new HashMap<>();
    /**
     * Set once the sections are drawn, or after the child-record request fails or brings none. Tag
     * clicks therefore stop showing the loading toast even when the sections could not be fetched.
     */
    private boolean dataLoaded;
    /**
     * Taken from DataHolder in loadRecord; the load chain started there runs only when it is
     * non-null.
     */
    private PatrolRecordInfo patrolRecord;
    /**
     * Read from the "menuId" extra, or -1 if that extra is absent. Until loadRecord runs it holds
     * the int default 0.
     */
    private int menuId;
    /**
     * Starts as the list given to roadCompleteAdapter. A tag click replaces it with the tapped
     * line's child list, which showOverallTrack and highlightRoadSection use to decide which
     * traces belong to the line.
     */
    private List<PatrolRecordChildInfo> selectedLineChildren = new ArrayList<>();
    /**
     * Same instance as the one given to roadInfoAdapter, rebuilt on every section click.
     */
    private List<TableItemInfo> roadInfoItems = new ArrayList<>();
    /**
     * Last clicked section. highlightRoadSection reads this field rather than taking an argument,
     * so it must be set before that call.
     */
    private PatrolRecordChildInfo selectedRoadRecord;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_mypatrilrecord_info;
    }

    /**
     * Handles a click on a section row in the line panel. It rebuilds the detail table for that
     * section, opens the road panel over the line panel and highlights the section on the map.
     */
    BaseRecycleViewAdapter_T.OnItemClickListner roadItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {

        @Override
        public void onItemClick(View view, int ItemPosition, Object data) {
            selectedRoadRecord = (PatrolRecordChildInfo) data;
            // Cleared first so rows from the previously clicked section do not pile up.
            roadInfoItems.clear();
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.road_code), selectedRoadRecord.getRdSectionInfo().getCode()));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.section_name), selectedRoadRecord.getRdSectionInfo().getRoadName()));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.responsible_for_mileage), StringUtil.formatKilometersWithUnit(selectedRoadRecord.getRdSectionInfo().getDistance())));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.actual_mileage), StringUtil.formatKilometersWithUnit(selectedRoadRecord.getDistance())));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.effective_mileage), StringUtil.formatKilometersWithUnit(selectedRoadRecord.getEffeDistance())));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.inspection_time), DateTimeUtil.formatDurationText(selectedRoadRecord.getDuration(), true)));
            // Each comma-separated entry equal to "1" counts as a hit. "1,0,1,1" gives 3 hits out
            // of 4 entries, so formatPercent receives divideAsDouble(3, 4). The row is left out
            // when the string is empty.
            if (!TextUtils.isEmpty(selectedRoadRecord.getLatlnghitpercent())) {
                String[] latLngHitPercentArray = selectedRoadRecord.getLatlnghitpercent().split(",");
                int count = 0;
                for (String percent : latLngHitPercentArray) {
                    if ("1".equals(percent)) {
                        count++;
                    }
                }
                roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.coordinate_ratio), StringUtil.formatPercent(BigDecimalUtil.divideAsDouble(count, latLngHitPercentArray.length))));
            }
            // distanceRate is shown as it comes, with a "%" sign appended as text rather than
            // formatted through formatPercent.
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.mileage_ratio), selectedRoadRecord.getDistanceRate() + "%"));
            // The speed value is turned into text by string concatenation, with no number
            // formatting.
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.road_patrol_speed) + "（km/h）", selectedRoadRecord.getInspectSpeeding() + ""));
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.start_time), DateTimeUtil.formatMillis(selectedRoadRecord.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
            // The end time is derived: duration is multiplied by 1000 and added to the start, so
            // it is treated as seconds. A start of 1,000,000 ms with a duration of 90 shows
            // 1,090,000 ms.
            roadInfoItems.add(new TableItemInfo(CommonUtils.getString(R.string.deadline), DateTimeUtil.formatMillis(selectedRoadRecord.getStartTime() + selectedRoadRecord.getDuration() * 1000, "yyyy-MM-dd HH:mm:ss")));
            roadInfoAdapter.setData(roadInfoItems);
            roadInfoPanel.setVisibility(View.VISIBLE);
            highlightRoadSection(true);
        }
    };

    /**
     * Order matters here. The status layout created in initRecyclerViews must exist before
     * showLoading, and the adapters must exist before loadRecord sets the menu id and starts
     * filling them.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setupToolbar();
        initMap(savedInstanceState);
        initRecyclerViews();
        statusLayoutManager.showLoading();
        loadRecord();
    }

    /**
     * Hides only the section panel and restores the section's normal style; the line panel
     * underneath stays open.
     */
    private void hideRoadInfoPanel() {
        roadInfoPanel.setVisibility(View.GONE);
        highlightRoadSection(false);
    }

    /**
     * Reads the record that start placed in DataHolder, then clears it, so a later read gets null.
     * With a record it fills the summary views and starts the tag, track and network loads;
     * without one it shows a toast and loads nothing.
     */
    private void loadRecord() {
        patrolRecord = (PatrolRecordInfo) DataHolder.getData();
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        // Set again here because initRecyclerViews passed menuId to the adapter while it still
        // held 0.
        eventAdapter.setPatrolMenuId(menuId);
        eventList.clear();
        if (patrolRecord != null) {
            distanceValue.setText(StringUtil.formatKilometers(patrolRecord.getDistance()) + unitSuffix);
            timeValue.setText(DateTimeUtil.formatDurationText(patrolRecord.getDuration(), true));
            startTimeView.setText(DateTimeUtil.formatMillis(patrolRecord.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            endTimeView.setText(DateTimeUtil.formatNullableMillis(patrolRecord.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            displayNameView.setText(patrolRecord.getDisplayName());
            channelView.setText(patrolRecord.getChannel());
            effeDistanceView.setText(StringUtil.formatKilometersWithUnit(patrolRecord.getEffeDistance()));
            // Runs before loadChildRecords so that lineInfoMap already holds the tag entries when
            // the child records are grouped.
            setupLineTags();
            drawOverallTrack();
            loadEventList();
            loadChildRecords();
        } else {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.get_patrol_fail_record_error));
        }
    }

    /**
     * The parameter true focuses the selected line: it hides the overall track, shows the
     * effective traces of that line's sections, hides section traces outside the line and zooms to
     * the section traces that remain. false shows the overall track, hides those effective traces,
     * shows every section trace and zooms to all of them.
     */
    private void showOverallTrack(boolean isDrawOverallTrack) {
        Observable.just(selectedLineChildren)
                .map(new Func1<List<PatrolRecordChildInfo>, List<PatrolRecordChildInfo>>() {
                    @Override
                    public List<PatrolRecordChildInfo> call(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        synchronized (effectivePolylines) {
                        overallPolyline.setVisible(!isDrawOverallTrack);
                        for (PatrolRecordChildInfo recordChildInfo : patrolRecordChildInfos) {
                            // Children without section info have no stored trace and are skipped.
                            Polyline polyline = recordChildInfo.getRdSectionInfo() == null ? null : effectivePolylines.get(recordChildInfo.getRdSectionInfo().getId());
                            if (polyline != null) {
                                polyline.setVisible(isDrawOverallTrack);
                            }
                        }
                        List<LatLng> wholeTracePoints = new ArrayList<>();
                        // A section trace belongs to the line when some child's section id equals
                        // its key. Traces that belong keep their current visibility and only add
                        // their points to the zoom set.
                        for (Map.Entry<Integer, Polyline> entry : sectionPolylines.entrySet()) {
                            if (isDrawOverallTrack) {
                                boolean checked = false;
                                for (PatrolRecordChildInfo recordChildInfo : patrolRecordChildInfos) {
                                    if (recordChildInfo.getRdSectionInfo() != null && recordChildInfo.getRdSectionInfo().getId() == entry.getKey()) {
                                        wholeTracePoints.addAll(entry.getValue().getPoints());
                                        checked = true;
                                        break;
                                    }
                                }
                                if (!checked) {
                                    entry.getValue().setVisible(false);
                                }
                            } else {
                                entry.getValue().setVisible(true);
                                wholeTracePoints.addAll(entry.getValue().getPoints());
                            }
                        }
                        // Zooms to fit the collected points, either the line's sections or all
                        // sections.
                        mapControl.animateToBounds(wholeTracePoints, 200);
                        return patrolRecordChildInfos;
                        }
                    }
                })
                .compose(TransformUtils.<List<PatrolRecordChildInfo>>io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        super.onNext(patrolRecordChildInfos);
                    }
                });
    }

    /**
     * Draws up to two traces per child. The effective path is drawn hidden and the section's own
     * axis is drawn visible, each stored by section id. A child without section info gets neither,
     * and one without an effective axis gets only the section trace. Both outcomes of the
     * subscription set dataLoaded, so tag clicks unlock even if drawing threw.
     */
    private void drawSectionPolylines() {
        Observable.just(childRecords)
                .map(new Func1<List<PatrolRecordChildInfo>, List<PatrolRecordChildInfo>>() {
                    @Override
                    public List<PatrolRecordChildInfo> call(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        List<LatLng> entirePath = new ArrayList<>();
                        for (int i = 0; i < patrolRecordChildInfos.size(); i++) {
                            PatrolRecordChildInfo child = patrolRecordChildInfos.get(i);
                            if (!TextUtils.isEmpty(child.getEffeMapAxis()) && child.getRdSectionInfo() != null) {
                                // Uses the same style arguments as the overall track in
                                // drawOverallTrack, so effective and overall traces look alike.
                                Polyline effectiveTrace = polyLineDrawer.drawPolylineFromCoords(child.getEffeMapAxis(), false, 12, 0x99FF0006, 2);
                                effectiveTrace.setVisible(false);
                                effectivePolylines.put(child.getRdSectionInfo().getId(), effectiveTrace);
                            }
                            if (child.getRdSectionInfo() != null && !TextUtils.isEmpty(child.getRdSectionInfo().getMapAxis())) {
                                // Width 16 and this color are the values highlightRoadSection
                                // restores when a section is deselected.
                                Polyline sectionTrace = polyLineDrawer.drawPolylineFromCoords(child.getRdSectionInfo().getMapAxis(), false, 16, 0xFF6B95F7, 1);
                                // A later child with the same section id replaces the earlier
                                // entry in both maps.
                                sectionPolylines.put(child.getRdSectionInfo().getId(), sectionTrace);
                                entirePath.addAll(sectionTrace.getPoints());
                            }
                        }
                        return patrolRecordChildInfos;
                    }
                })
                .compose(TransformUtils.<List<PatrolRecordChildInfo>>io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        dataLoaded = true;
                    }

                    @Override
                    public void onNext(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        dataLoaded = true;
                    }
                });
    }

    /**
     * Draws the record's whole coordinate string as one trace and zooms to its parsed points.
     * showOverallTrack and highlightRoadSection dereference overallPolyline, so this must have run
     * before they do.
     */
    private void drawOverallTrack() {
        Observable.just(patrolRecord.getMapAxis())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String mapCoords) {
                        overallPolyline = polyLineDrawer.drawPolylineFromCoords(mapCoords, false, 12, 0x99FF0006, 2);
                        mapControl.animateToBounds(MapStringUtil.parseLatLngList(mapCoords), 200);
                        return mapCoords;
                    }
                })
                .compose(TransformUtils.<String>io_main())
                .subscribe(new EasySubscriber<String>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    /**
     * 生成所有路线的标签
     */
    private void setupLineTags() {
        // No-track records hide the hint and the effective distance and use the plain label; their
        // tag clicks are ignored further down.
        if (patrolRecord.inspectModeIsNoTrack()) {
            lineHintView.setVisibility(View.GONE);
            effeDistanceView.setVisibility(View.GONE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name) + "：");
        } else {
            lineHintView.setVisibility(View.VISIBLE);
            effeDistanceView.setVisibility(View.VISIBLE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name_click_select));
        }
        final LayoutInflater inflater = LayoutInflater.from(instance);
        // Names and codes are split on "、" and paired by index. Names "A、B" with codes "G1、G2"
        // give the tags "G1(A)" and "G2(B)", and any name or code without a partner at the same
        // index is dropped.
        String[] pathNames = patrolRecord.getRdPathName().split("、");
        String[] pathCodes = patrolRecord.getRdPathCode().split("、");
        for (int i = 0; i < pathNames.length; i++) {
            if (i < pathCodes.length) {
                lineTags.add(pathCodes[i] + "(" + pathNames[i] + ")");
                // Seeds the line entry with its code so that tag clicks and the later grouping
                // share one object per code.
                lineInfoMap.put(pathCodes[i], new PatrolRecordLineInfo(pathCodes[i]));
            }
        }
        lineTagAdapter = new TagAdapter<String>(lineTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.tagflow_patrol_record_line, lineTagFlowLayout, false);
                // A lone tag "()", where both code and name are empty, is shown as "-". Any other
                // tag has its code part, up to the first "(", highlighted.
                if (lineTags.size() == 1 && s.equals("()")) {
                    tv.setText("-");
                } else {
                    SpannableStringUtils.highlightRange(s, 0, s.indexOf("("), tv);
                }
                return tv;
            }
        };
        lineTagFlowLayout.setAdapter(lineTagAdapter);
        lineTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (patrolRecord.inspectModeIsNoTrack()) {
                    //是无轨迹巡检，不响应点击事件
                    return true;
                }
                // Until the section traces are ready, a click only shows a loading toast.
                if (!dataLoaded) {
                    ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.load));
                    return true;
                }
                // Recovers the path code as the text before the first "(", so "G1(A)" looks up
                // "G1". The entry exists because the loop above seeded it.
                PatrolRecordLineInfo lineInfo = lineInfoMap.get(lineTags.get(position).substring(0, lineTags.get(position).indexOf("(")));
                // Replaces the shared list, which later decides which traces showOverallTrack and
                // highlightRoadSection treat as part of the line.
                selectedLineChildren = lineInfo.getRecordChildList();
                SpannableStringUtils.highlightRange(lineTags.get(position), 0, lineTags.get(position).indexOf("("), lineNameView);
                // The start and end times are the per-line aggregates built in
                // groupChildRecordsByLine.
                lineStartTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                lineEndTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                // The new list is handed over explicitly because the adapter was built on the
                // previous list instance.
                roadCompleteAdapter.setData(selectedLineChildren);
                lineInfoPanel.setVisibility(View.VISIBLE);
                showOverallTrack(true);
                return true;
            }
        });
    }

    /**
     * Passes the saved state to the map view's onCreate before asking it for its controller; the
     * drawer is built on that controller's map.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapControl = mapView.getaMapControlt();
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());
        mapView.setPullHiddenViews(toolbar);
    }


    private void initRecyclerViews() {
        eventAdapter = new PatrolEventUploadAdapter(instance, R.layout.road_recycle_item_patrolrecord_eventupload, eventList);
        eventAdapter.setPatrolMenuId(menuId);
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        eventRecyclerView.setItemAnimator(new DefaultItemAnimator());
        eventRecyclerView.setAdapter(eventAdapter);
        eventRecyclerView.setNestedScrollingEnabled(true);

        // Built on the initial selectedLineChildren; tag clicks supply replacement lists through
        // setData.
        roadCompleteAdapter = new PatrolRecordRoadCompleteAdapter(instance, R.layout.road_recycle_item_patrol_record_complete_status, selectedLineChildren);
        roadCompleteRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        roadCompleteRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadCompleteRecyclerView.setAdapter(roadCompleteAdapter);
        roadCompleteAdapter.setOnItemClickListener2(roadItemClickListener);

        roadInfoAdapter = new TableItemInfoAdapter(instance, R.layout.road_recycle_item_table_info, roadInfoItems);
        roadInfoRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        roadInfoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadInfoRecyclerView.setAdapter(roadInfoAdapter);

        // Every retry, whether from the empty, error or custom state, shows loading and refetches
        // only the event list; child records are not requested again.
        statusLayoutManager = StatusLayoutManageUtils.createEventEmptyLayout(findView(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventList();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventList();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEventList();
                    }
                }).build();
    }

    private void setupToolbar() {
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.inspection_report));
        // The header label shows the role name from Constant followed by a colon.
        headerLabel.setText(Constant.getRoleName() + "：");
        roadInfoButton.setOnClickListener(new NoDoubleClickLisetener(this));
        lineInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoBackView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * true draws the chosen section at width 28 in yellow, zooms to it and shows only its
     * effective trace. false restores the section style and, unless the overall track is already
     * shown again, zooms back to the whole line and shows the effective traces of the selected
     * line's sections again. Traces outside that line stay hidden.
     */
    private void highlightRoadSection(boolean selected) {
        Observable.just(selectedRoadRecord)
                .map(new Func1<PatrolRecordChildInfo, PatrolRecordChildInfo>() {
                    @Override
                    public PatrolRecordChildInfo call(PatrolRecordChildInfo childInfo) {
                        synchronized (effectivePolylines) {
                        // Only a section with a drawn axis trace is restyled and zoomed; without
                        // one the method goes straight to the effective-trace pass.
                        Polyline polyline = sectionPolylines.get(childInfo.getRdSectionInfo().getId());
                        if (polyline != null) {
                            if (selected) {
                                polyline.setWidth(28);
                                polyline.setColor(0xFFFEC200);
                                mapControl.animateToBounds(polyline.getPoints(), 200);
                            } else {
                                polyline.setWidth(16);
                                polyline.setColor(0xFF6B95F7);
                                List<LatLng> wholeTracePoints = new ArrayList<>();
                                // The line entry is found by the clicked child's path code. Its
                                // children's section axes supply the zoom points, not the drawn
                                // traces.
                                PatrolRecordLineInfo lineInfo = lineInfoMap.get(childInfo.getRdPathCode());
                                for (PatrolRecordChildInfo child : lineInfo.getRecordChildList()) {
                                    if (child.getRdSectionInfo() != null) {
                                        wholeTracePoints.addAll(child.getRdSectionInfo().getMapAxisLatLngs());
                                    }
                                }
                                if (!wholeTracePoints.isEmpty() && !overallPolyline.isVisible()) {
                                    mapControl.animateToBounds(wholeTracePoints, 200);
                                }
                            }
                        }
                        // When selecting, only this section's effective trace stays visible. When
                        // deselecting with the line view open, each effective trace that belongs
                        // to selectedLineChildren is shown again, found by scanning that list once
                        // per trace.
                        for (Map.Entry<Integer, Polyline> entry : effectivePolylines.entrySet()) {
                            if (selected) {
                                if (entry.getKey() == childInfo.getRdSectionInfo().getId()) {
                                    entry.getValue().setVisible(true);
                                } else {
                                    entry.getValue().setVisible(false);
                                }
                            } else if (!overallPolyline.isVisible()) {
                                for (PatrolRecordChildInfo child : selectedLineChildren) {
                                    if (child.getRdSectionInfo() != null && child.getRdSectionInfo().getId() == entry.getKey()) {
                                        entry.getValue().setVisible(true);
                                        break;
                                    }
                                }
                            }
                        }
                        return childInfo;
                        }
                    }
                })
                .compose(TransformUtils.<PatrolRecordChildInfo>io_main())
                .subscribe(new EasySubscriber<PatrolRecordChildInfo>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(PatrolRecordChildInfo patrolRecordChildInfos) {
                        super.onNext(patrolRecordChildInfos);
                    }
                });
    }

    /**
     * Builds the per-line aggregates from childRecords. Each child joins the entry for its path
     * code and adds its effective distance, and its start and its end (start plus duration × 1000)
     * are passed to mostStartTime and mostEndTime. A code that has no tag gets a bare entry
     * created here, which no tag click can reach.
     */
    private void groupChildRecordsByLine() {
        for (PatrolRecordChildInfo child : childRecords) {
            PatrolRecordLineInfo lineInfo = lineInfoMap.get(child.getRdPathCode());
            if (lineInfo == null) {
                lineInfo = new PatrolRecordLineInfo();
                lineInfoMap.put(child.getRdPathCode(), lineInfo);
            }
            lineInfo.addRecordChildInfo(child);
            lineInfo.addEffeDistance(child.getEffeDistance());
            lineInfo.mostStartTime(child.getStartTime());
            lineInfo.mostEndTime(child.getStartTime() + child.getDuration() * 1000);
        }
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        mapView = findView(R.id.mapview);
        lineNameLabel = findView(R.id.barrier_t2);
        lineHintView = findView(R.id.barrier_t3);
        distanceValue = findView(R.id.tv_lenght_value);
        timeValue = findView(R.id.tv_time_value);
        stateLayoutContainer = findView(R.id.rl_statelayout);
        eventRecyclerView = findView(R.id.rv_eventupload);
        startTimeView = findView(R.id.tv_start_time);
        endTimeView = findView(R.id.tv_end_time);
        roadInfoButton = findView(R.id.tv_road_info);
        displayNameView = findView(R.id.tv_displayname);
        headerLabel = findView(R.id.barrier_t1);
        lineTagFlowLayout = findView(R.id.barrier_flow_road_line);
        effeDistanceView = findView(R.id.tv_effe_distance);
        channelView = findView(R.id.tv_channel);
        lineInfoPanel = findView(R.id.cl_line_info);
        lineNameView = findView(R.id.tv_line_name);
        lineStartTimeView = findView(R.id.tv_line_start_time);
        lineEndTimeView = findView(R.id.tv_line_end_time);
        roadCompleteRecyclerView = findView(R.id.rv_road_complete);
        lineInfoCloseView = findView(R.id.tv_line_info_close);
        roadInfoRecyclerView = findView(R.id.rv_road_info);
        roadInfoBackView = findView(R.id.tv_road_info_back);
        roadInfoCloseView = findView(R.id.tv_road_info_close);
        roadInfoPanel = findView(R.id.cl_road_info);
        highlightGroup = findView(R.id.group_road_hight_light);
        eventLabel = findView(R.id.tv_event);
        eventValueView = findView(R.id.tv_event_value);
        stateLayoutContainer = findView(R.id.rl_statelayout);
    }

    /**
     * 查看巡检报告
     */
    public static void start(Context context, PatrolRecordInfo record, int menuId) {
        // The record travels through DataHolder rather than the Intent, and the menu id travels
        // under "menuId"; loadRecord reads both back and clears DataHolder.
        Intent intent = new Intent(context, PatrolRecordInfoActivity.class);
        DataHolder.setData(record);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 210 returning with resultCode 211 reloads the event list; any other
        // result is left to the base class.
        if (requestCode == 210 && resultCode == 211) {
            statusLayoutManager.showLoading();
            loadEventList();
        }
    }

    @Override
    public void onBackPressed() {
        if (roadInfoPanel.getVisibility() == View.VISIBLE) {
            hideRoadInfoPanel();
        } else if (lineInfoPanel.getVisibility() == View.VISIBLE) {
            hideLineInfoPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the line panel and returns the map to the whole-record view.
     */
    private void hideLineInfoPanel() {
        lineInfoPanel.setVisibility(View.GONE);
        showOverallTrack(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_road_info) {
            // Opens the road info screen with the record and with childRecords as currently held,
            // before or after the child request has answered.
            PatrolRecordRoadInfoActivity.start(instance, patrolRecord, childRecords);
        } else if (id == R.id.tv_line_info_close) {
            hideLineInfoPanel();
        } else if (id == R.id.tv_road_info_close) {
            // The road panel is hidden first; whichever reset runs last, the section style is
            // restored and the line view gives way to the overall track.
            hideRoadInfoPanel();
            hideLineInfoPanel();
        } else if (id == R.id.tv_road_info_back) {
            hideRoadInfoPanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map controller after the base teardown; the null check covers a controller
        // that was never obtained.
        super.onDestroy();
        if (mapControl != null) {
            mapControl.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume on to the map view.
        mapView.onResume();
    }

    /**
     * Fetches the uploaded events for the record's id. On failure it shows the error state and a
     * toast that ends with the error message; on success it refills eventList.
     */
    private void loadEventList() {
        PatrolServiceManage.newInspectVariableRecord(getClass().getSimpleName(), patrolRecord.getId(),
                new HttpResultSubscriber<HttpResult<List<PatrolEventInfo>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable error) {
                        super.error(error);
                        statusLayoutManager.showError();
                        ToastUtil.showToast(instance, "获取巡检事件失败，" + error.message);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolEventInfo>> result) {
                        eventList.clear();
                        if (result.getData() != null) {
                            eventList.addAll(result.getData());
                            // The adapter receives the refilled list only when the response
                            // carries data.
                            eventAdapter.setData(eventList);
                        }
                        // Null and empty responses both show the empty state and reveal eventLabel
                        // and eventValueView; a non-empty list hides those two views.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            statusLayoutManager.showEmpty();
                            eventLabel.setVisibility(View.VISIBLE);
                            eventValueView.setVisibility(View.VISIBLE);
                        } else {
                            statusLayoutManager.showContent();
                            eventLabel.setVisibility(View.GONE);
                            eventValueView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取巡检子记录
     */
    private void loadChildRecords() {
        // Requests the record's child entries, passing the menu id through
        // PatrolConstant.toIntegerValue.
        PatrolServiceManage.getChildInspectRecord(getClass().getSimpleName(), patrolRecord.getId(),
                PatrolConstant.toIntegerValue(menuId),
                new HttpResultSubscriber<HttpResult<List<PatrolRecordChildInfo>>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable error) {
                        super.error(error);
                        dataLoaded = true;
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRecordChildInfo>> result) {
                        // Replaces the list with the response data, which may be null or empty.
                        childRecords = result.getData();
                        if (childRecords != null && !childRecords.isEmpty()) {
                            //巡检轨迹数据不为空
                            drawSectionPolylines();
                            // Fills the line entries that tag clicks and the deselect zoom in
                            // highlightRoadSection read.
                            groupChildRecordsByLine();
                        } else {
                            dataLoaded = true;
                        }


                    }
                });
    }
}
