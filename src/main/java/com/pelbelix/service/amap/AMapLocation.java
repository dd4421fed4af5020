/*
 * Wraps a location client so callers get location fixes through one listener, and limits reverse
 * geocoding by distance. setupListener or initWithContext must run first, because initClient
 * creates the client and the single option object that the build methods, start, startWithInterval
 * and setLocationMode all change in place. start picks one-shot (type 0) or continuous (type 1)
 * settings, requests location permissions, and schedules startLocation. Type 1 fixes are forwarded
 * unchanged. Other successful fixes are compared with the static lastLocation, and either reuse
 * its address or get a fresh reverse geocode before reaching the external listener.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class AMapLocation {
    /**
     * Set by start and startWithInterval. The value 1 makes locationListener forward every fix
     * unchanged, with no distance check and no reverse geocoding.
     */
    private int locationType;
    public static String regeocodeCallbackName = "onRegeocodeSearched";
    /**
     * Static, so it is shared by every instance. It holds the last fix that was stored with
     * address data: the first successful fix or a reverse-geocoded one. Fixes inside the threshold
     * do not replace it, so distance is always measured from the last geocoded point. Example:
     * with the last fix at A, fixes 30 m and 45 m from A both reuse A's address, and the first fix
     * 60 m from A is geocoded and becomes the new lastLocation.
     */
    public static com.amap.api.location.AMapLocation lastLocation;
    //定义接收定位的距离阈值50米
    private int distanceThreshold = 50;
    /**
     * Replaced by a new GeocodeSearch on every reverse-geocode request.
     */
    private GeocodeSearch geocodeSearch;
    private AMapLocationClient locationClient;
    /**
     * Created once by initClient. Every build method and setLocationMode mutate this same object,
     * so a setting written by an earlier call, such as an interval, stays until a later call
     * overwrites it.
     */
    private AMapLocationClientOption clientOption;
    /**
     * Every delivery path in locationListener checks this for null before calling it.
     */
    private AMapLocationListener externalListener;
    //定义定位模式
    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    /**
     * HTTP timeout in milliseconds, applied by each build method.
     */
    private final long timeoutMillis = 5000;
    public String permissionTip = "请开启定位权限";
    Context context;
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            // Continuous mode returns here before the error code is even checked, so failed fixes
            // are also passed on as they are.
            if (locationType ==1) {
                if (externalListener != null) {
                    externalListener.onLocationChanged(aMapLocation);
                }
                return;
            }
            try {
                if (aMapLocation.getErrorCode() == com.amap.api.location.AMapLocation.LOCATION_SUCCESS) {
                    // The first successful fix skips the distance test. Later ones measure their
                    // distance from lastLocation against distanceThreshold.
                    if (lastLocation != null) {
                        double distance = MapUtils.calculateDistance(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                        if (distance < distanceThreshold) {
                            // 如果移动距离小于 distanceThreshold 米，则不进行逆地理编码，沿用上次的地址信息
                            com.amap.api.location.AMapLocation clonedLocation = null;
                            try {

                                // If clone throws, the exception is printed and the copy
                                // constructor below makes the copy instead. Copying keeps the
                                // shared lastLocation unchanged while its address fields are
                                // reused.
                                clonedLocation = lastLocation.clone();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (clonedLocation == null) {
                                clonedLocation = new com.amap.api.location.AMapLocation(lastLocation);
                            }

                            // Only position, time, accuracy, speed and bearing come from the new
                            // fix. Every address field in the delivered object is still the one
                            // from lastLocation.
                            clonedLocation.setLatitude(aMapLocation.getLatitude());
                            clonedLocation.setLongitude(aMapLocation.getLongitude());
                            clonedLocation.setTime(aMapLocation.getTime());
                            clonedLocation.setAccuracy(aMapLocation.getAccuracy());
                            clonedLocation.setSpeed(aMapLocation.getSpeed());
                            clonedLocation.setBearing(aMapLocation.getBearing());
                            if (externalListener != null) {
                                externalListener.onLocationChanged(clonedLocation);
                            }
                            return;
                        } else {
                            // 如果距离超出阈值，则进行逆地理编码
                            regeocode(context, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                    com.amap.api.location.AMapLocation currentLocation = aMapLocation;
                                    String callbackName = regeocodeCallbackName;
                                    try {
                                        // A null regeocodeResult throws here and is caught. The
                                        // fix is then still stored and delivered, with only the
                                        // address data the client supplied.
                                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                        if (regeocodeAddress != null) {
                                            currentLocation.setAddress(regeocodeAddress.getFormatAddress());
                                            currentLocation.setAdCode(regeocodeAddress.getAdCode());
                                            if (regeocodeAddress.getPois() != null && !regeocodeAddress.getPois().isEmpty()) {
                                                // Only the first POI is read, and its title
                                                // becomes the POI name.
                                                currentLocation.setPoiName(regeocodeAddress.getPois().get(0).getTitle());
                                            }
                                            currentLocation.setCity(regeocodeAddress.getCity());
                                            currentLocation.setCityCode(regeocodeAddress.getCityCode());
                                            currentLocation.setCountry(regeocodeAddress.getCountry());
                                            currentLocation.setDistrict(regeocodeAddress.getDistrict());
                                            currentLocation.setProvince(regeocodeAddress.getProvince());
                                            if (regeocodeAddress.getStreetNumber() != null) {
                                                currentLocation.setStreet(regeocodeAddress.getStreetNumber().getStreet());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Stored even when copying the address failed, so the next
                                    // distance check starts from this point.
                                    lastLocation = aMapLocation;
                                    if (externalListener != null) {
                                        externalListener.onLocationChanged(aMapLocation);
                                    }
                                }

                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                                }
                            });
                            return;
                        }
                    } else {
                        // The first successful fix is kept and delivered with whatever address the
                        // client attached.
                        lastLocation = aMapLocation;
                        // 首次定位，直接保存并回调
                        if (externalListener != null) {
                            externalListener.onLocationChanged(aMapLocation);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for fixes with a non-success error code, and when an exception escapes the
            // processing above. Those fixes are delivered unchanged and do not update
            // lastLocation.
            if (externalListener != null) {
                externalListener.onLocationChanged(aMapLocation);
            }
        }
    };
    /**
     * Returns the shared clientOption after changing it. Asking for an address here lets a
     * one-shot fix carry an address from the client itself.
     */
    private AMapLocationClientOption buildOnceOption() {
        AMapLocationClientOption option = clientOption;
        option.setLocationMode(locationMode)
                .setOnceLocation(true)
                .setNeedAddress(true)
                .setMockEnable(false)
                .setHttpTimeOut(timeoutMillis);
        return option;
    }
    public interface OnAMapLocationListener {

    }
    /**
     * Always requests extended results, which include POIs.
     */
    private void regeocode(Context context, LatLonPoint latLonPoint, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
       regeocodeWithExtensions(context, true, latLonPoint, onGeocodeSearchListener);
    }
    /**
     * Each call builds its own single-item Observable, so the debounce does not merge separate
     * calls. For type 0, the client is asked for an address only while no lastLocation exists, and
     * the option is reapplied before starting. Every type then reaches startLocation.
     */
    private void scheduleLocation(int type) {
        Observable.just(type)
            .debounce(1000, TimeUnit.MILLISECONDS)
            .subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Integer integer) {
                    if (type == 0  ){
                        if ((lastLocation == null)  ){
                            clientOption.setNeedAddress(true);
                        } else { clientOption.setNeedAddress(false);}
                        locationClient.setLocationOption(clientOption);
                    }
                locationClient.startLocation();
                }
            });
    }

    /**
     * The privacy flags are set before the client is constructed. A construction failure is
     * rethrown unchecked, which leaves clientOption unset. The internal listener is registered
     * here, so every fix passes through locationListener.
     */
    private void initClient(Context context) {
            this.context = context;
            try {
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(locationListener);
    }
    /**
     * Builds a new GeocodeSearch for each request, searching within 500 m and treating the point
     * as "autonavi" coordinates. needAddress chooses between "all" and "base" extensions. An
     * AMapException from the constructor is rethrown unchecked.
     */
    private void regeocodeWithExtensions(Context context, boolean needAddress, LatLonPoint latLonPoint, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        try {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500.0f, "autonavi");
            regeocodeQuery.setExtensions(needAddress ? "all" : "base");
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        } catch (com.amap.api.services.core.AMapException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Fixed 3000 ms interval with no address from the client. In continuous mode the fixes are
     * forwarded as they are, so they carry no reverse-geocoded address either.
     */
    private AMapLocationClientOption buildIntervalOption() {
        AMapLocationClientOption option = clientOption;
        option.setLocationMode(locationMode)
                .setOnceLocation(false)
                .setInterval(3000)
                .setNeedAddress(false)
                .setMockEnable(false)
                .setHttpTimeOut(timeoutMillis);
        return option;
    }

    /**
     * Same as buildIntervalOption, except that it uses the caller's interval and asks the client
     * for an address.
     */
    private AMapLocationClientOption buildIntervalOptionWithInterval(int interval) {
        AMapLocationClientOption option = clientOption;
        option.setLocationMode(locationMode)
                .setOnceLocation(false)
                .setInterval(interval)
                .setNeedAddress(true)
                .setMockEnable(false)
                .setHttpTimeOut(timeoutMillis);
        return option;
    }
   /**
    * A type other than 0 or 1 leaves the option as it was but is still stored and scheduled.
    * scheduleLocation runs once from whichever permission callback fires, whether granted or
    * denied, or from the catch block. It also runs once more, unconditionally, after the request.
    */
   public AMapLocation start(final int type) {
       this.locationType = type;
        switch (type) {
            case 0: // 单次定位
                locationClient.setLocationOption(buildOnceOption());
                break;
            case 1: // 连续定位
                locationClient.setLocationOption(buildIntervalOption());
                break;
        }

        try {
            XXPermissions.with(ActivityUtils.getActivityByContext(context))
                    .permissions(PermissionLists.getAccessFineLocationPermission(),
                            PermissionLists.getAccessCoarseLocationPermission(),
                            PermissionLists.getAccessBackgroundLocationPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                            scheduleLocation(type);
                        }
                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {

                            scheduleLocation(type);
                        }
                    });

        } catch (Exception e) {
            scheduleLocation(type);
        }
       scheduleLocation(type);

       return this;
    }
    /**
     * Unlike start, the permission callbacks here do nothing. Location is scheduled exactly once,
     * right after the request, whatever its outcome.
     */
    public AMapLocation startWithInterval(final int type, int interval) {
           this.locationType = type;
            switch (this.locationType) {
                case 0: // 单次定位
                    locationClient.setLocationOption(buildOnceOption());
                    break;
                case 1: // 连续定位
                    locationClient.setLocationOption(buildIntervalOptionWithInterval(interval));
                    break;
            }

            try {
                XXPermissions.with(ActivityUtils.getActivityByContext(context))
                        .permissions(PermissionLists.getAccessFineLocationPermission(),
                                PermissionLists.getAccessCoarseLocationPermission(),
                                PermissionLists.getAccessBackgroundLocationPermission())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<IPermission> permissions, boolean all) {

                            }
                            @Override
                            public void onDenied(@NonNull List<IPermission> permissions, boolean never) {

                            }
                        });

            } catch (Exception e) {


            }
           scheduleLocation(type);
        return  this;
    }
     /**
      * Example: ("", "Park") gives "Park", and (null, "") gives the no-address string resource.
      */
     public String pickAddress(String address, String fallback) {
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(fallback)) {
            return fallback;
        }
        return CommonUtils.getString(R.string.road_locate_no_adress);
    }

    /**
     * Tries address, POI name, district+street+number, then description; only when all are empty
     * does it make a network reverse geocode. Null parts of district+street+number are skipped.
     */
    public void resolveAddress(Context context, com.amap.api.location.AMapLocation aMapLocation, OnGeocoderSearchResult onGeocoderSearchResult) {
        String streetAddress = StringUtil.nullToEmpty(aMapLocation.getDistrict()) + StringUtil.nullToEmpty(aMapLocation.getStreet()) + StringUtil.nullToEmpty(aMapLocation.getStreetNum());
        if (aMapLocation.getAddress() != null && !aMapLocation.getAddress().isEmpty()){
            onGeocoderSearchResult.onGeocoderResult(aMapLocation.getAddress());
        }else if (aMapLocation.getPoiName() != null && !aMapLocation.getPoiName().isEmpty()){
            onGeocoderSearchResult.onGeocoderResult(aMapLocation.getPoiName());
        }else if (!streetAddress.isEmpty()){
            onGeocoderSearchResult.onGeocoderResult(streetAddress);
        }else if (aMapLocation.getDescription() != null && !aMapLocation.getDescription().isEmpty()){
            onGeocoderSearchResult.onGeocoderResult(aMapLocation.getDescription());
        }else{
            // Runs only when every local field is empty, so the callback comes later, from the
            // search listener, instead of during this call.
            regeocode(context, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),  new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    String currentAddress = regeocodeCallbackName;
                    // The default no-address text is kept unless the code is the success code and
                    // an address object is present.
                    String address = CommonUtils.getStringWithContext(ApplicationManage.getContext(), R.string.road_locate_no_adress);
                    // 逆地理编码成功时使用格式化地址，否则使用默认提示
                    if (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    }
                    onGeocoderSearchResult.onGeocoderResult(address);

                }
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
        }
    }

    /**
     * 将详细地址和原地址拼接，并返回最终拼接后的地址
     * @param updateAddress 详细地址
     * @param originalAddress 原的地址
     * @return 拼接后的新地址
     */
    public String joinAddress(String updateAddress, String originalAddress) {
        // If both arguments are empty, originalAddress is returned as it was passed, so a null
        // stays null.
        if (TextUtils.isEmpty(updateAddress) || TextUtils.isEmpty(originalAddress)) {
            if (!TextUtils.isEmpty(updateAddress))
                return updateAddress;
            else
                return originalAddress;
        }
        // Example: ("3F", "Main Rd") gives "Main Rd（3F）" with full-width parentheses, while
        // ("Main", "Main Rd") gives "Main Rd".
        if (!originalAddress.contains(updateAddress))
            return originalAddress + "（" + updateAddress + "）";

        return originalAddress;
    }
    /**
     * The listener is stored before initClient, so it is already in place when the client starts
     * delivering.
     */
    public AMapLocation setupListener(Context context, AMapLocationListener listener) {
        this.externalListener = listener;
        initClient(context);
        return this;
    }
    /**
     * start, setLocationMode and getLocationMode all read clientOption, so none of them can be
     * used after this call until initClient runs again.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
        }
        clientOption = null;
        locationMode = null;
        if (locationListener != null) {
            locationListener = null;
        }
        context = null;
    }
    /**
     * Changes the live option and the locationMode field, so the next start rebuilds with this
     * mode.
     */
    public AMapLocation setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        clientOption.setLocationMode(locationMode);

        locationClient.setLocationOption(clientOption);

        return this;
    }
    /**
     * The returned instance has no client until setupListener or initWithContext is called.
     */
    public static AMapLocation create() {
        return new AMapLocation();
    }
    public AMapLocation self() {
        return this;
    }
    /**
     * Reads the mode from the live option, not from the field, so it reports what the last build
     * call or setLocationMode wrote.
     */
    public AMapLocationClientOption.AMapLocationMode getLocationMode() {
        return clientOption.getLocationMode();
    }

    public AMapLocation initWithContext(Context context) {
        initClient(context);
        return this;
    }
    /**
     * Changes only the field. The live option keeps its old mode until the next start or
     * startWithInterval rebuilds it.
     */
    public AMapLocation resetLocationMode() {
        this.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        return this;
    }
    public AMapLocation setPermissionTip(String permissionTip) {
        this.permissionTip = permissionTip;
        return this;
    }
    /**
     * Only swaps the external listener. Unlike setupListener, it does not create a new client.
     */
    public void setListener(AMapLocationListener listener) {
        this.externalListener = listener;
    }

}
