/*
 * Shows one road route in detail: a header, an info list, contact sub-lists and a map of its
 * sections. start passes the route and a title as intent extras; init reads the route back, binds
 * the text, sets up the map, attaches the info adapter and then requests the route's sections. If
 * a town boundary is cached for the user's area name, it is drawn as polylines. When the sections
 * arrive they are stored on the route, and each is drawn in a color picked from the first letter
 * of its code before the camera fits all their points. Drawing happens inside RxJava map functions
 * whose subscribers ignore the result. Phone entries in the sub-lists start a call through
 * openRoadPermission.
 */
package com.pelbelix.archive.line.archive.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.archive.R;
import com.pelbelix.archive.base.adapter.RoadUserAdapter;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.EasySubscriber;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.widget.form.adapter.InfoListItemAdapter;
import com.pelbelix.service.widget.form.model.InfoItemBean;
import com.pelbelix.service.widget.mapview.ContainerMapView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RoadLineInfoMapActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView titleView;
    private ContainerMapView mapView;

    private AMapControlt aMapControl;
    /**
     * Cached boundary string for the user's area. It is empty when nothing is cached, and then no
     * boundary is drawn.
     */
    private String townBound;
    private DrawPolyLine drawPolyLine; //画折线工具

    /**
     * Route from the "patrolRoadLine" extra. loadRoadSections later fills in its child sections.
     */
    private PatrolRoadLine roadLine;

    private InfoListItemAdapter infoAdapter;

    /**
     * Built in bindInfo, so it is null until that method has run.
     */
    private List<InfoItemBean> infoItems;

    private TextView lineNameView;
    private TextView lineStartEndView;


    private RecyclerView infoRecycler;


    private void openRoadPermission(String moblie) {

        // An empty entry places no call.
        if (TextUtils.isEmpty(moblie)) {
            return;
        }

        // An entry is read as phone text before the first "(" and name text after it up to the
        // first space. For example, "123(abc def)" gives phone "123" and name "abc".
        String name = "";
        String phone = "";
        try {
            phone = moblie.split("\\(")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each part has its own try, so an entry with no "(" still yields its phone while the name
        // stays "".
        try {
            name = moblie.split("\\(")[1].split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }


        OpenPermissionUiUtils.callPhoneWithPermission(instance, name, phone);

    }


    private void drawRoadLines(String bound) {


        Observable.just(bound).map(new Func1<String, List<Polyline>>() {
            @Override
            public List<Polyline> call(String polygon) {
                List<Polyline> result = new ArrayList<>();

                // The boundary is turned into polylines in the color 0xCC008FFF. The returned list
                // is passed on but not used by the subscriber.
                result = aMapControl.buildPolylines(polygon, drawPolyLine, 0xCC008FFF, false, true, 5, 5, 5, 20);
                return result;
            }
        }).compose(TransformUtils.<List<Polyline>>io_main()).subscribe(new EasySubscriber<List<Polyline>>() {


            @Override
            public void onNext(List<Polyline> polygons) {

            }
        });
    }

    /**
     * 根据路段绘制路线
     */
    private void drawRoadSections() {

        Observable.just(roadLine.getChildSection()).map(new Func1<List<PatrolRoad>, List<PatrolRoad>>() {
            @Override
            public List<PatrolRoad> call(List<PatrolRoad> roads) {

                List<LatLng> lastPoss = new ArrayList<LatLng>();
                for (PatrolRoad road : roads) {
                    // Each section starts with the road_lv_cun color. A code starting with Y or X,
                    // in either case, switches to road_lv_xiang or road_lv_xian, and C keeps
                    // road_lv_cun. For example, "x012" is drawn in road_lv_xian.
                    int color = ContextCompat.getColor(instance, R.color.road_lv_cun); //设置路段默认颜色
                    if (!road.getCode().isEmpty()) {

                        if ("Y".toLowerCase().equals(road.getCode().substring(0, 1).toLowerCase())) {
                            color = ContextCompat.getColor(instance, R.color.road_lv_xiang);
                        } else if ("X".toLowerCase().equals(road.getCode().substring(0, 1).toLowerCase())) {
                            color = ContextCompat.getColor(instance, R.color.road_lv_xian);
                        } else if ("C".toLowerCase().equals(road.getCode().substring(0, 1).toLowerCase())) {
                            color = ContextCompat.getColor(instance, R.color.road_lv_cun);
                        }
                    }

                    drawPolyLine.drawStyledPolyline(road.getMapAxisLatLngs(), false, color, 1, 18);
                    // Points from both the parsed axis string and the axis LatLng list are
                    // gathered, so the camera bounds cover every section drawn in this loop.
                    lastPoss.addAll(MapStringUtil.parseLatLngList(road.getMapAxis()));
                    lastPoss.addAll(road.getMapAxisLatLngs());
                }

                // The camera moves once, after the loop, to a rectangle holding all gathered
                // points, with padding 20, 20, 20 and 100.
                aMapControl.animateToBoundsRect(lastPoss, 20, 20, 20, 100);
                return roads;
            }
        }).compose(TransformUtils.<List<PatrolRoad>>io_main()).subscribe(new EasySubscriber<List<PatrolRoad>>() {
            @Override
            public void onNext(List<PatrolRoad> roads) {

            }
        });
    }


    private void initMap(Bundle savedInstanceState) {

        // The map view gets onCreate before its controls are read, and aMapControl and
        // drawPolyLine must be set before either draw method runs.
        mapView.onCreate(savedInstanceState);
        aMapControl = mapView.getaMapControlt();
        drawPolyLine = mapView.getDrawPolyLineControl();
        //设置拉动时隐藏的view
        mapView.setPullHiddenViews(toolbar);

        // The cache key is "user_towm_bound" followed by the user's area name, with "" as the
        // fallback value.
        townBound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.get().getAreaName(), "");

        if (!townBound.isEmpty()) {
            drawRoadLines(townBound);
        }
    }

    private void initInfoAdapter() {
        // infoItems must already be built by bindInfo, so this runs after initView.
        infoAdapter = new InfoListItemAdapter(instance, R.layout.road_recycle_item_info_item, infoItems);
        infoRecycler.setAdapter(infoAdapter);

    }


    public static void start(final Activity activity, PatrolRoadLine roadLine, String title) {
        Intent intent = new Intent(activity, RoadLineInfoMapActivity.class);
        // The route goes in under "patrolRoadLine", the same key that init reads back with
        // getSerializableExtra.
        intent.putExtra("patrolRoadLine", roadLine);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 绑定相关信息
     */
    private void bindInfo() {
        // Code and name are separated by two spaces.
        lineNameView.setText(roadLine.getCode() + "  " + roadLine.getName());
        lineStartEndView.setText(CommonUtils.getString(R.string.starting_point_maohao) + roadLine.getStartPosition() + " / " + CommonUtils.getString(R.string.end_point_maohao) + roadLine.getEndPosition());

        // Thirteen label/value rows are built, and each empty value is replaced by
        // StringUtil.emptyToDash.
        infoItems = new ArrayList<InfoItemBean>();
        infoItems.add(new InfoItemBean("行政等级", StringUtil.emptyToDash(roadLine.getAdminGrade()), true));
        infoItems.add(new InfoItemBean("所属机构", StringUtil.emptyToDash(roadLine.getRdPathDeptName()), true));
        infoItems.add(new InfoItemBean("起点位置", StringUtil.emptyToDash(roadLine.getStartPosition()), true));
        infoItems.add(new InfoItemBean("终点位置", StringUtil.emptyToDash(roadLine.getEndPosition()), true));
        infoItems.add(new InfoItemBean("公路等级", StringUtil.emptyToDash(roadLine.getTechGrade()), true));
        infoItems.add(new InfoItemBean("起点桩号", StringUtil.emptyToDash(roadLine.getStartPileStr()), true));
        infoItems.add(new InfoItemBean("终点桩号", StringUtil.emptyToDash(roadLine.getEndPileStr()), true));
        infoItems.add(new InfoItemBean("是否派生路线", StringUtil.emptyToDash(roadLine.getDerivedStr()), true));
        infoItems.add(new InfoItemBean("原生路线编码", StringUtil.emptyToDash(roadLine.getFromCode()), true));
        infoItems.add(new InfoItemBean("总路长", StringUtil.emptyToDash(roadLine.getMasterName()), true));
        infoItems.add(new InfoItemBean("总路长联系电话", StringUtil.emptyToDash(roadLine.getMasterMobile()), true));
        infoItems.add(new InfoItemBean("总路长职责", StringUtil.emptyToDash(roadLine.getMasterDuty()), true));
        infoItems.add(new InfoItemBean("监督电话", StringUtil.emptyToDash(roadLine.getSupportMobile()), true));


        // Each call appends its own sub-section to ll_info below the list, in the order called.
        addSubInfoView("乡镇路长办", roadLine.getTownMobile());
        addSubInfoView(Constant.getRoleName(), roadLine.getPatrolName());


    }


    private void initView() {

        String titleStr = getIntent().getStringExtra("title");
        // "路线信息" is the fallback title when the extra is missing or empty.
        initToolbar(toolbar, titleView, TextUtils.isEmpty(titleStr) ? "路线信息" : titleStr);
        bindInfo();

    }


    protected View addSubInfoView(String subTitle, String mobile) {

        LinearLayout lay_info = (LinearLayout) findViewById(R.id.ll_info);
        // The view is inflated without attaching it and then added to lay_info explicitly.
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.road_info_detial_sub_more_info_item2, lay_info, false);

        TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        RecyclerView rv_sub_info = (RecyclerView) view.findViewById(R.id.rv_sub_info);

        tv_sub_title.setText(subTitle);
        lay_info.addView(view);


        // The empty text and the recycler are shown exclusively: a mobile string with text shows
        // only the list, and an empty one shows only the empty text.
        tv_empty.setVisibility(TextUtils.isEmpty(mobile) ? View.VISIBLE : View.GONE);
        rv_sub_info.setVisibility(!TextUtils.isEmpty(mobile) ? View.VISIBLE : View.GONE);


        List<String> dataList = new ArrayList<>();

        // Several numbers are separated by "、", so "a、b" becomes two rows; an empty string gives
        // an empty list and no rows.
        String[] mobiles = TextUtils.isEmpty(mobile) ? new String[0] : mobile.split("、");
        for (String s : mobiles) {
            dataList.add(s);
        }

        BaseRecycleViewAdapter_T<String> adapter_t = new RoadUserAdapter(instance, R.layout.road_recycle_item_road_user, dataList);
        rv_sub_info.setAdapter(adapter_t);
        adapter_t.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The tapped entry text is parsed by openRoadPermission into a name and a phone
                // for the call.
                openRoadPermission(data.toString());
            }
        });

        return view;
    }


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_roadline_info;
    }

    @Override
    public void initFindView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_activity);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        mapView = (ContainerMapView) findViewById(R.id.mapview);


        lineNameView = (TextView) findViewById(R.id.tv_line_name);
        lineStartEndView = (TextView) findViewById(R.id.tv_line_start_end);


        infoRecycler = (RecyclerView) findViewById(R.id.rv_info);
    }

    @Override
    public void init(Bundle savedInstanceState) {


        // The route must be read before initView, because bindInfo reads its fields.
        roadLine = (PatrolRoadLine) getIntent().getSerializableExtra("patrolRoadLine");

        initView();
        // The map is set up before loadRoadSections, whose success path draws with the map
        // controls.
        initMap(savedInstanceState);

        initInfoAdapter();

        loadRoadSections();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            baseFinish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view is kept in step with the activity's resume.
        mapView.onResume();

    }


    /**
     * 根据路段编码查询路段
     */
    private void loadRoadSections() {


        PatrolServiceManage.getRoadSectionByPathCode(getClass().getSimpleName()
                , roadLine.getAreaid()
                , -1
                , roadLine.getCode()
                , false
                , false
                , true
                , new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {

                        // On failure only a toast is shown; the map keeps just the boundary, if
                        // any.
                        super.error(e);
                        ToastUtil.showToast(instance, e.message);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoad>> roads) {

                        // The sections are stored on roadLine because drawRoadSections reads them
                        // from there rather than from its argument.
                        roadLine.setChildSection(roads.getData());
                        drawRoadSections();

                    }
                });
    }

}
