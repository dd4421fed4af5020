/*
 * Shows patrol route lines on an AMap map so the user can pick up to ten of them by tapping, then
 * start or resume a patrol. loadRoadSections fetches grouped lines and flattens them into
 * lineSections. It merges earlier selections through patrolRoadLineMap and forces checks from
 * cached task state, then drawPolyLines draws or recolours the lines and caches their polylines in
 * lastRoadLines. A tap goes through selectLineAt, which finds the nearest road section, opens the
 * line's info panel and toggles the check on the map's copy. patrolRoadLineMap is what the
 * counter, the start button and the roads passed on to PatrolMapActivity read. A banner reports
 * network, permission and GPS state from onResume and from each location callback.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.ui.BaseSelectRoadLineActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.utils.PermissionHintUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.BigDecimalUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.net.NetworkUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;
import com.pelbelix.service.widget.legend.LegendBean;
import com.pelbelix.service.widget.legend.LegendView;
import com.pelbelix.service.widget.mapview.ContainerPullMapView;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 巡查/巡检 路线选择地图
 */
public class SelectHNRoadLineMapActivity extends BaseSelectRoadLineActivity implements OnNoDoubleClickLisetener, AMap.OnMapClickListener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView iv_more;
    private Button btn_start;
    private ContainerPullMapView mapView;
    private TextView tv_hint;
    private LegendView legendView;
    private TextView tv_select_count;
    private RoadSearchFilterView searchView;
    private ConstraintLayout insertLayout;
    private TextView tv_line_name;
    private TextView tv_line_code;
    private TextView tv_line_distance;
    private TextView tv_status_title;
    private TextView tv_status;
    private TextView tv_status_value;
    private TextView tv_line_end_time;
    private TextView tv_locate_to_distance;
    private ImageView iv_today_complete;//当日已完成

    /**
     * Raw groups from the last successful request; the getList() of each group is appended to
     * lineSections.
     */
    private List<PatrolHNStatusBean> listroads = new ArrayList<>();//接口请求返回的本地数据
    /**
     * Flat list of every line from the last request, in response order. It is rebuilt on each
     * load, so its objects can differ from the ones held in patrolRoadLineMap for the same code.
     */
    private List<PatrolRoadLine> lineSections = new ArrayList<>();//接口请求返回的所有路线

    /**
     * Lines whose name or code contains the search text; empty while the search box is empty, in
     * which case callers draw lineSections instead.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();

    /**
     * Keyed by line code and only ever added to in this file, so it keeps lines from the incoming
     * selection and from earlier loads. Its entries carry the check flags that counts and starts
     * read; when a code is loaded again the stored object stays and the new object copies its
     * flag.
     */
    private Map<String, PatrolRoadLine> patrolRoadLineMap = new HashMap<>();//本地保存的路线 <roadLine.getCode(), roadLine>
    /**
     * Polylines already drawn for each line code, one per child section that drew. Entries are
     * reused and recoloured on later draws instead of being drawn again, and hidden rather than
     * removed when a line leaves the shown set.
     */
    private Map<String, List<Polyline>> lastRoadLines = new HashMap<>();


    private LocationManager locationManager;

    /**
     * isCarryOn is true when any line status is cached, hasPatrolTask when a line is in progress;
     * both are set in updateStartButton.
     */
    private boolean isCarryOn = false, hasPatrolTask = false;//有正在巡查的任务

    private List<PatrolRoadLine> inputPType;
    private int menuId;
    private List<TagChildBean> mTagList = new ArrayList<>();
    private boolean networkError = false;
    private boolean locationError = false;
    private boolean isGPSDefinenTips = false;
    private String roadStringTag = "TAG_REQUEST";
    /**
     * Stays null here and is passed as is to the road section request.
     */
    private Integer customType = null;
    private AMapControlt mapControl;
    private DrawPolyLine polyLine;

    private DrawMarker drawMarker;

    // 路线的颜色
    private int patroledColor = R.color.color_00A25B;
    /**
     * These colour fields hold resource IDs, not colour values; every use resolves them with
     * CommonUtils.getColor before handing them to a polyline.
     */
    private int nopatrolColor = R.color.color_ED4837;
    private int checkedColor = R.color.color_F79203;
    /**
     * Names of the lines in the cached task joined with "、", built by loadCollectInfo and passed
     * to the running-task and unfinished-task dialogs.
     */
    private String collected = "";
    /**
     * Every point collected by the last non-empty drawPolyLines call; used to fit the camera
     * there, and again together with the user's position when the locate move fires.
     */
    private List<LatLng> points = new ArrayList<>();


    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the incoming list is read from DataHolder and cleared first,
        // updateStartButton sets text and background from cached task state, and restoreSelection
        // puts the incoming lines into patrolRoadLineMap before loadData, so the first merge keeps
        // their check flags. restoreSelection also resets the background by selection count when
        // the list is not empty.
        super.init(savedInstanceState);
        inputPType = (List<PatrolRoadLine>) DataHolder.getData();
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        updateStartButton();
        restoreSelection(inputPType);

        initMap(savedInstanceState);
        initView();

        initSearchAndFilter();

        PermissionHintUtil.showAutoStartHintDialog(instance);

        loadData();
        loadCollectInfo();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        iv_more = (ImageView) findView(R.id.toolbar_iv_more);
        btn_start = (Button) findView(R.id.btn_start);
        mapView = (ContainerPullMapView) findView(R.id.mapview);
        tv_hint = (TextView) findView(R.id.tv_hint);
        legendView = (LegendView) findView(R.id.legendView);
        tv_select_count = (TextView) findView(R.id.tv_select_count);
        searchView = (RoadSearchFilterView) findView(R.id.searchView);
        insertLayout = (ConstraintLayout) findView(R.id.cl_roadline_infi);
        tv_line_name = (TextView) findView(R.id.tv_line_name);
        tv_line_code = (TextView) findView(R.id.tv_line_code);
        tv_line_distance = (TextView) findView(R.id.tv_line_distance);
        tv_status_title = (TextView) findView(R.id.tv_status_title);
        tv_line_end_time = (TextView) findView(R.id.tv_line_end_time);
        tv_status = (TextView) findView(R.id.tv_status);
        tv_status_value = (TextView) findView(R.id.tv_status_value);
        tv_locate_to_distance = (TextView) findView(R.id.tv_locate_to_distance);
        iv_today_complete = (ImageView) findView(R.id.iv_today_complete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 210, result 211 is forwarded to this activity's caller and the screen
        // closes, while result 212 reloads button state, lines and cached task info in place.
        if(requestCode == 210 && resultCode == 211 ){
            setResult(211, getIntent());
            baseFinish();
        }
        if(requestCode == 210 && resultCode == 212 ){
            updateStartButton();
            loadData();
            loadCollectInfo();
        }
    }

    private void initView() {
        // The title states the ten-line limit that selectLineAt enforces.
        initToolbar(toolbar, toolbarTitle,CommonUtils.getString(R.string.most_choice)+"10"+CommonUtils.getString(R.string.t_routes));
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.mipmap.roadselect_type_list);
        mapView.setViewVisibility(insertLayout, View.GONE, 0);
        // 图例
        List<LegendBean> beans = new ArrayList<>();
        // The legend uses the same three colour fields as the polylines; menuId picks 巡查 or 巡检
        // wording through PatrolConstant.isNewVersion.
        beans.add(new LegendBean("已" + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检"), patroledColor, null));
        beans.add(new LegendBean("未" + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检"), nopatrolColor, null));
        beans.add(new LegendBean("已选路线", checkedColor, null));
        legendView.setDatas(beans);
        updateSelectCount();


        // NoDoubleClickLisetener wraps this activity, so all three views end up in onClick.
        btn_start.setOnClickListener(new NoDoubleClickLisetener(this));
        iv_more.setOnClickListener(new NoDoubleClickLisetener(this));//切换列表
        tv_select_count.setOnClickListener(new NoDoubleClickLisetener(this));//已选路线

    }
    // 地图初始化
    private void initMap(Bundle savedInstanceState) {
        // The map view must receive onCreate with the saved state before its controller is read
        // and the line and marker drawers are built on that map.
        mapView.onCreate(savedInstanceState);
        mapControl = mapView.getaMapControlt();
        polyLine = new DrawPolyLine(mapControl.getMap());
        drawMarker = new DrawMarker(mapControl.getMap());

        // The area outline is drawn through the controller, not stored in lastRoadLines, so
        // drawPolyLines never hides it.
        restoreUserBound();
        // Map touches and onMapClick both lead to selectLineAt.
        mapControl.setTouchListener(new AMapControlt.OnClickByTouchListener() {
            @Override
            public void onMapClick(LatLng lng) {

                selectLineAt(lng);
            }
        });
        mapView.addMapBtn(2, 4, null);
        // Only this map button has a listener; it reloads the road sections from the server.
        mapView.addMapBtn(2, 5, new ContainerPullMapView.OnMapBtnClickListener() {
            @Override
            public void onBtnClick(View view, Object tag) {
                loadRoadSections();
            }
        });
        mapView.addMapBtn(2, 1, null);
        mapView.setPullHiddenViews(0, insertLayout, btn_start);
        // Posted so the watched views are registered after the current layout pass, when the panel
        // and the button have sizes for the padding update.
        btn_start.post(new Runnable() {
            @Override
            public void run() {
                mapView.setWatchedViews(0, insertLayout, btn_start);
                mapView.updatePaddingByLocation();
            }
        });
        mapView.setOnLocateListener(new ContainerPullMapView.OnMapLocateListener() {
            @Override
            public void onLocate(AMapLocation aMapLocation) {
                onLocationChanged(aMapLocation);
            }
        });
        mapView.setOnMapLocateMoveListener(new ContainerPullMapView.OnMapLocateMoveListener() {
            @Override
            public void onMove(LatLng loaction) {
                // Copies the points of the last draw instead of adding to points, so the shared
                // list is not altered by the user position. The bottom inset is the screen height
                // divided by 4.5: for a 1920 px tall screen it is 426 px after truncation.
                List<LatLng> pointlngs = new ArrayList<>();
                pointlngs.addAll(points);
                if(loaction != null){
                    pointlngs.add(loaction);
                }
                mapControl.animateToBoundsRect(pointlngs, 20, 20, 20, (int) (CommonUtils.getScreenSize().y/4.5));

            }
        });

    }

    /**
     * 初始化搜索框和过滤器
     */
    private void initSearchAndFilter() {
        // 设置搜索框提示文字
        searchView.setHintText("搜索路线名称/编码");
        // 设置不显示过滤器
        searchView.setFilter(false);
        
        // Each change refilters, redraws the matching lines (or all lines when the box is empty)
        // and closes the info panel, since the tapped line may no longer be shown.
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchText) {
                filterLines(searchText);
                drawPolyLines(TextUtils.isEmpty(searchView.getSearchValue()) ? lineSections : filteredLines);
                mapView.setViewVisibility(insertLayout, View.GONE, 0);
            }
        });

        // Choosing road types reloads from the server; loadRoadSections reads the selected grade
        // types from the search view itself.
        searchView.initRoadTypes(null,null, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> roadTypes) {

            }

            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> selectedRoadTypes,
                                          List<Integer> roadCategoryTypes,
                                          List<String> roadNames,
                                          List<String> roadCodes) {
                loadData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start){//开始巡查，巡检
            // Starting needs at least one checked line in patrolRoadLineMap.
            if(getCheckedLines().isEmpty()){
                ToastUtil.showStyledToast(instance, getString(R.string.road_selectroadline_info));
                return;
            }
            // This is the field set by updateStartButton, true when any line is in progress.
            if(hasPatrolTask){          //正在巡查或暂停的巡查任务
                int taskMenuId = PatrolSPHelper.getInstance().getMenuId();
                int pageMenuId = menuId;
                // A task from another menu blocks the start only when both menu IDs are positive;
                // an equal ID or a -1 from a missing extra goes straight to onCollectStart.
                // Example: task menu 5 with page menu 7 shows the running dialog, task menu 5 with
                // page menu -1 starts.
                if (taskMenuId != pageMenuId
                        && (taskMenuId > 0 )
                        && (pageMenuId > 0 )) {

                    // 当前巡查任务不属于当前页面类型,弹出提示框
                    collectUtil.showRunningRoadDialog(collected, pageMenuId);
                } else {
                    onCollectStart();
                }
            }else {
                // With no line in progress the start is handed to collectUtil with the start face
                // type; onCollectStart is not called from this branch.
                collectUtil.setFaceType("FACETYPE_START");
            }

        }else if (id == R.id.toolbar_iv_more) {//切换到列表
            // Switches to the list screen, carrying the checked lines and the menu, and closes the
            // map screen.
            SelectHNRoadLineActivity.launch(instance, getCheckedLines(), menuId);
            baseFinish();
        }else if (id == R.id.tv_select_count) {
            ToastUtil.showStyledToast(instance, "已选路线/路线总数");
        }
    }


    /**
     * Hands the lines over through DataHolder rather than the intent; init reads them back as the
     * incoming selection. Map is recorded as the show mode through SelectLineSPUtil.
     */
    public static void start(AppCompatActivity activity, List<PatrolRoadLine> roads, int menuId){
        Intent intent = new Intent(activity, SelectHNRoadLineMapActivity.class);
          DataHolder.setData(roads);
        intent.putExtra("menuId", menuId);
        activity.startActivity(intent);
        SelectLineSPUtil.setShowMode("modeMap");
    }

    /**
     * Fills and opens the info panel for one line and returns whether that line has a cached task
     * in progress or paused. The returned flag is a local that shadows the field of the same name,
     * which is left unchanged. It also stores the user's distance on the line object.
     */
    private boolean showLineInfo( PatrolRoadLine selectPatrolLines) {
        mapView.setViewVisibility(insertLayout, View.VISIBLE, 0);

        // 当日已完成
        if (PatrolCacheData.isLineCompletedToday(selectPatrolLines.getCode(), menuId )) {
            iv_today_complete.setVisibility(View.VISIBLE);
        } else {
            iv_today_complete.setVisibility(View.GONE);
        }
        // 标题 + 已巡查徽章
        SpannableStringBuilder roadName = SpannableStringUtils.applyHighlight(new SpannableStringBuilder(StringUtil.emptyToDash(selectPatrolLines.getName() ))
                , StringUtil.emptyToDash(selectPatrolLines.getName() ), "", (int) tv_line_name.getTextSize() + 2,
                R.color.color_search_highlighted);


        // The badge is added only when both counts are present. A "(" is appended and made
        // invisible, then the three-character label such as 已巡查 or 未巡检, so the spans over the last
        // three characters cover exactly the label.
        if(selectPatrolLines.getHadCount() != null && selectPatrolLines.getNeedCount() != null) {
            roadName.append("(");
            roadName.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)),
                    roadName.length() - 1, roadName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 已查/未查状态
            String patrolLabel = (selectPatrolLines.isHnPatroled() ? "已" : "未")
                    + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检");
            roadName.append(patrolLabel);
            // The label is 6 px smaller than the title text; with a 48 px title it is 42 px.
            roadName.setSpan(new AbsoluteSizeSpan((int)(tv_line_name.getTextSize() - 6)),roadName.length() - 3, roadName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            roadName.setSpan(new RoundBackgroundColorSpan(CommonUtils.getColor(selectPatrolLines.getPatroledBgColor()),
                            CommonUtils.getColor(selectPatrolLines.getPatroledTextColor()),
                            CommonUtils.getColor(R.color.transparent), 0),
                    roadName.length()-3, roadName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_line_name.setText(roadName);

        // 路线编码
        String lineCode = StringUtil.emptyToDash(selectPatrolLines.getCode());
        String codeValue = "路线编码  " + lineCode;
        SpannableStringUtils.highlightTextStyled(codeValue, lineCode,
                tv_line_code, R.color.textcolor_131313,
                (int) tv_line_code.getTextSize(), false);

        // 路线长度
        double totalLength = 0;
        // Sums section distances with BigDecimalUtil.addAsDouble; a line with no child sections
        // totals 0 and shows that as its length.
        for (PatrolRoad section : selectPatrolLines.getChildSection()) {
            totalLength = BigDecimalUtil.addAsDouble(totalLength, section.getDistance());
        }

        String lineLength = StringUtil.formatKilometersWithUnit(totalLength);
        String lengthValue = "路线长度  " + lineLength;
        SpannableStringUtils.highlightTextStyled(lengthValue, lineLength,
                tv_line_distance, R.color.textcolor_131313,
                (int) tv_line_distance.getTextSize(), false);

        // 巡检范围
        String rangeValue = "巡检范围  " + "全路线";
        SpannableStringUtils.highlightTextStyled(rangeValue, "全路线",
                tv_status_title, R.color.textcolor_131313,
                (int) tv_status_title.getTextSize(), false);
        // Assumed true and cleared only in the branch where the cache has no task for this line.
        boolean hasPatrolTask = true;
        // 状态信息（正在巡查/巡检任务）
        if (PatrolCacheData.hasLineInProgress(selectPatrolLines.getCode())) {//有正在巡查的任务
            tv_status_value.setText( PatrolConstant.isNewVersion(menuId) ? "有正在巡查任务" : "有正在巡检任务");
            tv_status.setText("");
        } else if (PatrolCacheData.hasLineUnfinished(selectPatrolLines.getCode())) {
            tv_status_value.setText(PatrolConstant.isNewVersion(menuId) ? "有暂停的巡查任务" : "有暂停的巡检任务");
            tv_status.setText("");
        } else   {
            tv_status_value.setText("");
            tv_status.setText(PatrolConstant.isNewVersion(menuId) ? "无正在巡查任务" : "无正在巡检任务");
            hasPatrolTask = false;
        }

        // The deadline row is filled only for lines not yet patrolled; for patrolled lines the row
        // is hidden and its earlier text stays.
        if (!selectPatrolLines.isHnPatroled()) {
            Long lastPatrolTime = selectPatrolLines.getEarliestEndTime();
            String lastPatrolTimeStr = DateTimeUtil.formatNullableMillis(lastPatrolTime, "yyyy-MM-dd");
            String endTimeValue = "截止时间  " + StringUtil.emptyToDash(lastPatrolTimeStr);
            SpannableStringUtils.highlightTextStyled(endTimeValue, StringUtil.emptyToDash(lastPatrolTimeStr),
                    tv_line_end_time, PatrolConstant.toIntValue(lastPatrolTime),
                    (int) tv_line_end_time.getTextSize(), false);
        }

        tv_line_end_time.setVisibility(selectPatrolLines.isHnPatroled() ? View.GONE : View.VISIBLE);

        // 定位距离
        if (mapView.getMyLocate() != null && mapView.getMyLocate() != null) {

            // A negative result from MapUtils.distanceToLine hides the row; otherwise the distance
            // is shown in kilometres with its unit.
            selectPatrolLines.setDistanceFromUser(MapUtils.distanceToLine(mapView.getMyLocate(), selectPatrolLines));
            if(selectPatrolLines.getDistanceFromUser() < 0){
                tv_locate_to_distance.setVisibility(View.GONE);
            } else {
                tv_locate_to_distance.setVisibility(View.VISIBLE);
                String distance = StringUtil.formatKilometersWithUnit(Float.valueOf(selectPatrolLines.getDistanceFromUser()));
                tv_locate_to_distance.setText(CommonUtils.getString(R.string.from_current_location) + " " + distance);
            }

        } else {
            tv_locate_to_distance.setVisibility(View.GONE);
        }
        return hasPatrolTask;
    }

    //地图上绘制路线
    private void drawPolyLines(List<PatrolRoadLine> lines) {
        // The work and the camera move both run on the calling (main) thread.
        Observable.just("").map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String lng) {
                        // An empty list hides every cached polyline and returns early without
                        // clearing points, so the subscriber refits the camera to the points of
                        // the previous draw.
                        if (lines.isEmpty()) {
                            for (Map.Entry<String, List<Polyline>> entry : lastRoadLines.entrySet()) {
                                for (Polyline polyline1 : entry.getValue()) {
                                    polyline1.setVisible(false);
                                }
                            }
                            return true;
                        }
                        // Rebuilt for each non-empty draw from both reused and newly drawn lines.
                        points.clear();
                        for (PatrolRoadLine line : lines) {
                            // The check flag is read from patrolRoadLineMap, the copy that taps and
                            // cached task states change.
                            int color = patrolRoadLineMap.get(line.getCode()).isCheck() ? checkedColor : line.isHnPatroled() ? patroledColor : nopatrolColor;
                            // Lines already drawn are recoloured and add their points for the camera fit.
                            if(lastRoadLines.get(line.getCode()) != null){
                                    for (Polyline polyline: lastRoadLines.get(line.getCode())){
                                        polyline.setColor(CommonUtils.getColor(color));
                                        points.addAll(polyline.getPoints());
                                    }

                            } else {
                                // First draw of this line: one polyline per child section.
                                // Sections whose drawing returns null stay out of the cache but
                                // their points still count for the camera fit. The list is cached
                                // even when empty, so the line is not drawn again on later calls.
                                List<Polyline> drawLine = new ArrayList<>();
                                for (PatrolRoad patrolRoad : line.getChildSection()) {
                                    points.addAll(patrolRoad.getMapAxisLatLngs());
                                    Polyline polyline = polyLine.drawPolylineFromCoords(patrolRoad.getMapAxis(), false, 20, CommonUtils.getColor(color), 1);
                                    if(polyline != null) {
                                        drawLine.add(polyline);
                                    }
                                }
                                lastRoadLines.put(line.getCode(), drawLine);
                            }
                        }

                        // 只显示本次传入的路线
                        for (Map.Entry<String, List<Polyline>> entry : lastRoadLines.entrySet()) {
                            // Each cached line is visible only if its code appears in the lines
                            // passed in, so a search hides non-matching lines without removing
                            // them; every cached entry is compared against the whole list.
                            boolean isShow = false;
                            for (PatrolRoadLine patrolInspectionLines : lines){
                                if(patrolInspectionLines.getCode().equals(entry.getKey())){
                                    isShow = true;
                                }
                            }
                             for (Polyline polyline1 : entry.getValue()) {
                                 polyline1.setVisible(isShow);
                             }
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean data) {
                        // Runs right after the map step on the same thread, since no scheduler is
                        // set; the camera fits all collected points with a padding of 10.
                        int padding= 10;
                        //自适应
                        mapControl.animateToBounds(points, padding);
                    }
                });
    }
    /**
     *  绘制用户所在区域的轮廓线
     */
    private void restoreUserBound() {
        // The outline is read from preferences under a key built from the user's area name; with
        // nothing stored the default empty string is passed on.
        String bound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
        mapControl.drawPolyLines(polyLine, bound, false, false, 0xCC008FFF);
    }

    /**
     * 接口请求路线
     */
    private void loadRoadSections() {
        // The same tag opens the loading dialog and dismisses it in both callbacks.
        String tag = "getRoadSections";
        showLoadingDialogTag(tag);
        // customType and menuId go to the request as Integer values along with the grade types
        // selected in the search view; the request is registered under this class's simple name.
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), customType, searchView.getSelectGradeTypes(), PatrolConstant.toIntegerValue(menuId),
                new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>(){
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        dismissDialogTag(tag);
                        super.error(throwable);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> data) {
                        dismissDialogTag(tag);
                        // The old group list is cleared, then replaced by the response list;
                        // lineSections is rebuilt from every group's list.
                        listroads.clear();
                        lineSections.clear();
                        listroads = data.getData();
                        for(PatrolHNStatusBean info : listroads){
                            lineSections.addAll(info.getList());
                        }
                        
                        // 合并选择状态
                        mergeLineSelectionStates(lineSections);
                        // The merge must come first: it copies earlier flags onto the new objects
                        // and registers new codes, then cached task states override every line's
                        // flag whenever any status is cached.
                        restoreCachedChecks();
                        
                        // Recomputed against the new lineSections so an active search matches the
                        // current objects.
                        filterLines(searchView.getSearchValue());

                        updateSelectCount();
                        drawPolyLines(TextUtils.isEmpty(searchView.getSearchValue()) ? lineSections : filteredLines);
                    }
                });
    }


    /**
     * 合并列表中的选择状态，避免覆盖
     * @param lines 新获取的路线列表
     */
    private void mergeLineSelectionStates(List<PatrolRoadLine> lines) {

        // New codes are registered with the freshly loaded object. A code already present keeps
        // its stored object in the map, and the new object copies its line check flag and, per
        // section code, its section checkbox; new sections without a stored match keep their
        // loaded value.
        for (PatrolRoadLine line : lines) {
            if(patrolRoadLineMap.get(line.getCode()) == null){
                patrolRoadLineMap.put(line.getCode(), line);
            } else {
                PatrolRoadLine lastRoadLine = patrolRoadLineMap.get(line.getCode());
                line.setCheck(lastRoadLine.isCheck());
                for (PatrolRoad road : line.getChildSection()){
                    for (PatrolRoad lastRoad : lastRoadLine.getChildSection()){
                        if(road.getCode().equals(lastRoad.getCode())){
                            road.setCheckbox(lastRoad.isCheckbox());
                            break;
                        }
                    }
                }
            }
        }
    }

  private void restoreCachedChecks() {
        // With no cached status the loaded and merged flags stand; otherwise each line is checked
        // only if it has a cached in-progress or unfinished task, so lines checked by hand outside
        // that task are unchecked.
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        for (PatrolRoadLine line : lineSections) {
            if (PatrolCacheData.hasLineInProgress(line.getCode())
                    || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                line.setCheck(true);
                // The map entry exists because the merge registered every loaded code, and it can
                // be a different object from line, so both are set.
                PatrolRoadLine rollLine = patrolRoadLineMap.get(line.getCode());
                rollLine.setCheck(line.isCheck());
            } else {
                line.setCheck(false);
                PatrolRoadLine rollLine = patrolRoadLineMap.get(line.getCode());
                rollLine.setCheck(line.isCheck());
            }
        }
      syncRoadCheckboxes(lineSections);
    }

  /**
   * 同步每条路段的复选框状态（数据级别）
   */
  private void syncRoadCheckboxes(List<PatrolRoadLine> lineSections) {
      // Per line: if any section has a cached in-progress or unfinished state, only those sections
      // stay checked; otherwise every section is checked. Example: sections A, B, C with only B
      // unfinished give A false, B true, C false. The result is copied to the map entry's sections
      // with the same code.
      for (PatrolRoadLine line : lineSections) {
          boolean all = false;
          for (PatrolRoad road : line.getChildSection()) {
              if(PatrolCacheData.hasRoadUnfinished(road.getCode())){
                  all = true;
              }
              if(PatrolCacheData.hasRoadInProgress(road.getCode())){
                  all = true;
              }
          }
          if(all){
              for (PatrolRoad road : line.getChildSection()) {
                  if (!PatrolCacheData.hasRoadUnfinished(road.getCode())
                          && !PatrolCacheData.hasRoadInProgress(road.getCode())) {
                      road.setCheckbox(false);
                  } else {
                      road.setCheckbox(true);
                  }

                  for (PatrolRoad patrolRoad : patrolRoadLineMap.get(line.getCode()).getChildSection()) {
                      if(patrolRoad.getCode().equals(road.getCode())){
                          patrolRoad.setCheckbox(road.isCheckbox());
                      }
                  }
              }
          } else {
              for (PatrolRoad road : line.getChildSection()) {
                  road.setCheckbox(true);
                  for (PatrolRoad patrolRoad : patrolRoadLineMap.get(line.getCode()).getChildSection()) {
                      patrolRoad.setCheckbox(true);
                  }
              }
          }

      }
  }

    /**
     * 更新开始按钮背景颜色
     */
    private void updateStartButtonBackground() {
        // Green when patrolRoadLineMap has any checked line, grey when none; unlike
        // updateStartButton it ignores cached task state and leaves the text as is.
        int selectedCount = getCheckedCount();
        if (selectedCount != 0) {
            btn_start.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btn_start.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    private void filterLines(String keyword) {
        // Matching is a case-insensitive substring test on name or code, so "g1" matches code
        // "G15". An empty keyword leaves the list empty and callers fall back to lineSections.
        if (TextUtils.isEmpty(keyword)) {
            filteredLines.clear();
        } else {
            filteredLines.clear();
            for (PatrolRoadLine line : lineSections) {
                if (line.getName().toLowerCase().contains(keyword.toLowerCase()) ||
                        line.getCode().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredLines.add(line);
                }
            }
        }

    }


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_hn_selectroadline_map;
    }

    /**
     * 刷新点击的路线选择状态和地图颜色
     * @param lines
     */
    private  void refreshLineColor(PatrolRoadLine lines) {

        // 更新开始按钮背景颜色
        updateStartButtonBackground();
        // Expects the line's polylines in lastRoadLines, which holds for tapped lines because taps
        // only search lines that were drawn. A checked line takes the selected colour; an
        // unchecked one returns to its patrolled or unpatrolled colour and closes the info panel.
        int color = lines.isCheck() ? checkedColor : lines.isHnPatroled() ? patroledColor : nopatrolColor;
        // 改变属性
        if (lines.isCheck() == true) {
            for (Polyline polyline : lastRoadLines.get(lines.getCode())){
                polyline.setColor( CommonUtils.getColor(checkedColor));
            }
        } else {
            mapView.setViewVisibility(insertLayout, View.GONE, 0);

            for (Polyline polyline : lastRoadLines.get(lines.getCode())){
                polyline.setColor(CommonUtils.getColor(color));
            }
        }
        updateSelectCount();
        if(getCheckedCount() == 0){
            mapView.setViewVisibility(insertLayout, View.GONE, 0);
        }
    }
    // 点击路线
    private synchronized void selectLineAt(LatLng location) {
        // The shown lines are copied up front so the nearest-section search works on a fixed list
        // even if a reload clears lineSections before it runs; the method is synchronized on the
        // activity.
        final List<PatrolRoadLine> shownLines = new ArrayList<>(TextUtils.isEmpty(searchView.getSearchValue()) ? lineSections : filteredLines);

        // Registered with RxApiManager under this class's simple name; the search result comes
        // back through the Bundle keys nearestDistance, roadInfo and nearPoint after
        // TransformUtils.io_main.
        RxApiManager.get().add(getClass().getSimpleName(), "getLastInspectTime", Observable.just(location).map(new Func1<LatLng, Bundle>() {
            @Override
            public Bundle call(LatLng location) {
                List<PatrolRoad> allRoadSections = new ArrayList<>();
                for (PatrolRoadLine section : shownLines) {
                    allRoadSections.addAll(section.getChildSection() );
                }
                return MapUtils.findNearestPointBundle(allRoadSections,location );
            }
        }).compose(TransformUtils.io_main()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle nearest) {

                float distance =nearest.getFloat("nearestDistance");
                PatrolRoad selectPatrolLine = (PatrolRoad) nearest.getSerializable("roadInfo");
                LatLng nearPoint = nearest.getParcelable("nearPoint");

                // A tap counts only if the nearest section lies within the scale length for the
                // current zoom; a missing section or a negative distance also closes the panel.
                int minDistance = MapUtils.getScaleLength(mapControl.getZoom());
                if (selectPatrolLine == null || distance < 0 || distance > minDistance) {
                    mapView.setViewVisibility(insertLayout, View.GONE, 0);
                    return;
                }
                // 切换选择状态
                PatrolRoadLine lines = patrolRoadLineMap.get(selectPatrolLine.getRdPathCode());
                boolean hasPatrolTask = showLineInfo(lines);
                // When the tapped line has its own cached task, or any task is cached at all, the
                // tap opens the unfinished-task dialog and the selection stays as it was.
                if ( hasPatrolTask || isCarryOn) { //有正在巡查的任务
                    collectUtil.showUnfinishedDialog(collected, getCheckedLines(), menuId);
                } else {
                    // Unchecking is always allowed; checking is refused at ten. Example: with ten
                    // lines checked, tapping one of them leaves nine, while tapping an unchecked
                    // one only shows the limit toast.
                    if(lines.isCheck() != true && getCheckedCount() >= 10){
                            ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.most_choice)+"10"+CommonUtils.getString(R.string.t_routes));
                        return;
                    }
                    lines.setCheck(!lines.isCheck());
                    patrolRoadLineMap.get(lines.getCode()).setCheck(lines.isCheck());
                    refreshLineColor(lines);
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    // 恢复选择状态 - 用于进入页面时恢复选中的路线
    public void restoreSelection(List<PatrolRoadLine> cachedInputRoad) {
        // Null or empty input changes nothing, not even the button. Every incoming section is
        // marked checked; a code not yet in the map is registered with the incoming object, while
        // an existing entry only takes the incoming check flag.
        if(cachedInputRoad == null || cachedInputRoad.isEmpty() ){
            return;
        }
         if(patrolRoadLineMap == null ){
             patrolRoadLineMap = new HashMap<>();
         }

      for (PatrolRoadLine section :cachedInputRoad ) {
          for (PatrolRoad road : section.getChildSection() ) {
              road.setCheckbox(true);
          }
          if(patrolRoadLineMap.get(section.getCode()) != null){
              patrolRoadLineMap.get(section.getCode()).setCheck(section.isCheck());
          } else {
              patrolRoadLineMap.put(section.getCode(), section);
          }

      }

        // 恢复选择状态时也要更新按钮背景
        updateStartButtonBackground();
    }

    /**
     * Built by scanning patrolRoadLineMap, so the order follows HashMap iteration rather than load
     * or tap order; each call returns a new list.
     */
    private List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> checkedList = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : patrolRoadLineMap.entrySet()){
            if(entry.getValue().isCheck()){
                checkedList.add(entry.getValue());
            }
        }
        return checkedList;
    }

    private int getCheckedCount() {
        return getCheckedLines().size();
    }

    // 更新已选路线选择数量
    private  void updateSelectCount() {
        int selected = getCheckedLines().size();
        // The total is the size of patrolRoadLineMap, which also counts lines from the incoming
        // selection and earlier loads that the current request may not return. Example: 3 checked
        // of 25 known codes shows 已选 3 /25 with the 3 highlighted 4 px larger.
        int total =patrolRoadLineMap.size();
        String allText = "已选 " + selected + " /" + total;
        String highlightText = selected + "";

        SpannableStringUtils.highlightTextStyled(allText, highlightText,
                tv_select_count, R.color.colorPrimary,
                (int) tv_select_count.getTextSize()+4, false);

    }

    private void loadData() {
        loadRoadSections();
    }

    @Override
    public void onCollectRefresh() {
        // Closes with result 211, the same result onActivityResult forwards.
        setResult(211, getIntent());
        baseFinish();
    }

    @Override
    public void onCollectStart() {
        // Reads checked lines from patrolRoadLineMap and keeps only sections whose checkbox is
        // set, so a line with cached section states passes only those sections. Sections without a
        // path name take their line's name before being passed on.
        List<PatrolRoadLine> checkedLines = getCheckedLines();
        List<PatrolRoad> finalSelectedRoads = new ArrayList<>();
        for (PatrolRoadLine line : checkedLines) {
            for (PatrolRoad road : line.getChildSection()) {
                if (road.isCheckbox()) {
                    if(road.getRdPathName().isEmpty()){
                        road.setRdPathName(line.getName());
                    }
                    finalSelectedRoads.add(road);
                }
            }
        }
        PatrolMapActivity.launch(instance, true , finalSelectedRoads, checkedLines, menuId);
    }

    /**
     * 更新开始按钮状态
     */
    private void updateStartButton() {
        // isCarryOn reflects any cached line status and decides the button text and colour;
        // hasPatrolTask is kept for onClick.
        isCarryOn = PatrolCacheData.hasAnyLineStatus();
        hasPatrolTask = PatrolCacheData.hasLineInProgress();
            if (isCarryOn) { // 进行中：继续巡查按钮
                btn_start.setText(CommonUtils.getString(R.string.carry_on));
                btn_start.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
            } else {  // 无进行中任务：开始/巡检按钮
                btn_start.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
                btn_start.setText(CommonUtils.getString(R.string.ok));
            }
    }

    private  void loadCollectInfo(){
        // Reset first so a reload after result 212 does not append to the previous names; with no
        // cached status it stays empty and no dialog is shown.
        collected = "";
        if(!PatrolCacheData.hasAnyLineStatus()){
            return;
        }
        List<PatrolRoadLine> datas = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine line : datas) {
            // Names are joined with "、", so lines A and B give "A、B".
            collected +=( collected.isEmpty() ? "" : "、") + line.getName();
        }
        // A new PatrolCollectUtil is built on each call; continuing opens the patrol page for this
        // menu, refreshing finishes this screen through onCollectRefresh.
        PatrolCollectUtil patrolCollectUtil = new PatrolCollectUtil((BaseActivity)instance);
        patrolCollectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                patrolCollectUtil.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                onCollectRefresh();
            }
        });
        patrolCollectUtil.showRunningRoadDialog(collected, menuId);

    }

    private void checkGpsAndLocation() {
        // Called from every onResume, so returning from the location settings screen runs the
        // check again.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean canUseGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS on, the GPS tip is cleared and the fine location permission alone decides
        // locationError.
        if (canUseGPS) {
            isGPSDefinenTips = false;
            updateHintText(isGPSDefinenTips);
            if (ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//位置权限未允许
                locationError = true;
                updateHintText(locationError);
            } else {
                locationError = false;
                updateHintText(locationError);
            }
        } else {
            Long timeMillis = DateTimeUtil.getCurrentTimeMillis();
            Long savetimeMillis = (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", 0L);
            // Hours since the user last declined, truncated by integer division; with nothing
            // stored the default 0 gives a very large value and so the dialog. Example: declined
            // 10 hours ago gives 10, within 24, so only the banner shows; 25 hours gives 25 and
            // the dialog again.
            long offesetHours = (timeMillis - savetimeMillis) / 1000 / 60 / 60;
            if (offesetHours <= 24) {
                isGPSDefinenTips = true;
                updateHintText(isGPSDefinenTips);
                return;
            }
            // The dialog cannot be cancelled by back or an outside touch; turning on opens the
            // system location settings, while cancelling records the time so the dialog is skipped
            // for the next 24 hours.
            new AlertDialog.Builder(instance)
                    .setTitle(CommonUtils.getString(R.string.gps_permissions)).setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))// 设置内容
                    .setCancelable(false)
                    .setPositiveButton(CommonUtils.getString(R.string.turn_on), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转GPS设置界面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            SelectHNRoadLineMapActivity.this.startActivityForResult(intent, 1315);
                        }
                    }).setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
                    isGPSDefinenTips = true;
                    updateHintText(isGPSDefinenTips);
                }
            }).show();
        }
    }

    private void updateHintText(boolean isGPSDefinenTips) {
        // Network trouble outranks missing permission, which outranks the GPS tip; the argument
        // decides only the last branch, whichever flag the caller passed in.
        if (networkError) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(CommonUtils.getString(R.string.the_current_network_connection_abnormal));
        } else if (locationError) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (isGPSDefinenTips) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy));
        } else {
            tv_hint.setVisibility(View.GONE);
            tv_hint.setText("");
        }
    }

    public void onLocationChanged(AMapLocation location) {

        // Network reachability is checked on every location callback, whether or not a location
        // arrived.
        if (NetworkUtil.isNetworkAvailable(instance)) {
            networkError = false;
            updateHintText(networkError);
        } else {
            networkError = true;
            updateHintText(networkError);
        }

        if (location != null) {
            // A successful fix clears locationError without refreshing the banner; the banner
            // changes on the next updateHintText call.
            if (location.getErrorCode() == 0) {
                locationError = false;
            } else {
                "定位失败".concat(location.getErrorCode() + "");// 定位失败
                if (location.getErrorCode() == 4) {// 网络定位结果，网络定位异常
                    networkError = true;
                    updateHintText(networkError);
                }
                if (location.getErrorCode() == 12) {// 缺少定位权限
                    locationError = true;
                    updateHintText(locationError);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets its onResume before the GPS and permission check runs.
        mapView.onResume();
        checkGpsAndLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Same path as the map touches wired in initMap.
        selectLineAt(latLng);
    }

}
