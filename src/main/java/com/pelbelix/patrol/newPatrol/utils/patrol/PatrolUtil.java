/*
 * Keeps patrol state in MMKV under fixed string keys and rebuilds it for the rest of the app. Map
 * data and config are stored as Gson JSON, event ids as a comma-separated string, offline records
 * as a JSON array whose elements are themselves JSON strings, and status as a code string. The
 * getters fall back to null or an empty collection when a key holds an empty string. getPatrolData
 * and getPatrolConfig also fall back when parsing throws. buildPatrolParams joins stored map data,
 * stored event ids and the current user's info into one upload map, and toLocationInfo copies an
 * AMap fix into a LocationInfo.
 */
package com.pelbelix.patrol.newPatrol.utils.patrol;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.patrol.newPatrol.model.patrol.LocationInfo;
import com.pelbelix.patrol.newPatrol.model.patrol.PatrolMapData;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolUtil {

    /**
     * 获取巡检地图数据
     */
    public static PatrolMapData getPatrolData() {
        // Returns null both when nothing has been saved and when the stored JSON cannot be parsed,
        // so callers must handle null.
        String json = MMKVUtils.getInstance().getString("patrol_data", "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GsonUtil.fromJson(json, PatrolMapData.class);
        } catch (Exception e) {
            LogUtils.i("getPatrolData 出错");
            return null;
        }
    }

    /**
     * 获取巡检配置
     */
    public static Map getPatrolConfig() {
        String json = MMKVUtils.getInstance().getString("patrol_config", "");
        // Never returns null: a missing value, a null parse result or a parse exception each yield
        // a new empty map.
        if (TextUtils.isEmpty(json)) return new HashMap();
        try {
            Map map = GsonUtil.parseJsonToMap(json);
            return map != null ? map : new HashMap();
        } catch (Exception e) {
            LogUtils.i("getPatrolConfig 出错");
            return new HashMap();
        }
    }

    /**
     *  获取当前事件id
     */
    public static List<Long> getEventIds() {
        String ids = MMKVUtils.getInstance().getString("patrol_event_ids_key", "");
        if (TextUtils.isEmpty(ids)) return new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        // Each token is parsed on its own and a bad one is skipped, so "12,x,34" yields [12, 34].
        // An empty middle token, as in "12,,34", is skipped the same way.
        for (String id : ids.split(",")) {
            try {
                idList.add(Long.parseLong(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return idList;
    }

    /**
     * 获取离线巡检数据
     */
    public static List<String> getOfflineDatas(){
        String json = MMKVUtils.getInstance().getString("patrol_offline_datas", "");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        // Elements are the per-record JSON strings written by saveOfflineData, not decoded
        // objects.
        List<String> datas = GsonUtil.fromJsonArray(json, String.class);
        return datas != null ? datas : new ArrayList<>();
    }


    /**
     * 巡检状态："0" 空闲，"1" 巡检中，"2" 暂停
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatrolStatus {
    }

    public static void setPatrolStatus(String status){
        MMKVUtils.getInstance().putValue("patrol_status", status);
    }

    /**
     * Any stored value other than "1" or "2" counts as idle, and so does an unset key, which reads
     * as "0".
     */
    public static boolean isIdle(){
        return !isPatrolling() && !isPaused();
    }

    public static boolean isPatrolling(){
        String status = MMKVUtils.getInstance().getString("patrol_status", "0");
        return status.equals("1");
    }

    public static boolean isPaused(){
        String status = MMKVUtils.getInstance().getString("patrol_status", "0");
        return status.equals("2");
    }

    /**
     * 保存巡检数据
     */
    public static synchronized void savePatrolData(PatrolMapData mapData){
        // synchronized makes concurrent saves of map data run one at a time. If toJson throws,
        // putValue is skipped and the previously stored JSON stays.
        try {
            String json = GsonUtil.toJson(mapData);
            MMKVUtils.getInstance().putValue("patrol_data", json);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  保存离线巡检数据
     */
    public static void saveOfflineData(Map datas){
        // Reads the whole stored list, appends one record and writes the list back, so n stored
        // records become n + 1. The caller's map gets a saveTime entry put into it before it is
        // encoded.
        List<String> offlineDatas = getOfflineDatas();
        datas.put("saveTime", DateTimeUtil.getCurrentTimeMillis());
        offlineDatas.add(GsonUtil.toJson(datas));
        String offlineDatasJson = GsonUtil.toJson(offlineDatas);
        MMKVUtils.getInstance().putValue("patrol_offline_datas", offlineDatasJson);
    }

    /**
     *  保存巡检配置信息
     */
    public static void savePatrolConfig(Map config) {
        MMKVUtils.getInstance().putValue("patrol_config", GsonUtil.toJson(config));
    }

    /**
     *  清除巡检事件id
     */
    public static void clearEventIds() {
        // An empty string makes getEventIds return an empty list, which buildPatrolParams then
        // sends as eventIdList.
        MMKVUtils.getInstance().putValue("patrol_event_ids_key", "");
    }

    /**
     * 构建巡检轨迹上传参数
     *
     * @param data 巡检数据
     */
    public static Map buildPatrolParams(PatrolMapData data) {
        // A raw HashMap lets values of mixed types go in; the keys are the field names of the
        // upload request.
        Map map = new HashMap();
        map.put("adminUserId", UserHelper.get().getUserInfo().getUserId());
        // Drops one trailing separator, so "a;b;" becomes "a;b". mapAxis is sent from
        // getPatrolId(), which never returns null.
        if (data.getPatrolId().endsWith(";")) {
            map.put("mapAxis", data.getPatrolId().substring(0, data.getPatrolId().length() - 1));
        } else {
            map.put("mapAxis", data.getPatrolId());
        }
        map.put("distance", data.getDistance());
        // duration is taken from getCount(), not worked out from the start and end times.
        map.put("duration", data.getCount());
        map.put("detailType", 101);
        map.put("startTime", DateTimeUtil.formatMillis(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        // An endTime of 0 means the patrol has no end yet, so the current time, in the same
        // format, is sent instead.
        if (data.getEndTime() != 0) {
            map.put("endTime", DateTimeUtil.formatMillis(data.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            map.put("endTime", DateTimeUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }
        map.put("channel", "Android");
        map.put("LocationInfoList", data.getLocations());
        // Event ids come from MMKV storage, not from data, so they have to be stored before the
        // params are built to be included.
        map.put("eventIdList", getEventIds());
        map.put("intellDictIdList", UserHelper.getIntellDictIds());
        // userAuthTypeList is only added when the auth type is non-null, and then as a one-element
        // int array, which unboxes the value.
        if (UserHelper.get().getUserInfo().getUserAuthType() != null) {
            map.put("userAuthTypeList", new int[]{UserHelper.get().getUserInfo().getUserAuthType()});
        }
        map.put("inspectType", "1");
        return map;
    }

    /**
     * 是否为 zyxc 巡检类型
     */
    public static boolean isZyxcType(String patrolType){
        // Returns false for null or empty input; otherwise the match is exact and case-sensitive.
        if (TextUtils.isEmpty(patrolType)) return false;
        return "zyxc".equals(patrolType);
    }

    /**
     * 是否为 schxc 巡检类型
     */
    public static boolean isSchxcType(String patrolType){
        // Same rule as isZyxcType, matched against "schxc".
        if (TextUtils.isEmpty(patrolType)) return false;
        return "schxc".equals(patrolType);
    }

    /**
     * 高德定位信息转换为巡检定位信息
     */
    public static LocationInfo toLocationInfo(AMapLocation aMapLocation) {
        // The fields below are not copied name for name: country goes into name, province into
        // description, adCode into poi and GPS accuracy status into source. Any exception yields
        // null instead of a partly filled object.
        try {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setType(aMapLocation.getLocationType());
            locationInfo.setLatitude(aMapLocation.getLatitude());
            locationInfo.setLongitude(aMapLocation.getLongitude());
            locationInfo.setAccuracy(aMapLocation.getAccuracy());
            locationInfo.setAltitude((float) aMapLocation.getAltitude());
            locationInfo.setSpeed(aMapLocation.getSpeed());
            locationInfo.setBearing(aMapLocation.getBearing());
            locationInfo.setAddress(aMapLocation.getAddress());
            locationInfo.setName(aMapLocation.getCountry());
            locationInfo.setDescription(aMapLocation.getProvince());
            locationInfo.setCity(aMapLocation.getCity());
            locationInfo.setDistrict(aMapLocation.getDistrict());
            locationInfo.setStreet(aMapLocation.getStreet());
            locationInfo.setStreetNumber(aMapLocation.getStreetNum());
            locationInfo.setCityCode(aMapLocation.getCityCode());
            locationInfo.setPoi(aMapLocation.getAdCode());
            locationInfo.setSource(aMapLocation.getGpsAccuracyStatus());
            locationInfo.setTime(aMapLocation.getTime());
            // time is the fix time reported by the location, while elapsedTime is when this
            // conversion ran.
            locationInfo.setElapsedTime(DateTimeUtil.getCurrentTimeMillis());
            return locationInfo;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
