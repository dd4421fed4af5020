/*
 * Shows one patrol record's report: summary figures, the whole track on a map, the list of
 * uploaded events, and the lines and road sections the record covered. init takes the record that
 * start left in DataHolder and builds the views and adapters. showRecordInfo then fills the
 * summary, builds the line tags, draws the route and sends the event and child-record requests.
 * Child records are drawn as polylines keyed by section id and grouped into per-line aggregates
 * keyed by line code, which the tag clicks and the two sliding panels read. Opening a line panel
 * and then a section panel changes polyline visibility, style and camera, and closing them in
 * reverse (back button or close views) undoes those changes step by step.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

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
import rx.functions.Func1;

/**
 * Implements the no-double-click listener interface so the header's clickable views can route
 * their taps to onClick.
 */
public class PatrolCPRecordInfoActivity extends BaseActivity implements OnNoDoubleClickLisetener {


    private Toolbar toolbar;
    private TextView toolbarTitleView;

    //地图控制
    private DrawPolyLine drawPolyLine;
    /**
     * Polyline of the whole record track, drawn by drawRecordRoute; it is hidden while a line
     * panel is open and shown again when that panel closes.
     */
    private Polyline routePolyline;
    /**
     * Maps a section id to the base polyline drawn from the section's own map axis;
     * drawRoadSections fills it and highlightRoadSection restyles entries. With duplicate ids only
     * the last drawn polyline is kept in the map.
     */
    private Map<Integer, Polyline> sectionPolylines;
    /**
     * Maps a section id to an overlay drawn from the child record's effective axis; each starts
     * hidden and is shown only for the selected line or section.
     */
    private Map<Integer, Polyline> highlightPolylines;
    private AMapControlt aMapControl;

    /**
     * Maps a line code to its aggregate. initLineTags seeds one entry per tag code, and
     * groupChildRecordsByLine adds children to those entries, creating new ones for codes that no
     * tag had.
     */
    private Map<String, PatrolRecordLineInfo> lineInfoByCode;
    private PatrolRecordInfo patrolRecord;
    private StatusLayoutManager statusLayoutManager;
    private PatrolEventUploadAdapter eventUploadAdapter;
    private PatrolCPEventUploadAdapter cpEventUploadAdapter;
    private List<PatrolEventInfo> eventInfos;
    private List<CPEventInfo> cpEventInfos;
    private final String recordTag = "PatrolRecord";
    private String distanceUnit = " " + CommonUtils.getString(R.string.kilometers);
    /**
     * Replaced by the child-record response, so it can become null when the server sends no data;
     * drawRoadSections and groupChildRecordsByLine run only for a non-empty list.
     */
    private List<PatrolRecordChildInfo> childRecords;
    /**
     * Section tapped in the line panel's list; highlightRoadSection reads it, so it must be set
     * before that call.
     */
    private PatrolRecordChildInfo selectedChildRecord;
    /**
     * Children of the line whose tag was tapped; it starts empty and is swapped for the line
     * aggregate's own list on each tag click.
     */
    private List<PatrolRecordChildInfo> selectedLineChildren;
    /**
     * Menu id from the intent, -1 when absent; it picks the event endpoint and adapter, the
     * child-record query parameter and the report wording.
     */
    private int menuId;

    /**
     * Hands the record over through the static DataHolder rather than the intent, so init has to
     * read it from there; only the menu id travels as an extra.
     */
    public static void start(Context context, PatrolRecordInfo record, int menuId) {
        Intent starter = new Intent(context, PatrolCPRecordInfoActivity.class);
        DataHolder.setData(record);
        starter.putExtra("menuId", menuId);
        context.startActivity(starter);
    }

