/*
 * Turns location fixes into a recorded patrol track and drives the patrol clock, and is itself
 * driven by RxBus events and direct calls. onLocationChanged passes each fix through
 * handleLocation, which filters it, checks speed for voice alerts and hands accepted points to
 * PatrolDataHelper. A once-per-second timer counts duration, uploads the last position at minute
 * boundaries and saves the track every 12 ticks. The patrol status in PatrolUtil gates recording
 * and is set here to "1" on start or play, "2" on pause or release, and "0" on stop. lastLatLng,
 * lastLocation, duration and totalDistance are shared by the location path and the timer, so the
 * start, pause, destroy and release handlers reset them.
 */
package com.pelbelix.patrol.newPatrol.utils.patrol;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.patrol.newPatrol.model.patrol.LocationInfo;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.TextToSpeechUtils;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class PatrolLocationHelper {

    private static volatile PatrolLocationHelper instance = null;
    private Subscriber timerSubscriber;
    private int duration = 0;
    private float totalDistance = 0;
    /**
     * Fixes closer than 3 metres to the previous accepted point are ignored.
     */
    private float minDistance = 3f;
    private TextToSpeechUtils speaker;
    private LatLng lastLatLng;
    private AMapLocation lastLocation;
    private long lastVoiceTime = 0L;
    private boolean firstUpload = true;
    private int uploadCounter = 0;

    private void checkOverSpeed(AMapLocation location, LatLng latLng) {
        int speed = computeSpeed(location, latLng);
        RxBus.get().post("patrolSpeed", speed + "");
        // The speed is posted for display even when voice alerts are off or the patrol is not
        // running.
        if (!PatrolUtil.isPatrolling() || !PatrolDataHelper.getInstance().isVoiceEnabled()) {
            return;
        }
        int limit = PatrolDataHelper.getInstance().getLimitSpeed();
        String content = PatrolDataHelper.getInstance().getOverSpeedContent();
        if (limit > 0 && !TextUtils.isEmpty(content) && speed > limit) {
            long current = DateTimeUtil.getCurrentTimeMillis();
            // Rate-limits the announcement by the configured gap. With a 60 s gap and the last
            // alert at 100000 ms, a fix at 160001 ms speaks, while one at 160000 ms stays silent.
            // The time is recorded even when no speaker exists.
            if (current - PatrolDataHelper.getInstance().getVoiceGap() * 1000L > lastVoiceTime) {
                if (speaker != null) {
                    speaker.speak(content);
                }
                lastVoiceTime = current;
            }
        }
    }

    public static PatrolLocationHelper getInstance() {
        if (instance == null) {
            synchronized (PatrolLocationHelper.class) {
                if (instance == null) {
                    instance = new PatrolLocationHelper();
                }
            }
        }
        return instance;
    }

    // Speed in km/h: the smaller of the GPS speed and the speed derived from the last recorded point
    private int computeSpeed(AMapLocation location, LatLng latLng) {
        // Converts metres per second to km/h. For example, 5 m/s gives 18 km/h.
        int gpsSpeed = Math.max((int) (location.getSpeed() * 3.6), 0);
        int calculatedSpeed = 0;
        if (lastLocation != null && location.getTime() > lastLocation.getTime()) {
            // Integer division drops sub-second parts. A 900 ms gap gives 0 seconds and so no
            // derived speed.
            long seconds = (location.getTime() - lastLocation.getTime()) / 1000L;
            if (seconds > 0L) {
                LatLng lastPoint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                float distance = MapUtils.calculateDistance(lastPoint, latLng);
                // For example, 50 m covered in 5 s gives 10 m/s, which is 36 km/h.
                calculatedSpeed = Math.max((int) (distance / seconds * 3.6f), 0);
            }
        }
        // Returns the smaller of the two speeds, since gpsSpeed is never negative. With no earlier
        // point, the derived speed is 0, so the result is 0 even when GPS reports movement.
        return gpsSpeed > calculatedSpeed || gpsSpeed < 0 ? calculatedSpeed : gpsSpeed;
    }

    private void initSpeaker() {
        if (speaker == null) {
            speaker = new TextToSpeechUtils();
            speaker.init(Utils.getApp());
        }
    }

    private synchronized boolean isMovedEnough(AMapLocation location, LatLng latLng) {
        // The first fix after a reset always passes.
        if (lastLatLng != null) {
            float distance = MapUtils.calculateDistance(lastLatLng, latLng);
            if (distance < minDistance) {
                return false;
            }
            // Identical coordinate strings are rejected even if the distance check passed.
            if (latLng.toString().equals(lastLatLng.toString())) {
                return false;
            }
        }
        return true;
    }

    private synchronized void recordLocation(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        String id = MapStringUtil.formatLatLng(latLng);
        if (PatrolUtil.isPatrolling()) {
            List<LocationInfo> locations = PatrolDataHelper.getInstance().getMapData().getLocations();
            // Distance is measured from the last stored track point, not from lastLatLng, so it
            // stays continuous with a track that was restored.
            if (locations.size() > 0) {
                LocationInfo last = locations.get(locations.size() - 1);
                LatLng lastPoint = new LatLng(last.getLatitude(), last.getLongitude());
                totalDistance += MapUtils.calculateDistance(lastPoint, latLng);
            }
            PatrolDataHelper.getInstance().setDistance(totalDistance);
        }
        // Points are stored even when the status is not patrolling, but distance is added only
        // while patrolling.
        PatrolDataHelper.getInstance().addLocation(id + ";", location);
        lastLatLng = latLng;
        lastLocation = location;
        RxBus.get().post("track", location);
    }

    private synchronized void stopTimer() {
        if (timerSubscriber != null && !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
            timerSubscriber = null;
        }
    }

    private void uploadPosition() {
        // Uploads happen only while patrolling and once an accepted point exists.
        if (!PatrolUtil.isPatrolling() || lastLatLng == null) {
            return;
        }
        PatrolServiceManage.uploadAxis(getClass().getSimpleName(),
                lastLatLng,
                "", 1,
                new HttpResultSubscriber<UploadHttpResult>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult result) {
                    }
                });
    }

    private void startTracking() {
        PatrolUtil.setPatrolStatus("1");
        startTimer();
        // Clearing the last point and voice time makes the next fix pass the movement filter and
        // allows an immediate alert.
        lastLatLng = null;
        lastLocation = null;
        lastVoiceTime = 0L;
        PatrolDataHelper.getInstance().initStartTime(System.currentTimeMillis());
    }

    private synchronized void startTimer() {
        // Stops any running timer first, so two timers never count at once.
        if (timerSubscriber != null && !timerSubscriber.isUnsubscribed()) {
            stopTimer();
        }
        timerSubscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.writeLog("计时出错");
            }

            @Override
            public void onNext(Object o) {
                // The first tick arrives immediately, with duration 0 divisible by 60. firstUpload
                // stays true until a point exists, so the first upload happens on the first tick
                // after a fix, then on every tick where duration is a multiple of 60.
                if (duration % 60 == 0 || firstUpload) {
                    uploadCounter = 0;
                    if (lastLatLng != null) {
                        firstUpload = false;
                        uploadPosition();
                    }
                }
                duration++;
                RxBus.get().post("getDurationTime", duration + "," + totalDistance);
                PatrolDataHelper.getInstance().setDuration(duration);
                // Saves the track every 12 ticks, that is at 12, 24 and so on.
                if (duration % 12 == 0) {
                    PatrolDataHelper.getInstance().scheduleSave();
                }
            }
        };
        // Ticks every second starting at once, and the callbacks run under the scheduling chosen
        // by TransformUtils.io_main.
        Observable.interval(0, 1, TimeUnit.SECONDS).compose(TransformUtils.io_main())
                .subscribe(timerSubscriber);
    }

    private void unregisterBus() {
        if (RxBus.get().hasRegistered(this)) {
            LogUtil.writeLog("service -- 取消rxbus");
            RxBus.get().unregister(this);
        }
    }

    @Subscribe(tags = {@Tag("activityDestory")}, thread = EventThread.MAIN_THREAD)
    public void activityDestory(String s) {
        if (!PatrolUtil.isIdle()) {
            // Leaving the screen while a patrol is active or paused stops the patrol and deletes
            // its saved data.
            stopPatrol();
        }
    }

    @Subscribe(tags = {@Tag("destroy")}, thread = EventThread.MAIN_THREAD)
    public void destroyLocation(String s) {
        LogUtil.writeLog("service -- 结束巡检");
        // Ends the patrol locally and zeroes the counters, so a later start counts from 0.
        PatrolDataHelper.endPatrol();
        duration = 0;
        totalDistance = 0;
        lastLatLng = null;
        stopTimer();
        unregisterBus();
    }

    public void registerBus() {
        if (!RxBus.get().hasRegistered(this)) {
            RxBus.get().register(this);
        }
        // The speaker is created once and kept until release(true).
        initSpeaker();
    }

    public synchronized void handleLocation(AMapLocation location) {
        RxBus.get().post("getGpsAccuracyStatus", location.getGpsAccuracyStatus() + "");
        // Restarts the clock if fixes arrive while patrolling but no timer runs, for example after
        // a pause ended in some way other than play.
        if (PatrolUtil.isPatrolling() && (timerSubscriber == null || timerSubscriber.isUnsubscribed())) {
            startTimer();
        }
        RxBus.get().post("getError", location.getErrorCode() + "");
        if (location.getErrorCode() == 0) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Fixes with a zero latitude or longitude are dropped before any filtering.
            if (location.getLongitude() == 0.0 || location.getLatitude() == 0.0) {
                return;
            }
            if (!isMovedEnough(location, latLng)) {
                return;
            }
            checkOverSpeed(location, latLng);
            // The speed check must run before recordLocation because it compares against the
            // previous lastLocation, which recordLocation overwrites.
            recordLocation(location);
        }
    }

    public void stopPatrol() {
        PatrolUtil.setPatrolStatus("0");
        unregisterBus();
        stopTimer();
        // The reset removes both the in-memory and the persisted track and clears saved event ids.
        PatrolDataHelper.getInstance().reset();
    }

    @Subscribe(tags = {@Tag("pause")}, thread = EventThread.MAIN_THREAD)
    public void pause(String s) {
        if (!PatrolUtil.isIdle()) {
            PatrolUtil.setPatrolStatus("2");
        }
        // duration and totalDistance are kept, so play continues counting from where pause left
        // off.
        stopTimer();
    }

    @Subscribe(tags = {@Tag("play")}, thread = EventThread.MAIN_THREAD)
    public void play(String s) {
        PatrolUtil.setPatrolStatus("1");
        startTimer();
    }

    public void onLocationChanged(AMapLocation location) {
        // handleLocation runs inside map, so its work follows the TransformUtils.io_main
        // scheduling, and any exception it throws reaches the error action and is printed.
        Observable.just(location)
                .map(new Func1<AMapLocation, AMapLocation>() {
                    @Override
                    public AMapLocation call(AMapLocation aMapLocation) {
                        PatrolLocationHelper.this.handleLocation(aMapLocation);
                        return aMapLocation;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation location) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void restoreState() {
        if (PatrolUtil.isIdle()) {
            return;
        }
        duration = 0;
        totalDistance = 0;
        // getMapData never returns null, so the counters are always reloaded from the persisted
        // track, or from 0 for a new one.
        if (PatrolDataHelper.getInstance().getMapData() != null) {
            duration = PatrolDataHelper.getInstance().getMapData().getCount();
            totalDistance = PatrolDataHelper.getInstance().getMapData().getDistance();
        }
        if (!PatrolUtil.isIdle()) {
            startTracking();
            LogUtil.writeLog("service --- onStartCommand  ----正在巡检");
        } else {
            LogUtil.writeLog("没有未完成的巡检");
        }
    }

    public void release(boolean flag) {
        lastLatLng = null;
        lastLocation = null;
        try {
            if (!PatrolUtil.isIdle()) {
                PatrolUtil.setPatrolStatus("2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterBus();
        stopTimer();
        // With flag true the cached track, the speaker and the singleton are all dropped, and the
        // next getInstance builds a fresh helper.
        if (flag) {
            PatrolDataHelper.getInstance().clear();
            if (speaker != null) {
                speaker.shutdown();
                speaker = null;
            }
            instance = null;
        }
    }

    @Subscribe(tags = {@Tag("start")}, thread = EventThread.MAIN_THREAD)
    public void startLocation(String s) {
        startTracking();
    }

    @Subscribe(tags = {@Tag("stop")}, thread = EventThread.MAIN_THREAD)
    public void stopLocation(String s) {
        // A stop only releases the helper: status, bus and timer are handled, while the singleton,
        // speaker and cached track are kept.
        release(false);
    }
}
