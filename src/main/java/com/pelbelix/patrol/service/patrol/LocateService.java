/*
 * Filters incoming location fixes into a patrol track, keeps running totals for duration and
 * distance, and drives a one-second timer while a patrol is active. Each fix goes from
 * onLocationChange to locationChange, then through isUseFulPoint (spacing), computeSpeed,
 * isUsefulLatLng (time, speed, jump and acceleration checks, with pull-back) and finally saveData,
 * which appends it to the track held by PatrolDataUtil. Bus events named play, pause, start, stop
 * and destroy switch the shared patrolStart flag, the state value passed to PatrolSPHelper.getInstance().setPatrolStatus,
 * and the timer. oldPoint, oldLocationInfo and oldSpeed hold the last accepted point; they are
 * cleared when a patrol starts, stops or ends, so the next fix is accepted without comparison.
 */
package com.pelbelix.patrol.service.patrol;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.model.DemoCache;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.PowerManagerUtil;
import com.pelbelix.service.utils.TextToSpeechUtils;
import com.pelbelix.service.utils.patrol.LogUtil;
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

public class LocateService {

    /**
     * Set by the sendNeedLocate event; the next fix that reaches isUsefulLatLng is accepted
     * without checks, and the flag is then cleared.
     */
    private boolean isSendLocate = false;//是否需要定位一个点

    /**
     * Static, so every instance shares the same flag.
     */
    public static boolean patrolStart = false;//是否开始巡检
    private float maxSpeedThisPatrol = 0;//本次巡检最大速度
    /**
     * Counted in one-second timer ticks; onStartCommand reloads it from stored patrol data, so a
     * resumed patrol keeps counting from its earlier total.
     */
    private int sumDuration = 0;//巡检总时长
    private float sumDistance = 0;//巡检总里程
    private int requestTime = 0;//距离上次请求的时间
    /**
     * Keeps the timer's reporting block running on every tick until a point has been collected;
     * the first sendLocate call clears it.
     */
    private boolean isFirstLocate = true;//是否是第一次采点
    private String type = "";//巡检类型
    private String city;


    /**
     * Minimum MapUtils.calculateDistance value between the last accepted point and a new one; isUseFulPoint drops
     * closer fixes.
     */
    private float space = 3;//采点距离间隔
    /**
     * Largest allowed rise in speed per whole second between consecutive fixes before the fix is
     * pulled back or dropped.
     */
    private float speedSpace = 3.3F;//速度差间隔：超过该范围丢点
    /**
     * Compared directly with location.getSpeed(); a larger value causes a pull-back or a drop.
     */
    private float speedMax = 25;//速度大于该值丢点

    public static int speedLimit = 25;//平均超速速度限定值
    /**
     * Read once, when the class is initialised.
     */
    public static float scope =  PatrolSPHelper.defaultSpeed;//通勤定位范围
    /**
     * Subscription to the one-second interval; startTiming creates it, and scTimeDestory
     * unsubscribes and nulls it.
     */
    private Subscriber scTime;//系统机制定时
    private LatLng oldPoint;//上一次坐标点
    private float oldSpeed;//上次采集点速度
    /**
     * Last accepted fix, which isUsefulLatLng and computeSpeed measure from; when a fix is
     * rejected, locationChange updates only its time and speed.
     */
    private AMapLocation oldLocationInfo;//上次定位点
    private TextToSpeechUtils textToSpeechUtils;

    private Context context;
    private long speechTime = 0;//上一次超速提醒
    /**
     * Default gap between two spoken speed warnings; onStartCommand replaces it.
     */
    private long speechTimeSpace =  90000;//超速提醒间隔
    private int promptSpeed = 30;//超过该值提醒
    /**
     * Built once per instance; computeSpeed replaces the xx placeholder with the current average
     * speed and the yy placeholder with promptSpeed.
     */
    private final String speedExceedText = "当前平均时速每小时xx公里,已超过限定平均时速每小时yy公里，请减速慢行";
    /**
     * Number of consecutive fixes replaced by a projected point; after three, the next fix that
     * reaches that check is accepted as reported.
     */
    private int pullBackNumber = 0;//拉回次数
    /**
     * Comma-joined road line names; filled by the first sendLocate call that finds it empty, then
     * reused.
     */
    private String linesName = "";

