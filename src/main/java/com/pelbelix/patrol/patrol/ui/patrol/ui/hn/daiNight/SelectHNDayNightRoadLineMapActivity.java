/*
 * Shows patrol routes on a map so the user can pick up to ten of them and then start a patrol.
 * Routes come from the server grouped by status and are flattened into allLines. They are merged
 * by route code into lineMap, whose check flags are the selection, and drawn as one polyline per
 * section into polylineMap, which is reused on later redraws. A tap on the map searches the shown
 * routes for the nearest section, fills the bottom info panel and toggles that route, unless a
 * cached in-progress or paused task locks the selection. Cached task state in PatrolCacheData also
 * restores the checks, sets the start button's label and decides whether starting opens the
 * running-task dialog or goes straight to PatrolMapActivity.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @description: 选择巡查路线（地图模式）
 */
public class SelectHNDayNightRoadLineMapActivity
        extends BaseSelectRoadLineActivity
        implements OnNoDoubleClickLisetener, AMap.OnMapClickListener {

    /**
     * Passes the list through the static DataHolder, because init reads it and then clears it.
     * Also stores the "modeMap" show mode through SelectLineSPUtil.
     */
    public static void start(AppCompatActivity activity, List<PatrolRoadLine> data) {
        Intent intent = new Intent(activity, SelectHNDayNightRoadLineMapActivity.class);
        DataHolder.setData(data);
        activity.startActivity(intent);
        SelectLineSPUtil.setShowMode("modeMap");
    }

    private Toolbar toolbar;
    // 标题栏
    private TextView titleView;
    private ImageView moreButton;
    private Button startButton;
    // 地图容器（支持下拉/定位）
    private ContainerPullMapView mapView;
    private TextView hintView;
    private ConstraintLayout bottomInfoLayout;
    private ImageView todayCompleteView;
    private LegendView legendView;
    private TextView selectCountView;
    private TextView lineNameView;
    private TextView lineCodeView;
    private TextView lineDistanceView;
    private TextView statusTitleView;
    private TextView statusView;
    private TextView statusValueView;
    private TextView endTimeView;
    private TextView distanceToUserView;
    private RoadSearchFilterView searchView;
    /**
     * Lines handed over by start(); they seed lineMap before any server data arrives.
     */
    private List<PatrolRoadLine> initialLines; // 初始选中的路线数据
    /**
     * Replaced by each successful response; every bean's list is flattened into allLines.
     */
    private List<PatrolHNStatusBean> hnStatusBeans = new ArrayList<>();

    /**
     * Holds only the latest response. It is cleared on each load, unlike lineMap.
     */
    private List<PatrolRoadLine> allLines = new ArrayList<>();
    /**
     * Holds the keyword matches from allLines. It is left empty when the keyword is empty, and
     * callers then use allLines instead.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();
    /**
     * Keyed by route code. It keeps the first object seen for each code across all loads and the
     * seeded start list, and its check flags are the selection that getCheckedLines reads.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    /**
     * Keyed by route code, with one polyline per drawn child section. Entries are never removed,
     * so later draws only recolour and show or hide them.
     */
    private Map<String, List<Polyline>> polylineMap = new HashMap<>();
    /**
     * Set from PatrolCacheData.hasAnyLineStatus(). When true the button reads "carry on" and map
     * taps open the unfinished-task dialog instead of toggling.
     */
    private boolean hasPatrolInProgress = false;
    /**
     * Set from PatrolCacheData.hasLineInProgress(). onClick uses it to choose between starting
     * directly or via setFaceType.
     */
    private boolean hasPatrolRecord = false;
    private List<TagChildBean> selectedTags = new ArrayList<>();
    /**
     * These three flags decide the hint banner. updateHintView shows only the highest-priority
     * one: network first, then location permission, then skipped GPS.
     */
    private boolean networkError = false;
    private boolean locationError = false;
    private boolean gpsDisabledHintSkipped = false;
    private AMapControlt aMapControl;
    private DrawPolyLine polylineDrawer;
    private DrawMarker markerDrawer;
    private LocationManager locationManager; // 系统定位管理器
    private String requestTag = "TAG_REQUEST";
    /**
     * Passed as the patrol type to the cache checks, the version checks and the collect dialogs.
     * onClick also compares it with the stored menu id.
     */
    private int patrolType = 108811;
    /**
     * Sent as-is as the grade-type argument of the road-section request.
     */
    private Integer gradeType = null;
    /**
     * The three colours are resource ids, resolved with CommonUtils.getColor only when a polyline
     * is coloured.
     */
    private int patroledColor = R.color.color_00A25B;        // 已巡查
    private int unpatroledColor = R.color.color_ED4837;      // 未巡查
    private int selectedColor = R.color.color_F79203;        // 已选路线
    /**
     * The names of the cached running routes, joined with "、" by initCollectUtil and shown in the
     * collect dialogs.
     */
    private String selectedLineNames = "";
    /**
     * Points of the routes in the last non-empty draw. They are used for camera bounds there and
     * again when the locate button moves the camera.
     */
    private List<LatLng> mapPoints = new ArrayList<>();

    /**
     * 功能描述：更新选择数量显示
     */
    private void updateSelectCount() {
        // Example: 3 checked out of 25 codes gives "已选 3 /25", with "3" passed as the styled part,
        // in the primary colour and 4 px larger. The total is lineMap.size(), so it counts every
        // code ever loaded or seeded, not just the current filter.
        int selectedCount = getCheckedLines().size();
        String sourceHighlight = "已选 " + selectedCount + " /";
        String textHighlight = selectedCount + "";
        sourceHighlight += lineMap.size();
        SpannableStringUtils.highlightTextStyled(sourceHighlight, textHighlight, selectCountView, R.color.colorPrimary, (int) selectCountView.getTextSize() + 4, false);
    }

    /**
     * Does nothing when the cache holds no line status, so the flags carried over by mergeLines
     * stay. Otherwise every line's check is overwritten from the cache, and user taps are
     * discarded: a line with an in-progress or unfinished task is checked, any other line is
     * unchecked.
     */
    private void restoreCheckState() {
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        for (PatrolRoadLine line : allLines) {
            if (PatrolCacheData.hasLineInProgress(line.getCode()) || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                // The allLines object and the lineMap object can be different instances for the
                // same code after mergeLines, so both are written. mergeLines has already put
                // every code, so the lookup is non-null.
                line.setCheck(true);
                lineMap.get(line.getCode()).setCheck(line.isCheck());
            } else {
                line.setCheck(false);
                lineMap.get(line.getCode()).setCheck(line.isCheck());
            }
        }
        // Moves the selection down to section level, so only sections with cached tasks stay
        // ticked inside a locked route.
        syncRoadCheckbox(allLines);
    }

    /**
     * Polylines are created once per line code and then reused; later calls recolour them and
     * toggle visibility. The map work runs on the calling (main) thread, and the camera moves in
     * the subscriber.
     */
    private void drawRoadLines(List<PatrolRoadLine> lines) {

        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {


                // An empty list hides every polyline but leaves mapPoints as it was, so the
                // subscriber frames the previous draw again.
                if (lines.isEmpty()) {
                    Iterator<Map.Entry<String, List<Polyline>>> iterator = polylineMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<Polyline>> next = iterator.next();
                        List<Polyline> value = next.getValue();
                        for (Polyline polyline : value) {
                            polyline.setVisible(false);
                        }
                    }

                } else {
                    mapPoints.clear();
                    for (PatrolRoadLine line : lines) {

                        int pathColor;
                        // The check flag is read from lineMap, the copy that taps and cached task
                        // states change; lines already drawn are recoloured with it below.
                        if (lineMap.get(line.getCode()).isCheck()) {
                            pathColor = selectedColor;
                        } else {
                            // Example: an unchecked route with isHnPatroled() true is drawn in
                            // color_00A25B, an unchecked route that is false in color_ED4837, and
                            // any checked route in color_F79203.
                            pathColor = line.isHnPatroled() ? patroledColor : unpatroledColor;
                        }

                        if (polylineMap.get(line.getCode()) != null) {
                            List<Polyline> list = polylineMap.get(line.getCode());
                            for (Polyline polyline : list) {
                                polyline.setColor(CommonUtils.getColor(pathColor));
                                // mapPoints is cleared on every run, so the camera bounds cover
                                // only this call's list.
                                mapPoints.addAll(polyline.getPoints());
                            }


                        } else {
                            // First draw of this code: each child section becomes one polyline, 20
                            // wide. Null results are skipped, so the list can be shorter than the
                            // sections. The list is stored even when empty, so the code is not
                            // drawn again.
                            List<Polyline> list = new ArrayList<>();
                            for (PatrolRoad next : line.getChildSection()) {
                                mapPoints.addAll(next.getMapAxisLatLngs());
                                Polyline polyline = polylineDrawer.drawPolylineFromCoords(next.getMapAxis(), false, 20, CommonUtils.getColor(pathColor), 1);
                                if (polyline != null) {
                                    list.add(polyline);
                                }

                            }


                            polylineMap.put(line.getCode(), list);
                        }
                    }


                    // 只显示传入列表中的路线，其余隐藏
                    Iterator<Map.Entry<String, List<Polyline>>> iterator = polylineMap.entrySet().iterator();
                    // Visibility is decided per code by a linear scan of the passed list, so
                    // routes drawn earlier but filtered out now stay on the map, hidden.
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<Polyline>> next = iterator.next();
                        boolean visible = false;
                        for (PatrolRoadLine line : lines) {
                            if (line.getCode().equals(next.getKey())) {
                                visible = true;
                                break;
                            }
                        }
                        List<Polyline> value = next.getValue();
                        for (Polyline polyline : value) {
                            polyline.setVisible(visible);
                        }

                    }


                }


                return true;
            }
        })
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean drawRoadline) {
                // Frames all collected points with 10 px padding. An empty mapPoints list reaches
                // AMapControlt unchanged.
                aMapControl.animateToBounds(mapPoints, 10);


            }
        });


    }

    private void loadUserBound() {
        // The stored boundary string is keyed by area name and defaults to "". It is drawn as an
        // outline whose colour 0xCC008FFF is a blue with 0xCC, about 80%, alpha.
        String bound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
        int boundColor = 0xCC008FFF;
        aMapControl.drawPolyLines(polylineDrawer, bound, false, false, boundColor);
    }

    private void requestRoadSections() {
        // The loading dialog uses the tag "getRoadSections" and is dismissed in both the error and
        // success callbacks. The request carries gradeType, the grade types selected in the search
        // view, and 501.
        showLoadingDialogTag("getRoadSections");
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), gradeType, searchView.getSelectGradeTypes(), 501, new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {


            @Override
            public void error(ExceptionHandle.ResponeThrowable exception) {
                dismissDialogTag("getRoadSections");
                super.error(exception);
            }

            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> dataUploadHttpResult) {
                dismissDialogTag("getRoadSections");


                hnStatusBeans.clear();
                // allLines is cleared but lineMap is not. Codes from earlier responses keep their
                // objects and check flags, and still count in the selection total.
                allLines.clear();
                hnStatusBeans = dataUploadHttpResult.getData();


                for (PatrolHNStatusBean bean : hnStatusBeans) {
                    allLines.addAll(bean.getList());
                }

                // Order matters here. mergeLines first copies the old flags onto the new objects,
                // restoreCheckState may then override them from the cache, and only then are the
                // count and colours rendered.
                mergeLines(allLines);

                // 根据缓存的巡查任务回显勾选状态
                restoreCheckState();

                // Re-applies the current keyword to the new list, so a reload after a type change
                // keeps the search.
                filterLines(searchView.getSearchValue());
                updateSelectCount();
                // A non-empty keyword with no matches passes an empty filteredLines, which hides
                // every route.
                drawRoadLines(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
            }
        });
    }

    // 返回被选中的路线集合
    private List<PatrolRoadLine> getCheckedLines() {
        // Walks lineMap, so the result includes checked routes that are currently filtered out or
        // missing from the latest response. The order follows HashMap iteration, not the server
        // order.
        List<PatrolRoadLine> checkedLines = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> next : lineMap.entrySet()) {
            if (next.getValue().isCheck()) {
                checkedLines.add(next.getValue());
            }
        }

        return checkedLines;
    }

    /**
     * 功能描述：初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // Forwards onCreate to the map view before its controller is read. onResume forwards the
        // matching lifecycle call.
        mapView.onCreate(savedInstanceState);
        aMapControl = mapView.getaMapControlt();
        polylineDrawer = new DrawPolyLine(aMapControl.getMap());
        markerDrawer = new DrawMarker(aMapControl.getMap());
        loadUserBound();

        // 地图点击查询
        aMapControl.setTouchListener(new AMapControlt.OnClickByTouchListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                SelectHNDayNightRoadLineMapActivity.this.queryRoadAtPoint(latLng);
            }
        });

        mapView.addMapBtn(2, 4, null);
        // 刷新按钮
        mapView.addMapBtn(2, 5, new ContainerPullMapView.OnMapBtnClickListener() {
            @Override
            public void onBtnClick(View view, Object tag) {
                SelectHNDayNightRoadLineMapActivity.this.requestRoadSections();
            }
        });
        mapView.addMapBtn(2, 1, null);

        // The bottom panel and the start button are handed to the map view as views to hide while
        // pulling.
        mapView.setPullHiddenViews(0, bottomInfoLayout, startButton);
        // Posted to the button's message queue, so it runs after the current layout pass, when the
        // watched views have been measured.
        startButton.post(new Runnable() {
            @Override
            public void run() {
                SelectHNDayNightRoadLineMapActivity.this.mapView.setWatchedViews(0, SelectHNDayNightRoadLineMapActivity.this.bottomInfoLayout, SelectHNDayNightRoadLineMapActivity.this.startButton);
                SelectHNDayNightRoadLineMapActivity.this.mapView.updatePaddingByLocation();
            }
        });

        mapView.setOnLocateListener(new ContainerPullMapView.OnMapLocateListener() {
            @Override
            public void onLocate(AMapLocation aMapLocation) {
                SelectHNDayNightRoadLineMapActivity.this.onLocationChanged(aMapLocation);
            }
        });
        mapView.setOnMapLocateMoveListener(new ContainerPullMapView.OnMapLocateMoveListener() {
            @Override
            public void onMove(LatLng locate) {
                // Frames the drawn routes together with the user's location. The bottom padding is
                // screen height / 4.5, for example 1920 / 4.5 = 426 px, leaving room for the
                // panel.
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.addAll(mapPoints);
                if (locate != null) {
                    latLngs.add(locate);
                }
                Point screenSize = CommonUtils.getScreenSize();
                int padding = 20;
                aMapControl.animateToBoundsRect(
                        latLngs,
                        padding, padding, padding,
                        (int) (screenSize.y / 4.5)
                );
            }
        });
    }

    private void initSearchView() {

        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(false);

        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                // 本地按路线名称/编码过滤
                SelectHNDayNightRoadLineMapActivity.this.filterLines(keyword);
                // The info panel is hidden because the route it describes may no longer be shown
                // after filtering.
                drawRoadLines(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
                mapView.setViewVisibility(bottomInfoLayout, View.GONE, 0);
            }
        });
        // Only the selection callback acts. Changing road types re-requests from the server, and
        // requestRoadSections re-applies the typed keyword.
        searchView.initRoadTypes(null, null, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> types) {
            }

            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> selected,
                                           List<Integer> gradeCancle,
                                           List<String> manageMent,
                                           List<String> adminLevels) {
                // 类型变化时，自动重新加载（保留关键字）
                reloadRoadLines();
            }
        });
    }


    private void refreshPatrolState() {
        // Any cached line status switches the button to "carry on" with the active background.
        // Otherwise it shows "ok" with the grey background until updateStartButtonBg recolours it.
        hasPatrolInProgress = PatrolCacheData.hasAnyLineStatus();
        hasPatrolRecord = PatrolCacheData.hasLineInProgress();


        if (hasPatrolInProgress) {
            startButton.setText(CommonUtils.getString(R.string.carry_on));
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            startButton.setText(CommonUtils.getString(R.string.ok));

        }
    }


    /**
     * 功能描述：检查GPS定位设置
     */
    private void checkLocationSetting() {
        // Runs on every onResume, so the hint follows changes made in system settings. With GPS
        // on, the skip flag is cleared and locationError is set from the fine-location permission.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            gpsDisabledHintSkipped = false;
            updateHintView(false);
            if (ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                locationError = true;
                updateHintView(true);
            } else {
                locationError = false;
                updateHintView(false);
            }
        } else {
            Long hintGpsEnableTime = (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", (long) 0);
            // 距上次取消提示的小时数
            long ts = (DateTimeUtil.getCurrentTimeMillis() - hintGpsEnableTime) / 1000 / 60 / 60;
            if (ts > 24) {
                new AlertDialog.Builder(instance)
                        .setTitle(CommonUtils.getString(R.string.gps_permissions))
                        .setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))
                        .setCancelable(false)
                        .setPositiveButton(CommonUtils.getString(R.string.turn_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                                // Opens location settings with request code 1315. onActivityResult
                                // does not inspect it; the next onResume re-runs this check.
                                startActivityForResult(intent, 1315);
                            }
                        })
                        .setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saves the cancel time, which starts the 24-hour quiet period,
                                // and shows the GPS hint instead.
                                SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
                                gpsDisabledHintSkipped = true;
                                updateHintView(true);
                            }
                        }).show();
            } else {
                gpsDisabledHintSkipped = true;
                updateHintView(true);
            }
        }
    }

    /**
     * 功能描述：本地过滤路线
     */
    private void filterLines(String keyword) {
        // Matching is a case-insensitive substring test on name or code. For example, the keyword
        // "g3" matches code "G30".
        if (TextUtils.isEmpty(keyword)) {
            filteredLines.clear();
            return;
        }
        filteredLines.clear();
        for (PatrolRoadLine line : allLines) {
            if (line.getName().toLowerCase().contains(keyword.toLowerCase())
                    || line.getCode().toLowerCase().contains(keyword.toLowerCase())) {
                filteredLines.add(line);
            }
        }
    }

    private void updateHintView(boolean line) {
        // Only one message is shown, picked by priority. Network problems hide a
        // location-permission problem, which in turn hides the skipped-GPS hint.
        if (networkError) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(CommonUtils.getString(R.string.the_current_network_connection_abnormal));
        } else if (locationError) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (gpsDisabledHintSkipped) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy));
        } else {
            hintView.setVisibility(View.GONE);
            hintView.setText("");
        }
    }

    /**
     * 功能描述：绑定路线信息
     */
    private boolean bindLineInfo(PatrolRoadLine line) {
        // Fills the bottom panel for one route. It returns true when the cache holds an
        // in-progress or paused task for that code, which queryRoadAtPoint uses to block toggling.
        mapView.setViewVisibility(bottomInfoLayout, View.VISIBLE, 0);


        boolean isCompletedToday = PatrolCacheData.isLineCompletedToday(line.getCode(), patrolType);
        if (isCompletedToday) {
            todayCompleteView.setVisibility(View.VISIBLE);
        } else {
            todayCompleteView.setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(StringUtil.emptyToDash(line.getName()));
        spannableString = SpannableStringUtils.applyHighlight(
                spannableString,
                StringUtil.emptyToDash(line.getName()),
                "",
                (int) lineNameView.getTextSize() + 2,
                R.color.color_search_highlighted
        );

        // The status badge needs both counts. It appends a "(" and then a three-character label
        // such as "已巡查" or "未巡检", so the "length - 3" ranges below cover exactly that label.
        if (line.getHadCount() != null && line.getNeedCount() != null) {
            spannableString.append("(");
            // The "(" is coloured transparent, so it only adds a gap before the badge.
            spannableString.setSpan(
                    new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)),
                    spannableString.length() - 1,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            String isPatroledStr = (line.isHnPatroled() ? "已" : "未");
            // isNewVersion picks the wording: "巡查" when true, "巡检" when false. The same switch is
            // used in the status texts and the legend.
            if (PatrolConstant.isNewVersion(patrolType)) {
                isPatroledStr = isPatroledStr + "巡查";
            } else {
                isPatroledStr = isPatroledStr + "巡检";
            }
            spannableString.append(isPatroledStr);
            spannableString.setSpan(
                    new AbsoluteSizeSpan((int) (lineNameView.getTextSize() - 6)),// 前景文字字体
                    spannableString.length() - 3,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

            spannableString.setSpan(
                    new RoundBackgroundColorSpan(
                            CommonUtils.getColor(line.getPatroledBgColor()),
                            CommonUtils.getColor(line.getPatroledTextColor()),
                            CommonUtils.getColor(R.color.transparent),
                            0
                    ),
                    spannableString.length() - 3,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        lineNameView.setText(spannableString);
        String codeSource = StringUtil.emptyToDash(line.getCode());
        SpannableStringUtils.highlightTextStyled(
                "路线编码  " + codeSource,
                codeSource,
                lineCodeView,
                R.color.textcolor_131313,
                (int) lineCodeView.getTextSize(),
                false
        );

        double distanceTotal = 0.0;
        for (PatrolRoad patrolRoad : line.getChildSection()) {
            // Sums every child section's distance with BigDecimalUtil, then formats the total with
            // a kilometre unit.
            distanceTotal = BigDecimalUtil.addAsDouble(distanceTotal, patrolRoad.getDistance());
        }
        String distanceSource = StringUtil.formatKilometersWithUnit(distanceTotal);
        SpannableStringUtils.highlightTextStyled(
                "路线长度  " + distanceSource,
                distanceSource,
                lineDistanceView,
                R.color.textcolor_131313,
                (int) lineDistanceView.getTextSize(),
                false
        );
        String scopeSource = "全路线";
        SpannableStringUtils.highlightTextStyled(
                "巡检范围  " + scopeSource,
                scopeSource,
                statusTitleView,
                R.color.textcolor_131313,
                (int) statusTitleView.getTextSize(),
                false
        );
        boolean inProgress = false;
        // An in-progress task is checked before a paused one. Either sets the returned flag and
        // shows the text in statusValueView, while the "no task" text goes to statusView.
        if (PatrolCacheData.hasLineInProgress(line.getCode())) {
            inProgress = true;
            statusValueView.setText(PatrolConstant.isNewVersion(patrolType) ? "有正在巡查任务" : "有正在巡检任务");
            statusView.setText("");
        } else if (PatrolCacheData.hasLineUnfinished(line.getCode())) {
            inProgress = true;
            statusValueView.setText(PatrolConstant.isNewVersion(patrolType) ? "有暂停的巡查任务" : "有暂停的巡检任务");
            statusView.setText("");
        } else {
            inProgress = false;
            statusValueView.setText("");
            statusView.setText(PatrolConstant.isNewVersion(patrolType) ? "无正在巡查任务" : "无正在巡检任务");
        }


        // The deadline row exists only for routes not yet patrolled. Its text and colour come from
        // getEarliestEndTime(), and a null time is shown as a dash.
        if (!line.isHnPatroled()) {
            Long earliestEndTime = line.getEarliestEndTime();
            SpannableStringUtils.highlightTextStyled(
                    "截止时间  " + StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(earliestEndTime, "yyyy-MM-dd")),
                    StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(earliestEndTime, "yyyy-MM-dd")),
                    endTimeView,
                    PatrolConstant.toIntValue(earliestEndTime),
                    (int) endTimeView.getTextSize(),
                    false
            );
        }


        endTimeView.setVisibility(line.isHnPatroled() ? View.GONE : View.VISIBLE);

        if (mapView.getMyLocate() == null || mapView.getMyLocate() == null) {
            distanceToUserView.setVisibility(View.GONE);
        } else {
            // The distance to the user is computed on each bind and stored on the route. A
            // negative result hides the row.
            line.setDistanceFromUser(MapUtils.distanceToLine(mapView.getMyLocate(), line));
            if (line.getDistanceFromUser() < 0) {
                distanceToUserView.setVisibility(View.GONE);
            } else {
                distanceToUserView.setVisibility(View.VISIBLE);
                distanceToUserView.setText(CommonUtils.getString(R.string.from_current_location) + " " + StringUtil.formatKilometersWithUnit(Float.valueOf(line.getDistanceFromUser())));
            }
        }
        return inProgress;
    }

    private void initCollectUtil() {


        // Reset first, so the names never accumulate across repeated calls after onActivityResult.
        selectedLineNames = "";
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        List<PatrolRoadLine> inProgressRoads = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine road : inProgressRoads) {
            // Example: running routes "A" and "B" give "A、B".
            selectedLineNames += (selectedLineNames.isEmpty() ? "" : "、") + road.getName();
        }
        // This collectUtil is local to this method. It shows the running-route dialog at once;
        // continue opens the patrol page for patrolType, and refresh finishes this screen through
        // onCollectRefresh.
        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {

                collectUtil.openPatrolPage(patrolType);

            }

            @Override
            public void onRefresh() {
                onCollectRefresh();
            }
        });
        collectUtil.showRunningRoadDialog(selectedLineNames, patrolType);
    }

    private void syncRoadCheckbox(List<PatrolRoadLine> lineList) {
        // A route that has any section with a cached in-progress or unfinished task ticks only
        // those sections. Every other route ticks all its sections. Example: sections S1, S2, S3
        // with S2 paused leave only S2 ticked, so onCollectStart sends just S2.
        for (PatrolRoadLine line : lineList) {
            boolean isCheckbox = false;
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    isCheckbox = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    isCheckbox = true;
                }
            }
            if (isCheckbox) {
                for (PatrolRoad road : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadUnfinished(road.getCode()) || PatrolCacheData.hasRoadInProgress(road.getCode())) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    // The same flags are mirrored onto the lineMap copy by section code, because
                    // onCollectStart reads sections from lineMap's objects.
                    for (PatrolRoad child : lineMap.get(line.getCode()).getChildSection()) {
                        if (child.getCode().equals(road.getCode())) {
                            child.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            } else {
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for (PatrolRoad child : lineMap.get(line.getCode()).getChildSection()) {
                        child.setCheckbox(true);
                    }
                }
            }
        }
    }

    /**
     * 功能描述：更新开始按钮背景
     */
    private void updateStartButtonBg() {
        // Depends only on the selection count, so it overrides the background that
        // refreshPatrolState chose.
        if (getCheckedCount() != 0) {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * 功能描述：更新路线勾选状态显示
     */
    private void onLineCheckChanged(PatrolRoadLine line) {
        // Needs a polylineMap entry for the route, which exists once it has been drawn. A checked
        // route turns orange; an unchecked one returns to its patrolled or unpatrolled colour, and
        // the panel is hidden.
        updateStartButtonBg();
        if (line.isCheck()) {
            List<Polyline> polylines = polylineMap.get(line.getCode());

            for (Polyline polyline : polylines) {
                polyline.setColor(CommonUtils.getColor(selectedColor));
            }
        } else {
            mapView.setViewVisibility(bottomInfoLayout, View.GONE, 0);
            List<Polyline> polylines = polylineMap.get(line.getCode());
            for (Polyline polyline : polylines) {
                polyline.setColor(CommonUtils.getColor(line.isHnPatroled() ? patroledColor : unpatroledColor));
            }
        }
        updateSelectCount();
        // With nothing left selected, the panel is hidden whichever branch ran.
        if (getCheckedCount() == 0) {
            mapView.setViewVisibility(bottomInfoLayout, View.GONE, 0);

        }

    }

    private void initView() {
        // The title states the limit of 10 routes that queryRoadAtPoint enforces with the same
        // number.
        initToolbar(toolbar, titleView, CommonUtils.getString(R.string.most_choice) + 10 + CommonUtils.getString(R.string.t_routes));
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.mipmap.roadselect_type_list);
        mapView.setViewVisibility(bottomInfoLayout, View.GONE, 0);
        List<LegendBean> datas = new ArrayList<>();
        datas.add(new LegendBean("已" + (PatrolConstant.isNewVersion(patrolType) ? "巡查" : "巡检"), patroledColor, null));
        datas.add(new LegendBean("未" + (!PatrolConstant.isNewVersion(patrolType) ? "巡检" : "巡查"), unpatroledColor, null));
        datas.add(new LegendBean("已选路线", selectedColor, null));

        legendView.setDatas(datas);
        updateSelectCount();

        // Each click is wrapped in NoDoubleClickLisetener and ends in onClick, which switches on
        // the view id.
        startButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moreButton.setOnClickListener(new NoDoubleClickLisetener(this));
        selectCountView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void mergeLines(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine line : lines) {
            // A code not seen before is stored as the new object itself. For a known code, lineMap
            // keeps the old object and only the new object receives its check flag and each
            // section's checkbox, matched by section code. A duplicate code within one response
            // copies from the first.
            if (lineMap.get(line.getCode()) == null) {
                lineMap.put(line.getCode(), line);
            } else {
                PatrolRoadLine sourceRoadLine = lineMap.get(line.getCode());
                line.setCheck(sourceRoadLine.isCheck());
                for (PatrolRoad road : line.getChildSection()) {
                    for (PatrolRoad sourceRoad : sourceRoadLine.getChildSection()) {
                        if (road.getCode().equals(sourceRoad.getCode())) {
                            road.setCheckbox(sourceRoad.isCheckbox());
                            break;
                        }
                    }
                }
            }
        }
    }

    private synchronized void queryRoadAtPoint(LatLng latLng) {
        // Snapshots the shown list on the calling thread, so the background search works on a
        // fixed copy even if a reload clears allLines or filteredLines meanwhile.
        final List<PatrolRoadLine> shownLines = new ArrayList<>(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
        // Registered with RxApiManager under the class name and the key "getLastInspectTime". The
        // nearest-section search runs in map() and the result is handled in subscribe(), with the
        // threads set by TransformUtils.io_main().
        RxApiManager.get().add(this.getClass().getSimpleName(), "getLastInspectTime", Observable.just(latLng)
                .map(new Func1<LatLng, Bundle>() {
                    @Override
                    public Bundle call(LatLng latLng) {
                        List<PatrolRoad> allRoads = new ArrayList<>();
                        for (PatrolRoadLine line : shownLines) {
                            allRoads.addAll(line.getChildSection());
                        }
                        return MapUtils.findNearestPointBundle(allRoads, latLng);
                    }
                })
                .compose(TransformUtils.io_main()).subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle pointInfo) {
                        float nearestDistance = pointInfo.getFloat("nearestDistance");
                        PatrolRoad nearestRoad = (PatrolRoad) pointInfo.getSerializable("roadInfo");
                        LatLng nearestPoint = pointInfo.getParcelable("nearPoint");
                        int scaleLength = MapUtils.getScaleLength(aMapControl.getZoom());
                        // A tap counts only if a section lies within the scale length for the
                        // current zoom. Example: a section 80 away at a zoom whose scale length is
                        // 50 just hides the panel.
                        if (nearestRoad == null || nearestDistance < 0 || nearestDistance > scaleLength) {
                            mapView.setViewVisibility(bottomInfoLayout, View.GONE, 0);
                            return;
                        }
                        // The tapped route is looked up through the section's path code, so that
                        // code must equal a lineMap key.
                        PatrolRoadLine nearest = lineMap.get(nearestRoad.getRdPathCode());
                        boolean hasNoCompleteTask = bindLineInfo(nearest);
                        // A route with a cached task, or any cached line status at all, locks the
                        // selection. The unfinished-task dialog is shown instead of a toggle.
                        if (hasNoCompleteTask || hasPatrolInProgress) {

                            collectUtil.showUnfinishedDialog(selectedLineNames, getCheckedLines(), patrolType);
                            return;
                        }

                        if (!nearest.isCheck()) {
                            // Only adding is limited. With 10 routes checked, tapping an unchecked
                            // one shows the toast, while unchecking is always allowed.
                            if (getCheckedCount() >= 10) {
                                ToastUtil.showStyledToast(SelectHNDayNightRoadLineMapActivity.this.instance, CommonUtils.getString(R.string.most_choice) + 10 + CommonUtils.getString(R.string.t_routes));
                                return;
                            }
                        }
                        nearest.setCheck(!nearest.isCheck());
                        lineMap.get(nearest.getCode()).setCheck(nearest.isCheck());
                        onLineCheckChanged(nearest);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void addLinesToMap(List<PatrolRoadLine> lines) {
        // Null or empty input is ignored. Every incoming section is ticked. For a known code, only
        // the check flag is copied onto the existing object, so its section flags stay as they
        // were.
        if (lines != null && !lines.isEmpty()) {
            if (lineMap == null) {
                lineMap = new HashMap<>();
            }
            for (PatrolRoadLine newLine : lines) {
                for (PatrolRoad road : newLine.getChildSection()) {
                    road.setCheckbox(true);
                }
                if (lineMap.get(newLine.getCode()) != null) {
                    PatrolRoadLine oldLine = lineMap.get(newLine.getCode());
                    oldLine.setCheck(newLine.isCheck());
                } else {
                    lineMap.put(newLine.getCode(), newLine);
                }
            }
            updateStartButtonBg();
        }
    }

    @Override
    public void onCollectRefresh() {
        // Result code 211 is sent back to the caller before closing. onActivityResult passes the
        // same code on when it gets it from a child screen.
        setResult(211, getIntent());
        baseFinish();
    }

    @Override
    public void onCollectStart() {
        List<PatrolRoadLine> checkedLines = new ArrayList<>();
        checkedLines.addAll(getCheckedLines());
        List<PatrolRoad> roads = new ArrayList<>();

        // Only ticked sections of checked routes are sent. A section with an empty path name takes
        // its route's name, so the patrol screen has a label for it.
        for (PatrolRoadLine line : checkedLines) {
            for (PatrolRoad road : line.getChildSection()) {
                if (road.isCheckbox()) {
                    if (road.getRdPathName().isEmpty()) {
                        road.setRdPathName(line.getName());
                    }
                    roads.add(road);
                }
            }
        }


        PatrolMapActivity.launch(instance, true, roads, checkedLines, patrolType);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The holder is cleared right after reading, so the list cannot reach a later start of
        // this screen.
        initialLines = (List) DataHolder.getData();
        DataHolder.setData(null);
        // refreshPatrolState runs before addLinesToMap, so updateStartButtonBg ends up deciding
        // the button background while the label stays from refreshPatrolState. initSearchView
        // comes before the reload, because the request reads the search view's grade types.
        refreshPatrolState();
        addLinesToMap(initialLines);
        initMap(savedInstanceState);
        initView();
        initSearchView();
        PermissionHintUtil.showAutoStartHintDialog(instance);
        reloadRoadLines();
        // Runs while the reload is still pending. It only shows the running-route dialog when the
        // cache already holds a line status.
        initCollectUtil();

    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        titleView = findView(R.id.toolbar_title);
        moreButton = findView(R.id.toolbar_iv_more);
        startButton = findView(R.id.btn_start);
        mapView = findView(R.id.mapview);
        hintView = findView(R.id.tv_hint);
        legendView = findView(R.id.legendView);
        selectCountView = findView(R.id.tv_select_count);
        searchView = findView(R.id.searchView);
        bottomInfoLayout = findView(R.id.cl_roadline_infi);
        lineNameView = findView(R.id.tv_line_name);
        lineCodeView = findView(R.id.tv_line_code);
        lineDistanceView = findView(R.id.tv_line_distance);
        statusTitleView = findView(R.id.tv_status_title);
        endTimeView = findView(R.id.tv_line_end_time);
        statusView = findView(R.id.tv_status);
        statusValueView = findView(R.id.tv_status_value);
        distanceToUserView = findView(R.id.tv_locate_to_distance);
        todayCompleteView = findView(R.id.iv_today_complete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 210 carries two results. 211 closes this screen and passes 211 on, while
        // 212 re-reads the cached state, reloads the routes and shows the running-route dialog
        // again.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, getIntent());
            baseFinish();
        }
        if (requestCode == 210 && resultCode == 212) {
            refreshPatrolState();
            reloadRoadLines();

            initCollectUtil();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
            if (getCheckedLines().isEmpty()) {
                ToastUtil.showStyledToast(SelectHNDayNightRoadLineMapActivity.this.instance, getString(R.string.road_selectroadline_info));
            } else {
                // With a cached in-progress line, a stored menu id that differs from patrolType
                // (both positive) shows the running-route dialog. Otherwise the patrol starts
                // directly. Without such a line, the start goes through
                // setFaceType("FACETYPE_START") instead.
                if (hasPatrolRecord) {
                    int menuId = PatrolSPHelper.getInstance().getMenuId();
                    if (menuId != patrolType && menuId > 0 && patrolType > 0) {
                        collectUtil.showRunningRoadDialog(selectedLineNames, patrolType);
                    } else {
                        onCollectStart();
                    }
                } else {
                    collectUtil.setFaceType("FACETYPE_START");
                }
            }
        } else if (id == R.id.toolbar_iv_more) {
            // Switches to the list version of this screen, handing over the current selection, and
            // closes the map.
            SelectHNDayNightRoadLineActivity.start(instance, getCheckedLines());
            baseFinish();
        } else if (id == R.id.tv_select_count) {
            ToastUtil.showStyledToast(SelectHNDayNightRoadLineMapActivity.this.instance, "已选路线/路线总数");
        }

    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        // Network availability is checked on every location callback and sets or clears the
        // network hint.
        if (NetworkUtil.isNetworkAvailable(SelectHNDayNightRoadLineMapActivity.this.instance)) {
            networkError = false;
            updateHintView(false);
        } else {
            networkError = true;
            updateHintView(true);
        }
        if (aMapLocation != null) {
            // Error code 0 clears the location error. Code 4 sets the network hint and code 12
            // sets the location-permission hint; other codes leave the flags unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                locationError = false;
            } else {
                if (aMapLocation.getErrorCode() == 4) {
                    networkError = true;
                    updateHintView(true);
                }
                if (aMapLocation.getErrorCode() == 12) {
                    locationError = true;
                    updateHintView(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the map view's lifecycle and re-runs the GPS check, so returning from settings
        // updates the hint.
        mapView.onResume();
        checkLocationSetting();
    }

    private void reloadRoadLines() {
        SelectHNDayNightRoadLineMapActivity.this.requestRoadSections();
    }

    private int getCheckedCount() {
        // Rebuilds the checked list from lineMap on every call.
        return getCheckedLines().size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Goes through the same nearest-route toggle as the map touch listener registered in
        // initMap.
        queryRoadAtPoint(latLng);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_hn_selectroadline_map;
    }
}
