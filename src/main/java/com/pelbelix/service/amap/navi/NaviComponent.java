/*
 * Starts navigation to one destination, taken either from a Marker or from a LatLng plus title,
 * depending on the constructor. toNavigation checks the fine location permission and, when it is
 * granted, calls startNavi. startNavi probes for the two map apps by package name: if either is
 * present it shows NaviChooseDialog and routes the chosen index to an app launcher or to the
 * in-SDK AMap route page, otherwise it opens that route page directly. Each launcher builds an
 * app-specific URI, parses it with Intent.getIntent and starts it only if the target package is
 * installed. The dialog field is shared between startNavi and its click callback.
 */
package com.pelbelix.service.amap.navi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.net.URISyntaxException;

public class NaviComponent {
    private static final String TAG = NaviComponent.class.getSimpleName();	//调试用log输出标签

    /**
     * Fixed start and end points used by setUpGaodeAppByLoca (A, B) and setUpBaiduAPPByLoca
     * (QIDIAN, ZHONGDIAN); the destination given to a constructor does not affect them.
     */
    private static final double LATITUDE_A = 28.190300d; //点A纬度
    private static final double LONGTITUDE_A = 113.031738d;	//点A经度
    private static final double LATITUDE_B = 28.187519d; //点B纬度
    private static final double LONGTITUDE_B = 113.029713d;	//点B经度

    private static final double LATITUDE_ZHONGDIAN = 28.193159d; 	//终点纬度
    private static final double LONGTITUDE_ZHONGDIAN = 113.036427d;	//终点经度
    private static final double LATITUDE_QIDIAN = 28.196744d; 		//起点纬度
    private static final double LONGTITUDE_QIDIAN = 113.037904d;	//起点经度

    /**
     * Destination sources. When marker is non-null it wins over latLng/title in setUpNaviComponent
     * and in every ByMine launcher; when both are null those methods show a toast and return.
     */
    private Marker marker = null;
    private LatLng latLng = null;
    private String title = null;
    private Context context;

    private int curCheck = 0;

    /**
     * Set by startNavi from the install probes, then read when building the dialog and the radio
     * group.
     */
    private boolean isGaode, isBaidu;
    /**
     * Leaves latLng and title null, so the marker supplies both the position and the name.
     */
    public NaviComponent(Context context, Marker marker){
        this.context = context;
        this.marker = marker;
    }

    /**
     * Leaves marker null; a null or empty title later falls back to the default name 目标位置.
     */
    public NaviComponent(Context context, LatLng latLng, String title){
        this.context = context;
        this.latLng = latLng;
        this.title = title;
    }

    /**
     * 获取可以导航的视图
     */
    private View getViewByNaviType(){
        // Button ids double as provider indices matching the dialog's 1/2/3. The first installed
        // app is preselected, and curCheck follows every later selection change.
        RadioGroup radioGroup = new RadioGroup(context);
        if (isGaode) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText("高德地图");
            radioButton.setId(1);
            radioGroup.addView(radioButton);
        }