    private ContainerMapView mapView;
    private TagAdapter<String> tagAdapter;
    private TextView effeDistanceView;
    /**
     * Tag texts built as code(name): code L1 and name A give L1(A). The part before the first '('
     * is the key into lineInfoByCode.
     */
    private List<String> lineLabels = new ArrayList<>();
    /**
     * This becomes true once the child records are drawn, or once their request fails or brings
     * none.
     */
    private boolean dataLoaded;
    private TextView lineNameView;
    private TextView lineNameLabel;
    private TextView trackLabel;
    private TextView startTimeView;
    private TextView lengthValueView;
    private TextView timeValueView;
    private TextView displayNameView;
    private TextView channelView;
    private TextView roadLineTitleView;
    private TextView endTimeView;
    private TextView roadInfoView;
    private RelativeLayout statusLayoutView;
    private RecyclerView eventUploadRecycler;
    private TagFlowLayout lineFlowLayout;
    private ConstraintLayout lineInfoLayout;
    private TextView lineStartTimeView;
    private TextView lineEndTimeView;
    private RecyclerView roadCompleteRecycler;
    private TableItemInfoAdapter tableItemAdapter;
    private RecyclerView roadInfoRecycler;
    private TextView lineInfoCloseView;
    private PatrolRecordRoadCompleteAdapter roadCompleteAdapter;
    private TextView roadInfoBackView;
    private TextView roadInfoCloseView;
    private ConstraintLayout roadInfoLayout;
    private Group highlightGroup;
    private TextView eventView;
    private TextView eventValueView;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_mypatrilrecord_cp_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Clearing the holder leaves nothing for a later reader; if no record was set,
        // showRecordInfo shows a toast and stops.
        patrolRecord = (PatrolRecordInfo) DataHolder.getData();
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        lineInfoByCode = new HashMap<>();
        sectionPolylines = new HashMap<>();
        highlightPolylines = new HashMap<>();
        eventInfos = new ArrayList<>();
        cpEventInfos = new ArrayList<>();
        childRecords = new ArrayList<>();
        selectedLineChildren = new ArrayList<>();

