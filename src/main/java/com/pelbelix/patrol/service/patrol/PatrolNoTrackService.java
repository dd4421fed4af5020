/*
 * Turns a stream of AMap location fixes into a recorded patrol route for a patrol without a
 * predefined track, and runs a one-second timer that counts duration, saves progress and
 * periodically uploads the last accepted point. Each fix goes through onLocationChange to
 * locationChange, which posts status on RxBus and stores the raw fix. It is then filtered by
 * isUseFulPoint and isUsefulLatLng, which may rewrite its coordinates through
 * calculateCoordinatePoint, before supplementData adds filler points and saveData records each
 * one. The filters compare against oldPoint, oldLocationInfo and oldSpeed. Only saveData advances
 * these, and every start, pause and stop clears them. Control events arrive as RxBus tags, so
 * onCreate must register the instance before they have any effect.
 */
package com.pelbelix.patrol.service.patrol;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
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

/**
 * 无行驶轨迹巡检
 */
public class PatrolNoTrackService {
    private Context context;
    /**
     * Set by the sendNeedLocate event. The next fix that reaches isUsefulLatLng is then accepted
     * without drift checks and the flag is cleared, so it covers exactly one fix.
     */
    private boolean isSendLocate = false;
    private int sumDuration = 0; //巡检进行了多长时间（秒）
    private float sumDistance = 0f; //当前巡检的总路程（米）
    /**
     * Static, so every instance shares this state and other classes can read it. locationChange,
     * saveData and sendLocate gate recording or uploading on it.
     */
    public static boolean patrolStart;  //巡检是否正在进行
    private Subscriber scTime; //定时器
    private int requestTime = 0;
    /**
     * Only saveData sets these two fields, and start, pause and stop reset them to null. The first
     * fix after a reset therefore passes every distance and speed filter.
     */
    private LatLng oldPoint; //之前记的点
    private AMapLocation oldLocationInfo; //之前的gps信息
    /**
     * Stays true until a timer tick finds a saved point. Until then the minute branch runs on
     * every tick.
     */
    private boolean isFirstLocate = true;
    private String city;
    private TextToSpeechUtils mTextToSpeech; //语音速读类

    private String type = ""; //巡检类型
    /**
     * Compared in isUseFulPoint with the value MapUtils.calculateDistance returns for the previous and current
     * point. A fix whose value falls below it is dropped.
     */
    private float space = 3; //判断两个坐标间隔是否小于3m的条件
    /**
     * Checked as (speed - oldSpeed) divided by the whole seconds between fixes. For example, 4 m/s
     * rising to 12 m/s over 2000 ms gives 4, which is above 3.3, so the fix is pulled back.
     */
    private float speedSpace = 3.3f; //速度突然跳跃条件（米/秒²）
    /**
     * Speeds are the fix's metres per second, so 25 corresponds to 90 km/h.
     */
    private float speedMax = 25; //最大速度
    /**
     * saveData raises this for every saved or filler fix, whether or not a patrol is running.
     */
    private float maxSpeedThisPatrol = 0; //本次巡检的最大速度

    private long speechTime = 0; //语音播放的时间
    private long speechTimeSpace = 20000; //语音播报的时间间隔
    private final String speedExceedText = "当前时速每小时xx公里,已超过限定时速每小时25公里，请减速慢行"; //超速播报的内容
    /**
     * A value of 0 disables the speed-jump check in isUsefulLatLng.
     */
    private float oldSpeed; //上次方位信息的时速
    /**
     * Counts consecutive pull-backs. Once it reaches 3, the next fix that gets past the timestamp
     * and speed rejections is accepted without further checks. Any fix that passes normally resets
     * it to 0.
     */
    private int pullBackNumber = 0;  //已拉回的次数
    private String linesName = "";

    public PatrolNoTrackService(Context context) {
        this.context = context;
    }

    /**
     * The check prevents a second registration. stopPatrol and the destroy paths unregister, so a
     * later onCreate has to register again.
     */
    public void onCreate() {
        if (!RxBus.get().hasRegistered(this)) {
            RxBus.get().register(this);
        }
    }

