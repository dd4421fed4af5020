/*
 * Holds the current patrol's track data and the patrol configuration as a lazily created
 * singleton. Track data comes from the persisted copy in PatrolUtil, or starts fresh, and is saved
 * back through scheduleSave as locations arrive. Configuration is fetched as a dictionary entry by
 * loadConfig, cached through PatrolUtil, and read through the typed getters, which fall back to
 * defaults. The static helpers end the patrol both remotely and locally: they reset data, set the
 * status, notify the service listener and log the end.
 */
package com.pelbelix.patrol.newPatrol.utils.patrol;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.newPatrol.model.patrol.LocationInfo;
import com.pelbelix.patrol.newPatrol.model.patrol.PatrolMapData;
import com.pelbelix.patrol.newPatrol.network.patrol.PatrolServiceManage;
import com.pelbelix.patrol.newPatrol.service.PatrolServiceListener;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

import wendu.dsbridge.CompletionHandler;

public class PatrolDataHelper {

    private static volatile PatrolDataHelper instance = null;
    private Map params = new HashMap();
    private PatrolMapData mapData;
    /**
     * These two flags stop getParams from overwriting the map with the cached config while a load
     * is in progress or after one has finished.
     */
    private volatile boolean configLoaded = false;
    private volatile boolean configLoading = false;

    private void applyConfig(Map loadedParams) {
        params = loadedParams == null ? new HashMap() : loadedParams;
        configLoaded = true;
        configLoading = false;
    }

    //发送结束通知
    static void sendEndMessage(final CompletionHandler<String> handler, String message, Object data) {
        if ((handler == null)) {
            return;
        }
        JSMessage msg = new JSMessage("END_PATROL", message, data);
        handler.complete(GsonUtil.toJson(msg));
    }

    //h5 结束巡查：提交当前轨迹，结果以 END_PATROL 回给 h5
    public static void endPatrolRequest(CompletionHandler<String> handler) {
        EndPatrolSubscriber subscriber = new EndPatrolSubscriber();
        subscriber.handler = handler;
        // Submits whatever track is currently held or restored, and EndPatrolSubscriber reports
        // the result back.
        PatrolServiceManage.endPatrol("PatrolDataHelper", getInstance().getMapData(), subscriber);
    }

    /**
     * Local-only ending: it drops the in-memory and persisted track, sets status "0" and tells the
     * registered life listener to stop.
     */
    public static void endPatrol() {
        getInstance().reset();
        PatrolUtil.setPatrolStatus("0");
        PatrolServiceListener.getInstance().notifyStop();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }

    public static PatrolDataHelper getInstance() {
        if (instance == null) {
            synchronized (PatrolDataHelper.class) {
                if (instance == null) {
                    instance = new PatrolDataHelper();
                }
            }
        }
        return instance;
    }

    public void initStartTime(long startTime) {
        // Only a zero start time is replaced, so a restored patrol keeps its original start.
        if (getMapData().getStartTime() == 0) {
            getMapData().setStartTime(startTime);
        }
    }

    public void addLocation(String msg, AMapLocation location) {
        LocationInfo info = PatrolUtil.toLocationInfo(location);
        if (info == null) {
            return;
        }
        // The patrol id is built up as a string of point ids, each followed by ";", which getPath
        // later parses back into coordinates.
        getMapData().setPatrolId(getMapData().getPatrolId() + msg);
        getMapData().getLocations().add(info);
        // Every accepted point triggers a save of the whole track.
        scheduleSave();
    }

    public int getLimitSpeed() {
        return getInt("isShowLimit", 0);
    }

    public void reset() {
        clear();
        PatrolUtil.savePatrolData(null);
        PatrolUtil.clearEventIds();
    }

    public void clear() {
        mapData = null;
        // Dropping the singleton means the next getInstance builds a fresh helper with empty
        // params and no loaded flags.
        instance = null;
    }

    public Map getParams() {
        // Falls back to the cached config only when no network load has started or finished and
        // the map is empty. For example, after a successful load that returned no entries, params
        // stays empty rather than being refilled from the cache.
        if (!configLoading && !configLoaded && (params == null || params.isEmpty())) {
            params = PatrolUtil.getPatrolConfig();
        }
        // A null map yields a new empty map that is not stored, so callers' writes to it are lost.
        return params == null ? new HashMap() : params;
    }