        // Order matters here. initHeader needs menuId, initMap must create drawPolyLine and
        // aMapControl before showRecordInfo draws, and initRecyclerViews builds
        // statusLayoutManager and the adapters that the loading state and the requests use.
        initHeader();
        initMap(savedInstanceState);
        initRecyclerViews();
        statusLayoutManager.showLoading();
        showRecordInfo();
    }

    /**
     * Closing the line panel also restores the overview: the full route and every section polyline
     * come back, the line's overlays hide and the camera fits all sections.
     */
    private void hideLineInfo() {
        lineInfoLayout.setVisibility(View.GONE);
        showTrackOverview(false);
    }

    /**
     * Closes the section panel and restores that section's base style; whether the overlays and
     * camera return to the line view depends on the line panel still being open.
     */
    private void hideRoadInfo() {
        roadInfoLayout.setVisibility(View.GONE);
        highlightRoadSection(false);
    }

    /**
     * The event list is cleared even when the record is missing. initLineTags runs before
     * loadChildRecords, so the line entries already exist when the child records are grouped into
     * them.
     */
    private void showRecordInfo() {
        eventInfos.clear();
        if (patrolRecord == null) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.get_patrol_fail_record_error));
            return;
        }

        // The distance gets formatKilometers plus the unit held in distanceUnit, while the
        // effective distance below uses formatKilometersWithUnit instead.
        lengthValueView.setText(StringUtil.formatKilometers(patrolRecord.getDistance()) + distanceUnit);
        timeValueView.setText(DateTimeUtil.formatDurationText(patrolRecord.getDuration(), true));
        startTimeView.setText(DateTimeUtil.formatMillis(patrolRecord.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        endTimeView.setText(DateTimeUtil.formatNullableMillis(patrolRecord.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        displayNameView.setText(patrolRecord.getDisplayName());
        channelView.setText(patrolRecord.getChannel());
        effeDistanceView.setText(StringUtil.formatKilometersWithUnit(patrolRecord.getEffeDistance()));
        initLineTags();
        drawRecordRoute();
        loadEvents();
        loadChildRecords();
    }

    /**
     * With show true, this hides the full route, shows the overlays of the selected line's
     * sections, hides every section polyline not in that line and fits the camera to the ones
     * kept. With show false, it shows the route and all section polylines, fits to all of them and
     * hides the line's overlays. All of this runs in the Observable's map step; the subscriber
     * only calls its superclass.
     */
    private void showTrackOverview(boolean show) {
        Observable.just(selectedLineChildren)
                .map(new Func1<List<PatrolRecordChildInfo>, List<PatrolRecordChildInfo>>() {
                    @Override
                    public List<PatrolRecordChildInfo> call(List<PatrolRecordChildInfo> infos) {
                        routePolyline.setVisible(!show);
                        for (PatrolRecordChildInfo childInfo : infos) {
                            // Children without a section are skipped, as are those whose section
                            // got no overlay because the effective axis was empty.
                            Polyline polyline = childInfo.getRdSectionInfo() == null ? null : highlightPolylines.get(childInfo.getRdSectionInfo().getId());
                            if (polyline != null) {
                                polyline.setVisible(show);
                            }
                        }

                        List<LatLng> latLngs = new ArrayList<>();
                        for (Map.Entry<Integer, Polyline> entry : sectionPolylines.entrySet()) {
                            // Example: with sections 1, 2 and 3 on the map and the line holding 1
                            // and 3, sections 1 and 3 are left as they were and their points
                            // collected, while 2 is hidden.
                            if (show) {
                                //skip selected road, only hide other roads
                                boolean isSelected = false;
                                for (PatrolRecordChildInfo childInfo : infos) {
                                    if (childInfo.getRdSectionInfo() != null && childInfo.getRdSectionInfo().getId() == entry.getKey()) {
                                        isSelected = true;
                                        latLngs.addAll(entry.getValue().getPoints());
                                        break;
                                    }
                                }
                                if (!isSelected) {
                                    entry.getValue().setVisible(false);
                                }
                            } else {
                                entry.getValue().setVisible(true);
                                latLngs.addAll(entry.getValue().getPoints());
                            }
                        }
                        // Fits the camera to the collected points; in show mode these come only
                        // from the line's sections that have a base polyline.
                        aMapControl.animateToBounds(latLngs, 200);
                        return infos;
                    }
                })
                .compose(TransformUtils.<List<PatrolRecordChildInfo>>io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<PatrolRecordChildInfo> t) {
                        super.onNext(t);
                    }
                });
    }

    /**
     * 绘制各路段
     */
    private void drawRoadSections() {
        // Both the overlays and the base polylines are drawn in the map step. dataLoaded is set in
        // onNext and in onError, so tag clicks unlock once drawing finishes or fails.
        Observable.just(childRecords)
                .map(new Func1<List<PatrolRecordChildInfo>, List<PatrolRecordChildInfo>>() {
                    @Override
                    public List<PatrolRecordChildInfo> call(List<PatrolRecordChildInfo> patrolRecordInfos) {
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int i = 0; i < patrolRecordInfos.size(); i++) {
                            PatrolRecordChildInfo patrolRecordInfo = patrolRecordInfos.get(i);
                            // The overlay needs both an effective axis and a section, since it is
                            // keyed by section id. It starts hidden, so only line and section
                            // selection reveal it.
                            if (!TextUtils.isEmpty(patrolRecordInfo.getEffeMapAxis()) && patrolRecordInfo.getRdSectionInfo() != null) {
                                Polyline polyline = drawPolyLine.drawPolylineFromCoords(
                                        patrolRecordInfo.getEffeMapAxis(), false, 12, 0x99FF0006, 2);
                                polyline.setVisible(false);
                                highlightPolylines.put(patrolRecordInfo.getRdSectionInfo().getId(), polyline);
                            }

                            // The base polyline is drawn visible and its points are gathered. A
                            // child whose section has no map axis gets no base polyline, so later
                            // lookups by its id return null.
                            if (patrolRecordInfo.getRdSectionInfo() != null && !TextUtils.isEmpty(patrolRecordInfo.getRdSectionInfo().getMapAxis())) {
                                Polyline polyline = drawPolyLine.drawPolylineFromCoords(patrolRecordInfo.getRdSectionInfo().getMapAxis(), false, 16, 0xFF6B95F7, 1);
                                sectionPolylines.put(patrolRecordInfo.getRdSectionInfo().getId(), polyline);
                                latLngs.addAll(polyline.getPoints());
                            }
                        }

                        return patrolRecordInfos;
                    }
                })
                .compose(TransformUtils.<List<PatrolRecordChildInfo>>io_main())
                .subscribe(new EasySubscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onNext(List<PatrolRecordChildInfo> t) {
                        dataLoaded = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dataLoaded = true;
                    }
                });
    }

    /**
     * 绘制总的巡检轨迹
     */
    private void drawRecordRoute() {
        // Draws the whole track from the record's map axis and keeps it in routePolyline for
        // showTrackOverview to toggle. The camera is then fitted to the parsed points.
        Observable.just(patrolRecord.getMapAxis())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        //summary track
                        routePolyline = drawPolyLine.drawPolylineFromCoords(s, false, 12, 0x99FF0006, 2);
                        aMapControl.animateToBounds(MapStringUtil.parseLatLngList(s), 200);
                        return s;
                    }
                })
                .compose(TransformUtils.<String>io_main())
                .subscribe(new EasySubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String t) {
                        super.onNext(t);
                    }
                });
    }

    /**
     * 显示线路标签
     */
    private void initLineTags() {
        // Records in no-track mode hide the track label and the effective distance, use a plain
        // line label, and ignore tag taps in the listener below.
        if (patrolRecord.inspectModeIsNoTrack()) {
            trackLabel.setVisibility(View.GONE);
            effeDistanceView.setVisibility(View.GONE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name) + "：");
        } else {
            trackLabel.setVisibility(View.VISIBLE);
            effeDistanceView.setVisibility(View.VISIBLE);
            lineNameLabel.setText(CommonUtils.getString(R.string.line_name_click_select));
        }

        final LayoutInflater inflater = LayoutInflater.from(instance);
        // Names and codes are split on the same separator and paired by index. Names past the last
        // code are skipped and codes past the last name are never read: names A、B with codes L1
        // yield only L1(A).
        String[] lineNames = patrolRecord.getRdPathName().split("、");
        String[] lineCodes = patrolRecord.getRdPathCode().split("、");
        for (int i = 0; i < lineNames.length; i++) {
            if (i >= lineCodes.length) {
                continue;
            }
            lineLabels.add(lineCodes[i] + "(" + lineNames[i] + ")");
            lineInfoByCode.put(lineCodes[i], new PatrolRecordLineInfo(lineCodes[i]));
        }
        tagAdapter = new TagAdapter<String>(lineLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.tagflow_patrol_record_line,
                        lineFlowLayout, false);
                // A lone label equal to "()", which is built when both parts are empty, shows a
                // dash. Otherwise the range from 0 to the '(' index, which is the code part, goes
                // to highlightRange.
                if (lineLabels.size() == 1 && s.equals("()")) {
                    tv.setText("-");
                } else {
                    SpannableStringUtils.highlightRange(s, 0, s.indexOf("("), tv);
                }
                return tv;
            }
        };

        lineFlowLayout.setAdapter(tagAdapter);
        lineFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Taps are ignored in no-track mode. Until dataLoaded is true they only show a
                // loading toast, so the panel waits for the child-record request to finish.
                if (patrolRecord.inspectModeIsNoTrack()) {
                    return true;
                }

                if (!dataLoaded) {
                    ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.load));
                    return true;
                }

                // Looks the line up by the text before '(' (L1(A) gives L1), then fills the line
                // panel from that aggregate and shows it before switching the map to that line.
                PatrolRecordLineInfo lineInfo = lineInfoByCode.get(lineLabels.get(position).substring(0,
                        lineLabels.get(position).indexOf("(")));
                selectedLineChildren = lineInfo.getRecordChildList();
                SpannableStringUtils.highlightRange(lineLabels.get(position), 0, lineLabels.get(position).indexOf("("), lineNameView);
                lineStartTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                lineEndTimeView.setText(DateTimeUtil.formatMillis(lineInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                // The adapter gets the aggregate's own list, so the panel list and
                // showTrackOverview work on the same children.
                roadCompleteAdapter.setData(selectedLineChildren);
                lineInfoLayout.setVisibility(View.VISIBLE);
                showTrackOverview(true);
                return true;
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMapControl = mapView.getaMapControlt();
        drawPolyLine = new DrawPolyLine(aMapControl.getMap());
        mapView.setPullHiddenViews(toolbar);
    }

    /**
     * Both event adapters are built over their lists, but only one is attached. It is picked by
     * isSpecialPatrol(menuId), the same test loadEvents uses to choose its endpoint, so the
     * attached adapter is the one that loadEvents fills.
     */
    private void initRecyclerViews() {
        eventUploadAdapter = new PatrolEventUploadAdapter(instance, R.layout.road_recycle_item_patrolrecord_eventupload, eventInfos);
        eventUploadAdapter.setPatrolMenuId(menuId);
        eventUploadRecycler.setNestedScrollingEnabled(true);
        cpEventUploadAdapter = new PatrolCPEventUploadAdapter(instance, R.layout.road_recycle_item_patrolrecord_eventupload, cpEventInfos);
        cpEventUploadAdapter.setMenuId(menuId);
        eventUploadRecycler.setLayoutManager(new LinearLayoutManager(instance));
        eventUploadRecycler.setItemAnimator(new DefaultItemAnimator());
        eventUploadRecycler.setNestedScrollingEnabled(true);
        eventUploadRecycler.setAdapter(com.pelbelix.service.utils.patrol.PatrolConstant.isSpecialPatrol(menuId) ? cpEventUploadAdapter : eventUploadAdapter);
        // Starts on the empty selectedLineChildren; tag clicks later hand it the chosen line's
        // children, and item taps go to itemClickListener.
        roadCompleteAdapter = new PatrolRecordRoadCompleteAdapter(instance, R.layout.road_recycle_item_patrol_record_complete_status, selectedLineChildren);
        roadCompleteRecycler.setLayoutManager(new LinearLayoutManager(instance));
        roadCompleteRecycler.setItemAnimator(new DefaultItemAnimator());
        roadCompleteRecycler.setAdapter(roadCompleteAdapter);
        roadCompleteAdapter.setOnItemClickListener2(this.itemClickListener);
        // tableItemInfos is created here, before its adapter, because itemClickListener later
        // refills this same list in place.
        tableItemInfos = new ArrayList<>();
        tableItemAdapter = new TableItemInfoAdapter(instance, R.layout.road_recycle_item_table_info, tableItemInfos);
        roadInfoRecycler.setLayoutManager(new LinearLayoutManager(instance));
        roadInfoRecycler.setItemAnimator(new DefaultItemAnimator());
        roadInfoRecycler.setAdapter(tableItemAdapter);
        // The custom, error and empty child clicks of the status layout all show loading and
        // repeat loadEvents only; the child records are not requested again.
        statusLayoutManager = StatusLayoutManageUtils
                .createEventEmptyLayout(
                        findView(R.id.rl_statelayout)).setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEvents();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEvents();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadEvents();
                    }
                }).build();
    }

    private void initHeader() {
        // isCodeValid(menuId) picks one of two wordings for the title and the three summary
        // labels.
        initToolbar(toolbar, toolbarTitleView, PatrolConstant.isCodeValid(menuId) ? "检查报告" : "巡查报告");
        ((TextView) findView(R.id.imageView4)).setText(PatrolConstant.isCodeValid(menuId) ? "检查里程" : "巡查里程");
        ((TextView) findView(R.id.imageView5)).setText(PatrolConstant.isCodeValid(menuId) ? "检查时长" : "巡查时长");
        ((TextView) findView(R.id.textView32)).setText(PatrolConstant.isCodeValid(menuId) ? "检查轨迹" : "巡查轨迹");
        roadLineTitleView.setText(Constant.getRoleName() + "：");
        // Each clickable view uses this activity as its listener, so taps arrive in onClick.
        roadInfoView.setOnClickListener(new NoDoubleClickLisetener(this));
        lineInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoCloseView.setOnClickListener(new NoDoubleClickLisetener(this));
        roadInfoBackView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 加载所有事件
     */
    private void loadEvents() {
        // The menu type chooses between two endpoints with different item types. Both success
        // callbacks clear their list, add the new items and toggle the status layout and the two
        // event labels. Null or empty data shows the empty state with both labels, and any data
        // shows the content and hides them. Failures only show the error state.
        if (com.pelbelix.service.utils.patrol.PatrolConstant.isSpecialPatrol(menuId)) {
            PatrolServiceManage.newInspectVariableCPRecord(getClass().getSimpleName(), patrolRecord.getId(), new HttpResultSubscriber<HttpResult<List<CPEventInfo>>>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                    super.error(responeThrowable);
                    statusLayoutManager.showError();
                }

                @Override
                public void onSucceed(HttpResult<List<CPEventInfo>> t) {
                    cpEventInfos.clear();
                    if (t.getData() != null) {
                        cpEventInfos.addAll(t.getData());
                        cpEventUploadAdapter.setData(cpEventInfos);
                    }
                    if (t.getData() == null || t.getData().isEmpty()) {
                        statusLayoutManager.showEmpty();
                        eventView.setVisibility(View.VISIBLE);
                        eventValueView.setVisibility(View.VISIBLE);
                    } else {
                        statusLayoutManager.showContent();
                        eventView.setVisibility(View.GONE);
                        eventValueView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            PatrolServiceManage.newInspectVariableRecord(getClass().getSimpleName(), patrolRecord.getId(), new HttpResultSubscriber<HttpResult<List<PatrolEventInfo>>>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                    super.error(responeThrowable);
                    statusLayoutManager.showError();
                }

                @Override
                public void onSucceed(HttpResult<List<PatrolEventInfo>> t) {
                    eventInfos.clear();
                    if (t.getData() != null) {
                        eventInfos.addAll(t.getData());
                        eventUploadAdapter.setData(eventInfos);
                    }
                    if (t.getData() == null || t.getData().isEmpty()) {
                        statusLayoutManager.showEmpty();
                        eventView.setVisibility(View.VISIBLE);
                        eventValueView.setVisibility(View.VISIBLE);
                    } else {
                        statusLayoutManager.showContent();
                        eventView.setVisibility(View.GONE);
                        eventValueView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void initFindView() {
        // init and its helpers read these view fields, so they must be bound before init uses
        // them.
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitleView = (TextView) findView(R.id.toolbar_title);
        mapView = (ContainerMapView) findView(R.id.mapview);
        lineNameLabel = (TextView) findView(R.id.barrier_t2);
        trackLabel = (TextView) findView(R.id.barrier_t3);
        lengthValueView = (TextView) findView(R.id.tv_lenght_value);
        timeValueView = (TextView) findView(R.id.tv_time_value);
        statusLayoutView = (RelativeLayout) findView(R.id.rl_statelayout);
        eventUploadRecycler = (RecyclerView) findView(R.id.rv_eventupload);
        startTimeView = (TextView) findView(R.id.tv_start_time);
        endTimeView = (TextView) findView(R.id.tv_end_time);
        roadInfoView = (TextView) findView(R.id.tv_road_info);
        displayNameView = (TextView) findView(R.id.tv_displayname);
        roadLineTitleView = (TextView) findView(R.id.barrier_t1);
        lineFlowLayout = (TagFlowLayout) findView(R.id.barrier_flow_road_line);
        effeDistanceView = (TextView) findView(R.id.tv_effe_distance);
        channelView = (TextView) findView(R.id.tv_channel);
        lineInfoLayout = (ConstraintLayout) findView(R.id.cl_line_info);
        lineNameView = (TextView) findView(R.id.tv_line_name);
        lineStartTimeView = (TextView) findView(R.id.tv_line_start_time);
        lineEndTimeView = (TextView) findView(R.id.tv_line_end_time);
        roadCompleteRecycler = (RecyclerView) findView(R.id.rv_road_complete);
        lineInfoCloseView = (TextView) findView(R.id.tv_line_info_close);
        roadInfoRecycler = (RecyclerView) findView(R.id.rv_road_info);
        roadInfoBackView = (TextView) findView(R.id.tv_road_info_back);
        roadInfoCloseView = (TextView) findView(R.id.tv_road_info_close);
        roadInfoLayout = (ConstraintLayout) findView(R.id.cl_road_info);
        highlightGroup = (Group) findView(R.id.group_road_hight_light);
        eventView = (TextView) findView(R.id.tv_event);
        eventValueView = (TextView) findView(R.id.tv_event_value);
        statusLayoutView = (RelativeLayout) findView(R.id.rl_statelayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of the two request and result code pairs shows loading and reloads the events;
        // other results are ignored.
        if (requestCode == 210 && resultCode == 211) {
            statusLayoutManager.showLoading();
            loadEvents();
        } else if (requestCode == 1 && resultCode == 2) {
            statusLayoutManager.showLoading();
            loadEvents();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost panel first: the section panel, then the line panel, and only
        // then the activity. Closing just the section panel leaves the line panel open, so
        // highlightRoadSection(false) reframes the camera to the line.
        if (roadInfoLayout.getVisibility() == View.VISIBLE) {
            hideRoadInfo();
        } else if (lineInfoLayout.getVisibility() == View.VISIBLE) {
            hideLineInfo();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_road_info) {
            // Opens the road info screen with the record and the child list as loaded, which may
            // still be empty or null.
            PatrolRecordRoadInfoActivity.start(instance, patrolRecord, childRecords);
        } else if (id == R.id.tv_line_info_close) {
            hideLineInfo();
        } else if (id == R.id.tv_road_info_close) {
            // The line panel is closed first, so the road reset only restores the section style
            // and leaves visibility and camera to the overview reset.
            hideLineInfo();
            hideRoadInfo();
        } else if (id == R.id.tv_road_info_back) {
            hideRoadInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMapControl != null) {
            // aMapControl exists only after initMap has run, hence the null check.
            aMapControl.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //轨迹里程，时长  组内的里程
    private List<TableItemInfo> tableItemInfos;
    //组内的选中
    BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            // Builds the section panel's rows from the tapped child, whose section must be present
            // because its code and name are read directly. The rows are rebuilt in the same list
            // and handed to tableItemAdapter.
            selectedChildRecord = (PatrolRecordChildInfo) data;
            tableItemInfos.clear();
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.road_code), selectedChildRecord.getRdSectionInfo().getCode()));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.section_name), selectedChildRecord.getRdSectionInfo().getRoadName()));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.responsible_for_mileage), StringUtil.formatKilometersWithUnit(selectedChildRecord.getRdSectionInfo().getDistance())));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.actual_mileage), StringUtil.formatKilometersWithUnit(selectedChildRecord.getDistance())));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.effective_mileage), StringUtil.formatKilometersWithUnit(selectedChildRecord.getEffeDistance())));
            tableItemInfos.add(new TableItemInfo(PatrolConstant.isCodeValid(menuId) ? CommonUtils.getString(R.string.inspection_time) : "巡查时长", DateTimeUtil.formatDurationText(selectedChildRecord.getDuration(), true)));
            // The coordinate ratio counts the entries equal to "1" in the comma list against all
            // entries. For example, "1,0,1,1" passes 3 and 4 to divideAsDouble before
            // formatPercent. The row is left out when the string is empty.
            if (!TextUtils.isEmpty(selectedChildRecord.getLatlnghitpercent())) {
                String[] latlnghitpercent = selectedChildRecord.getLatlnghitpercent().split(",");
                int count = 0;
                for (String s : latlnghitpercent) {
                    if ("1".equals(s)) {
                        count++;
                    }
                }

                tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.coordinate_ratio), StringUtil.formatPercent(BigDecimalUtil.divideAsDouble(count, latlnghitpercent.length))));
            }
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.mileage_ratio), selectedChildRecord.getDistanceRate() + "%"));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.road_patrol_speed) + "（km/h）", selectedChildRecord.getInspectSpeeding() + ""));
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.start_time), DateTimeUtil.formatMillis(selectedChildRecord.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
            // The end is the start plus duration × 1000: a start of 1000000 and a duration of 90
            // give 1090000. groupChildRecordsByLine computes a line's end the same way.
            tableItemInfos.add(new TableItemInfo(CommonUtils.getString(R.string.deadline), DateTimeUtil.formatMillis(selectedChildRecord.getStartTime() + selectedChildRecord.getDuration() * 1000, "yyyy-MM-dd HH:mm:ss")));
            tableItemAdapter.setData(tableItemInfos);
            roadInfoLayout.setVisibility(View.VISIBLE);
            highlightRoadSection(true);
        }
    };

    /**
     * With show true, the section's base polyline gets a wider highlight style, the camera fits
     * it, and only its overlay stays visible. With show false, the base style returns, and if the
     * line panel was open, the camera refits to the line's sections and that line's overlays come
     * back.
     */
    private void highlightRoadSection(final boolean show) {
        // The panel state is read at call time, before the map step runs. That is why onClick
        // closes the line panel first when both panels close together.
        final boolean lineShown = lineInfoLayout.getVisibility() == View.VISIBLE;
        Observable.just(selectedChildRecord)
                .map(new Func1<PatrolRecordChildInfo, PatrolRecordChildInfo>() {
                    @Override
                    public PatrolRecordChildInfo call(PatrolRecordChildInfo recordChildInfo) {
                        // A section without a base polyline gets no restyle or camera move, but
                        // the overlay loop below still runs for it.
                        Polyline polyline = sectionPolylines.get(recordChildInfo.getRdSectionInfo().getId());
                        if (polyline != null) {
                            if (show) {
                                polyline.setWidth(28);
                                polyline.setColor(0xFFFEC200);
                                aMapControl.animateToBounds(polyline.getPoints(), 200);
                            } else {
                                polyline.setWidth(16);
                                polyline.setColor(0xFF6B95F7);
                                List<LatLng> detailPoints = new ArrayList<>();
                                // Finds the line aggregate by the child's line code and gathers
                                // all of its sections' axis points; the camera moves only when
                                // there are points and the line panel was open.
                                for (PatrolRecordChildInfo childInfo : lineInfoByCode.get(recordChildInfo.getRdPathCode()).getRecordChildList()) {
                                    if (childInfo.getRdSectionInfo() != null) {
                                        detailPoints.addAll(childInfo.getRdSectionInfo().getMapAxisLatLngs());
                                    }
                                }
                                if (!detailPoints.isEmpty() && lineShown) {
                                    aMapControl.animateToBounds(detailPoints, 200);
                                }
                            }
                        }

                        for (Map.Entry<Integer, Polyline> entry : highlightPolylines.entrySet()) {
                            if (show) {
                                // Example: selecting section 2 shows overlay 2 and hides overlays
                                // 1 and 3, whichever line they belong to.
                                if (entry.getKey() == recordChildInfo.getRdSectionInfo().getId()) {
                                    entry.getValue().setVisible(true);
                                } else {
                                    entry.getValue().setVisible(false);
                                }
                            } else {
                                // Deselecting re-shows only the overlays of the currently selected
                                // line while its panel is open, which gives back the state
                                // showTrackOverview(true) left.
                                for (PatrolRecordChildInfo childInfo : selectedLineChildren) {
                                    if (lineShown && childInfo.getRdSectionInfo() != null && childInfo.getRdSectionInfo().getId() == entry.getKey()) {
                                        entry.getValue().setVisible(true);
                                        break;
                                    }
                                }
                            }
                        }
                        return recordChildInfo;
                    }
                })
                .compose(TransformUtils.<PatrolRecordChildInfo>io_main())
                .subscribe(new EasySubscriber<PatrolRecordChildInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(PatrolRecordChildInfo t) {
                        super.onNext(t);
                    }
                });
    }

    /**
     * Requests this record's child records, with the menu id converted by toIntegerValue. A
     * failure or an empty list sets dataLoaded at once; otherwise drawing and grouping start, and
     * dataLoaded waits for drawRoadSections.
     */
    private void loadChildRecords() {
        PatrolServiceManage.getChildInspectRecord(getClass().getSimpleName(), patrolRecord.getId(), PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<HttpResult<List<PatrolRecordChildInfo>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                dataLoaded = true;
            }

            @Override
            public void onSucceed(HttpResult<List<PatrolRecordChildInfo>> t) {
                childRecords = t.getData();
                if (childRecords != null && !childRecords.isEmpty()) {
                    drawRoadSections();
                    groupChildRecordsByLine();
                } else {
                    dataLoaded = true;
                }
            }
        });
    }

    /**
     * Each child joins the aggregate for its line code, and unseen codes get a new entry. The
     * aggregate adds up the effective distance and receives each child's start and computed end
     * through mostStartTime and mostEndTime; the line panel shows the resulting start and end
     * times.
     */
    private void groupChildRecordsByLine() {
        for (PatrolRecordChildInfo recordChildInfo : childRecords) {
            PatrolRecordLineInfo lineInfo = lineInfoByCode.get(recordChildInfo.getRdPathCode());
            if (lineInfo == null) {
                lineInfo = new PatrolRecordLineInfo();
                lineInfoByCode.put(recordChildInfo.getRdPathCode(), lineInfo);
            }

            lineInfo.addRecordChildInfo(recordChildInfo);
            lineInfo.addEffeDistance(recordChildInfo.getEffeDistance());
            lineInfo.mostStartTime(recordChildInfo.getStartTime());
            // The end is the start plus duration × 1000, the same formula as the section panel's
            // deadline row.
            lineInfo.mostEndTime(recordChildInfo.getStartTime() + recordChildInfo.getDuration() * 1000);

        }
    }
}