    public void onStartCommand() {
        // Restores duration and distance from the persisted record so that a resumed patrol keeps
        // its counters. When the record is null, both keep their current values.
        if (PatrolNoTrackDateUtil.getInstance().getMapData() != null) {
            sumDuration = PatrolNoTrackDateUtil.getInstance().getMapData().getAllDuration();
            sumDistance = (float) PatrolNoTrackDateUtil.getInstance().getMapData().getAllDistance();
        }

        // Either stored flag resumes an unfinished patrol. Otherwise nothing starts and only the
        // anchors below are cleared.
        if (PatrolSPHelper.getInstance().isNoTrackStarted() || PatrolSPHelper.getInstance().isNoTrackPaused()) {
            patrolStart = true;
            startPatrol();
            LogUtil.writeLog("service --- onStartCommand  ----正在巡检");
        } else {
            LogUtil.writeLog("没有未完成的巡检");
        }
        //初始化数据
        oldPoint = null;
        oldLocationInfo = null;
    }
    /**
     * 点位变化
     *
     * @param aMapLocation
     */
    public void onLocationChange(final AMapLocation aMapLocation) {
        // locationChange runs inside the map step of a chain composed with
        // TransformUtils.io_main(). The success action ignores the result. If locationChange
        // throws, only the stack trace is printed, so a failing fix is dropped and later fixes
        // still run.
        Observable.just(aMapLocation)
                .map(new Func1<AMapLocation, AMapLocation>() {

                    @Override
                    public AMapLocation call(AMapLocation locationInfo) {
                        locationChange(locationInfo);
                        return locationInfo;
                    }
                }).compose(TransformUtils.<AMapLocation>io_main())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation a) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Synchronized so that fixes from separate chains are filtered and saved one at a time against
     * the same anchors and counters.
     */
    public synchronized void locationChange(AMapLocation aMapLocation) {
        LogUtil.writeLog(aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + "; " + aMapLocation.getBearing() + "; " + "speed = "
                + aMapLocation.getSpeed() + "; " + "time = " + aMapLocation.getTime() + (oldLocationInfo == null ? "" : "; oldtime = " + oldLocationInfo.getTime() + "; oldSpeed = " + oldLocationInfo.getSpeed()));
        // The accuracy status and error code are posted for every fix before any filtering, so
        // listeners also see fixes that are later dropped.
        RxBus.get().post("getGpsAccuracyStatus", "" + aMapLocation.getGpsAccuracyStatus());

        // Restarts the timer when a patrol is marked running but its subscriber has been
        // unsubscribed.
        if (patrolStart && scTime.isUnsubscribed()) {
            startTiming();
        }
        RxBus.get().post("getError", "" + aMapLocation.getErrorCode());
        // A nonzero error code ends processing here, so that fix is neither stored nor recorded.
        if (aMapLocation.getErrorCode() == 0) {
            city = aMapLocation.getCity();
        } else {
            return;
        }
        LatLng point = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

        LogUtil.writeLog("坐标 = " + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + "; 角度 = " + aMapLocation.getBearing() + "; speed = " + aMapLocation.getSpeed()
                + "; time = "
                + aMapLocation.getTime() + (oldLocationInfo == null ? "" : "; oldtime = " + oldLocationInfo.getTime() + "; oldSpeed = " + oldLocationInfo.getSpeed())
                + "; 可信度 = " + aMapLocation.getTrustedLevel() + "; GPS = " + aMapLocation.getGpsAccuracyStatus() + "; 精度 = " + aMapLocation.getAccuracy());

        try {
            //保存第一手的信息
            PatrolNoTrackDateUtil.getInstance().getMapData().addDefaultLocationList(aMapLocation);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog("保存高德定位点失败，" + e.getMessage());
        }

        //验证数据是否有效
        if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
            return;
        }

        if (!isUseFulPoint(aMapLocation, point)) {
            return;
        }

