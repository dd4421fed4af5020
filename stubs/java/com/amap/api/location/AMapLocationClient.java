// Stand-in for AMap's AMapLocationClient (location SDK): fixes come from Android's LocationManager; addresses from the local place data.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static String apiKey;
    private static boolean privacyShow, privacyContains, privacyAgree;

    private final Context context;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = this::deliver;

    /** Like the SDK, refuses to start before the privacy notice was shown and agreed to. */
    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new IllegalArgumentException("Context参数不能为null");
        if (!(privacyShow && privacyContains && privacyAgree)) throw new Exception("请先调用updatePrivacyShow和updatePrivacyAgree");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        privacyShow = isShow;
        privacyContains = isContains;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }

    public static void setApiKey(String key) {
        // The key is only stored and no request uses it, whereas AMap's client authenticates with
        // its key.
        apiKey = key;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) throw new IllegalArgumentException("LocationManagerOption参数不能为null");
        this.option = option.clone();
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener参数不能为null");
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Asks LocationManager for GPS fixes (network ones in battery-saving mode) at the option's interval, on the main looper. */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_INIT, "定位服务不可用");
            return;
        }
        // Like the SDK, without a location permission the client reports error 12 instead of asking Android.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        // Any mode but Battery_Saving uses GPS alone here. AMap's high-accuracy mode mixes GPS
        // with network positioning.
        String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            manager.removeUpdates(systemListener);
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        } catch (IllegalArgumentException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，设备没有" + provider + "定位源");
        }
    }

    public void stopLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(systemListener);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void fail(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        location.setLocationDetail(info + " #" + String.format("%04d", code));
        dispatch(location);
    }

    private void deliver(Location fix) {
        if (option.isOnceLocation()) stopLocation();
        AMapLocation location = new AMapLocation(fix);
        location.setTime(fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis());
        if (!option.isMockEnable() && fix.isMock()) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION);
            location.setErrorInfo("模拟位置结果");
            dispatch(location);
            return;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        location.setLocationType(gps ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        // Always WGS84 here, while AMap's client gives GCJ-02 coordinates for fixes in mainland
        // China.
        location.setCoordType(AMapLocation.COORD_TYPE_WGS84);
        int satellites = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        location.setSatellites(satellites);
        location.getLocationQualityReport().setGPSSatellites(satellites);
        if (gps) {
            boolean good = fix.hasAccuracy() && fix.getAccuracy() <= 50f;
            location.setGpsAccuracyStatus(good ? AMapLocation.GPS_ACCURACY_GOOD : AMapLocation.GPS_ACCURACY_BAD);
            location.setTrustedLevel(good ? AMapLocation.TRUSTED_LEVEL_HIGH : AMapLocation.TRUSTED_LEVEL_NORMAL);
        } else {
            location.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_UNKNOWN);
            location.setTrustedLevel(AMapLocation.TRUSTED_LEVEL_NORMAL);
        }
        if (option.isNeedAddress()) fillAddress(location);
        dispatch(location);
    }

    /** Address fields by reverse geocoding the fix against the local place data. */
    private void fillAddress(AMapLocation location) {
        RegeocodeAddress a = PlaceData.get().regeocode(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000);
        if (a == null) return;
        location.setCountry(a.getCountry());
        location.setProvince(a.getProvince());
        location.setCity(a.getCity());
        location.setCityCode(a.getCityCode());
        location.setDistrict(a.getDistrict());
        location.setAdCode(a.getAdCode());
        location.setAddress(a.getFormatAddress());
        if (a.getStreetNumber() != null) {
            location.setStreet(a.getStreetNumber().getStreet());
            location.setRoad(a.getStreetNumber().getStreet());
        }
        if (a.getPois() != null && !a.getPois().isEmpty()) {
            location.setPoiName(a.getPois().get(0).getTitle());
            location.setDescription("在" + a.getPois().get(0).getTitle() + "附近");
        }
    }

    private void dispatch(AMapLocation location) {
        for (AMapLocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(location);
    }
}
