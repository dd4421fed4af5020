/*
 * Runs a map screen where the user picks road lines to patrol by tapping near them, and starts or
 * resumes a patrol with those picks. loadRoadSections fetches line groups, flattens them into
 * allLines, merges them into lineByCode and applies cached patrol states, then filters by the
 * search text and draws the lines. lineByCode holds the check flags that counting, drawing and
 * starting read, and polylinesByCode holds each line's drawn polylines for later recolouring and
 * hiding. A map tap goes through queryNearestRoad, which either shows the line's details and
 * toggles its check, or opens the unfinished-patrol dialog. The start button either launches the
 * patrol map with the checked roads or defers to the collect helper.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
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
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Map taps arrive both through the AMapControlt touch listener set in initMap and through
 * onMapClick, and both routes end in queryNearestRoad; clicks on the button and text views pass
 * through NoDoubleClickLisetener into onClick.
 */
public class SelectCPRoadLineMapActivity extends BaseSelectRoadLineActivity implements OnNoDoubleClickLisetener, AMap.OnMapClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarMoreIcon;
    private Button startButton;
    private ContainerPullMapView mapView;
    private TextView hintText;
    private LegendView legendView;
    private TextView selectCountText;
    private RoadSearchFilterView searchView;
    /**
     * Lines handed over by launchWithLines through DataHolder; init reads them once and clears the
     * holder.
     */
    private List<PatrolRoadLine> passedLines;
    private AMapControlt mapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;
    private List<PatrolHNStatusBean> statusBeans = new ArrayList<>();
    /**
     * Flattened lines of the latest response, cleared and refilled on every successful load.
     */
    private List<PatrolRoadLine> allLines = new ArrayList<>();
    /**
     * Lines of allLines whose name or code contains the search text; left empty when the search is
     * empty, so callers pick allLines in that case.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();
    /**
     * One line object per line code, holding the check flags that getCheckedLines, the count text
     * and the start flow read. The first object stored for a code stays; later responses copy
     * their flags from it in mergeLines.
     */
    private Map<String, PatrolRoadLine> lineByCode = new HashMap<>();
    /**
     * Polylines already drawn for each line code. They are created once per code and afterwards
     * only recoloured and shown or hidden.
     */
    private Map<String, List<Polyline>> polylinesByCode = new HashMap<>();

    private LocationManager locationManager;
    private int menuId;
    /**
     * Set by refreshStartButton when the cache holds any line status; while true, a map tap opens
     * the unfinished dialog instead of toggling a line.
     */
    private boolean hasCachedPatrol = false;
    /**
     * True only when the cache reports a line in progress; onClick then starts directly or shows
     * the running-road dialog.
     */
    private boolean canContinuePatrol = false;
    private List<TagChildBean> tagBeans = new ArrayList<>();
    /**
     * These three flags choose the hint text in updateHintText, in the order network, permission,
     * GPS.
     */
    private boolean networkError = false;
    private boolean locationDenied = false;
    private boolean gpsDisabled = false;
    private ConstraintLayout roadInfoLayout;
    private TextView lineNameText;
    private TextView lineDistanceText;
    private TextView statusText;
    private TextView statusValueText;
    private TextView statusTitleText;
    private TextView lineCodeText;
    private TextView locateDistanceText;
    private TextView lineEndTimeText;
    private ImageView todayCompleteIcon;
    private String requestTag = "TAG_REQUEST";
    /**
     * Sent as the inspect type in the road request and never assigned in this class.
     */
    private Integer inspectType = null;
    /**
     * These hold colour resource ids, not colour values; drawing code converts them with
     * CommonUtils.getColor, while the legend receives the ids directly.
     */
    private int patroledColor = R.color.color_00A25B;
    private int unpatroledColor = R.color.color_ED4837;
    private int selectedColor = R.color.color_F79203;
    /**
     * Names of the lines in the cached patrol, joined with "、" by promptCollect and passed to the
     * collect dialogs.
     */
    private String selectedLineNames = "";

    /**
     * Points of every line drawn by the last drawPolylines call that had lines, used to fit the
     * camera and to frame the user's location.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /**
     * Builds text such as "已选 3 /25" for 3 checked lines out of 25 known codes, and highlights the
     * count at 4 px above the view's text size. The total is the size of lineByCode, so it also
     * counts codes that the latest response no longer contains.
     */
    private void updateSelectedCount() {
        String countText = "已选 " + getCheckedLines().size() + " /" + lineByCode.size();
        String countValue = getCheckedLines().size() + "";
        SpannableStringUtils.highlightTextStyled(countText, countValue, selectCountText, R.color.colorPrimary, (int) (selectCountText.getTextSize() + 4), false);
    }

    /**
     * With no cached line status, the check flags from mergeLines stay as they are. Otherwise each
     * line is checked exactly when the cache reports it in progress or unfinished, and every
     * earlier choice is replaced.
     */
    private void applyCachedCheckStates() {
        if (!PatrolCacheData.hasAnyLineStatus()) return;
        for (PatrolRoadLine checkLine : allLines) {
            //默认：全部未选中
            checkLine.setCheck(false);
            //巡查中或未完成：选中
            if (PatrolCacheData.hasLineInProgress(checkLine.getCode()) || PatrolCacheData.hasLineUnfinished(checkLine.getCode())) {
                checkLine.setCheck(true);
            }
            // The lookup always finds an entry, because mergeLines has already stored every code
            // of allLines.
            lineByCode.get(checkLine.getCode()).setCheck(checkLine.isCheck());
        }
        // Road checkboxes are then aligned with the cached road states for the same lines.
        syncRoadCheckboxes(allLines);
    }

    private void drawPolylines(List<PatrolRoadLine> lines) {
        // Observable.just without a scheduler runs both the map step and the subscriber at once on
        // the calling thread, so the polylines exist when this method returns.
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // An empty list hides every cached polyline. The subscriber still runs and
                        // fits the camera to the routePoints left from the previous draw.
                        if (lines.isEmpty()) {
                            for (Map.Entry<String, List<Polyline>> polylineMap : polylinesByCode.entrySet()) {
                                for (Polyline polyline : polylineMap.getValue()) {
                                    polyline.setVisible(false);
                                }
                            }
                            return true;
                        }
                        // Polylines are cached per line code and drawn only once. An already drawn
                        // line just adds its points to the camera bounds and is recoloured.
                        routePoints.clear();
                        for (PatrolRoadLine mergedLine : lines) {
                            // A checked line always uses the selected colour; otherwise the colour
                            // shows patrolled or not yet patrolled. The check flag is read from
                            // lineByCode, the copy that taps and cached states change.
                            int color = lineByCode.get(mergedLine.getCode()).isCheck() ? selectedColor : (mergedLine.isHnPatroled() ? patroledColor : unpatroledColor);
                            if (polylinesByCode.get(mergedLine.getCode()) != null) {
                                for (Polyline polylineRe : polylinesByCode.get(mergedLine.getCode())) {
                                    polylineRe.setColor(CommonUtils.getColor(color));
                                    routePoints.addAll(polylineRe.getPoints());
                                }
                                continue;
                            }

                            // The list stays shorter than the line's sections when the drawer
                            // returns null, and it is stored even when empty, so the line is not
                            // drawn again on later calls.
                            List<Polyline> polylines = new ArrayList<>();

                            for (PatrolRoad road : mergedLine.getChildSection()) {
                                // Section points are added before drawing, so the camera bounds
                                // include a section even when its polyline could not be drawn.
                                routePoints.addAll(road.getMapAxisLatLngs());

                                Polyline polyline = polyLineDrawer.drawPolylineFromCoords(road.getMapAxis(), false, 20, CommonUtils.getColor(color), 1);
                                if (polyline != null)
                                    polylines.add(polyline);
                            }
                            polylinesByCode.put(mergedLine.getCode(), polylines);
                        }

                        // This pass shows only the polylines whose code is in the given list and
                        // hides every other drawn line. A filtered search therefore hides lines
                        // without removing them from the map.
                        for (Map.Entry<String, List<Polyline>> polylineMap : polylinesByCode.entrySet()) {
                            boolean show = false;
                            for (PatrolRoadLine mergedLine : lines) {
                                if (mergedLine.getCode().equals(polylineMap.getKey())) {
                                    show = true;
                                }
                            }
                            for (Polyline polyline : polylineMap.getValue()) {
                                polyline.setVisible(show);
                            }
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Fits the camera to all points of the shown lines, with padding of 10.
                        mapControl.animateToBounds(routePoints, 10);
                    }
                });
    }

    private void restoreTownBound() {
        // The stored boundary is read under a key that ends with the user's area name, with an
        // empty string as the default. It is redrawn in a fixed ARGB colour below the road lines.
        String bound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
        mapControl.drawPolyLines(polyLineDrawer, bound, false, false, 0xCC008FFF);
    }

    private void loadRoadSections() {
        // The dialog tag is the same string that both callbacks use to dismiss it.
        showLoadingDialogTag("getRoadSections");
        // The request carries the grade types chosen in the filter, so changing them needs a new
        // request (see initSearchFilter).
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), inspectType, searchView.getSelectGradeTypes(),
                PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        dismissDialogTag("getRoadSections");
                        super.error(e);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> result) {
                        dismissDialogTag("getRoadSections");
                        // The steps run in a fixed order. Merging stores every code before
                        // applyCachedCheckStates looks them up, and filtering happens before
                        // drawing because a non-empty search draws filteredLines.
                        statusBeans.clear();
                        allLines.clear();
                        // The old list is cleared and then replaced by the response list, whose
                        // groups are flattened into allLines.
                        statusBeans = result.getData();
                        for (PatrolHNStatusBean statusBean : statusBeans) {
                            allLines.addAll(statusBean.getList());
                        }
                        mergeLines(allLines);
                        applyCachedCheckStates();
                        filterLines(searchView.getSearchValue());

                        updateSelectedCount();
                        drawPolylines(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
                    }
                });
    }

    /**
     * Builds a new list on each call from the flags in lineByCode. Because the source is a
     * HashMap, the order of the lines is not fixed.
     */
    private List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> selectedLines = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> lineInfo : lineByCode.entrySet()) {
            if (lineInfo.getValue().isCheck()) {
                selectedLines.add(lineInfo.getValue());
            }
        }
        return selectedLines;
    }

    private void initMap(Bundle savedInstanceState) {
        // The drawers and the town boundary are set up from the map that the view exposes after
        // onCreate.
        mapView.onCreate(savedInstanceState);
        mapControl = mapView.getaMapControlt();
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());
        markerDrawer = new DrawMarker(mapControl.getMap());
        restoreTownBound();
        // A touched point starts the nearest-road search against the lines currently shown.
        mapControl.setTouchListener(new AMapControlt.OnClickByTouchListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                queryNearestRoad(latLng);
            }
        });
        mapView.addMapBtn(2, 4, null);
        // Only this map button has a listener, and it reloads the road lines from the server.
        mapView.addMapBtn(2, 5, new ContainerPullMapView.OnMapBtnClickListener() {
            @Override
            public void onBtnClick(View view, Object data) {
                loadRoadSections();
            }
        });
        mapView.addMapBtn(2, 1, null);
        mapView.setPullHiddenViews(0, roadInfoLayout, startButton);
        // Posting defers the watched-view setup until the start button has been laid out, so the
        // view sizes are known when the padding is computed.
        startButton.post(new Runnable() {
            @Override
            public void run() {
                mapView.setWatchedViews(0, roadInfoLayout, startButton);
                mapView.updatePaddingByLocation();
            }
        });
        mapView.setOnLocateListener(new ContainerPullMapView.OnMapLocateListener() {
            @Override
            public void onLocate(AMapLocation location) {
                onLocationChanged(location);
            }
        });
        // Frames the drawn lines together with the user's position, leaving bottom padding of one
        // 4.5th of the screen height; on a 1920 px screen that is (int) 426.67 = 426 px.
        mapView.setOnMapLocateMoveListener(new ContainerPullMapView.OnMapLocateMoveListener() {
            @Override
            public void onMove(LatLng latLng) {
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.addAll(routePoints);
                if (latLng != null) {
                    latLngs.add(latLng);
                }
                mapControl.animateToBoundsRect(latLngs, 20, 20, 20, (int) (CommonUtils.getScreenSize().y / 4.5));
            }
        });
    }

    /**
     * 初始化搜索框和筛选框
     */
    private void initSearchFilter() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(false);
        // Each change of the search text refilters, redraws and hides the detail panel, because
        // the shown line may no longer match.
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String text) {
                filterLines(text);
                drawPolylines(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
                mapView.setViewVisibility(roadInfoLayout,View.GONE,0);
            }
        });
        searchView.initRoadTypes(null, null, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> roadTypes) {

            }

            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> types, List<Integer> items, List<String> levels, List<String> codes) {
                // A grade-type change reloads from the server, because the types are request
                // parameters.
                reloadRoads();
            }
        });
    }

    private void refreshStartButton() {
        // The two flags are read from the patrol cache here and feed onClick and queryNearestRoad;
        // they change only when this method runs again.
        canContinuePatrol = PatrolCacheData.hasLineInProgress();
        hasCachedPatrol = PatrolCacheData.hasAnyLineStatus();
        // Any cached status switches the button to the continue label with the active background;
        // otherwise it shows the confirm label on the grey background.
        if (hasCachedPatrol) {
            startButton.setText(CommonUtils.getString(R.string.carry_on));
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            startButton.setText(CommonUtils.getString(R.string.ok));
        }
    }

    /**
     * Runs on every resume. With GPS on, it clears gpsDisabled and sets locationDenied from the
     * fine-location permission; with GPS off, it decides whether to prompt.
     */
    private void checkLocationPermission() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsDisabled = false;
            updateHintText(false);

            boolean granted = ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                locationDenied = true;
                updateHintText(true);
            } else {
                locationDenied = false;
                updateHintText(false);
            }
        } else {
            // The stored value is the time of the last cancel, defaulting to 0. With no cancel
            // recorded, the elapsed hours are very large, so the dialog shows.
            Long lastLocationTime = (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", 0L);
            long curTime = DateTimeUtil.getCurrentTimeMillis();
            // Integer division truncates, so 24 h 59 min gives 24 and fails the test; at least 25
            // full hours must pass before the dialog appears again.
            long hour = (curTime - lastLocationTime) / 1000 / 60 / 60;
            if (hour > 24) {
                new AlertDialog.Builder(instance)
                        .setTitle(CommonUtils.getString(R.string.gps_permissions))
                        .setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))
                        .setCancelable(false)
                        .setPositiveButton(CommonUtils.getString(R.string.turn_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 转到手机设置界面，用户设置GPS
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // onActivityResult does not handle this request code; the state is
                                // rechecked instead when onResume runs after returning from
                                // settings.
                                startActivityForResult(intent, 1315); // 设置完成后返回到原来的界面
                            }
                        })
                        .setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
                                gpsDisabled = true;
                                updateHintText(true);
                            }
                        })
                        .show();
            } else {
                gpsDisabled = true;
                updateHintText(true);
            }
        }
    }

    /**
     * Matching ignores case and looks for the text anywhere in the name or code; for example, "g3"
     * matches code "G30".
     */
    private void filterLines(String query) {
        if (TextUtils.isEmpty(query)) {
            // 如果搜索框为空，显示所有路线
            filteredLines.clear();
        } else {
            filteredLines.clear();
            for (PatrolRoadLine line : allLines) {
                if (line.getName().toLowerCase().contains(query.toLowerCase())
                        || line.getCode().toLowerCase().contains(query.toLowerCase())) {
                    filteredLines.add(line);
                }
            }
        }
    }


    /**
     * A network error takes precedence over a location denial, which takes precedence over GPS
     * being off. With no flag set, the hint is hidden and emptied.
     */
    private void updateHintText(boolean show) {
        if (networkError) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.the_current_network_connection_abnormal));
        } else if (locationDenied) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (gpsDisabled) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy));
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText("");
        }
    }

    /**
     * @param mergedLine
     * @return 是否存在巡检任务
     */
    private boolean showLineInfo(PatrolRoadLine mergedLine) {
        // Opens the detail panel for the tapped line and returns whether the cache holds an
        // in-progress or unfinished task for it.
        mapView.setViewVisibility(roadInfoLayout, View.VISIBLE,0);
        //今天完成图标
        if (PatrolCacheData.isLineCompletedToday(mergedLine.getCode(), menuId)) {
            todayCompleteIcon.setVisibility(View.VISIBLE);
        } else {
            todayCompleteIcon.setVisibility(View.GONE);
        }
        //巡检路线名称
        SpannableStringBuilder lineNameStyle = new SpannableStringBuilder(StringUtil.emptyToDash(mergedLine.getName()));
        lineNameStyle = SpannableStringUtils.applyHighlight(lineNameStyle, StringUtil.emptyToDash(mergedLine.getName()), "", (int) (lineNameText.getTextSize() + 2), R.color.color_search_highlighted);
        if (mergedLine.getHadCount() != null && mergedLine.getNeedCount() != null) {
            // The bracket is given a transparent colour so it takes space without showing.
            lineNameStyle.append("(");
            lineNameStyle.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), lineNameStyle.length() - 1, lineNameStyle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The label is always three characters ("已" or "未" plus a two-character word). That is
            // why the size and badge spans cover the last three characters, e.g. "Name(已巡查".
            String hadCountText = (mergedLine.isHnPatroled() ? "已" : "未") + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检");
            lineNameStyle.append(hadCountText);
            // The label is drawn 6 px smaller than the name, inside a round badge coloured by the
            // line's patrolled state.
            int delDp = (int) (lineNameText.getTextSize() - 6);

            lineNameStyle.setSpan(new AbsoluteSizeSpan(delDp), lineNameStyle.length() - 3, lineNameStyle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            RoundBackgroundColorSpan countSpan = new RoundBackgroundColorSpan(CommonUtils.getColor(mergedLine.getPatroledBgColor()), CommonUtils.getColor(mergedLine.getPatroledTextColor()), CommonUtils.getColor(R.color.transparent), 0);
            lineNameStyle.setSpan(countSpan, lineNameStyle.length() - 3, lineNameStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lineNameText.setText(lineNameStyle);
        //路线编码
        String codeValue = StringUtil.emptyToDash(mergedLine.getCode());
        String codeText = "路线编码" + "  " + codeValue;
        SpannableStringUtils.highlightTextStyled(codeText, codeValue, lineCodeText, R.color.textcolor_131313, (int) lineCodeText.getTextSize(), false);
        //路线长度
        double total = 0;
        // The section distances are summed through BigDecimalUtil, and the total is then formatted
        // in kilometres.
        for (PatrolRoad road : mergedLine.getChildSection()) {
            total = BigDecimalUtil.addAsDouble(total, road.getDistance());
        }
        String distanceValue = StringUtil.formatKilometersWithUnit(total);
        String distanceText = "路线长度" + "  " + distanceValue;
        SpannableStringUtils.highlightTextStyled(distanceText, distanceValue, lineDistanceText, R.color.textcolor_131313, (int) lineDistanceText.getTextSize(), false);
        //巡检范围
        String scopeValue = "全路线";
        String scopeText = "巡检范围" + "  " + scopeValue;
        SpannableStringUtils.highlightTextStyled(scopeText, scopeValue, statusTitleText, R.color.textcolor_131313, (int) statusTitleText.getTextSize(), false);
        //当前任务状态
        boolean isExists = true;
        if (PatrolCacheData.hasLineInProgress(mergedLine.getCode())) {
            statusValueText.setText(PatrolConstant.isNewVersion(menuId) ? "有正在巡查任务" : "有正在巡检任务");
            statusText.setText("");
        } else if (PatrolCacheData.hasLineUnfinished(mergedLine.getCode())) {
            statusValueText.setText(PatrolConstant.isNewVersion(menuId) ? "有暂停的巡查任务" : "有暂停的巡检任务");
            statusText.setText("");
        } else {
            statusValueText.setText("");
            statusText.setText(PatrolConstant.isNewVersion(menuId) ? "无正在巡查任务" : "无正在巡检任务");
            isExists = false;
        }
        // The deadline row is filled and shown only for lines not yet patrolled, and hidden for
        // patrolled ones.
        if (!mergedLine.isHnPatroled()) {
            //截止时间
            Long endTime = mergedLine.getEarliestEndTime();
            String timeValue = StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(endTime, "yyyy-MM-dd"));
            String timeText = "截止时间" + "  " + timeValue;
            SpannableStringUtils.highlightTextStyled(timeText, timeValue, lineEndTimeText, PatrolConstant.toIntValue(endTime), (int) lineEndTimeText.getTextSize(), false);
        }
        lineEndTimeText.setVisibility(mergedLine.isHnPatroled() ? View.GONE : View.VISIBLE);

        //距当前XXXkm
        if (mapView.getMyLocate() != null && mapView.getMyLocate() != null) {
            // The distance to the user is stored on the line. A negative result hides the row, and
            // the row is also hidden when there is no location fix.
            mergedLine.setDistanceFromUser(MapUtils.distanceToLine(mapView.getMyLocate(), mergedLine));
            if (mergedLine.getDistanceFromUser() < 0) {
                locateDistanceText.setVisibility(View.GONE);
            } else {
                locateDistanceText.setVisibility(View.VISIBLE);
                String distanceUserText = CommonUtils.getString(R.string.from_current_location) + " " + StringUtil.formatKilometersWithUnit(Float.valueOf(mergedLine.getDistanceFromUser()));
                locateDistanceText.setText(distanceUserText);
            }
        } else {
            locateDistanceText.setVisibility(View.GONE);
        }
        return isExists;
    }


    /**
     * 提示正在采集的路线
     */
    private void promptCollect() {
        // The names are reset first, so with no cached status later dialogs get an empty string.
        selectedLineNames = "";
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        List<PatrolRoadLine> patrolLines = PatrolDataUtil.getInstance().loadRoadLines();
        // Joins the cached patrol's line names; for lines A and B the result is "A、B".
        for (PatrolRoadLine line : patrolLines) {
            selectedLineNames += selectedLineNames.isEmpty() ? "" : "、";
            selectedLineNames += line.getName();
        }
        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                // Continue opens the running patrol's page for this menu, and refresh finishes
                // with the refresh result.
                collectUtil.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                onCollectRefresh();
            }
        });
        collectUtil.showRunningRoadDialog(selectedLineNames, menuId);
    }

    /**
     * The lines go through the static DataHolder rather than the intent; init reads and clears it.
     * The map display mode is also saved as the preferred selection view.
     */
    public static void launchWithLines(AppCompatActivity activity, List<PatrolRoadLine> patrolRoadLines, int menuId) {
        Intent intent = new Intent(activity, SelectCPRoadLineMapActivity.class);
        DataHolder.setData(patrolRoadLines);
        intent.putExtra("menuId", menuId);
        activity.startActivity(intent);
        SelectLineSPUtil.setShowMode("modeMap");
    }

    /**
     * For each line: if any section has an unfinished or in-progress cache entry, exactly those
     * sections become checked; otherwise every section becomes checked. Each flag is copied by
     * road code onto the matching section of the line in lineByCode.
     */
    private void syncRoadCheckboxes(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine line : lines) {
            boolean hasAnyRun = false;
            //判断是有暂停或巡检中
            for (PatrolRoad road : line.getChildSection()) {
                // Both cache checks set the same flag, so a section in either state marks the line
                // as running.
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    hasAnyRun = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    hasAnyRun = true;
                }
            }
            //Map中同步路段的选中状态
            if (hasAnyRun) {
                for (PatrolRoad road : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadUnfinished(road.getCode()) || PatrolCacheData.hasRoadInProgress(road.getCode())) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for (PatrolRoad cpRoad : lineByCode.get(line.getCode()).getChildSection()) {
                        if (cpRoad.getCode().equals(road.getCode())) {
                            cpRoad.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            } else {
                // With nothing running, all sections of both copies are checked, so a fresh line
                // is patrolled whole.
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for (PatrolRoad cpRoad : lineByCode.get(line.getCode()).getChildSection()) {
                        cpRoad.setCheckbox(true);
                    }
                }
            }
        }
    }

    private void updateButtonBackground() {
        int count = getCheckedCount();
        // The button looks active whenever at least one line is checked.
        if (count != 0) {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            startButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * Expects polylines for this code to exist; tapped lines come from the shown lines, which
     * drawPolylines has already drawn.
     */
    private void updateLineStyle(PatrolRoadLine mergedLine) {

        updateButtonBackground();

        // A checked line takes the selected colour. An unchecked one goes back to its patrolled or
        // unpatrolled colour and hides the detail panel.
        if (mergedLine.isCheck()) {
            //选择全路线
            for (Polyline polyline : polylinesByCode.get(mergedLine.getCode())) {
                polyline.setColor(CommonUtils.getColor(selectedColor));
            }
        } else {
            mapView.setViewVisibility(roadInfoLayout,View.GONE,0);
            for (Polyline polyline : polylinesByCode.get(mergedLine.getCode())) {
                polyline.setColor(CommonUtils.getColor(mergedLine.isHnPatroled() ? patroledColor : unpatroledColor));
            }

        }
        updateSelectedCount();
        // When the last check is removed, the panel is hidden as well.
        if (getCheckedCount() == 0) {
            mapView.setViewVisibility(roadInfoLayout,View.GONE,0);
        }
    }

    private void initView() {
        // The title states the ten-line limit that queryNearestRoad enforces.
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.most_choice) + "10" + CommonUtils.getString(R.string.t_routes));
        toolbarMoreIcon.setVisibility(View.VISIBLE);
        toolbarMoreIcon.setImageResource(R.mipmap.roadselect_type_list);
        mapView.setViewVisibility(roadInfoLayout,View.GONE,0);

        // The legend entries use the same colour ids that drawPolylines and updateLineStyle apply.
        List<LegendBean> legends = new ArrayList<>();
        legends.add(new LegendBean("已" + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检"), patroledColor, null));
        legends.add(new LegendBean("未" + (PatrolConstant.isNewVersion(menuId) ? "巡查" : "巡检"), unpatroledColor, null));
        legends.add(new LegendBean("已选路线", selectedColor, null));
        legendView.setDatas(legends);
        updateSelectedCount();
        startButton.setOnClickListener(new NoDoubleClickLisetener(this));
        toolbarMoreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        selectCountText.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * For codes not yet known, the incoming object becomes the canonical copy. For a known code,
     * the new object takes the canonical check flag and, matched by road code, each section's
     * checkbox. Sections without a match keep their own flag, and the canonical object itself is
     * never replaced.
     */
    private void mergeLines(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine line : lines) {
            if (lineByCode.get(line.getCode()) == null) {
                lineByCode.put(line.getCode(), line);
            } else {
                PatrolRoadLine mapLine = lineByCode.get(line.getCode());
                line.setCheck(mapLine.isCheck());
                for (PatrolRoad road : line.getChildSection()) {
                    for (PatrolRoad mapRoad : mapLine.getChildSection()) {
                        //查找对应的路段
                        if (road.getCode().equals(mapRoad.getCode())) {
                            road.setCheckbox(mapRoad.isCheckbox());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The list of shown lines is copied on the calling thread before the search. Later changes to
     * the search or to the lists then do not affect a search already running.
     */
    private synchronized void queryNearestRoad(LatLng latLng) {
        final List<PatrolRoadLine> shownLines = new ArrayList<>(TextUtils.isEmpty(searchView.getSearchValue()) ? allLines : filteredLines);
        // The work is registered with RxApiManager under this class's name so it is grouped with
        // the screen's other requests.
        RxApiManager.get().add(getClass().getSimpleName(), "getLastInspectTime", Observable.just(latLng)
                .map(new Func1<LatLng, Bundle>() {
                    @Override
                    public Bundle call(LatLng latLng) {
                        // The nearest-road search covers the roads of the lines shown on the map.
                        List<PatrolRoad> allRoads = new ArrayList<>();
                        for (PatrolRoadLine line : shownLines) {
                            allRoads.addAll(line.getChildSection());
                        }
                        // The returned bundle carries the nearest road, its distance and the
                        // nearest point under the keys read below.
                        return MapUtils.findNearestPointBundle(allRoads, latLng);
                    }
                })
                .compose(TransformUtils.<Bundle>io_main())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        float minDistance = bundle.getFloat("nearestDistance");
                        PatrolRoad nearestRoad = (PatrolRoad) bundle.getSerializable("roadInfo");
                        LatLng nearPoint = bundle.getParcelable("nearPoint");
                        int scaleLength = MapUtils.getScaleLength(mapControl.getZoom());

                        // A hit counts only when it lies within the scale length for the current
                        // zoom. For example, with a scale length of 50 a road at 80 hides the
                        // panel and changes nothing.
                        if (nearestRoad == null || minDistance < 0 || minDistance > scaleLength) {
                            mapView.setViewVisibility(roadInfoLayout,View.GONE,0);
                            return;
                        }

                        //在比例尺范围内找到了最近的路段
                        PatrolRoadLine mergedLine = lineByCode.get(nearestRoad.getRdPathCode());
                        boolean isExistsTask = showLineInfo(mergedLine);
                        // While any patrol is cached or this line has a task, taps only show
                        // details and the unfinished dialog; selection cannot change.
                        if (isExistsTask || hasCachedPatrol) {
                            collectUtil.showUnfinishedDialog(selectedLineNames, getCheckedLines(), menuId);
                            return;
                        }
                        // Adding an eleventh line is refused with a toast, while unchecking is
                        // always allowed.
                        if (!mergedLine.isCheck()
                                && getCheckedCount() >= 10) {
                            ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.most_choice) + "10" + CommonUtils.getString(R.string.t_routes));
                        } else {
                            // The line toggles, and then the polyline colour, button and count are
                            // refreshed.
                            mergedLine.setCheck(!mergedLine.isCheck());
                            lineByCode.get(mergedLine.getCode()).setCheck(mergedLine.isCheck());
                            updateLineStyle(mergedLine);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Runs before the first load, so the passed lines usually become the canonical objects in
     * lineByCode and keep their check flags. Every section of a passed line is checked.
     */
    public void initCheckedLines(List<PatrolRoadLine> passedLines) {
        if (passedLines == null || passedLines.isEmpty()) return;
        if (lineByCode == null) lineByCode = new HashMap<>();
        for (PatrolRoadLine line : passedLines) {
            for (PatrolRoad road : line.getChildSection()) {
                road.setCheckbox(true);
            }
            if (lineByCode.get(line.getCode()) != null) {
                lineByCode.get(line.getCode()).setCheck(line.isCheck());
            } else {
                lineByCode.put(line.getCode(), line);
            }
        }
        updateButtonBackground();
    }

    @Override
    public void onCollectRefresh() {
        // Result 211 asks the caller to refresh, the same code that onActivityResult forwards.
        setResult(211, getIntent());
        baseFinish();
    }

    @Override
    public void onCollectStart() {
        // 收集选中路线中勾选的路段
        List<PatrolRoadLine> mergedLines = new ArrayList<>();
        mergedLines.addAll(getCheckedLines());
        List<PatrolRoad> selectedRoadIds = new ArrayList<>();
        for (PatrolRoadLine mergedLine : mergedLines) {
            for (PatrolRoad road : mergedLine.getChildSection()) {
                if (road.isCheckbox()) {
                    // Sections without a path name take their line's name before the patrol screen
                    // receives them.
                    if (road.getRdPathName().isEmpty()) {
                        road.setRdPathName(mergedLine.getName());
                    }
                    selectedRoadIds.add(road);
                }
            }
        }

        PatrolMapActivity.launch(instance, true, selectedRoadIds, mergedLines, menuId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The holder is cleared right after reading so the lines are not picked up again.
        this.passedLines = (List<PatrolRoadLine>) DataHolder.getData();
        DataHolder.setData(null);
        // -1 stands in when the intent has no menu id; onClick treats ids of 0 or below as
        // matching any menu.
        this.menuId = getIntent().getIntExtra("menuId", -1);
        // The order matters. The cache flags are set before any tap, the passed lines are stored
        // before the first load merges into them, and the map and views are ready before
        // reloadRoads draws.
        refreshStartButton();
        initCheckedLines(this.passedLines);
        initMap(savedInstanceState);
        initView();
        initSearchFilter();
        PermissionHintUtil.showAutoStartHintDialog(instance);
        reloadRoads();
        promptCollect();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        toolbarMoreIcon = (ImageView) findView(R.id.toolbar_iv_more);
        startButton = (Button) findView(R.id.btn_start);
        mapView = (ContainerPullMapView) findView(R.id.mapview);
        hintText = (TextView) findView(R.id.tv_hint);
        legendView = (LegendView) findView(R.id.legendView);
        selectCountText = (TextView) findView(R.id.tv_select_count);
        searchView = (RoadSearchFilterView) findView(R.id.searchView);

        roadInfoLayout = (ConstraintLayout) findView(R.id.cl_roadline_infi);

        lineNameText = (TextView) findView(R.id.tv_line_name);
        lineCodeText = (TextView) findView(R.id.tv_line_code);
        lineDistanceText = (TextView) findView(R.id.tv_line_distance);
        statusTitleText = (TextView) findView(R.id.tv_status_title);
        lineEndTimeText = (TextView) findView(R.id.tv_line_end_time);
        statusText = (TextView) findView(R.id.tv_status);
        statusValueText = (TextView) findView(R.id.tv_status_value);
        locateDistanceText = (TextView) findView(R.id.tv_locate_to_distance);
        todayCompleteIcon = (ImageView) findView(R.id.iv_today_complete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 211 from the patrol screen is passed up the chain and closes this screen. 212 keeps it
        // open and refreshes the cache flags, the lines and the running-patrol prompt.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, getIntent());
            baseFinish();
        }
        if (requestCode == 210 && resultCode == 212) {
            refreshStartButton();
            reloadRoads();
            promptCollect();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            // Starting needs at least one checked line.
            if (getCheckedLines().isEmpty()) {
                ToastUtil.showStyledToast(instance, getString(R.string.road_selectroadline_info));
            } else {
                if (canContinuePatrol) {
                    int patrolMenuId = PatrolSPHelper.getInstance().getMenuId();
                    // Starts directly when the cached patrol belongs to this menu or either id is
                    // not positive; otherwise the running-road dialog is shown.
                    if (patrolMenuId == menuId || patrolMenuId <= 0 || menuId <= 0) {
                        onCollectStart();
                    } else {
                        collectUtil.showRunningRoadDialog(selectedLineNames, menuId);
                    }
                } else {
                    collectUtil.setFaceType("FACETYPE_START");
                }

            }
        } else if (view.getId() == R.id.toolbar_iv_more) {
            // Switches to the list version of the screen, carrying the current checks, and closes
            // this one.
            SelectCPRoadLineActivity.start(instance, getCheckedLines(), menuId);
            baseFinish();
        } else if (view.getId() == R.id.tv_select_count) {
            ToastUtil.showStyledToast(instance, "已选路线/路线总数");
        }
    }

    public void onLocationChanged(AMapLocation location) {
        // Each location update refreshes the network flag from the current connection state.
        if (NetworkUtil.isNetworkAvailable(instance)) {
            networkError = false;
            updateHintText(false);
        } else {
            networkError = true;
            updateHintText(true);
        }
        if (location != null) {
            if (location.getErrorCode() == 0) {
                locationDenied = false;
            } else {
                String errText = "定位失败" + location.getErrorCode();
                // Error code 4 sets the network flag and code 12 sets the permission flag; other
                // error codes leave the hint unchanged.
                if (location.getErrorCode() == 4) {
                    networkError = true;
                    updateHintText(true);
                }
                if (location.getErrorCode() == 12) {
                    locationDenied = true;
                    updateHintText(true);
                }
            }
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_cp_selectroadline_map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed, and the GPS and permission check runs again, which also covers
        // returning from the location settings.
        mapView.onResume();
        checkLocationPermission();
    }

    private void reloadRoads() {
        loadRoadSections();
    }

    /**
     * Recounts from lineByCode on every call.
     */
    private int getCheckedCount() {
        return getCheckedLines().size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Handles AMap's own click callback the same way as the touch listener.
        queryNearestRoad(latLng);
    }

}