    public LocateService(Context context) {
        this.context = context;
    }

    public void onCreate() {
        // Registers only once, so repeated calls never register the same object twice.
        if (!RxBus.get().hasRegistered(this)) {
            RxBus.get().register(this);//注册rxbus
        }
    }

    public void onStartCommand() {
        if (PatrolDataUtil.get().getPatrolLineMapData() != null) {
            // Loads stored totals, reads settings, and resumes a patrol if PatrolSPHelper.getInstance().isPatrolRunning()
            // or isPatrolPaused() is true.
            sumDuration = PatrolDataUtil.get().getPatrolLineMapData().getAllDuration();
            sumDistance = PatrolDataUtil.get().getPatrolLineMapData().getAllDistance();
        }
        speechTimeSpace = PatrolSPHelper.getInstance().getSpeedWarnTimeSpace();
        promptSpeed = PatrolSPHelper.getInstance().getSpeedWarnExceed();
        speedLimit = PatrolSPHelper.getInstance().getSpeedWarnMax();
        if (!PatrolSPHelper.getInstance().isPatrolRunning() && !PatrolSPHelper.getInstance().isPatrolPaused()) {
            LogUtil.writeLog("没有未完成的巡检");
        } else {
            //存在未完成的巡检，继续巡检
            patrolStart = true;
            startPatrol();
            LogUtil.writeLog("service --- onStartCommand  ----正在巡检");
        }
        // Cleared last, so the first fix afterwards skips the spacing and jump checks.
        oldPoint = null;
        oldLocationInfo = null;
    }

