/*
 * Records a patrol that has no planned track. Location fixes come in through postLocation and are
 * checked in onLocation: zero coordinates, very short moves and implausible jumps are dropped, and
 * some jumps are snapped back along the previous bearing. Accepted fixes have synthetic points
 * added across large gaps and are then appended to the shared PatrolNoTrackDateUtil map data,
 * along with a running distance. A one-second timer counts the duration and posts it on the bus
 * with the distance; each minute it uploads the last point and checks the weather, and every
 * twelve seconds it saves the map data. Start, pause, play, stop and destroy arrive as bus events
 * once registerBus has been called, or as direct calls, and they switch the static recording flag
 * and the stored status code 0, 1 or 2.
 */
package com.pelbelix.patrol.patrol.service.patrol;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.patrol.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.TextToSpeechUtils;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolNoTrackDateUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.WeatherSPUtil;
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

public class PatrolNoTrackService {

    private Context context;
    private TextToSpeechUtils speechUtils;
    /**
     * Static, so every instance shares one flag; it decides whether recordLocation appends points
     * and whether uploadAxis sends anything.
     */
    public static boolean recording = false;
    private Subscriber timerSubscriber;
    /**
     * Set by the sendNeedLocate event and consumed once by isLocationValid, which then accepts
     * that fix without its other checks.
     */
    private boolean needLocate = false;

    /**
     * Seconds of recording, restored from saved data by restoreState; the minute and twelve-second
     * schedules in the timer are taken from it.
     */
    private int durationSeconds = 0;
    /**
     * Metres, summed in recordLocation from the stored axis and restored by restoreState.
     */
    private float totalDistance = 0;
    private int tickCount = 0;
    /**
     * Stays true until a timer tick finds lastLatLng set, so until the first point exists the
     * per-minute block runs on every tick instead of once a minute.
     */
    private boolean firstFix = true;

    /**
     * Previous fix used as the reference by the filters; when lastLocation and lastLatLng are
     * null, the next fix passes both distance and plausibility checks and no gap is filled.
     */
    private AMapLocation lastLocation;
    private LatLng lastLatLng;
    private String city;
    private String weatherInfo = "";

    /**
     * Fixes closer than this many metres to lastLatLng are dropped by isDistanceValid.
     */
    private float minDistance = 3;
    /**
     * Largest speed rise allowed per second; going from 5 to 12 m/s over 2 s gives 3.5, which is
     * above 3.3 and is treated as a jump.
     */
    private float maxSpeedJump = 3.3f;
    /**
     * Speeds above this are treated as implausible; 25 m/s is 90 km/h.
     */
    private float maxSpeed = 25.0f;
    private float maxSpeedReached = 0;
    /**
     * Speed of the previous fix; a value of 0 turns off the speed-jump check in isLocationValid.
     */
    private float lastSpeed;

    private long unusedTime = 0;
    private long timeoutMs = 20 * 1000;
    private final String speedWarning = "当前时速每小时xx公里,已超过限定时速每小时25公里，请减速慢行";
    /**
     * Counts pulled-back fixes since the last plain accept; once it reaches 3, isLocationValid
     * accepts the next fix as it is and resets the count.
     */
    private int pullBackCount = 0;
    /**
     * Comma-joined road line names, built by uploadAxis only while this is empty.
     */
    private String roadNames = "";


    public PatrolNoTrackService(Context context) {
        this.context = context;
    }