        // A rejected fix still moves the reference time and speed forward, while the reference
        // position stays at the last saved point. The next interval and speed-jump check are
        // therefore measured from this rejected fix.
        if (!isUsefulLatLng(aMapLocation, point)) {
            oldLocationInfo.setTime(aMapLocation.getTime());
            oldLocationInfo.setSpeed(aMapLocation.getSpeed());
            oldSpeed = aMapLocation.getSpeed();
            return;
        }
        // 数据补充
        supplementData(aMapLocation);
    }

    /**
     * 开始巡检
     */
    private void startPatrol() {
        // Speech is set up before the timer starts. The anchors are cleared so that the first fix
        // after starting becomes the new reference.
        patrolStart = true;
        PatrolSPHelper.getInstance().setNoTrackStatus(1);
        //语音读出当前正在进行的操作
        initTextToSpeech();
        startTiming();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
        //初始化数据
        oldPoint = null;
        oldLocationInfo = null;
        // Called last so that a resumed patrol whose record already has a start time keeps it.
        recordStartTime();
        LogUtil.writeLog("纪录开始时间shi");
    }

    /**
     * 判断所获取的点是否可用
     *
     * @param aMapLocation
     * @param point
     * @return
     */
    private synchronized boolean isUseFulPoint(AMapLocation aMapLocation, LatLng point) {
        //求出两次之间的距离(米)
        if (oldPoint != null) {
            // The second branch is reached only when the value is at least space. It rejects a
            // point whose text form matches the previous point's.
            if (MapUtils.calculateDistance(oldPoint, point) < space) {
                LogUtil.writeLog("距离小于" + space + "米不发送坐标");
                return false;
            } else if (point.toString().equals(oldPoint.toString())) {
                LogUtil.writeLog("前后两次定位点一致，当作无效坐标");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断获取的点位是否可用
     *
     * @param aMapLocation
     */
    private boolean isUsefulLatLng(AMapLocation aMapLocation, LatLng point) {
        //保存指定点位
        if (isSendLocate) {
            isSendLocate = false;
            return true;
        }
        // With no reference fix yet, the pull-back counter is cleared and the fix is accepted.
        if (oldLocationInfo == null) {
            pullBackNumber = 0;

        } else {
            float speed = aMapLocation.getSpeed(); //m/s
            LogUtil.writeLog("speed = " + speed);
            // Equal timestamps would give a zero interval, so such a fix is rejected. A fix
            // reporting zero or negative speed is also rejected.
            if (oldLocationInfo.getTime() == aMapLocation.getTime()) {
                LogUtil.writeLog("这次定位时间和上次定位时间相同的时候不算");
                return false;
            } else if (speed <= 0) {
                LogUtil.writeLog("speed < 0");
                return false;

            } else {
                // The allowed slack is half the reported accuracy plus 200 m, so an accuracy of 10
                // gives 205 m. If either fix has GPS accuracy status -1, the slack drops to 20 m.
                float addDis = (aMapLocation.getAccuracy()) / 2.0f + 200.0f;
                if (aMapLocation.getGpsAccuracyStatus() == -1 || oldLocationInfo.getGpsAccuracyStatus() == -1) {
                    addDis = 20.0f;
                }
                /**  已连续拉回3次，这次不再拦截  **/
                if (pullBackNumber >= 3) {
                    pullBackNumber = 0;
                    return true;
                }

                float dis = MapUtils.calculateDistance(new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude()),
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                /**  a.[移动距离]>[移动速度]*[时间差]+允许偏差，算飘点  **/
                if (dis > speed * (Math.abs((aMapLocation.getTime() - oldLocationInfo.getTime())) / 1000) + addDis) {
                    LogUtil.writeLog("两点间的距离超出秒速和时间相乘的距离时，算飘 两点间距离=" + dis + "米；" + "时间*速度 = " + aMapLocation.getSpeed() * (aMapLocation.getTime() - oldLocationInfo.getTime()) / 1000.0f
                            + aMapLocation.getAccuracy() / 2.0f + "20"
                    );
                    // A fix within 15 seconds of the reference is pulled back using its own speed.
                    // A fix after a longer gap is rejected.
                    if (aMapLocation.getTime() - oldLocationInfo.getTime() <= 15000) {
                        //重新计算当前点
                        return calculateCoordinatePoint(aMapLocation, aMapLocation.getSpeed());
                    } else {
                        return false;
                    }
                    //  b.速度变化过快，拉回
                } else if (oldSpeed != 0 && (speed - oldSpeed) / ((aMapLocation.getTime() - oldLocationInfo.getTime()) / 1000) > speedSpace) {
                    LogUtil.writeLog(" 速度跳跃太快的，speed = " + speed + ";oldSpeed" + oldSpeed + ";aMapLocation.getTime() = " + aMapLocation.getTime() + ";oldLocationInfo.getTime()=" + oldLocationInfo.getTime() + "---" + (speed - oldSpeed) * (aMapLocation.getTime() - oldLocationInfo.getTime()) / 1000.0f);
                    if (aMapLocation.getTime() - oldLocationInfo.getTime() <= 15000) {
                        //重新计算当前点
                        return calculateCoordinatePoint(aMapLocation, oldSpeed);
                    } else {
                        return false;
                    }
                    //  c.当前速度超过最大速度，拉回
                } else if (speed > speedMax) {
                    LogUtil.writeLog(" 速度跳跃太快的，速度 = " + speed);
                    if (aMapLocation.getTime() - oldLocationInfo.getTime() <= 15000) {
                        //重新计算当前点
                        return calculateCoordinatePoint(aMapLocation, oldSpeed);
                    } else {
                        return false;
                    }
                }
            }
        }
        pullBackNumber = 0;
        return true;
    }

    /**
     * 飘点拉回
     *
     * @param aMapLocation
     * @param speed
     * @return
     */
    private boolean calculateCoordinatePoint(AMapLocation aMapLocation, float speed) {
        try {
            // The distance is whole seconds since the reference fix multiplied by the given speed.
            // For example, 4200 ms at 6 m/s gives 4 × 6 = 24 m.
            float distance = (aMapLocation.getTime() - oldLocationInfo.getTime()) / 1000 * speed;
            // The projection starts from the reference fix's bearing and position. The returned
            // array is read with index 0 as longitude and index 1 as latitude.
            String bearingPoint[] = MapUtils.destinationPoint(oldLocationInfo.getBearing(), oldLocationInfo.getLongitude(),
                    oldLocationInfo.getLatitude(), distance);
            LatLng lastPoint = new LatLng(Double.valueOf(bearingPoint[1]), Double.valueOf(bearingPoint[0]));
            LogUtil.writeLog("时间相差秒内的时候，拉回:" + bearingPoint[0] + "," + bearingPoint[1]);
            LatLng oldLatlng = new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude());
            // The projected point must lie within that distance plus 200 m of the reference.
            // Otherwise the fix is rejected.
            if (MapUtils.calculateDistance(lastPoint, oldLatlng) > speed * ((aMapLocation.getTime() - oldLocationInfo.getTime()) / 1000) + 200) {
                LogUtil.writeLog("拉回的店不满足条件"
                        + bearingPoint[0] + "," + bearingPoint[1]

                );
                return false;
            }
            // The incoming fix is overwritten in place. Later steps see the pulled-back
            // coordinates, while the fix's reported speed and time stay unchanged.
            aMapLocation.setLongitude(Double.valueOf(bearingPoint[0]));
            aMapLocation.setLatitude(Double.valueOf(bearingPoint[1]));
            oldSpeed = aMapLocation.getSpeed();
            pullBackNumber++;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.writeLog("拉回失败;" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 纪录开始时间
     */
    private void recordStartTime() {
        Long startTime = DateTimeUtil.getCurrentTimeMillis();
        // A start time of 0 means none has been recorded yet. Any other value is kept.
        if (PatrolNoTrackDateUtil.getInstance().getMapData().getStartTime() == 0) {
            PatrolNoTrackDateUtil.getInstance().getMapData().setStartTime(startTime);
        }
    }

    /**
     * 记录数据
     */
    private synchronized void saveData(AMapLocation aMapLocation) {
        LatLng newLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        String newpoint = newLatlng.longitude + "," + newLatlng.latitude;
        if (aMapLocation.getSpeed() > maxSpeedThisPatrol) {
            maxSpeedThisPatrol = aMapLocation.getSpeed();
        }
        //保存数据
        if (patrolStart) {
            PatrolNoTrackDateUtil.getInstance().appendMapAxis(newpoint + ";", aMapLocation);
            List<LatLng> axisList = MapStringUtil.parseLatLngList(PatrolNoTrackDateUtil.getInstance().getMapData().getTotalMapAxis());
            // Distance only grows once the stored axis list holds at least two points. It is
            // measured from the entry before the last to the new point.
            if (axisList.size() > 1) {
                sumDistance += MapUtils.nonNegativeDistance(axisList.get(axisList.size() - 2), newLatlng);
                PatrolNoTrackDateUtil.getInstance().getMapData().setDistance((double) sumDistance);
            }

            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTotalDistance((double) sumDistance);
            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTotalTimeS(sumDuration);
            PatrolNoTrackDateUtil.getInstance().getMapData().setLatLngHitTime(DateTimeUtil.getCurrentTimeMillis());
            PatrolNoTrackDateUtil.getInstance().saveMapData();
        }

        // The anchors advance even when no patrol is running, so the filters always compare
        // against the latest saved fix.
        oldPoint = newLatlng;
        oldLocationInfo = aMapLocation;
        oldSpeed = aMapLocation.getSpeed();
        RxBus.get().post("noTrack", aMapLocation);
    }

    /**
     * 数据补充
     *
     * @param aMapLocation
     */
    private void supplementData(AMapLocation aMapLocation) {
        LatLng point = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

        //补充数据
        if (oldLocationInfo != null) {
            LatLng oldLatlng = new LatLng(oldLocationInfo.getLatitude(), oldLocationInfo.getLongitude());
            float dis = MapUtils.calculateDistance(point, oldLatlng);
            // A gap of 350 m or more gets filler points. The count is the gap divided by 350,
            // truncated and raised to at least 2, and count - 1 points are added at equal steps. A
            // gap of 800 m gives count 2, which adds one midpoint. A gap of 1100 m gives count 3,
            // which adds points at one third and two thirds.
            if (dis >= 350) {
                int count = (int) (dis / 350.0);
                if (count == 1) {
                    count = 2;
                }
                double singleLongitude = (aMapLocation.getLongitude() - oldLocationInfo.getLongitude()) / Double.valueOf(count);
                double singleLant = (aMapLocation.getLatitude() - oldLocationInfo.getLatitude()) / Double.valueOf(count);
                long singleTime = (long) ((aMapLocation.getTime() - oldLocationInfo.getTime()) / Double.valueOf(count));
                LogUtil.writeLog("前点和上一个点相差超过400m的时候每200M一个点补上 ,dis = " + dis + ";singleLongitude = "
                        + singleLongitude + ";singleLatitude = " + singleLant + ";singleTime = " + singleTime);
                for (int i = 1; i < count; i++) {
                    try {
                        // saveData 每次都会更新 oldLocationInfo，所以时间逐点递增
                        AMapLocation buchuLoaction = MapUtils.copyLocationAt(oldLatlng.longitude + singleLongitude * i, oldLatlng.latitude + singleLant * i, oldLocationInfo.getTime() + singleTime, oldLocationInfo);
                        LogUtil.writeLog("补上的点= " + buchuLoaction.getLongitude() + "," + buchuLoaction.getLatitude());
                        saveData(buchuLoaction);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtil.writeLog("补上的点出错 error =  " + e.toString());
                    }
                }
            }
        }
        // The real fix is saved after any fillers, so it becomes the new reference.
        saveData(aMapLocation);
    }

    @Subscribe(
            tags = {
                    @Tag("activityDestory")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void activityDestory(String message) {
        // A running patrol survives the activity going away. Only an idle instance is torn down.
        if (!patrolStart) {
            onDestroy();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("destroy")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void destroyLocation(String message) {
        // Unlike stopPatrol, which stores flag 2, this stores 0 and also tells
        // PatrolServiceListener to stop. After it unregisters, no events reach this instance until
        // onCreate runs again.
        LogUtil.writeLog("service -- 结束巡检");
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
        PatrolNoTrackDateUtil.getInstance().clearAllStatus();
        PatrolNoTrackDateUtil.getInstance().reset();
        oldPoint = null;
        oldLocationInfo = null;
        patrolStart = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(0);
        scTimeDestory();
        unRegusterRxBus();
        PatrolServiceListener.get().stopPatrolNoTrack();
        LogUtil.writeLog(CommonUtils.getString(com.pelbelix.patrol.R.string.road_patrol_end));
    }

    /**
     * 暂停
     */
    public void stopPatrol() {
        // The anchors, timer and RxBus registration are dropped in every case. The flag change and
        // the speech and data calls happen only for a running patrol.
        LogUtil.writeLog("service -- 暂停");
        //初始化数据
        oldPoint = null;
        oldLocationInfo = null;
        if (patrolStart) {
            patrolStart = false;
            PatrolSPHelper.getInstance().setNoTrackStatus(2);
            if (mTextToSpeech != null) {
                mTextToSpeech.shutdown();
            }
            PatrolNoTrackDateUtil.getInstance().clearNoTrackStatus();
            LogUtil.writeLog("暂停，保存路段未完成的信息:");
        }
        // Because this unregisters, a later start or play event is not delivered until onCreate
        // registers again.
        unRegusterRxBus();
        scTimeDestory();
    }

    /**
     * 关于activity的事件接收
     */
    @Subscribe(
            tags = {
                    @Tag("start")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void startLocation(String message) {
        startPatrol();
    }

    @Subscribe(
            tags = {
                    @Tag("stop")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void stopLocation(String message) {
        stopPatrol();
    }

    @Subscribe(
            tags = {
                    @Tag("play")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void playLocation(String message) {
        LogUtil.writeLog("service -- play");
        // Unlike startPatrol, this neither clears the anchors nor creates speech or a start time,
        // so resuming continues from the last saved point.
        patrolStart = true;
        PatrolSPHelper.getInstance().setNoTrackStatus(1);
        startTiming();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
        PatrolNoTrackDateUtil.getInstance().saveInProgressStatus();
    }

    @Subscribe(
            tags = {
                    @Tag("pause")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void pauseLocation(String message) {
        LogUtil.writeLog("service -- pause");
        // Pause keeps the RxBus registration and the anchors, so a later play event still arrives
        // and continues from the last point.
        patrolStart = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(2);
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
        PatrolNoTrackDateUtil.getInstance().clearNoTrackStatus();
        scTimeDestory();
    }

    @Subscribe(
            tags = {
                    @Tag("sendNeedLocate")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void sendNeedLocate(String message) {
        // isUsefulLatLng consumes this flag on the next fix that passes the 3 m check.
        isSendLocate = true;
    }




    private void initTextToSpeech() {
        // A new speech helper is created on each patrol start. The stop and pause paths call it
        // only when it exists.
        mTextToSpeech = new TextToSpeechUtils();
        mTextToSpeech.init(context);
    }

    /**
     * 开启计时
     */
    private void startTiming() {
        LogUtil.writeLog("startTiming");
        // A still-running timer is cancelled first so that two intervals never tick into the same
        // counters.
        if (scTime != null && (!scTime.isUnsubscribed())) {
            scTimeDestory();
        }
        scTime = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.writeLog("计时出错");
            }

            @Override
            public void onNext(Object o) {
                // The first tick fires immediately, so with sumDuration at 0 the 4-second, minute
                // and weather branches all run at once.
                if (sumDuration % 4 == 0) {
                    PowerManagerUtil.g().i(DemoCache.getContext());
                }
                //每分钟一次
                if (sumDuration % 60 == 0 || isFirstLocate) {
                    requestTime = 0;

                    if (oldPoint != null) {

                        isFirstLocate = false;
                        sendLocate();
                    }

                    // The listener is notified at 60, 120 and so on, but never at 0.
                    if (sumDuration % 60 == 0 && sumDuration != 0) {
                        PatrolServiceListener.get().startPatrolNoTrack();
                    }

                    getWeather(city);
                }

                // Incremented after the minute checks, so those checks see the value from before
                // this tick. The posted string is "seconds,metres".
                sumDuration++;
                RxBus.get().post("getDurationTime", sumDuration + "," + sumDistance);
                //获取到点位请求的次数+1
                requestTime++;
                PatrolNoTrackDateUtil.getInstance().getMapData().setDuration(sumDuration);
                // Every 12 ticks the record is persisted, in addition to the write that saveData
                // makes for each fix.
                if (sumDuration % 12 == 0) { //每12秒保存一次数据
                    PatrolNoTrackDateUtil.getInstance().saveMapData();
                }
            }
        };
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(TransformUtils.<Long>io_main())
                .subscribe(scTime);
    }

    /**
     * 每分钟上传当前坐标点到服务器
     */
    private void sendLocate() {
        // Built once from the road lines joined by commas, then reused while it is non-empty.
        if (linesName == null || linesName.isEmpty()) {
            List<PatrolRoadLine> lineList = PatrolNoTrackDateUtil.getInstance().getRoadLines();
            for (PatrolRoadLine line : lineList) {
                linesName += (linesName.isEmpty() ? "" : ",") + line.getName();
            }
        }
        // Only the last saved point is uploaded, and only while a patrol runs. A failed upload is
        // logged and not retried.
        if (patrolStart && oldPoint != null) {
            PatrolServiceManage.uploadAxis(this.getClass().getSimpleName(), oldPoint, "", PatrolNoTrackDateUtil.getInstance().getMapData().getInspectMode(), new HttpResultSubscriber<UploadHttpResult>() {
                @Override
                public void onSucceed(UploadHttpResult result) {

                }

                @Override
                public void error(ExceptionHandle.ResponeThrowable e) {
                    super.error(e);
                    LogUtil.writeLog("两分钟坐标点提交失败");
                }
            });
        }
    }

    private void getWeather(String city) {
        // The city comes from the last fix with error code 0 and is posted only when it is known
        // and WeatherSPUtil.needsRefresh() returns true.
        if (city != null && !city.isEmpty() && WeatherSPUtil.needsRefresh()) {
            RxBus.get().post("weather", city);
        }

    }
    /**
     * 取消计时订阅，
     */
    private void scTimeDestory() {
        // The reference is cleared only when the timer was still subscribed. An already
        // unsubscribed subscriber stays referenced, and locationChange checks it to restart
        // timing.
        if (scTime != null && !scTime.isUnsubscribed()) {
            LogUtil.writeLog("取消sctime 计时");
            scTime.unsubscribe();
            scTime = null;
        }
    }

    /**
     * 取消订阅rxbus
     */
    private void unRegusterRxBus() {
        if (RxBus.get().hasRegistered(this)) {
            LogUtil.writeLog("service -- 取消rxbus");
            RxBus.get().unregister(this);
        }
    }

    /**
     * Unlike destroyLocation, this leaves the timer and PatrolServiceListener alone.
     */
    public void onDestroy(){
        LogUtil.writeLog("service -- onDestroy");
        patrolStart = false;
        PatrolSPHelper.getInstance().setNoTrackStatus(0);
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
        unRegusterRxBus();
        PatrolNoTrackDateUtil.getInstance().reset();
    }

}