    public void onLocationChange(final AMapLocation location) {
        // locationChange runs inside map, so any exception it throws goes to the error action and
        // is only printed; the success action is empty.
        Observable.just(location)
                .map(new Func1<AMapLocation, AMapLocation>() {
                    @Override
                    public AMapLocation call(AMapLocation location) {
                        locationChange(location);
                        return location;
                    }
                })
                .compose(TransformUtils.<AMapLocation>io_main())//  指定 subscribe() 发生在 IO 线程，而通知在主线程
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

    //定位成功处理
    public synchronized void locationChange(AMapLocation location) {
        // Accuracy status and error code are posted as strings for every fix, before any
        // filtering, so listeners also see fixes that are later dropped.
        RxBus.get().post("getGpsAccuracyStatus", "" + location.getGpsAccuracyStatus());
        //判断是否开启了定时器,没有开启的话开启定时器，当监听到一个点的时候，重新依照系统的定时机制
        if (patrolStart && (null == scTime || scTime.isUnsubscribed())) {
            startTiming();
        }
        RxBus.get().post("getError", "" + location.getErrorCode());
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            city = location.getCity();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Every successful fix is added to the default list, including fixes that the filters
            // below drop; a failure here is printed and processing continues.
            try {
                //记录默认的位置信息集合
                PatrolDataUtil.get().getPatrolLineMapData().addDefaultLocationList(location);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (location.getLongitude() != 0 && location.getLatitude() != 0) {//当经纬度不为0时候
                if (!isUseFulPoint(location, latLng)) {//不满足采点要求
                    return;
                }

                // Runs before isUsefulLatLng, so speed is measured against the previous accepted
                // fix, and a fix that is later dropped still updates the posted speed.
                computeSpeed(location);//计算速度

                if (!isUsefulLatLng(location, latLng)) {//不满足采点要求
                    //更新最后一点信息
                    AMapLocation lastLocation = oldLocationInfo;
                    if (null != lastLocation) {
                        lastLocation.setTime(location.getTime());
                        lastLocation.setSpeed(location.getSpeed());
                    }
                    oldSpeed = location.getSpeed();
                    return;
                }

                supplementData(location);//数据重组
            }
        }
    }

    private void initTextToSpeech() {
        // Only startPatrol calls this; the speech helper is created anew on each start.
        if (null != textToSpeechUtils) {
            textToSpeechUtils.shutdown();
        }
        textToSpeechUtils = new TextToSpeechUtils();
        textToSpeechUtils.init(context);
    }

    //补充数据
    private void supplementData(AMapLocation location) {
        saveData(location);
    }

    /**
     * 记录上报事件id
     * @param mileageId
     */
    @Subscribe(tags = {
            @Tag("addReportEventId")
    }, thread = EventThread.MAIN_THREAD)
    public void addReportEventId(Object[] mileageId){
        PatrolDataUtil.get().setReportEventId(mileageId);
    }

    /**
     * 记录上报事件key
     * @param mileageDescribeId
     */
    @Subscribe(tags = {
            @Tag("addReportEventkey")
    }, thread = EventThread.MAIN_THREAD)
    public void addReportEventKey(Object[] mileageDescribeId){
        PatrolDataUtil.get().setReportEventKey(mileageDescribeId);
    }


    /**
     * 判断点是否符合采点要求：依次判断时间、速度、距离、速度差和最大速度；
     * 异常点在15秒内按上一点推算拉回，超过15秒不采
     */
    private synchronized boolean isUsefulLatLng(AMapLocation location, LatLng ll) {

        // A requested point skips every check below, including the pull-back limit, and leaves
        // pullBackNumber unchanged.
        if (isSendLocate) {
            isSendLocate = false;
            return true;
        }

        // With no previous fix, the point is accepted.
        if (null != oldLocationInfo) {

            float speed = location.getSpeed();

            //时间相同，该点不要
            if (oldLocationInfo.getTime() == location.getTime()) {
                return false;
            }

            //速度 <=0不要
            if (speed <= 0) {
                return false;
            } else {
                //允许的最大偏差距离
                float scopeMaxs = location.getAccuracy() / 2 + 200;
                if ((location.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN)
                        || oldLocationInfo.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN) {
                    scopeMaxs = 20;
                }

                // After three pull-backs in a row, the fix is accepted as reported and the counter
                // restarts, so projection cannot go on without end.
                if (pullBackNumber >= 3) {
                    pullBackNumber = 0;
                    return true;
                }

                // The allowed jump is scopeMaxs plus speed times the elapsed whole seconds,
                // because the long gap is divided as an integer and 4,900 ms counts as 4 s.
                // Example: scopeMaxs 215, speed 5 and 4 s give 235, so a larger MapUtils.calculateDistance result
                // counts as a jump.
                if (MapUtils.calculateDistance(new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()))
                        > scopeMaxs + location.getSpeed() * (Math.abs(location.getTime() - oldLocationInfo.getTime()) / 1000)) {
                    // A jump within 15 seconds of the last fix is replaced by a projection that
                    // uses the new fix's speed; a later jump is dropped.
                    if (location.getTime() - oldLocationInfo.getTime() <= 15 * 1000) {//小于15秒，计算
                        //计算地图最大可能移动距离
                        return calculateCoordinatePoint(location, location.getSpeed());
                    }
                    //超过15秒，不要
                    return false;
                }

                //速度差间隔
                if (oldSpeed != 0
                        && (location.getSpeed() - oldSpeed) / ((location.getTime() - oldLocationInfo.getTime()) / 1000)
                        > speedSpace) {
                    // Example: oldSpeed 5 and new speed 15, 2 s apart, give 10 / 2 = 5, which is
                    // above 3.3, so the fix is projected using the old speed instead.
                    if (location.getTime() - oldLocationInfo.getTime() <= 15 * 1000) {//小于15秒
                        //计算地图最大可能移动距离
                        return calculateCoordinatePoint(location, oldSpeed);
                    }
                    return false;
                }

                //速度大于该值丢点
                if (speed > speedMax) {
                    // Example: a reported speed of 30 exceeds 25, so within 15 s the fix is
                    // projected at oldSpeed; after that it is dropped.
                    if (location.getTime() - oldLocationInfo.getTime() <= 15 * 1000) {//小于15秒
                        //计算地图最大可能移动距离
                        return calculateCoordinatePoint(location, oldSpeed);
                    }
                    return false;
                }
            }
        }
        // Only a fix that passes every check clears the pull-back count.
        pullBackNumber = 0;
        return true;
    }