    /**
     * Stops any running ticker before starting a new one, so repeated calls from onLocation,
     * playLocation and startRecording never leave two tickers counting.
     */
    private void startTimer() {
        LogUtil.writeLog("startTiming");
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
                // At 0 seconds, and on every tick while no point is known yet, the block runs;
                // after that it runs at 60, 120 and so on, and the listener is notified only from
                // 60 onward.
                if (durationSeconds % 60 == 0 || firstFix) {
                    tickCount = 0;
                    if (lastLatLng != null) {
                        firstFix = false;
                        uploadAxis();
                    }

                    if (durationSeconds % 60 == 0 && durationSeconds != 0) {
                        PatrolServiceListener.getInstance().notifyNoTrackStart();
                    }
                    postWeather(city);
                }

                // The count goes up after the checks above, so those checks see the number of
                // seconds already completed.
                durationSeconds++;

                // One string with the payload "seconds,metres", for example "61,1234.5".
                RxBus.get().post("getDurationTime", durationSeconds + "," + totalDistance);
                tickCount++;

                PatrolNoTrackDateUtil.getInstance().getMapData().setDuration(durationSeconds);
                // Saves every 12 seconds; recordLocation also saves on each recorded point.
                if(durationSeconds % 12 == 0){
                    PatrolNoTrackDateUtil.getInstance().saveMapData();
                }
            }
        };
        // Ticks once a second and starts immediately; the subscriber is kept in a field so
        // stopTimer can cancel it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(TransformUtils.io_main())
                .subscribe(timerSubscriber);
    }

    /**
     * Fills gaps: when the new fix is at least 350 m from the previous one, evenly spaced points
     * are inserted first, then the real fix is recorded. With 1500 m, addGpsNum is 4 and points go
     * in at 1/4, 2/4 and 3/4 of the way. Coordinates are offset from the start point captured
     * before the loop, so only the timestamps build on the moving lastLocation.
     */
    private void fillLocationGap(final AMapLocation aMapLocation) {

        double startLongitude, startLatitude, singleLongitude, singleLatitude;
        long singleTime;
        float dis;
        int addGpsNum;

        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (lastLocation != null) {
            // 当两点间距超过350， 则按照间距/350计算补几个点，平均分配经度和纬度，等分时间
            LatLng oldLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            dis = MapUtils.calculateDistance(latLng, oldLatLng);
            if (dis >= 350) {
                addGpsNum = (int) (dis / 350.0);
                // The loop runs only for i below addGpsNum, so a single step would insert nothing;
                // raising it to 2 makes 350–699 m gaps get one midpoint.
                if (addGpsNum == 1) {
                    addGpsNum = 2;
                }

                startLongitude = oldLatLng.longitude;
                startLatitude = oldLatLng.latitude;
                singleLongitude = (aMapLocation.getLongitude() - lastLocation.getLongitude()) / Double.valueOf(addGpsNum);
                singleLatitude = (aMapLocation.getLatitude() - lastLocation.getLatitude()) / Double.valueOf(addGpsNum);
                singleTime = (long) ((aMapLocation.getTime() - lastLocation.getTime()) / Double.valueOf(addGpsNum));
                LogUtil.writeLog("前点和上一个点相差超过400m的时候每200M一个点补上 ,dis = " + dis + ";singleLongitude = " + singleLongitude + ";singleLatitude = "
                             + singleLatitude + ";singleTime = " + singleTime);
                for (int i = 1; i < addGpsNum; i++) {
                    // A failure on one synthetic point is logged and skipped; the remaining points
                    // and the real fix are still recorded.
                    try {
                        // lastLocation 在每次补点后更新为补上的点，时间依次递增
                        AMapLocation centerLocation = MapUtils.copyLocationAt(startLongitude + i * singleLongitude,
                                startLatitude + i * singleLatitude, lastLocation.getTime() + singleTime, lastLocation);
                        LogUtil.writeLog("补上的点= " + centerLocation.getLongitude() + "," + centerLocation.getLatitude());
                        recordLocation(centerLocation);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtil.writeLog("补上的点出错 error =  " + e.toString());
                    }
                }
            }
        }
        // The real fix is recorded last, so lastLocation ends as this fix and not as a synthetic
        // one.
        recordLocation(aMapLocation);
    }

    /**
     * 取消RxBus注册
     */
    private void unregisterBus() {

        // Checks registration first, so this can run more than once, from pause, destroyLocation
        // and destroy.
        if (RxBus.get().hasRegistered(this)) {
            LogUtil.writeLog("service -- 取消rxbus");
            RxBus.get().unregister(this);
        }
    }

    /**
     * Moves the fix to a point projected from lastLocation along its bearing for useSpeed times
     * the elapsed seconds. The long division truncates, so 2900 ms counts as 2 s. The move is kept
     * only if the projected point lies within that distance plus 200 m of lastLocation.
     */
    private boolean pullBack(AMapLocation aMapLocation, float useSpeed) {
        try {
            float old_Bearing = lastLocation.getBearing();
            float d = ((aMapLocation.getTime() - lastLocation.getTime()) / 1000) * useSpeed;
            // result[0] is used as the longitude and result[1] as the latitude, in both the LatLng
            // below and the setters.
            String result[] = MapUtils.destinationPoint(old_Bearing, lastLocation.getLongitude(), lastLocation.getLatitude(), d);
            LatLng ll = new LatLng(Double.valueOf(result[1]).doubleValue(), Double.valueOf(result[0]).doubleValue());
            LogUtil.writeLog("时间相差秒内的时候，拉回:" + result[0] + "," + result[1]);
            if (MapUtils.calculateDistance(ll, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())) > useSpeed * ((aMapLocation.getTime() - lastLocation.getTime()) / 1000) + 200) {
                LogUtil.writeLog("拉回的店不满足条件" + result[0] + "," + result[1]);
                return false;
            } else {
                // Changes the caller's fix in place, so onLocation goes on to record the corrected
                // position.
                aMapLocation.setLongitude(Double.valueOf(result[0]));
                aMapLocation.setLatitude(Double.valueOf(result[1]));
                lastSpeed = aMapLocation.getSpeed();
                pullBackCount += 1;
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.writeLog("拉回失败;" + e.getMessage());
        }

        return false;
    }

    /**
     * Posts only when a city is known from a successful fix and the weather store asks for a
     * refresh.
     */
    private void postWeather(String city) {
        if (city != null && !city.isEmpty() && WeatherSPUtil.needsRefresh()) {
            RxBus.get().post("weather", city);
        }
    }

    /**
     * Shuts down any earlier engine before making a new one, so repeated starts keep a single
     * instance.
     */
    private void initSpeech() {
        if (speechUtils != null) {
            speechUtils.shutdown();
        }
        speechUtils = new TextToSpeechUtils();
        speechUtils.init(context);
    }

    /**
     * The first fix after a reset always passes because lastLatLng is null; after that, moves
     * under minDistance are rejected, as are coordinates whose string form matches the last point.
     */
    private synchronized boolean isDistanceValid(final AMapLocation aMapLocation, LatLng latLng) {
        if (lastLatLng != null) {
            if (MapUtils.calculateDistance(lastLatLng, latLng) < minDistance) {
                LogUtil.writeLog("距离小于" + minDistance + "米不发送坐标");

                return false;
            } else {
                if (latLng.toString().equals(lastLatLng.toString())) {
                    LogUtil.writeLog("前后两次定位点一致，当作无效坐标");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The checks run in this order: the one-shot needLocate override, then equal timestamps or a
     * speed of zero or less are rejected, then a run of three pull-backs is released. After that
     * come three plausibility tests: distance, speed jump and top speed. Each test can pull the
     * point back if the fixes are at most 15 s apart. A result of false leaves the fix unrecorded;
     * true, including after a pull-back, lets onLocation record it.
     */
    private boolean isLocationValid(final AMapLocation aMapLocation, LatLng latLng) {
        if (this.needLocate) {
            this.needLocate = false;
            return true;
        }
        if (lastLocation != null) {
            float speed = aMapLocation.getSpeed();
            LogUtil.writeLog("speed = " + speed);
            long oldtime = lastLocation.getTime();
            long newtime = aMapLocation.getTime();
            if (oldtime == newtime) {
                LogUtil.writeLog("这次定位时间和上次定位时间相同的时候不算");
                return false;
            }

            if (speed <= 0f) {
                LogUtil.writeLog("speed < 0");
                return false;
            }

            // Slack is 200 m plus half the accuracy, so an accuracy of 30 m gives 215 m; if either
            // fix has unknown GPS accuracy status, the slack drops to 20 m.
            float baseDis = 200;
            float accuracy = aMapLocation.getAccuracy();
            baseDis = baseDis + accuracy / 2;
            if (aMapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN || lastLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN) {
                baseDis = 20;
            }

            if (pullBackCount >= 3) {
                pullBackCount = 0;
                return true;
            }

            LatLng oldLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            LatLng newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            float dis = MapUtils.calculateDistance(oldLatLng, newLatLng);
            // 速度(米/秒) * 时间差(秒) + 基础距离
            if (dis > aMapLocation.getSpeed() * (Math.abs(aMapLocation.getTime() - lastLocation.getTime()) / 1000) + baseDis ) {
                //如果两次间距大于距离间隔
                LogUtil.writeLog("两点间的距离超出秒速和时间相乘的距离时，算飘 两点间距离=" + dis + "米；时间*速度 = " + (aMapLocation.getSpeed() * (aMapLocation.getTime() - lastLocation.getTime())) / 1000f + aMapLocation.getAccuracy()/2 + "20");
                if (aMapLocation.getTime() - lastLocation.getTime() <= 15000L) {
                    return pullBack(aMapLocation, aMapLocation.getSpeed());
                }
                return false;
            } else if (lastSpeed != 0 && ((speed - lastSpeed) / ((aMapLocation.getTime() - lastLocation.getTime()) / 1000f)) > maxSpeedJump) {
                LogUtil.writeLog(" 速度跳跃太快的，speed = " + speed + ";oldSpeed" + lastSpeed + ";aMapLocation.getTime() = " + aMapLocation.getTime() + ";oldLocationInfo.getTime()=" + lastLocation.getTime()
                        + "---" + (((speed - lastSpeed) * (aMapLocation.getTime() - lastLocation.getTime())) / 1000.0f));
                if (aMapLocation.getTime() - lastLocation.getTime() <= 15000L) {
                    return pullBack(aMapLocation, lastSpeed);
                }
                return false;
            } else if (speed > maxSpeed) {
                LogUtil.writeLog(" 速度跳跃太快的，速度 = " + speed);
                if (aMapLocation.getTime() - lastLocation.getTime() <= 15000L) {
                    return pullBack(aMapLocation, lastSpeed);
                }
                return false;
            }
        }
        // Only a plain accept clears the pull-back count.
        pullBackCount = 0;
        return true;
    }

    /**
     * Sets the start time only while the stored value is 0, so a restored session keeps its first
     * start time.
     */
    private void initStartTime() {
        Long nowTime = DateTimeUtil.getCurrentTimeMillis();
        if(PatrolNoTrackDateUtil.getInstance().getMapData().getStartTime() == 0){
            PatrolNoTrackDateUtil.getInstance().getMapData().setStartTime(nowTime);
        }
    }

    /**
     * Points are only stored while recording. The string "lng,lat;" is appended, and the whole
     * stored axis is parsed again. Because the new point is now last, the distance is added from
     * the second-to-last entry, the previous point, to this one. The last-point fields and the
     * "noTrack" post run even when not recording, so the map and filters keep following the user
     * while paused.
     */
    private synchronized void recordLocation(final AMapLocation aMapLocation) {
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Stored with longitude first, the reverse of the LatLng constructor's order.
        String latLngStr = latLng.longitude + "," + latLng.latitude;
        if (aMapLocation.getSpeed() > maxSpeedReached) {
            maxSpeedReached = aMapLocation.getSpeed();
        }

        if (recording) {
            PatrolNoTrackDateUtil.getInstance().appendMapAxis(latLngStr + ";", aMapLocation);

            List<LatLng> totalAxis = MapStringUtil.parseLatLngList(PatrolNoTrackDateUtil.getInstance().getMapData().getTotalMapAxis());
            if(totalAxis.size() > 1){
                totalDistance += MapUtils.nonNegativeDistance(totalAxis.get(totalAxis.size() - 2), latLng);
                PatrolNoTrackDateUtil.getInstance().getMapData().setDistance(totalDistance);
            }

            // 保存命中数据
            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTotalDistance(totalDistance);
            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTotalTimeS(durationSeconds);
            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTime(DateTimeUtil.getCurrentTimeMillis().longValue());

            // Saves after each recorded point, so a restart can restore distance and duration.
            PatrolNoTrackDateUtil.getInstance().saveMapData();
        }
        // 重置上一个坐标点的位置
        lastLatLng = latLng;
        lastLocation = aMapLocation;
        lastSpeed = aMapLocation.getSpeed();
        RxBus.get().post("noTrack", aMapLocation);
    }

    /**
     * Clears the field so that onLocation's null check restarts the timer on the next fix while
     * recording.
     */
    private void stopTimer() {

        if (timerSubscriber != null && !timerSubscriber.isUnsubscribed()) {
            LogUtil.writeLog("取消sctime 计时");
            timerSubscriber.unsubscribe();
            timerSubscriber = null;
        }
    }

    /**
     * Sends lastLatLng with the inspect mode; a failure is only logged, and there is no retry
     * before the next minute.
     */
    private void uploadAxis() {
        if (roadNames == null || roadNames.isEmpty()) {
            // If the list has no roads, roadNames stays empty and the loop runs again on the next
            // call.
            for (PatrolRoadLine road : PatrolNoTrackDateUtil.getInstance().getRoadLines()) {
                roadNames = roadNames + (roadNames.isEmpty() ? "" : ",") + road.getName();
            }
        }
        if (recording && lastLatLng != null) {
            PatrolServiceManage.uploadAxis(getClass().getSimpleName(),
                    lastLatLng, "", PatrolNoTrackDateUtil.getInstance().getMapData().getInspectMode(),
                    new HttpResultSubscriber<UploadHttpResult>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable e) {
                    super.error(e);
                    LogUtil.writeLog("两分钟坐标点提交失败");
                }

                @Override
                public void onSucceed(UploadHttpResult result) {
                }
            });
        }
    }

    /**
     * 开始巡检记录
     */
    private void startRecording() {

        // The status is set to 1 before the timer starts; the previous points are cleared so the
        // first fix after start is not checked or gap-filled against a position from before the
        // start.
        recording = true;
        PatrolSPHelper.getInstance().setNoTrackStatus(1);
        initSpeech();
        startTimer();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
        lastLatLng = null;
        lastLocation = null;
        // 记录开始时间
        initStartTime();
        LogUtil.writeLog("纪录开始时间shi");
    }

    /**
     * 暂停巡检
     */
    public void pause() {
        LogUtil.writeLog("service -- 暂停");
        // Clears the points under the same lock that onLocation and recordLocation hold, so a fix
        // being processed never sees one field reset and the other not.
        synchronized (this) {
            lastLatLng = null;
            lastLocation = null;
        }
        if (recording) {
            recording = false;
            PatrolSPHelper.getInstance().setNoTrackStatus(2);
            if (speechUtils != null) {
                speechUtils.shutdown();
            }

            PatrolNoTrackDateUtil.getInstance().clearNoTrackStatus();
            LogUtil.writeLog("暂停，保存路段未完成的信息:");
        }
        // Runs even when not recording; after it, bus events such as play and start are no longer
        // delivered until registerBus is called again.
        unregisterBus();
        stopTimer();
    }

    /**
     * 未在记录时执行销毁
     */
    @Subscribe(tags = {@Tag("activityDestory")}, thread = EventThread.MAIN_THREAD)
    public void activityDestory(String val) {
        // Tears down only when idle, so an active patrol outlives the screen that posts this
        // event.
        if (!recording) {
            destroy();
        }
    }

    /**
     * 结束巡检
     */
    @Subscribe(tags = {@Tag("destroy")}, thread = EventThread.MAIN_THREAD)
    public void destroyLocation(String val) {
        // Ends the patrol fully: stored statuses and data are cleared, the status goes to 0, the
        // timer stops, the bus is left and the no-track listener is told to stop.
        LogUtil.writeLog("service -- 结束巡检");
        if (speechUtils != null) {
            speechUtils.shutdown();
        }
        PatrolNoTrackDateUtil.getInstance().clearAllStatus();
        PatrolNoTrackDateUtil.getInstance().reset();
        lastLatLng = null;
        lastLocation = null;
        recording = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(0);
        stopTimer();
        unregisterBus();
        PatrolServiceListener.getInstance().notifyNoTrackStop();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }

    @Subscribe(tags = {@Tag("pause")}, thread = EventThread.MAIN_THREAD)
    public void pauseLocation(String val) {
        // Unlike pause, this keeps the bus registration and the last points, and calls stop on
        // speech instead of shutdown, so a later play event can resume.
        LogUtil.writeLog("service -- pause");
        recording = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(2);
        if (speechUtils != null) {
            speechUtils.stop();
        }

        PatrolNoTrackDateUtil.getInstance().clearNoTrackStatus();
        stopTimer();
    }

    @Subscribe(tags = {@Tag("play")}, thread = EventThread.MAIN_THREAD)
    public void playLocation(String val) {
        // Resumes with durationSeconds where it stopped, because nothing here resets it.
        LogUtil.writeLog("service -- play");
        recording = true;
        PatrolSPHelper.getInstance().setNoTrackStatus(1);
        startTimer();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
    }

    /**
     * Synchronized, like recordLocation and isDistanceValid, so fixes are handled one at a time.
     * The accuracy and error code are posted for every fix, including failed ones. A stopped timer
     * is restarted while recording, and only fixes with error code 0 reach the filters.
     */
    public synchronized void onLocation(final AMapLocation aMapLocation) {

        LogUtil.writeLog(aMapLocation.getLatitude() + "," +
                aMapLocation.getLongitude() + "; " +
                aMapLocation.getBearing() + "; speed = " +
                aMapLocation.getSpeed() + "; time = " +
                aMapLocation.getTime() +
                (lastLocation == null ? "" : "; oldtime = " + lastLocation.getTime() + "; oldSpeed = " + lastLocation.getSpeed()));
        // 广播定位精度
        RxBus.get().post("getGpsAccuracyStatus", "" + aMapLocation.getGpsAccuracyStatus());
        // 判断当前服务是否在运行 && 取消了计时线程，就开启计时
        if(recording && (timerSubscriber == null || timerSubscriber.isUnsubscribed())){
            startTimer();
        }

        RxBus.get().post("getError", "" + aMapLocation.getErrorCode());
        if (aMapLocation.getErrorCode() == 0) {
            city = aMapLocation.getCity();
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LogUtil.writeLog("坐标 = " + aMapLocation.getLatitude() + "," +
                    aMapLocation.getLongitude() + "; 角度 = " +
                    aMapLocation.getBearing() + "; speed = " +
                    aMapLocation.getSpeed() + "; time = " +
                    aMapLocation.getTime() +
                    (lastLocation == null ? "" : "; oldtime = " + lastLocation.getTime() + "; oldSpeed = " + lastLocation.getSpeed()) +
                    "; 可信度 = " + aMapLocation.getTrustedLevel() +
                    "; GPS = " + aMapLocation.getGpsAccuracyStatus() +
                    "; 精度 = " + aMapLocation.getAccuracy());

            // 保存高德的定位点
            try {
                // Saves the raw fix before any filtering, so rejected fixes are kept in this list
                // too.
                PatrolNoTrackDateUtil.getInstance().getMapData().addDefaultLocationList(aMapLocation);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLog("保存高德定位点失败，" + e.getMessage());
            }

            //判断是否为有效GPS值
            if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
                return;
            }
            //判断距离是否过短
            if (!isDistanceValid(aMapLocation, latLng)) {
                return;
            }
            //判断定位是否合法
            if (!isLocationValid(aMapLocation, latLng)) {
                // isLocationValid returns false only when lastLocation is set. The reference keeps
                // its position but takes this fix's time and speed, so the next elapsed time and
                // speed jump are measured from this fix.
                lastLocation.setTime(aMapLocation.getTime());
                lastLocation.setSpeed(aMapLocation.getSpeed());
                this.lastSpeed = aMapLocation.getSpeed();
                return;
            }

            // 纪录坐标，如果距离大于350则进入补点
            fillLocationGap(aMapLocation);
        }
    }

    /**
     * 注册RxBus
     */
    public void registerBus() {
        // Registers only once; this must be called before any @Subscribe handler here receives
        // events.
        if (!RxBus.get().hasRegistered(this)) {
            RxBus.get().register(this);
        }
    }

    /**
     * Sets the status to 0, stops speech, leaves the bus and resets the data singleton; unlike
     * destroyLocation, it neither clears the stored patrol statuses nor notifies the listener.
     */
    public void destroy() {
        LogUtil.writeLog("service -- onDestroy");
        recording = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(0);
        if (speechUtils != null) {
            speechUtils.shutdown();
        }
        unregisterBus();
        PatrolNoTrackDateUtil.getInstance().reset();
    }

    public void postLocation(final AMapLocation aMapLocation) {   // 坐标更新
        // Runs onLocation inside the map step of a one-item Observable, so an exception thrown
        // there goes to the error action and is printed instead of reaching the caller.
        Observable.just(aMapLocation)
                .map(new Func1<AMapLocation, AMapLocation>() {
                    @Override
                    public AMapLocation call(AMapLocation location) {
                        onLocation(location);
                        return location;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation aMapLocation) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 重新恢复巡检数据
     */
    public void restoreState() {

        // Loads the saved duration and distance; if the stored status is started or paused,
        // recording starts again and the status goes back to 1.
        if (PatrolNoTrackDateUtil.getInstance().getMapData() != null) {
            durationSeconds = PatrolNoTrackDateUtil.getInstance().getMapData().getAllDuration();
            totalDistance = PatrolNoTrackDateUtil.getInstance().getMapData().getAllDistance();
        }

        if(PatrolSPHelper.getInstance().isNoTrackStarted() || PatrolSPHelper.getInstance().isNoTrackPaused()){
            recording = true;
            startRecording();
            LogUtil.writeLog("service --- onStartCommand  ----正在巡检");
        } else {
            LogUtil.writeLog("没有未完成的巡检");
        }

        // Cleared at the end in every case, so the first fix after a restore is not compared with
        // an old position.
        lastLatLng = null;
        lastLocation = null;
    }

    // 下一次定位不做过滤
    @Subscribe(tags = {@Tag("sendNeedLocate")}, thread = EventThread.MAIN_THREAD)
    public void sendNeedLocate(String val) {
        // Only isLocationValid is skipped; isDistanceValid still drops the fix if it is under
        // minDistance.
        this.needLocate = true;
    }

    @Subscribe(tags = {@Tag("start")}, thread = EventThread.MAIN_THREAD)
    public void startLocation(String val) {
        startRecording();
    }

    @Subscribe(tags = {@Tag("stop")}, thread = EventThread.MAIN_THREAD)
    public void stopLocation(String val) {
        // Goes through pause, which also leaves the bus, so events such as play or start are not
        // received after this until registerBus is called again.
        pause();
    }

}
