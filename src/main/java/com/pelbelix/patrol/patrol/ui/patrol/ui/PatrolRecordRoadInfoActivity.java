/*
 * Shows one patrol record on a map, with a pager of cards beneath it that holds one card per child
 * record. The child records and the parent record arrive through DataHolder, which start() fills
 * and getDataFromArgument() reads once and then clears. In init the data is read first, then the
 * back button is wired, then the map is created, and only then are the lines drawn, because
 * drawing needs the map objects. drawMap builds one RoadMapDraw per record, in the same order as
 * the records, and then builds the pager. When the pager scrolls, only the current record's two
 * lines stay visible and the camera moves to fit them.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.model.RoadMapDraw;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.viewpage.BezierViewPager;
import com.pelbelix.service.widget.viewpage.CardPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PatrolRecordRoadInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnNoDoubleClickLisetener {
    private TextureMapView mapView;
    private BezierViewPager viewPager;
    private ConstraintLayout constraintLayout;
    private AMapControlt mapControl;
    private DrawPolyLine drawPolyLine;
    private DrawMarker drawMarker;
    private ImageView backIcon;
    private PatrolRecordInfo patrolRecordInfo;
    /**
     * Starts as an empty list, so drawing and paging do nothing when DataHolder held no map.
     */
    private List<PatrolRecordChildInfo> records = new ArrayList<>();
    private CardPagerAdapter cardPagerAdapter;
    private List<PatrolRoad> patrolRoads = new ArrayList<>();
    /**
     * Holds one entry per element of records, at the same index; onPageScrolled looks up
     * roads.get(i) by record index, so the two lists must stay aligned.
     */
    private List<RoadMapDraw> roads = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        // The data must be read before drawMap, and initMap must run before drawMap because it
        // creates drawPolyLine.
        getDataFromArgument();
        initView();
        initMap(savedInstanceState);
        drawMap();
    }

    @Override
    public void initFindView() {
        mapView = (TextureMapView) findView(R.id.mapview);
        viewPager = (BezierViewPager) findView(R.id.view_page);
        constraintLayout = (ConstraintLayout) findView(R.id.constraintLayout);
        backIcon = (ImageView) findView(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void getDataFromArgument() {
        Map<String, Object> map = DataHolder.getMap();
        if (map != null) {
            records = (List<PatrolRecordChildInfo>) map.get("patrolRequestList");
            patrolRecordInfo = (PatrolRecordInfo) map.get("patrolRecordInfo");
        }
        // The holder is cleared even when it was empty, so lists left for this screen are used
        // once and are not kept in the shared holder.
        DataHolder.setMap(null);
    }

    private void drawMap() {
        Observable.just(records)
                .compose(TransformUtils.io_main())
                .doOnNext(new Action1<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void call(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        for (int i = 0; i < patrolRecordChildInfos.size(); i++) {
                            PatrolRecordChildInfo patrolRecordChildInfo = patrolRecordChildInfos.get(i);
                            // Each record draws two encoded polylines: the record's own track in
                            // semi-transparent red with width 2, and its road section's axis in
                            // opaque blue with width 1.
                            RoadMapDraw roadMapDraw = new RoadMapDraw(
                                    new RoadMapDraw.Builder()
                                            .setPatrolRoad(patrolRecordChildInfo.getRdSectionInfo())
                                            .setPolyline(drawPolyLine.drawEncodedPolyline(patrolRecordChildInfo.getMapAxis(), false, 0x99FF0006, 2))
                                            .setSystemPolyline(drawPolyLine.drawEncodedPolyline(patrolRecordChildInfo.getRdSectionInfo().getMapAxis(), false, 0xFF6B95F7, 1)));
                            roads.add(roadMapDraw);
                            // Only the first record starts visible, which matches the pager's
                            // first page; making it visible also moves the camera to it.
                            if (i == 0) {
                                setRoadVisible(true, roadMapDraw);
                            } else {
                                setRoadVisible(false, roadMapDraw);
                            }
                        }
                    }
                })
                .subscribe(new Subscriber<List<PatrolRecordChildInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<PatrolRecordChildInfo> patrolRecordChildInfos) {
                        // The pager is built only after every RoadMapDraw exists, so a page-scroll
                        // callback can never index past the end of roads.
                        setupViewPager();
                    }

                });
    }


    private void initMap(Bundle savedInstanceState) {
        // The map view must receive onCreate with the saved state before getMap() is handed to the
        // drawing helpers.
        mapControl = new AMapControlt(this, mapView);
        mapControl.onCreate(savedInstanceState);
        drawPolyLine = new DrawPolyLine(mapControl.getMap());
        drawMarker = new DrawMarker(mapControl.getMap());
    }

    private void setupViewPager() {
        // Despite its name, this holds the display width. For example, with a width of 1080 the
        // elevation is 43, pageMargin is 180, the side padding is 120, and the pager is 1080 by
        // 594 pixels.
        int height = getWindowManager().getDefaultDisplay().getWidth();
        cardPagerAdapter = new CardPagerAdapter(getApplicationContext());
        cardPagerAdapter.addRecords(records);
        int elevation = height / 25;
        cardPagerAdapter.setMaxElevation(elevation);
        float per = 0.55f;
        int pageMargin = height / 6;
        // Top and bottom padding is 55% of pageMargin less the extra room the card shadow takes.
        // With a width of 1080 and 3dp equal to 9px: 99 - ((64.5 + 9) - (52 × 0.55)) = 54.1, which
        // becomes 54.
        int margin = (int) (pageMargin * per - ((elevation * 1.5f + CommonUtils.dp2px(instance, 3.0f)) - ((elevation + CommonUtils.dp2px(instance, 3.0f)) * per)));
        BezierViewPager viewPager = (BezierViewPager) findViewById(R.id.view_page);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainWidth(R.id.view_page, height);
        constraintSet.constrainHeight(R.id.view_page, (int) (height * per));
        constraintSet.applyTo(constraintLayout);
        viewPager.setPadding((int) (pageMargin / 1.5), margin, (int) (pageMargin / 1.5), margin);
        // Turning off clip-to-padding lets the neighbouring cards show inside the side padding.
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(cardPagerAdapter);
        viewPager.setCardScale(0.2f);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_mypatrilrecord_road_info;
    }

    /**
     * Opening this screen needs this method, because init reads the lists from DataHolder and not
     * from the Intent.
     */
    public static void start(Activity context, PatrolRecordInfo patrolRecordInfo, List<PatrolRecordChildInfo> patrolRequestList) {
        Intent intent = new Intent(context, PatrolRecordRoadInfoActivity.class);
        // the lists are handed over through DataHolder instead of the Intent
        Map<String, Object> navMap = new HashMap<>();
        navMap.put("patrolRequestList", patrolRequestList);
        navMap.put("patrolRecordInfo", patrolRecordInfo);
        DataHolder.setMap(navMap);
        context.startActivity(intent);
    }

    /**
     * Shows or hides both of a road's lines and skips a line that was never drawn. When the road
     * becomes visible, the points of both lines are gathered so the camera fits them together,
     * with 300 passed as the animation argument.
     */
    private void setRoadVisible(boolean visible, RoadMapDraw roadMapDraw) {
        if (roadMapDraw.getPolyline() != null)
            roadMapDraw.getPolyline().setVisible(visible);
        if (roadMapDraw.getSystemPolyline() != null)
            roadMapDraw.getSystemPolyline().setVisible(visible);
        if (visible) {
            List<LatLng> latLngs = new ArrayList<>();
            if (roadMapDraw.getPolyline() != null)
                latLngs.addAll(roadMapDraw.getPolyline().getPoints());
            if (roadMapDraw.getSystemPolyline() != null)
                latLngs.addAll(roadMapDraw.getSystemPolyline().getPoints());
            mapControl.animateToBounds(latLngs, 300);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs on every scroll callback, not only when a page is chosen. Each call shows the
        // road at position, hides all the others and animates the camera again.
        for (int i = 0; i < records.size(); i++) {
            if (i == position) {
                setRoadVisible(true, roads.get(i));
            } else {
                setRoadVisible(false, roads.get(i));
            }
        }


    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initView() {
        // The wrapper sends taps on the back icon to onClick on this activity.
        backIcon.setOnClickListener(new NoDoubleClickLisetener(this));
    }
}