    /**
     * 高德点在地图上移动判断
     */
    private boolean calculateCoordinatePoint(AMapLocation location, float speed) {
        // Projects a point from the last fix along its bearing for speed times the elapsed whole
        // seconds. On success it overwrites the fix's coordinates, so saveData stores the
        // projected position.
        try {
            //计算时间间隔内的移动距离
            float changeDistance = speed * ((location.getTime() - oldLocationInfo.getTime()) / 1000);
            //根据上一点的方向推算当前点
            float bearing = oldLocationInfo.getBearing();
            double longitude = oldLocationInfo.getLongitude();
            double latitude = oldLocationInfo.getLatitude();

            // Index 0 of the returned array is read as longitude and index 1 as latitude.
            String[] coordinates = MapUtils.destinationPoint(bearing, longitude, latitude, changeDistance);
            LatLng newCurrentLatLng = new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[0]));

            // The projection is discarded when MapUtils.calculateDistance from the last fix exceeds the travel
            // allowance plus 200.
            if (MapUtils.calculateDistance(newCurrentLatLng,
                    new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude())) > speed * ((location.getTime() - oldLocationInfo.getTime()) / 1000) + 200) {
                return false;
            }
            location.setLongitude(Double.valueOf(coordinates[0]));
            location.setLatitude(Double.valueOf(coordinates[1]));
            // oldSpeed takes the fix's reported speed, not the speed argument used for the
            // projection.
            oldSpeed = location.getSpeed();
            pullBackNumber++;
            return true;
        } catch (Throwable t) {
            // Any failure, such as an unparsable coordinate string, rejects the fix.
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 速度的计算
     * <p>
     * 取高德返回的速度与前后两点计算出的速度中较小的一个，
     * 开启超速提醒时，平均时速超过提示速度则语音提醒
     *
     * @param location
     */
    private void computeSpeed(AMapLocation location) {

        int gdSpeed = 0;
        int nowSpeed = 0;
        // Multiplies the reported speed by 3.6 and truncates it; a negative or zero result becomes
        // 0.
        int getGDSpeed = (int) (location.getSpeed() * 3.6);
        if (getGDSpeed > 0) {
            gdSpeed = getGDSpeed;
        } else {
            gdSpeed = 0;
        }

        //通过前后两个点的距离与时间计算的速度
        float computeSpeed = 0;
        if (null != oldLocationInfo) {
            // Divides by whole elapsed seconds, as isUsefulLatLng does.
            computeSpeed = (float) (MapUtils.calculateDistance(new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude()),
                    new LatLng(location.getLatitude(), location.getLongitude()))
                    / ((location.getTime() - oldLocationInfo.getTime()) / 1000) * 3.6F);

        }

        // The smaller value wins. Example: reported 5 gives 18, and a computed 20 leaves 18. With
        // no previous fix the computed value stays 0, so 0 is posted.
        if (gdSpeed <= computeSpeed && gdSpeed >= 0) {
            nowSpeed = gdSpeed;
        } else if (computeSpeed >= 0) {
            nowSpeed = (int) computeSpeed;
        }

        if (patrolStart) {
            if (PatrolSPHelper.getInstance().isSpeedWarnEnabled()) {//超速提醒
                double msg = 0;
                try {
                    // Average speed over the patrol: distance divided by duration, times 3.6. If
                    // reading it fails, msg stays 0 and no warning is spoken.
                    msg = PatrolDataUtil.get().getPatrolLineMapData().getDistance() / PatrolDataUtil.get().getPatrolLineMapData().getDuration() * 3.6;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (msg > promptSpeed) {
                    long currentTime = DateTimeUtil.getCurrentTimeMillis();
                    // A warning is spoken only when more than speechTimeSpace has passed since the
                    // last one, measured with DateTimeUtil.getCurrentTimeMillis().
                    if (currentTime - speechTimeSpace > speechTime) {
                        textToSpeechUtils.speak(speedExceedText.replace("xx", (int) msg + "").replace("yy", promptSpeed + ""));
                        speechTime = currentTime;
                    }
                }
            }
        }

        // Posted even when patrolStart is false.
        RxBus.get().post("patrolSpeed", nowSpeed + "");
    }

    //天气开关打开时，通知获取当前城市的天气
    private void getWeather(String cityLocation) {
        // Null or empty city names are never posted.
        if (null == cityLocation || cityLocation.isEmpty()) {
            return;
        }
        if (WeatherSPUtil.needsRefresh()) {
            RxBus.get().post("weather", cityLocation);
        }
    }


    private void recordStartTime() {
        long startTime = DateTimeUtil.getCurrentTimeMillis();
        // Only the first call in a patrol sets the start time; a resumed patrol keeps the time it
        // already has.
        if (PatrolDataUtil.get().getPatrolLineMapData().getStartTime() == 0) {
            PatrolDataUtil.get().getPatrolLineMapData().setStartTime(startTime);
        }

    }

    //判断点是否符合采点要求
    private synchronized boolean isUseFulPoint(AMapLocation location, LatLng ll) {
        boolean bool = true;
        // With no previous point the fix is accepted. Otherwise it is dropped when MapUtils.calculateDistance is
        // below space or when both LatLng strings match.
        if (null != oldPoint) {
            //两点之间距离不超过范围，该点不要
            if (MapUtils.calculateDistance(oldPoint, ll) < space) {//与上一采集点间距小于3米不采点
                bool = false;
            }
            //与上次定位点处于同一位置，该点不要
            else if (ll.toString().equals(oldPoint.toString())) {
                bool = false;
            }
        }
        return bool;
    }

    private synchronized void saveData(AMapLocation location) {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // Stored as longitude,latitude, and a semicolon is appended as the separator.
        String latlngStr = ll.longitude + "," + ll.latitude;
        float maxSpeed = location.getSpeed();
        if (maxSpeed > maxSpeedThisPatrol) {
            maxSpeedThisPatrol = maxSpeed;
        }
        if (patrolStart) {
            PatrolDataUtil.get().setLineMapAxis(latlngStr + ";", location);//追加轨迹坐标
            // Once the parsed track holds two or more entries, MapUtils.nonNegativeDistance from the second-to-last
            // entry to this point is added to sumDistance.
            if (MapStringUtil.parseLatLngList(PatrolDataUtil.get().getPatrolLineMapData().getTotalMapAxis()).size() > 1) {
                sumDistance = sumDistance + (float) MapUtils.nonNegativeDistance(MapStringUtil.parseLatLngList(PatrolDataUtil.get().getPatrolLineMapData().getTotalMapAxis()).get(MapStringUtil.parseLatLngList(PatrolDataUtil.get().getPatrolLineMapData().getTotalMapAxis()).size() - 2), ll);
                PatrolDataUtil.get().getPatrolLineMapData().setDistance(sumDistance);
            }


            //记录命中点的总距离与总时长
            PatrolDataUtil.get().getPatrolLineMapData().setLatLngHitTotalDistance(sumDistance);
            PatrolDataUtil.get().getPatrolLineMapData().setLatLngHitTotalTimeS(sumDuration);
            PatrolDataUtil.get().getPatrolLineMapData().setLatLngHitTime(DateTimeUtil.getCurrentTimeMillis());
            PatrolDataUtil.get().savePatrolData();
        }
        // These fields and the track event update even when no patrol is running, so filtering
        // keeps working between patrols.
        oldPoint = ll;
        oldLocationInfo = location;
        oldSpeed = location.getSpeed();

        RxBus.get().post("track", location);
    }


    public void stopPatrol() {
        LogUtil.writeLog("service -- 暂停");
        // Unlike pauseLocation, this also clears the last points and unregisters from the bus, so
        // no bus events reach this object until onCreate registers it again.
        oldPoint = null;
        oldLocationInfo = null;
        if (patrolStart) {
            patrolStart = false;
            PatrolSPHelper.getInstance().setPatrolStatus(2);
            if (null != textToSpeechUtils) {
                textToSpeechUtils.shutdown();
            }
            PatrolDataUtil.get().cleanRoadDatalist();
            PatrolDataUtil.get().cleanRoadLineList();
            LogUtil.writeLog("暂停，保存路段未完成的信息:");
        }
        unRegusterRxBus();
        scTimeDestory();
    }

    @Subscribe(tags = {@Tag("destroy")}, thread = EventThread.MAIN_THREAD)
    public void destroyLocation(String msg) {
        LogUtil.writeLog("service -- 结束巡检");
        if (null != textToSpeechUtils) {
            textToSpeechUtils.shutdown();
        }
        // Ends the patrol: stores state 0, clears all patrol data, stops the timer, unregisters,
        // and asks PatrolServiceListener to stop.
        PatrolDataUtil.get().endPatrolCleanDate();
        PatrolDataUtil.get().clean();//清空数据
        oldPoint = null;
        oldLocationInfo = null;
        patrolStart = false;
        PatrolSPHelper.getInstance().setPatrolStatus(0);
        scTimeDestory();
        unRegusterRxBus();
        PatrolServiceListener.get().stopPatrol();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }


    @Subscribe(tags = {@Tag("play")}, thread = EventThread.MAIN_THREAD)
    public void playLocation(String msg) {
        LogUtil.writeLog("service -- play");
        // Resumes without calling initTextToSpeech or clearing the last points, so the first fix
        // is compared with the point saved before the pause.
        patrolStart = true;
        PatrolSPHelper.getInstance().setPatrolStatus(1);
        startTiming();
        PatrolDataUtil.get().startSaveRoadData();
        PatrolDataUtil.get().startSaveRoadLineData();
    }

    @Subscribe(tags = {@Tag("pause")}, thread = EventThread.MAIN_THREAD)
    public void pauseLocation(String msg) {
        LogUtil.writeLog("service -- pause");

        // Stays registered on the bus so that a later play event can still arrive;
        // textToSpeechUtils.stop is called here, where stop and destroy call shutdown.
        patrolStart = false;
        PatrolSPHelper.getInstance().setPatrolStatus(2);
        if (null != textToSpeechUtils) {
            textToSpeechUtils.stop();
        }
        PatrolDataUtil.get().cleanRoadDatalist();
        PatrolDataUtil.get().cleanRoadLineList();
        scTimeDestory();
    }

    @Subscribe(tags = {@Tag("activityDestory")}, thread = EventThread.MAIN_THREAD)
    public void activityDestory(String msg) {
        // Tears down only when no patrol is running, so an active patrol outlives the activity.
        if (!patrolStart) {
            onDestroy();
        }
    }

    @Subscribe(tags = {@Tag("start")}, thread = EventThread.MAIN_THREAD)
    public void startLocation(String msg) {
        startPatrol();
    }

    @Subscribe(tags = {@Tag("stop")}, thread = EventThread.MAIN_THREAD)
    public void stopLocation(String msg) {
        stopPatrol();
    }

    @Subscribe(tags = {@Tag("sendNeedLocate")}, thread = EventThread.MAIN_THREAD)
    public void sendNeedLocate(String msg) {
        // Used up by the next fix that reaches isUsefulLatLng.
        isSendLocate = true;
    }

    public void onDestroy() {
        LogUtil.writeLog("service -- onDestroy");
        // Stores state 0, unregisters and clears patrol data.
        patrolStart = false;
        PatrolSPHelper.getInstance().setPatrolStatus(0);
        unRegusterRxBus();
        if (null != textToSpeechUtils) {
            textToSpeechUtils.shutdown();
        }
        PatrolDataUtil.get().clean();//清空数据
    }

    private void unRegusterRxBus() {
        if (RxBus.get().hasRegistered(this)) {
            LogUtil.writeLog("service -- 取消rxbus");
            RxBus.get().unregister(this);
        }
    }

    /**
     * 开始巡检
     */
    private void startPatrol() {
        // Sets the flag, stored state 1, speech, timer and road data. It then clears the last
        // points so the first fix starts a fresh track, and records a start time only if none is
        // stored.
        patrolStart = true;
        PatrolSPHelper.getInstance().setPatrolStatus(1);
        linesName = "";
        initTextToSpeech();
        startTiming();
        PatrolDataUtil.get().startSaveRoadData();
        LogUtil.writeLog("开始巡检；巡检路线为---" + PatrolDataUtil.get().startSaveRoadLineData());
        oldPoint = null;
        oldLocationInfo = null;
        recordStartTime();
        LogUtil.writeLog("纪录开始时间shi");
    }

    /**
     * 定时计时器，每秒计时一次并通过RxBus上报时长与里程
     */
    private void startTiming() {
        LogUtil.writeLog("startTiming");
        // Any running timer is cancelled first, so only one interval drives onNext.
        if (null != scTime && !scTime.isUnsubscribed()) {
            scTimeDestory();
        }
        scTime = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.writeLog("计时出错");
            }

            @Override
            public void onNext(Object obj) {

                // Checked before sumDuration is incremented, so the first tick, at duration 0,
                // takes these branches.
                if (sumDuration % 4 == 0) {
                    PowerManagerUtil.g().i(DemoCache.getContext());
                }

                //每隔60秒或首次计时时上报一次定位
                if (sumDuration % 60 == 0 || isFirstLocate) {
                    requestTime = 0;
                    if (null != oldPoint) {
                        isFirstLocate = false;
                        sendLocate();
                    }
                    //60秒重新定位
                    if(sumDuration % 60 == 0 && sumDuration != 0) {
                        PatrolServiceListener.get().startPatrol();
                    }

                    getWeather(city);
                }
                sumDuration = sumDuration + 1;
                // Posted as "duration,distance", for example "61,1234.5".
                RxBus.get().post("getDurationTime", sumDuration + "," + sumDistance);
                requestTime++;
                PatrolDataUtil.get().getPatrolLineMapData().setDuration(sumDuration);
                if (sumDuration % 12 == 0) {//12秒保存一次数据
                    PatrolDataUtil.get().savePatrolData();
                }
            }
        };
        // Emits at once and then every second.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(TransformUtils.<Long>io_main())//  指定 subscribe() 发生在 IO 线程，而通知在主线程
                .subscribe(scTime);
    }

    //上报当前定位点
    private void sendLocate() {

        // Example: roads A and B give "A,B".
        if (linesName == null || linesName.isEmpty()) {
            List<PatrolRoadLine> list = PatrolDataUtil.get().getRoadLineList();
            for (PatrolRoadLine road : list) {
                linesName = linesName + (linesName.isEmpty() ? "" : ",")
                        + road.getName();
            }
        }

        // Uploads only during a patrol and only with a collected point; the success handler does
        // nothing, and errors go to the base handler.
        if (patrolStart && oldPoint != null) {
            PatrolServiceManage.uploadAxis(getClass().getSimpleName(),oldPoint,linesName,PatrolDataUtil.get().getPatrolLineMapData().getInspectMode(),new HttpResultSubscriber<UploadHttpResult>(){

                @Override
                public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                    super.error(responeThrowable);
                }

                @Override
                public void onSucceed(UploadHttpResult uploadHttpResult) {

                }
            });
        }

    }

    private void scTimeDestory() {
        // Only an active timer is unsubscribed and nulled; an already unsubscribed one stays in
        // scTime.
        if (null != scTime && !scTime.isUnsubscribed()) {
            LogUtil.writeLog("取消sctime 计时");
            scTime.unsubscribe();
            scTime = null;
        }
    }

}