        if (isBaidu) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText("百度地图");
            radioButton.setId(2);
            radioGroup.addView(radioButton);
        }

        if (isGaode) {
            radioGroup.check(1);
            curCheck = 1;
        }else if (isBaidu) {
            radioGroup.check(2);
            curCheck = 2;
        }

        RadioButton radioButton = new RadioButton(context);
        radioButton.setText("导航组件");
        radioButton.setId(3);
        radioGroup.addView(radioButton);
        radioGroup.setPadding(70,20,0,0);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                curCheck = i;
            }
        });

        return radioGroup;
    }

    public void onMapLongClick(LatLng latLng) {
    }

    /**
     * Public entry point; it goes through the permission check rather than straight to startNavi.
     */
    public void toNavigation(){
        requestPermission();// 检测定位权限
    }

    /**
     * 检测是否安装了apk
     */
    private boolean isPkgInstalled(String packageName) {
        // getPackageInfo throws when the package is unknown, and any exception is treated as not
        // installed.
        PackageManager pm =  context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 以读取文件的方式检测是否安装了APK
     */
    private boolean isInstallByRead(String packageName){
        return new File("/data/data/"+packageName).exists();
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // When permission is missing, context is cast to Activity, so this path needs an Activity
        // context. The request uses code 200 and navigation does not start on this path; startNavi
        // has to be called separately after the grant.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
        } else{
            startNavi();
        }
    }

    /**
     * 启动导航（判断需要启动哪个导航）
     */
    public void startNavi() {
        // The probes run again on every call, so apps installed or removed between calls are
        // picked up.
        isGaode = isPkgInstalled("com.autonavi.minimap");
        isBaidu = isPkgInstalled("com.baidu.BaiduMap");
        if (isGaode || isBaidu) {
            // The callback reads the dialog field, which is assigned here before show(), so it is
            // already set by the time any row is clicked.
            dialog = new NaviChooseDialog.Builder(context,
                    isGaode, isBaidu, new NaviChooseDialog.IClickCallBack() {
                @Override
                public void onIconClick(int iconIndex) {
                    // Indices follow NaviChooseDialog's rows; any other value starts nothing but
                    // still dismisses the dialog.
                    switch (iconIndex){
                        case 1:
                            setUpGaodeAppByMine();
                            break;
                        case 2:
                            setUpBaiduAPPByMine();
                            break;
                        case 3:
                            setUpNaviComponent();
                            break;
                    }
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        }else{
                // With neither app installed there is no choice to offer, so the in-SDK route page
                // opens directly.
                setUpNaviComponent();
        }
    }

    /**
     * 调用高德导航组件
     */
    private void setUpNaviComponent(){
        LatLng des = null;
        String name = null;
        // Example: built with a LatLng and title "" gives des equal to that LatLng, and name
        // becomes 目标位置 below.
        if (marker != null){
            des = marker.getPosition();
            name = marker.getTitle();
        }else if (latLng != null) {
            des = latLng;
            name = title;
        }else {
            Toast.makeText(context, "参数有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (name == null || "".equals(name)){
            name = "目标位置";
        }
        try {
            // The name fills both the Poi name and its id argument.
            Poi end = new Poi(name, des, name);
            // Start and waypoints are passed as null; only the end Poi, the driving type and the
            // route page type are given.
            AmapNaviParams params = new AmapNaviParams(null, null, end,
                    AmapNaviType.DRIVER,
                    AmapPageType.ROUTE);
            // Exceptions from the SDK are only printed and are not shown to the user.
            AmapNaviPage.getInstance().showRouteActivity(context, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用百度地图app作为导航提供方
     */
    private void setUpBaiduAPPByName() {
        //notice:目的地和起点均为name!
        String locaApp = "intent://map/direction?" +
                "origin=万家丽国际Mall" +
                "&destination=东郡华城广场|A座" +
                "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            // Parsing happens before the install check, so a malformed URI fails the same way
            // whether or not the app exists. If the app is missing, only a log line is written and
            // nothing is shown on screen.
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.baidu.BaiduMap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "百度地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * 调用百度地图app作为导航提供方
     */
    private void setUpBaiduAPPByLoca() {
        // The coordinates come from the QIDIAN/ZHONGDIAN constants and are concatenated with
        // Java's default double formatting, e.g. 28.193159.
        String locaApp = "intent://map/direction?" +
                "origin=latlng:"+LATITUDE_QIDIAN+","+LONGTITUDE_QIDIAN+"|name:万家丽国际Mall"+
                "&destination=latlng:"+LATITUDE_ZHONGDIAN+","+LONGTITUDE_ZHONGDIAN+"|name:东郡华城广场|A座" +
                "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

        try {
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.baidu.BaiduMap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "百度地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * 调用百度地图app作为导航提供方（起点为我的位置）
     */
    private void setUpBaiduAPPByMine(){
        LatLng des = null;
        String name = null;
        if (marker != null){
            des = marker.getPosition();
            name = marker.getTitle();
        }else if (latLng != null) {
            des = latLng;
            name = title;
        }else {
            Toast.makeText(context, "参数有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (name == null || "".equals(name)){
            name = "目标位置";
        }
        // The conversion runs inside the try, so an error there ends in the generic catch and a
        // Toasty error. ds[0] and ds[1] fill the latlng pair in that order.
        try {
            // 百度地图使用BD09坐标系
            double[] ds = GPSUtil.gcj02_To_Bd09(des.latitude, des.longitude);
            // Uri.encode percent-encodes the name so that characters such as & or | cannot split
            // the query; e.g. "A&B" becomes "A%26B". The start is given only by the name 我的位置, and
            // the mode is transit.
            String locaApp = "intent://map/direction?" +
                    "origin=我的位置" +
                    "&destination=latlng:"+ ds[0]+","+ds[1]+"|name:" + Uri.encode(name) +
                    "&mode=transit&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

            // The parse, install check and error handling are the same as in the other launchers.
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.baidu.BaiduMap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "百度地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * 调用高德地图app作为导航提供方
     */
    private void setUpGaodeAppByName(){
        //notice:目的地和起点均为name!
        String locaApp = "androidamap://route?sourceApplication=softname" +
                "&sname=万家丽国际Mall" +
                "&dname=东郡华城广场|A座" +
                "&dev=0" +
                "&m=0&t=1";
        try {
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.autonavi.minimap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "高德地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装高德地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * 通过经纬度调用高德地图app作为导航提供方
     */
    private void setUpGaodeAppByLoca(){
        // Start and end come from the A and B constants, not from the constructor's destination.
        String locaApp = "androidamap://route?sourceApplication=softname" +
                "&slat=" + LATITUDE_A +
                "&slon=" + LONGTITUDE_A +
                "&sname=万家丽国际Mall" +
                "&dlat=" + LATITUDE_B +
                "&dlon=" + LONGTITUDE_B +
                "&dname=东郡华城广场|A座" +
                "&dev=0" +
                "&m=0&t=1";
        try {
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.autonavi.minimap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "高德地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装高德地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * 调用高德地图app作为导航提供方（起点定位位置，终点是规划的点）
     */
    private void setUpGaodeAppByMine(){
        LatLng des = null;
        String name = null;
        if (marker != null){
            des = marker.getPosition();
            name = marker.getTitle();
        }else if (latLng != null) {
            des = latLng;
            name = title;
        }else {
            Toast.makeText(context, "参数有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (name == null || "".equals(name)){
            name = "目标位置";
        }
        // Unlike the Baidu launcher, the destination is sent as des.latitude/des.longitude without
        // coordinate conversion, and only the start is given by name, as 我的位置.
        String locaApp = "androidamap://route?sourceApplication=softname" +
                "&sname=我的位置" +
                "&dlat="+ des.latitude +
                "&dlon="+ des.longitude +
                "&dname="+Uri.encode(name)+
                "&dev=0" +
                "&m=0&t=1";
        try {
            Intent intent = Intent.getIntent(locaApp);
            if(isPkgInstalled("com.autonavi.minimap")) {
                context.startActivity(intent); //启动调用
                Log.e(TAG, "高德地图客户端已经安装");
            } else {
                Log.e(TAG, "没有安装高德地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            Toasty.error(context, "发生错误，无法打开地图").show();
        }
    }

    /**
     * Shared with the click callback in startNavi, which dismisses it; it is replaced each time
     * startNavi shows the dialog.
     */
    Dialog dialog = null;
}