    public PatrolMapData getMapData() {
        if (mapData == null) {
            // Cache miss loads the persisted track and only then creates an empty one, so this
            // never returns null.
            mapData = PatrolUtil.getPatrolData();
            if (mapData == null) {
                mapData = new PatrolMapData();
            }
        }
        return mapData;
    }

    public interface PatrolConfigCallback {
        void onFinish();
    }

    public void loadConfig(String tag, final PatrolConfigCallback callback) {
        // The field is emptied at once, so getters return defaults until the response arrives. The
        // local map below shadows it and holds only the request query.
        configLoading = true;
        configLoaded = false;
        params = new HashMap();
        Map params = new HashMap();
        params.put("type", "patrol_track.warn_info");
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        params.put("paramAreaid", UserHelper.getAreaid());
        OtherServiceManage.getDicts(TextUtils.isEmpty(tag) ? getClass().getSimpleName() : tag, params, new HttpResultSubscriber<HttpPageResult<DictionaryTableBean>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                // On network failure the cached config is used and is still marked as loaded.
                applyConfig(PatrolUtil.getPatrolConfig());
                notifyFinish(callback);
            }

            @Override
            public void onSucceed(HttpPageResult<DictionaryTableBean> result) {
                Map params = new HashMap();
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    DictionaryTableBean bean = result.getList().get(0);
                    // Only the first dictionary entry is used, and its value is parsed as JSON
                    // into a nested map.
                    params = GsonUtil.jsonToNestedMap(bean.getValue(), false);
                    if (params == null) {
                        params = new HashMap();
                    }
                }
                applyConfig(params);
                // Saves the field as set by applyConfig, not the local variable, which may be the
                // same map.
                PatrolUtil.savePatrolConfig(PatrolDataHelper.this.params);
                notifyFinish(callback);
            }
        });
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        Object value = getParams().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Numbers count as true only when their integer part is 1. For example, 1.7 gives true
            // and 2 gives false.
            return ((Number) value).intValue() == 1;
        }
        if (value instanceof String) {
            String text = (String) value;
            // Accepts "TRUE" or "true" in any case and "1". Every other string, including "yes",
            // gives false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        Object value = getParams().get(key);
        if (value instanceof Number) {
            // Fractions are truncated, so 59.9 gives 59.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // A numeric string such as "30" gives 30, and an unparseable one gives the
                // default.
                return Integer.parseInt((String) value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private String getString(String key, String defaultValue) {
        Object value = getParams().get(key);
        return value == null ? defaultValue : value.toString();
    }

    // Persists the patrol data once no new save request arrives within one second
    public synchronized void scheduleSave() {
        // A new subscriber is built only when none exists or the previous one has been
        // unsubscribed.
        if (saveSubscriber == null || saveSubscriber.isUnsubscribed()) {
            saveSubscriber = new Subscriber<PatrolMapData>() {
                @Override
                public void onCompleted() {
                    // Saves the mapData field as it is at completion, not the emitted value.
                    PatrolUtil.savePatrolData(mapData);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(PatrolMapData patrolExeccute) {
                }
            };
        }
        Observable.just(mapData).debounce(1000, TimeUnit.MILLISECONDS)
                .compose(TransformUtils.io_all())
                .subscribe(saveSubscriber);
    }

    public Subscriber saveSubscriber;


    private void notifyFinish(PatrolConfigCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setDuration(int duration) {
        // The elapsed seconds counted by the location helper's timer are stored as the track's
        // count.
        getMapData().setCount(duration);
    }

    public void setStartTime(Long time) {
        getMapData().setEndTime(time);
    }

    public void setDistance(float distance) {
        getMapData().setDistance(distance);
    }

    public List<LatLng> getPath() {
        // Rebuilds the path from the ";"-separated point ids appended by addLocation.
        return MapUtils.parseLatLngList(getMapData().getPatrolId());
    }

    public int getVoiceGap() {
        // Default gap between over-speed announcements is 60 seconds.
        return getInt("voiceGap", 60);
    }

    public boolean isShowSpeed() {
        return getBoolean("isShowSpeed", false);
    }

    public String getOverSpeedContent() {
        return getString("overSpeedContent", "");
    }

    public boolean isVoiceEnabled() {
        return getBoolean("voice", false);
    }
}
