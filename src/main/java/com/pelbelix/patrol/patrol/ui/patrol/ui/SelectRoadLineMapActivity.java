/*
 * Lets the user pick patrol route lines on a map and start or continue a patrol with them. init
 * takes any lines handed over through DataHolder and copies their check state into lineMap. It
 * then sets up the map and search and loads lines from the server. Each load is merged into
 * lineMap, synced with the cached patrol state, filtered by the search text and drawn as
 * polylines, which are cached per line code in polylineMap. A map tap finds the nearest road,
 * shows its line's details and may toggle that line, up to ten lines. lineMap, not allLines,
 * drives the count, the select-all box, the start button and the line colours.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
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
import com.pelbelix.service.widget.dialog.PatrolDialog;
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

/***********************
 * 选择要巡检的路线界面: 地图展示
 *                  */
public class SelectRoadLineMapActivity extends BaseSelectRoadLineActivity implements OnNoDoubleClickLisetener, AMap.OnMapClickListener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView moreIcon; // 更多
    private ContainerPullMapView mapView;
    private TextView hintText;
    private TextView selectCountText;  // 已选个数
    private CheckBox selectAllCheckBox; // 全选按钮
    private Button startButton;
    private ConstraintLayout tuliLayout;
    private ConstraintLayout roadlineInfoLayout; // 路线信息浮层
    private TextView lineNameText; // 路线名称
    private TextView lineCodeText; // 路线编码
    private TextView lineDistanceText; // 路线长度
    private TextView statusText; // 状态：无巡检任务
    private TextView statusValueText; // 状态值
    private TextView locateToDistanceText; // 离当前位置距离
    private ImageView todayCompleteIcon; // 当天已完成的巡检任务的线

    private RoadSearchFilterView searchView;
    private AMapControlt mapControl;
    private DrawPolyLine drawPolyLine;
    private DrawMarker drawMarker;
    /**
     * Read once in init from the static DataHolder; the holder is cleared straight after, so a
     * later launch does not see stale data.
     */
    private List<PatrolRoadLine> initialLines; // 传过来的已选数据
    /**
     * Replaced as a whole by each successful load. Its objects can differ from the lineMap entries
     * with the same code, which is why selection changes are written to both.
     */
    private List<PatrolRoadLine> allLines = new ArrayList<>(); // 所有数据
    /**
     * Filled only while the search text is non-empty; callers fall back to allLines when it is
     * empty.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>(); // 过滤后数据

    // 路线编码 -> 路线
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    // 路线编码 -> 地图上绘制的折线
    private Map<String, List<Polyline>> polylineMap = new HashMap<>();

    private LocationManager locationManager;
    /**
     * True when the cache holds any line status. It hides select-all and stops map taps from
     * toggling lines.
     */
    private boolean patrolInProgress = false; // 是否有进行中的巡检任务
    /**
     * Set from whether any line is cached as in progress; decides in onClick whether Start goes
     * straight to the patrol page.
     */
    private boolean hasSavedPatrol = false; // 是否有已保存的巡检数据
    private List<TagChildBean> tagBeans = new ArrayList<>();
    private boolean networkError = false;
    private boolean locationPermissionDenied = false;
    private boolean gpsHinted = false;
    private String requestTag = "TAG_REQUEST";
    /**
     * Names of the cached lines joined with "、", built in initCollect and passed to the collect
     * dialogs.
     */
    private String selectedNames = "";

    /**
     * Rebuilt by drawRoadLines and reused by the locate-move listener so that the camera keeps the
     * routes in view.
     */
    private List<LatLng> mapPoints = new ArrayList<>(); // 地图中规划出来的所有点
    /**
     * From the launching intent, -1 when absent. onClick compares it with the menu id stored for a
     * saved patrol.
     */
    private int menuId;

    // 更新已选数量显示
    private void updateSelectCount() {
        // The denominator is every line known in lineMap, not just the visible ones. With 3 of 40
        // checked, the text reads "已选  3/40" and "已选" is styled.
        int count = getCheckedLines().size();
        String selectCount = "已选  " + count + "/" + lineMap.size();
        String highLightStr = "已选";
        SpannableStringUtils.highlightTextStyled(selectCount, highLightStr,
                selectCountText, R.color.textcolor_131313,
                (int) selectCountText.getTextSize(), false);
    }

    // 从缓存中同步状态(点亮、变灰)
    private void syncCacheState() {
        // Only runs when the cache has some line status. In that case it overrides earlier
        // selections: a line ends up checked exactly when it has unfinished or in-progress data.
        boolean hasAny = PatrolCacheData.hasAnyLineStatus();
        if (hasAny) {
            for (PatrolRoadLine line : allLines) {
                boolean has_Unfinished = PatrolCacheData.hasLineUnfinished(line.getCode());
                boolean has_commit =  PatrolCacheData.hasLineInProgress(line.getCode());
                if (has_commit || has_Unfinished) {
                    line.setCheck(true);
                    // Relies on mergeLines having run first, so that every code in allLines has a
                    // lineMap entry.
                    PatrolRoadLine patrolRoadLine = lineMap.get(line.getCode());
                    patrolRoadLine.setCheck(line.isCheck());
                } else {
                    line.setCheck(false);
                    PatrolRoadLine patrolRoadLine = lineMap.get(line.getCode());
                    patrolRoadLine.setCheck(line.isCheck());
                }
            }
            // 更新路段选中状态
            updateRoadCheckboxes(allLines);
        }
    }



    // 绘制巡检路线
    private void drawRoadLines(final List<PatrolRoadLine> lines) {
        // No scheduler is applied, so the map step and the subscriber run synchronously on the
        // calling thread, one after the other.
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // An empty list only hides the cached polylines. mapPoints is left as it
                        // was, so the subscriber animates back to the previous bounds.
                        if (lines.isEmpty()) {
                            for (Map.Entry<String, List<Polyline>> item : polylineMap.entrySet()) {
                                List<Polyline> polylineList = item.getValue();
                                for (int i = 0; i < polylineList.size(); i++) {
                                    polylineList.get(i).setVisible(false);
                                }
                            }
                            return true;
                        } else {
                            mapPoints.clear();
                            for(PatrolRoadLine line : lines){
                                // Polylines are cached per line code and drawn only once. Lines
                                // already drawn are recoloured here, and taps go through
                                // refreshLineColor.
                                //路线是否被选中
                                int color = 0;
                                // These two colours must match the ones in
                                // refreshLineColor, or a line's colour would change
                                // meaning after its first toggle. The check flag is read from
                                // lineMap, the copy that taps and cached states change.
                                if(lineMap.get(line.getCode()).isCheck()){
                                    color = 0x99FF0006;
                                } else {
                                    color = 0xFF6B95F7;
                                }
                                if(polylineMap.get(line.getCode())!= null){
                                    for(Polyline polyline : polylineMap.get(line.getCode())){
                                        polyline.setColor(color);
                                        // mapPoints is cleared on every run, so the camera bounds
                                        // cover only the current list.
                                        mapPoints.addAll(polyline.getPoints()); // 计算可视区域
                                    }
                                }else{
                                    // First draw of a line: one polyline per child road, 20 px
                                    // wide. Null results are skipped. The list is stored even when
                                    // empty, so the line is never drawn again on later calls.
                                    List<Polyline> polylineList = new ArrayList<>();
                                    // 遍历路段（子段）绘制
                                    for (PatrolRoad road : line.getChildSection()) {
                                        mapPoints.addAll(road.getMapAxisLatLngs()); // 计算可视区域
                                        float width = 20;
                                        Polyline polyline = drawPolyLine.drawPolylineFromCoords(road.getMapAxis(), false, (int) width, color, 1);
                                        if (polyline != null) {
                                            polylineList.add(polyline);
                                        }
                                    }
                                    polylineMap.put(line.getCode(), polylineList);
                                }
                            }
                            // Visibility pass over every cached line. A line's polylines stay
                            // visible only if its code is in the current list, so lines that were
                            // filtered out are hidden, not removed.
                            for (Map.Entry<String, List<Polyline>> item : polylineMap.entrySet()) {
                                boolean contain = false;
                                for (PatrolRoadLine item2 : lines){
                                    if(item2.getCode().equals(item.getKey())){
                                        contain = true;
                                        break;
                                    }
                                }
                                List<Polyline> polylineList = item.getValue();
                                for (int i = 0; i < polylineList.size(); i++) {
                                    polylineList.get(i).setVisible(contain);
                                }
                            }

                            return true;
                        }
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        // The legend is shown from the first draw on. The camera then fits all
                        // points of the current list with a padding of 10.
                        tuliLayout.setVisibility(View.VISIBLE);
                        mapControl.animateToBounds(mapPoints, 10);
                    }
                });
    }

    /**
     * 加载城镇边界
     */
    private void loadTownBound(){
        // The boundary is stored per area, under "user_towm_bound" followed by the area name. When
        // nothing is stored, the empty default is passed on to drawPolyLines.
        String pathCodes = (String) SPHelper.getInstance().getValue("user_towm_bound"+ UserHelper.getAreaName(), "");
        mapControl.drawPolyLines(drawPolyLine, pathCodes, false, false, 0xCC008FFF);
    }

    // 加载路线
    private void loadRoadSections() {
        // The tagged dialog is dismissed on both success and error. On error the previously loaded
        // lines and polylines are kept as they were.
        showLoadingDialogTag("getRoadSections");

        PatrolServiceManage.getPathsAndSections(
                getClass().getSimpleName(),
                searchView.getSelectGradeTypes(),
                new HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>>(){

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        dismissDialogTag("getRoadSections");
                        super.error(e);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoadLine>> hr) {
                        dismissDialogTag("getRoadSections");
                        // The order matters. mergeLines copies check states into the new objects
                        // and adds new codes before syncCacheState looks them up. filterLines must
                        // run on the new allLines before the list to draw is chosen.
                        allLines = hr.getData();
                        mergeLines(allLines);  // 合并数据
                        syncCacheState(); // 同步缓存状态
                        filterLines(searchView.getSearchValue());  // 过滤数据:无搜索条件：使用全部数据，有条件：使用过滤后数据
                        updateSelectCount();  // 更新已选数量
                        List<PatrolRoadLine> list = TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines;
                        drawRoadLines(list); // 绘制地图路线

                    }
                });
    }

    // 获取选中路线数据
    private List<PatrolRoadLine> getCheckedLines() {
        // Follows HashMap iteration order, not server order, so the checked lines passed on come
        // in no fixed sequence.
        List<PatrolRoadLine> checkedLines = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : lineMap.entrySet()) {
            if (entry.getValue().isCheck()) {
                checkedLines.add(entry.getValue());
            }
        }
        return checkedLines;
    }

    private void initMap(Bundle savedInstanceState){
        // onCreate must run before the map controller is fetched and before the drawing helpers
        // are bound to its map.
        mapView.onCreate(savedInstanceState);
        mapControl = mapView.getaMapControlt();
        drawPolyLine = new DrawPolyLine(mapControl.getMap());
        drawMarker = new DrawMarker(mapControl.getMap());

        loadTownBound();// 加载行政范围

        // Touches on the map go through the same nearest-road lookup as onMapClick.
        mapControl.setTouchListener(new AMapControlt.OnClickByTouchListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                queryNearestRoad(latLng);
            }
        });

        mapView.addMapBtn(2, 4, null);
        // This map button reloads the lines from the server with the current grade types.
        mapView.addMapBtn(2, 5, new ContainerPullMapView.OnMapBtnClickListener() {
            @Override
            public void onBtnClick(View v, Object data) {
                loadRoadSections();
            }
        });
        mapView.addMapBtn(2, 1, null);

        mapView.setPullHiddenViews(0,
                roadlineInfoLayout, startButton);

        // Posted so that it runs after the views are attached and laid out, when their sizes can
        // be used to set the map padding.
        startButton.post(new Runnable() {
            @Override
            public void run() {
                mapView.setWatchedViews(0,
                        roadlineInfoLayout, startButton);
                mapView.updatePaddingByLocation();
            }
        });

        mapView.setOnLocateListener(new ContainerPullMapView.OnMapLocateListener() {
            @Override
            public void onLocate(AMapLocation location) {
                onLocationChanged(location);
            }
        });
        mapView.setOnMapLocateMoveListener(new ContainerPullMapView.OnMapLocateMoveListener() {
            // Fits the route points plus the user's location. The bottom padding is the screen
            // height divided by 4.5 and truncated, e.g. 1920 px gives 426.
            @Override
            public void onMove(LatLng latLng) {
                // 更新可视区域，保持路线出现在屏幕内。
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.addAll(mapPoints);
                if(latLng != null){
                    latLngs.add(latLng); // 考虑定位点
                }
                mapControl.animateToBoundsRect(latLngs, 20, 20, 20,
                        (int)(CommonUtils.getScreenSize().y / 4.5));
            }
        });
    }

    // 设置搜索框提示文字、监听事件
    private void initSearch() {
        searchView.setHintText("搜索路线名称/编码");

        searchView.setFilter(false);

        // A search change only re-filters the loaded lines and toggles cached polylines; no
        // request is made. The info panel is hidden because the shown line may have been filtered
        // out.
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchStr) {
                filterLines(searchStr);  // 过滤
                List<PatrolRoadLine> list = TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines;
                drawRoadLines(list);
                mapView.setViewVisibility(roadlineInfoLayout, View.GONE, 0);
            }
        });

        searchView.initRoadTypes(null, null, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> roadTsDatas) {

            }

            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> selectRts,
                                           List<Integer> selectGradeTypeIds,
                                           List<String> selectGradeTypeCodes,
                                           List<String> selectGradeTypeNames) {
                reloadRoadSections(); // 重新加载路线数据
            }
        });
    }

    // 检查上次巡检时间，未超过间隔提示是否再选
    private void checkLastInspectTime(final PatrolRoadLine line) {
        // When the line already reports isLast, the last-inspection data is taken as present and
        // no request is made. On a request error the line stays checked and only its colour is
        // refreshed, with no confirmation shown.
        if(line.isLast()){  // 是否已获取上次巡检间隔
            showLineConfirm(line);
        } else {
            showLoadingDialog();
            PatrolServiceManage.getLastInspectTime(
                    SelectRoadLineMapActivity.this.getClass().getSimpleName(),
                    line.getChildIds(),
                    new HttpResultSubscriber<HttpResult<List<PatrolRoadLast>>>() {
                        @Override
                        public void error(ExceptionHandle.ResponeThrowable e) {
                            super.error(e);
                            dismissDialog();
                            refreshLineColor(line);
                        }

                        @Override
                        public void onSucceed(HttpResult<List<PatrolRoadLast>> hr) {
                            dismissDialog();
                            line.setChildLastInfo(hr.getData());
                            showLineConfirm(line);
                        }
                    });
        }
    }

    // 选择线后——确认是否选择线，并刷新地图颜色。
    private void showLineConfirm(final PatrolRoadLine line) {
        // When isChildsExceed is true the selection is accepted without asking. Otherwise a dialog
        // asks: confirming keeps the check, cancelling clears it on the line and on its lineMap
        // entry before recolouring.
        if (line.isChildsExceed()) {
            refreshLineColor(line);
        } else {
            new PatrolDialog.Builder(instance)
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setEditValue(line.getName() + "\n上次巡检间隔未超过4天，是否确认要选择该路线")
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts("确定", "取消")
                    .setClickListener(new PatrolDialog.
                            Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View v) {
                            refreshLineColor(line);
                        }

                        @Override
                        public void onCancel(View v) {
                            line.setCheck(false);
                            PatrolRoadLine patrolRoadLine =  lineMap.get(line.getCode());
                            patrolRoadLine.setCheck(line.isCheck());
                            refreshLineColor(line);
                        }
                    }).build();
        }
    }

    private void initPatrolState() {
        // Any cached line status counts as a patrol in progress. hasSavedPatrol is narrower and is
        // true only when some line is cached as in progress.
        patrolInProgress = PatrolCacheData.hasAnyLineStatus();
        hasSavedPatrol = PatrolCacheData.hasLineInProgress();
        if (patrolInProgress) {
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setVisibility(View.GONE);
            startButton.setText(CommonUtils.getString(R.string.carry_on)); // 继续
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            selectAllCheckBox.setEnabled(true);
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            startButton.setText(CommonUtils.getString(R.string.ok));
        }
    }

    private void checkLocationState(){
        // Re-run on every resume, so the hint follows any change made in system settings.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 检测GPS是否开启
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS on, the GPS hint is cleared and only the permission flag decides the hint.
        if (gpsEnabled) {
            gpsHinted = false;
            updateHint(false);
            int hasLocationPermission = ContextCompat.checkSelfPermission(
                    instance, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                locationPermissionDenied = true;
                updateHint(true);
            } else {
                locationPermissionDenied = false;
                updateHint(false);
            }
        } else {
            // 判断定时器时间,定时提醒
            long currentTime = DateTimeUtil.getCurrentTimeMillis();
            // Throttles the dialog to one per day. diff is whole hours since the last cancel:
            // cancelled 10 h ago gives 10, so only the hint shows; 30 h ago gives 30, so the
            // dialog appears. With the default of 0 the gap is huge, so the first check always
            // shows the dialog.
            long saveTimer = (Long) SPHelper.getInstance().getValue(
                    "ISHINT_GPS_PERMISSION", 0l);
            long diff = (currentTime - saveTimer) / 1000 / 60 / 60;
            if (diff <= 24) {
                gpsHinted = true;
                updateHint(true);
                return;
            }
            // 弹出提示
            new AlertDialog.Builder(instance)
                    .setTitle(CommonUtils.getString(R.string.gps_permissions))
                    .setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))
                    .setCancelable(false)
                    .setPositiveButton(CommonUtils.getString(R.string.turn_on),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // No branch in onActivityResult handles this request code. The
                                    // new GPS state is picked up by checkLocationState in
                                    // onResume.
                                    startActivityForResult(intent, 1315);
                                }
                            })
                    .setNegativeButton(CommonUtils.getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Saving the cancel time starts the 24-hour quiet period
                                    // checked above.
                                    long currentTime = DateTimeUtil.getCurrentTimeMillis();
                                    SPHelper.getInstance().putValue(
                                            "ISHINT_GPS_PERMISSION", currentTime);
                                    gpsHinted = true;
                                    updateHint(gpsHinted);
                                }
                            }).show();
        }
    }

    /**
     * Case-insensitive substring match on name or code: "g10" matches code "G105". An empty search
     * clears the list and callers then use allLines.
     */
    private void filterLines(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            filteredLines.clear();
            return;
        }
        filteredLines.clear();
        for (PatrolRoadLine line : allLines) {
            String tempSearch = searchStr.toLowerCase();
            String tempLine1 = line.getName().toLowerCase();
            String tempLine2 = line.getCode().toLowerCase();

            if (tempLine1.contains(tempSearch)
                    || tempLine2.contains(tempSearch)
                    ) {
                filteredLines.add(line);
            }
        }
    }

    private void updateHint(boolean hint) {
        // Visibility depends only on the flags, not on the argument. A network problem takes
        // precedence over a missing permission, which takes precedence over GPS being off.
        if (networkError) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.the_current_network_connection_abnormal));
        } else if (locationPermissionDenied) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (gpsHinted) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy));
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText("");
        }
    }

    /**
     * 显示线路信息,并判断是否有未提交,未完成的线
     */
    private boolean showLineInfo(PatrolRoadLine line) {
        // Always shows the panel. The return value is true when the line has an in-progress or
        // unfinished cached task, and the caller then does not toggle the line.
        mapView.setViewVisibility(roadlineInfoLayout, View.VISIBLE, 0);

        boolean lineFinishToday = PatrolCacheData.isLineCompletedToday(line.getCode(), menuId);
        if(lineFinishToday){ // 当天完成显示标识
            todayCompleteIcon.setVisibility(View.VISIBLE);
        } else{
            todayCompleteIcon.setVisibility(View.GONE);
        }

        lineNameText.setText(line.getName());
        lineCodeText.setText(line.getCode());

        // Route length is the sum of the child road distances, formatted as kilometres.
        float totalDistance = 0;
        for (PatrolRoad road : line.getChildSection()) {
            totalDistance += road.getDistance();
        }
        String distanceText = StringUtil.formatKilometersWithUnit(totalDistance);
        lineDistanceText.setText(distanceText);

        boolean hasTask = false;
        // In-progress is checked before unfinished, so a line that has both shows the in-progress
        // text.
        boolean hasUnfinished = PatrolCacheData.hasLineInProgress(line.getCode());
        if (hasUnfinished) {
            statusValueText.setText(CommonUtils.getString(R.string.there_is_an_inspection_task));
            statusText.setText("");
            hasTask = true;
        } else {
            boolean hasUnCommit = PatrolCacheData.hasLineUnfinished(line.getCode());
            if (hasUnCommit) {
                statusValueText.setText(CommonUtils.getString(R.string.there_are_suspended_inspection_tasks));
                statusText.setText("");
                hasTask = true;
            } else {
                statusValueText.setText("");
                statusText.setText(CommonUtils.getString(R.string.no_inspection_task_in_progress));
            }
        }
        // The distance row is hidden when there is no location, or when distanceToLine returns a
        // negative value. The distance is also stored on the line.
        if(mapView.getMyLocate() == null || mapView.getMyLocate() == null){
            locateToDistanceText.setVisibility(View.GONE);
        } else {
            float distance = MapUtils.distanceToLine(mapView.getMyLocate(), line);
            line.setDistanceFromUser(distance);
            distanceText = StringUtil.formatKilometersWithUnit(line.getDistanceFromUser());
            if (distance < 0) {
                locateToDistanceText.setVisibility(View.GONE);
            } else {
                locateToDistanceText.setVisibility(View.VISIBLE);
                locateToDistanceText.setText(CommonUtils.getString(R.string.from_current_location)+" " + distanceText);
            }
        }

        return hasTask;
    }

    private void initCollect() {
        // Only does anything when the cache holds some line status. The names come from the stored
        // patrol lines, e.g. lines A and B give "A、B".
        selectedNames = "";
        boolean hasAny = PatrolCacheData.hasAnyLineStatus();
        if(!hasAny){ return; }
        List<PatrolRoadLine> list = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine item : list) {
            String connector = selectedNames.isEmpty() ? "" : "、";
            selectedNames = selectedNames + connector + item.getName();
        }
        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                collectUtil.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                onCollectRefresh();
            }
        });
        collectUtil.showRunningRoadDialog(selectedNames, menuId);
    }

    public static void launch(AppCompatActivity activity, List<PatrolRoadLine> datasList, int menuId) {
        Intent intent = new Intent(activity, SelectRoadLineMapActivity.class);
        // The list goes through the static DataHolder, not intent extras, and init clears it after
        // reading.
        DataHolder.setData(datasList);
        intent.putExtra("menuId", menuId);
        if (activity instanceof SelectRoadLineActivity) {
            // A switch from the list view: the result goes on to whoever started that picker.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else {
            // When not started from the list picker, this page is started for a result with this
            // request code.
            activity.startActivityForResult(intent, 0xD2);
        }
        // Remembers map mode as the last way routes were picked.
        SelectLineSPUtil.setShowMode("modeMap");
    }

    // 更新路线、路段Checked状态
    private void updateRoadCheckboxes(List<PatrolRoadLine> lines) {
        // If any child road of a line has cached status, each road is checked only when it has
        // status. Otherwise every road is checked. Each flag is copied to the road with the same
        // code on the lineMap copy.
        for (PatrolRoadLine line : lines) {
            boolean hasCached = false;
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    hasCached = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    hasCached = true;
                }
            }
            if (hasCached) {
                for (PatrolRoad road : line.getChildSection()) {
                    boolean commit = PatrolCacheData.hasRoadUnfinished(road.getCode());
                    boolean unFinish = PatrolCacheData.hasRoadInProgress(road.getCode());

                    if (commit || unFinish) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for(PatrolRoad road2 : lineMap.get(line.getCode()).getChildSection()){
                        if(road2.getCode().equals(road.getCode())){
                            road2.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            } else {
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for(PatrolRoad road2 : lineMap.get(line.getCode()).getChildSection()){
                        road2.setCheckbox(true);
                    }
                }
            }
        }
    }

    /**
     * Changes only the background. Clicks are still handled, and onClick shows a toast when
     * nothing is checked.
     */
    private void updateStartButton(){
        if(getCheckedCount() == 0){
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        } else {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        }
    }

    /**
     * Updates select-all and the Start button before recolouring. Unchecking, or ending with
     * nothing checked, hides the info panel.
     */
    private void refreshLineColor(PatrolRoadLine line) {
        updateAllCheckbox(); // 更新全选按钮状态
        updateStartButton(); // 更新开始按钮
        // A line whose polylines have not been drawn yet has nothing to recolour here; it takes
        // its colour when first drawn.
        List<Polyline> polylines = polylineMap.get(line.getCode());
        if (polylines == null) {
            polylines = new ArrayList<>();
        }
        if(line.isCheck()){
            for(Polyline polyline : polylines){
                polyline.setColor(0x99FF0006);
            }
        } else {
            mapView.setViewVisibility(roadlineInfoLayout, View.GONE, 0);
            for(Polyline polyline : polylines){
                polyline.setColor(0xFF6B95F7);
            }
        }
        updateSelectCount();
        if (getCheckedCount() == 0) {
            mapView.setViewVisibility(roadlineInfoLayout, View.GONE, 0);
        }
    }

    // 页面返回：保留路线选择状态、参数
    public void restoreLines(List<PatrolRoadLine> lines) {
        // Lines passed back in have all their roads marked checked. For a code already in lineMap
        // only the line's check flag is copied; a new code stores the passed object itself.
        if (lines == null || lines.isEmpty()) {
            return;
        }
        if (lineMap == null) {
            lineMap = new HashMap<String, PatrolRoadLine>();
        }
        for (PatrolRoadLine line : lines) {
            for (PatrolRoad road : line.getChildSection()) {
                //已经被选中
                road.setCheckbox(true);
            }
            if (lineMap.get(line.getCode()) != null) {
                PatrolRoadLine temp = lineMap.get(line.getCode());
                temp.setCheck(line.isCheck());
            } else {
                lineMap.put(line.getCode(), line);
            }
        }
        updateStartButton();
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_selectroadline_map;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // DataHolder is read and cleared first. Patrol state and restored selections must be in
        // place before the first load merges into lineMap. initCollect runs last, once the views
        // and listeners exist.
        super.init(savedInstanceState);
        initialLines = (List<PatrolRoadLine>) DataHolder.getData();
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        initPatrolState(); // 初始化巡检状态
        restoreLines(initialLines); // 恢复传入的已选路线
        initMap(savedInstanceState); // 初始化地图
        initView(); //初始化界面
        initSearch();// 初始化搜索
        PermissionHintUtil.showAutoStartHintDialog(instance);
        reloadRoadSections();//加载路线数据
        initCollect();
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        moreIcon = findView(R.id.toolbar_iv_more);
        startButton = findView(R.id.btn_start);
        mapView = findView(R.id.mapview);
        hintText = findView(R.id.tv_hint);
        selectCountText = findView(R.id.tv_select_count);
        selectAllCheckBox = findView(R.id.checkBox_all_select);
        tuliLayout = findView(R.id.cl_tuli);
        searchView = findView(R.id.searchView);
        roadlineInfoLayout = findView(R.id.cl_roadline_infi);
        lineNameText = findView(R.id.tv_line_name);
        lineCodeText = findView(R.id.tv_line_code);
        lineDistanceText = findView(R.id.tv_line_distance);
        statusText = findView(R.id.tv_status);
        statusValueText = findView(R.id.tv_status_value);
        locateToDistanceText = findView(R.id.tv_locate_to_distance);
        todayCompleteIcon = findView(R.id.iv_today_complete);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // The title states the ten-route limit that map taps enforce.
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.most_choice)+"10"+CommonUtils.getString(R.string.t_routes));
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setImageResource(R.mipmap.roadselect_type_list);

        tuliLayout.setVisibility(View.GONE);
        mapView.setViewVisibility(roadlineInfoLayout, View.GONE, 0);

        startButton.setOnClickListener(new NoDoubleClickLisetener(this));

        moreIcon.setOnClickListener(new NoDoubleClickLisetener(this));

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllClick();
            }
        });
    }

    /**
     * 合并重复线路，新数据沿用已有的选择状态
     *
     * @param newLines 传入的新数据
     */
    private void mergeLines(List<PatrolRoadLine> newLines) {
        // The first object seen for a code stays as the lineMap entry. Later copies take its check
        // flag, and each of their roads takes the checkbox of the old road with the same code.
        // Roads with no match keep their own flag.
        for (PatrolRoadLine item : newLines) {
            if (lineMap.get(item.getCode()) == null) {
                lineMap.put(item.getCode(), item);
            }else{
                PatrolRoadLine temp = lineMap.get(item.getCode());
                item.setCheck(temp.isCheck());
                for(PatrolRoad road : item.getChildSection()){
                    for(PatrolRoad road2 : temp.getChildSection()){
                        if(road.getCode().equals(road2.getCode())){
                            road.setCheckbox(road2.isCheckbox());
                            break;
                        }
                    }
                }
            }
        }
    }

    // 查询地图点击点附近的路线
    private synchronized void queryNearestRoad(final LatLng latLng) {
        // Registered with RxApiManager under the class name and a tag. The nearest-road search
        // runs in map() before the io_main transformer is applied.
        RxApiManager.get()
                .add(getClass().getSimpleName(),
                        "getLastInspectTime",
                        Observable.just(latLng)
                                .map(new Func1<LatLng, Bundle>() {
                                    @Override
                                    public Bundle call(LatLng latLng) {
                                        List<PatrolRoad> roads = new ArrayList<>();
                                        // Searches every loaded line, including lines hidden by
                                        // the current search.
                                        for (PatrolRoadLine line : allLines) {
                                            roads.addAll(line.getChildSection());
                                        }
                                        return MapUtils.findNearestPointBundle(roads, latLng);
                                    }
                                })
                                .compose(TransformUtils.<Bundle>io_main())
                                .subscribe(new Action1<Bundle>() {
                                    @Override
                                    public void call(Bundle stringBundle) {
                                        float nearestDistance = stringBundle.getFloat("nearestDistance");
                                        PatrolRoad nearestRoad = (PatrolRoad) stringBundle.getSerializable("roadInfo");
                                        LatLng nearLatLng = stringBundle.getParcelable("nearPoint");
                                        // The tolerance depends on the zoom. A tap farther from
                                        // any road than this, or with no road found, just hides
                                        // the panel.
                                        int searchDistance = MapUtils.getScaleLength(mapControl.getZoom());
                                        if (nearestRoad == null || nearestDistance < 0 || nearestDistance > searchDistance) {
                                            mapView.setViewVisibility(roadlineInfoLayout, View.GONE, 0);
                                        } else {
                                            // A road maps to its line through its rdPathCode,
                                            // looked up in lineMap.
                                            PatrolRoadLine nearestLine = lineMap.get(nearestRoad.getRdPathCode());
                                            // Toggling is allowed only when the line has no cached
                                            // task and no patrol is in progress. Otherwise the
                                            // unfinished dialog is shown with the current
                                            // selection.
                                            if(!showLineInfo(nearestLine) && !patrolInProgress){  // 判断是否有未提交、未完成的线、有进行中任务
                                                // Only adding an eleventh line is blocked;
                                                // unchecking is always allowed. Checking goes
                                                // through the last-inspection check, while
                                                // unchecking recolours straight away.
                                                if(!nearestLine.isCheck() && getCheckedCount() >= 10){
                                                    ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.most_choice)+"10"+CommonUtils.getString(R.string.t_routes));
                                                    return;
                                                }
                                                nearestLine.setCheck(!nearestLine.isCheck());
                                                PatrolRoadLine patrolRoadLine =  lineMap.get(nearestLine.getCode());
                                                patrolRoadLine.setCheck(nearestLine.isCheck());
                                                if (nearestLine.isCheck()) {
                                                    checkLastInspectTime(nearestLine);
                                                } else {
                                                    refreshLineColor(nearestLine);
                                                }
                                            } else {
                                                collectUtil.showUnfinishedDialog(selectedNames,
                                                        getCheckedLines(),
                                                        menuId);
                                            }

                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        e.printStackTrace();
                                    }
                                })
                );
    }

    @Override
    public void onCollectRefresh() {
        // Result 211 tells the launching page to refresh; the page then closes.
        setResult(211, getIntent());
        baseFinish();
    }

    @Override
    public void onCollectStart() {
            // Only roads whose checkbox is set are sent. A road with an empty rdPathName takes its
            // line's name, so every road carries a route name.
            List<PatrolRoadLine> lines = new ArrayList<>();
            lines.addAll(getCheckedLines());
            List<PatrolRoad> roads = new ArrayList<>();
            for(PatrolRoadLine line : lines){
                for(PatrolRoad road : line.getChildSection()){
                    if(road.isCheckbox()){
                        if(road.getRdPathName().isEmpty()){
                            road.setRdPathName(line.getName());
                        }
                        roads.add(road);
                    }
                }
            }
            PatrolMapActivity.launch(instance, true,roads, lines, menuId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 211 from the started page closes this page and forwards 211. Result 212 keeps it
        // open, refreshes the patrol state and reloads the lines.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, data);
            baseFinish();
        }
        if (requestCode == 210 && resultCode == 212) {
            initPatrolState();
            // 重新加载路线
            loadRoadSections();
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // With a saved patrol, a different positive stored menu id brings up the running-patrol
        // dialog. When the ids match or either is not positive, the saved patrol continues
        // directly.
        if (vId == R.id.btn_start) {
            if (getCheckedLines().isEmpty()) {
                ToastUtil.showStyledToast(instance, getString(R.string.road_selectroadline_info));
            } else {
                if (hasSavedPatrol) {
                    int menuId = PatrolSPHelper.getInstance().getMenuId();
                    if(menuId != this.menuId && menuId > 0 && this.menuId > 0){
                        collectUtil.showRunningRoadDialog(selectedNames, this.menuId);
                    }else{
                        onCollectStart();
                    }
                } else {
                    collectUtil.setFaceType("FACETYPE_START");
                }
            }
        } else if (vId == R.id.toolbar_iv_more) {
            // Switches to the list picker with the current selection and closes this page.
            SelectRoadLineActivity.start(instance, getCheckedLines(), menuId);
            baseFinish();
        }
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        // Network availability is checked first. A failed fix can then still set networkError
        // through code 4, or set the permission flag through code 12.
        if (NetworkUtil.isNetworkAvailable(instance)) {
            networkError = false;
            updateHint(false);
        } else {
            networkError = true;
            updateHint(true);
        }
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // A successful fix shows that permission is granted, so the permission hint is
                // cleared at the next updateHint.
                locationPermissionDenied = false;
            } else {
                // 定位失败
                if (aMapLocation.getErrorCode() == 4) {
                    // 网络异常

                    networkError = true;
                    updateHint(true);
                } else if (aMapLocation.getErrorCode() == 12) {
                    // 权限异常
                    locationPermissionDenied = true;
                    updateHint(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle here.
        mapView.onResume();
        // 检测GPS服务、定位权限
        checkLocationState();
    }

    // 重新加载路线数据
    private void reloadRoadSections() {
        loadRoadSections();
    }

    // 获取选中个数
    private int getCheckedCount() {
        List<PatrolRoadLine> lines = getCheckedLines();
        return lines.size();
    }

    // 更新全选按钮状态
    private void updateAllCheckbox(){
        int checkCount = getCheckedCount();
        // Checked only when every lineMap entry is checked. With an empty lineMap, 0 equals 0 and
        // the box shows as checked.
        if(checkCount == lineMap.size()){
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }
    // 点击全选按钮
    private void onSelectAllClick(){
        // The click has already toggled the box, so isChecked is the new state. It applies to
        // every lineMap line, including filtered ones, with no ten-line limit and no
        // last-inspection check.
        boolean checkAll = selectAllCheckBox.isChecked();
        for (PatrolRoadLine line : lineMap.values()) {
            line.setCheck(checkAll);
            // Lines with no polylines yet are not recoloured here. drawRoadLines reads the lineMap
            // flag and colours them when they are first drawn.
            if (polylineMap.get(line.getCode()) != null) {
                refreshLineColor(line);
            }
        }
        updateAllCheckbox();
        updateStartButton();
        updateSelectCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Goes through the same nearest-road lookup as the touch listener set in initMap.
        queryNearestRoad(latLng);
    }
}
