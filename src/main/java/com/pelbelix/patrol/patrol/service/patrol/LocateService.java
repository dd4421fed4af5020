/*
 * Turns raw map location fixes into a patrol track, timer and speed warnings. dispatchLocation
 * hands each fix to onLocationChanged, which drops error, zero and near-duplicate fixes, reports
 * speed and then runs shouldAcceptLocation, whose jump, acceleration and speed checks may reject a
 * fix or move it to a point projected from the previous one. Accepted fixes go to recordLocation,
 * which saves them while patrolling and adds to the total distance. A one-second timer counts
 * patrol time, posts it with the distance, uploads the last point once a minute and saves data
 * every 12 seconds. RxBus tag handlers start, pause, resume and end the patrol, but they only
 * arrive after registerBus; lastLocation, lastLatLng, lastSpeed and consecutiveJumps are shared by
 * all the filter methods and cleared on start, pause, end and restore.
 */
package com.pelbelix.patrol.patrol.service.patrol;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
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
 * Filter state is per instance, but patrolling and speedLimit are static, so every instance reads
 * and writes the same two values.
 */
public class LocateService {

    /**
     * checkOverSpeed replaces xx with the average speed in km/h and yy with speedLimit before
     * speaking the text.
     */
    private final String overSpeedMessage = "当前平均时速每小时xx公里,已超过限定平均时速每小时yy公里，请减速慢行";

    /**
     * Only one timer should tick at a time: startTiming cancels a live subscriber first, and
     * onLocationChanged restarts it when patrolling has no live timer.
     */
    private Subscriber timingSubscriber;//记录时间 后面间隔返回
    private AMapLocation lastLocation;
    private LatLng lastLatLng;//上次定位的经纬度
    private float lastSpeed;// 最近一次定位时的速度（m/s）

    /**
     * isNewLocation drops any fix closer than this to the last accepted point, before speed or
     * jump checks run.
     */
    private float minDistance = 3.0f;// 定位点偏移的容忍度（m）
    /**
     * Compared with (speed - lastSpeed) / seconds; going from 5 to 10 m/s in 1 s gives 5 m/s²,
     * which is above 3.3 and treated as a speed jump.
     */
    private float maxAcceleration = 3.3f;// 最大加速度（m/s²）
    /**
     * 25 m/s is 90 km/h; a reported speed above it counts as an anomaly in shouldAcceptLocation.
     */
    private float speedThreshold = 25.0f;// 最大速度阈值（m/s）
    /**
     * Raised in recordLocation whenever an accepted fix reports a higher speed.
     */
    private float maxSpeed = 0.0f;// 记录到的最大速度（m/s）

    /**
     * Gates saving points, speed warnings, route uploads and timer restarts; pause, stop, end and
     * restore all change it.
     */
    public static boolean patrolling;//是否巡检中
    /**
     * Set by the sendNeedLocate event and cleared by the next fix that reaches
     * shouldAcceptLocation, so exactly one fix skips the checks.
     */
    private boolean needLocate = false;//是否直接采集一次定位

    /**
     * Counts timer ticks; restoreState reloads it from the saved duration, so it may not start at
     * 0.
     */
    private int elapsedSeconds = 0;//巡检总时间
    private float totalDistance = 0;// 记录巡检总路程（米）

    /**
     * Reset on each minute branch of the timer and increased on every tick.
     */
    private int secondsSinceSave = 0;//上次数据保存距离现在时间过去多少s
    /**
     * Stays true until a tick finds a last point to upload, so the minute branch runs on every
     * tick before the first upload.
     */
    private boolean firstTick = true;//第一次定时
    private String city;//当前定位城市
    private String weatherCity = "";//天气获取城市

    /**
     * Only spoken in the warning; the value compared with the average speed is promptSpeed.
     */
    public static int speedLimit = 25;//超速限定
    public static float defaultPromptSpeed = PatrolSPHelper.defaultSpeed;
    /**
     * With a start value of 0, the first over-speed check that passes speaks at once; later ones
     * wait speechIntervalMs.
     */
    private long lastAlertTime = 0;// 上次提示时间
    private long speechIntervalMs = 90 * 1000;//两次超速提醒播报间隔时间
    private int promptSpeed = 30;//超速限定值

    /**
     * Counts fixes replaced by a projected point in a row; once it reaches 3, the next anomalous
     * fix is taken as is and the count resets.
     */
    private int consecutiveJumps = 0;//记录跳点值

    private TextToSpeechUtils speechUtils;
    private Context context;


    /**
     * Cleared when a patrol starts and filled lazily by uploadRoute.
     */
    private String roadNames="";//上传定位时，巡检路线名称


    public LocateService(Context context) {
        this.context = context;
    }


    /**
     * Clears the last fix so the first fix of the patrol is accepted without jump checks;
     * initStartTime keeps a start time that was already saved.
     */
    private void startPatrol() {
        patrolling = true;
        PatrolSPHelper.getInstance().setPatrolStatus(1);
        roadNames = "";
        initSpeech();
        startTiming();
        PatrolDataUtil.getInstance().saveUnfinishedRoads();
        LogUtil.writeLog("开始巡检；巡检路线为---"+ PatrolDataUtil.getInstance().buildLineSummary());
        lastLatLng = null;
        lastLocation = null;
        initStartTime();
        LogUtil.writeLog("纪录开始时间shi");
    }




    /**
     * Shared elapsedSeconds and the saved map data are changed on each tick, so a second live
     * timer would count time twice; that is why the old one is cancelled first.
     */
    private void startTiming() {
        LogUtil.writeLog("startTiming");
        if (timingSubscriber != null && !timingSubscriber.isUnsubscribed()) {
            cancelTiming();
        }
        timingSubscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The minute test sees the value before the increment below, so a fresh patrol
                // takes this branch at counts 0, 60, 120 and so on.
                if (elapsedSeconds % 60 == 0||firstTick) {//每分钟上传定位点
                    secondsSinceSave = 0;//保存完数据累计时间归零
                    if(lastLatLng!=null) {
                        firstTick=false;
                        uploadRoute();
                    }
                    // Excludes count 0, so the first tick of a new patrol uploads but does not
                    // send a refresh notice.
                    if(elapsedSeconds % 60 == 0&&elapsedSeconds!= 0){
                        //每分钟刷新巡检信息
                        PatrolServiceListener.getInstance().notifyPatrolStart();
                    }
                    // Sent at most once a minute after the first upload, and only when a city is
                    // known and the stored weather needs a refresh.
                    postWeather(city);
                }
                elapsedSeconds++;
                // Payload is "seconds,meters", for example "61,250.5".
                RxBus.get().post("getDurationTime", elapsedSeconds + "," + totalDistance);
                secondsSinceSave++;
                PatrolDataUtil.getInstance().getMapData().setDuration(elapsedSeconds);
                // Tested after the increment, so data is saved when the count reaches 12, 24, 36
                // and so on.
                if (elapsedSeconds % 12 == 0) {//12s保存一次数据
                    PatrolDataUtil.getInstance().saveMapData();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.writeLog("计时出错");
            }
        };
        //0起步 表示每隔1秒发射一次
        Observable.interval(0, 1, TimeUnit.SECONDS).compose(TransformUtils.io_main()).subscribe(timingSubscriber);
    }


    private void unregisterBus() {
        if (RxBus.get().hasRegistered(this)) {
            LogUtil.writeLog("service -- 取消rxbus");
            RxBus.get().unregister(this);
        }
    }


    /**
     * Projects a point from lastLocation along its bearing for speed times whole seconds. The
     * millisecond gap is divided as a long, so 2500 ms counts as 2 s; at 10 m/s that is 20 m. The
     * call returns false if the projected point is too far away or if anything throws. Otherwise
     * it writes the point into the fix and counts one more replaced fix.
     */
    private boolean predictLocation(AMapLocation location, float speed) {
        //预测位置=上一个定位点+速度（m/s）*时间（s）
        try {
            // destinationPoint returns strings with longitude at index 0 and latitude at index 1,
            // matching how they are read below.
            String[] locationStr=MapUtils.destinationPoint(lastLocation.getBearing(),lastLocation.getLongitude(),lastLocation.getLatitude(),((location.getTime()-lastLocation.getTime())/1000)*speed);
            LatLng newLatLng=new LatLng(Double.valueOf(locationStr[1]),Double.valueOf(locationStr[0]));
            if (MapUtils.calculateDistance(newLatLng,new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()))
                    > 200f + speed*((location.getTime()-lastLocation.getTime())/1000)){
                return false;
            }
            location.setLongitude(Double.valueOf(locationStr[0]));
            location.setLatitude(Double.valueOf(locationStr[1]));
            // Takes the fix's own reported speed even when the projection used lastSpeed.
            lastSpeed = location.getSpeed();
            consecutiveJumps++;
            return true;
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the smaller of the reported and computed speeds in km/h. A reported 10 m/s is 36 km/h;
     * 30 m covered in 2 s computes to 54 km/h, so 36 is shown. With no previous fix the computed
     * speed stays 0, so any positive reported speed falls to the else branch and 0 is posted.
     */
    private void checkOverSpeed(AMapLocation mapLocation) {
        int gdSpeed = (int) (mapLocation.getSpeed()*3.6);
        int currentSpeed = 0;//当前定位速度
        if(gdSpeed<=0)
            gdSpeed = 0;
        float computeSpeed = 0;//根据两次定位计算当前速度
        if(lastLocation!=null){
            //时间单位=秒
            float d= MapUtils.calculateDistance(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()),new LatLng(mapLocation.getLatitude(),mapLocation.getLongitude()));
            // Whole seconds from long division; a gap under one second gives 0, which makes
            // computeSpeed infinite, and then the reported speed is chosen.
            float time=(mapLocation.getTime()-lastLocation.getTime())/1000;
            computeSpeed = (d/time)*3.6f;
        }
        if(gdSpeed<=computeSpeed&&gdSpeed>=0){
            currentSpeed = gdSpeed;
        }else if(computeSpeed>=0){
            currentSpeed = (int)computeSpeed;
        }
        if(patrolling&&PatrolSPHelper.getInstance().isSpeedWarnEnabled()) {//巡检中且超速设置中打开
            double averageSpeed=0;
            try {
                // Average of the saved distance over the saved duration in km/h; 1000 m over 100 s
                // gives 36.
                averageSpeed = PatrolDataUtil.getInstance().getMapData().getDuration() > 0 ? (PatrolDataUtil.getInstance().getMapData().getDistance()/PatrolDataUtil.getInstance().getMapData().getDuration())*3.6 : 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            if(averageSpeed>promptSpeed){
                long currentTime = DateTimeUtil.getCurrentTimeMillis();

                if (currentTime-speechIntervalMs>lastAlertTime) {//小于间隔播报时间 不播报
                    speechUtils.speak(overSpeedMessage.replace("xx",""+(int)averageSpeed).replace("yy",""+speedLimit));
                    lastAlertTime = currentTime;
                }
            }
        }
        // Posted for every fix that gets this far, whether or not a patrol is running and whether
        // or not the fix is accepted later.
        RxBus.get().post("patrolSpeed", "" + currentSpeed);
    }

    private void postWeather(String city){
        if(city!=null&&!city.isEmpty()&&WeatherSPUtil.needsRefresh()){
            RxBus.get().post("weather", city);
        }
    }

    /**
     * Shuts down any earlier speech instance so only one is held at a time.
     */
    private void initSpeech(){
        if(speechUtils!=null)
            speechUtils.shutdown();
        speechUtils = new TextToSpeechUtils();
        speechUtils.init(context);
    }

    private synchronized boolean isNewLocation(AMapLocation mapLocation,LatLng currentLatlng){
        if(lastLatLng==null){
            return true;
        }else {
            // A fix 2.5 m from the last accepted point is below minDistance and counts as noise.
            float distance = MapUtils.calculateDistance(lastLatLng, currentLatlng);
            if (distance < minDistance) {// 如果移动距离太小，则认为是噪声
                return false;
            }
            if (currentLatlng.toString().equals(lastLatLng.toString()))
                return false;
        }
        return true;
    }


    /**
     * 检查是否应该接受当前定位点
     * @return true=接受，false=丢弃
     */
    private synchronized boolean shouldAcceptLocation(AMapLocation mapLocation,LatLng currentLatlng) {
        // 情况1：手动强制定位
        if (needLocate) {
            // Returns before consecutiveJumps is reset, so a forced fix leaves the jump count as
            // it was.
            needLocate = false;
            // 强制接受
            return true;
        }

        // 情况2：首次定位（无历史数据）
        if (lastLocation == null) {
            // The first fix after start, pause, end or restore is accepted as is, and the jump
            // count restarts.
            consecutiveJumps = 0;
            return true;
        }else {
            float speed = mapLocation.getSpeed(); // 获取速度（m/s）   1m/s=3.6km/h  持续1秒移动1米
            // 情况2.1：定位时间异常（时间未更新）
            if (lastLocation.getTime() == mapLocation.getTime()) {
                //怀疑定位时间异常，已经使用上一个定位点定位
                return false;
            }

            // 情况2.2：速度无效（速度为0或负数）
            if (speed <= 0f) {
                return false;
            }

            // 情况3：计算预期移动距离是否异常
            float predictedMove = mapLocation.getAccuracy()/2 + 200f;// 允许的偏差距离（定位精度的一半加200米）
            if(mapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN||lastLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN){
                predictedMove = 20f;//GPS精度未知
            }

            // 实际移动距离（米）
            float distance = MapUtils.calculateDistance(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()), new LatLng(mapLocation.getLatitude(),mapLocation.getLongitude()));;

            // The allowed move is reported speed times whole seconds plus slack; at 5 m/s over 4 s
            // with 215 m slack, anything beyond 235 m is a jump.
            if (distance > speed * (Math.abs(mapLocation.getTime()-lastLocation.getTime())/1000) + predictedMove) {
                //距离跳变
                if (consecutiveJumps >= 3) {
                    consecutiveJumps = 0;
                }else {
                    // Gaps longer than 15 s are never projected; the fix is simply rejected.
                    if(mapLocation.getTime()-lastLocation.getTime()<=15000) {
                        return predictLocation(mapLocation, mapLocation.getSpeed());
                    }else {
                        return false;
                    }
                }
            }else {// 情况3：计算加速度是否异常
                // Here the time is divided as a float, unlike the whole-second gaps used
                // elsewhere.
                float acceleration = (speed-lastSpeed) / ((mapLocation.getTime()-lastLocation.getTime()) / 1000f );
                // A lastSpeed of 0 skips this check, so the first moving fix after a standstill is
                // not treated as a speed jump.
                if (lastSpeed!=0&&acceleration > maxAcceleration) {
                    //速度跳变
                    if (consecutiveJumps >= 3) {
                        consecutiveJumps = 0;
                    }else {
                        if(mapLocation.getTime()-lastLocation.getTime()<=15000) {
                            return predictLocation(mapLocation, lastSpeed);
                        }else {
                            return false;
                        }
                    }
                }else {// 情况4：速度是否超过预设阈值
                    if (speed > speedThreshold) {
                        //速度值过大
                        if (consecutiveJumps >= 3) {
                            consecutiveJumps = 0;
                        }else {
                            if(mapLocation.getTime()-lastLocation.getTime()<=15000) {
                                return predictLocation(mapLocation, lastSpeed);
                            }else {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Also reached when a fourth anomaly is accepted after its counter was reset above.
        consecutiveJumps = 0;
        // 所有校验通过，接受定位点
        return true;
    }

    /**
     * Sets the start time only while it is 0, so a restored or resumed patrol keeps its first
     * start time.
     */
    private void initStartTime(){
        long currentTime = DateTimeUtil.getCurrentTimeMillis();
        if (PatrolDataUtil.getInstance().getMapData().getStartTime() == 0) {
            PatrolDataUtil.getInstance().getMapData().setStartTime(currentTime);
        }
    }

    /**
     * State below is updated even when not patrolling, so the filters keep comparing against the
     * newest accepted fix.
     */
    private synchronized void recordLocation(AMapLocation mapLocation) {
        LatLng currentLatLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        // Stored as "longitude,latitude" and appended with a ';' separator.
        String latlngStr = currentLatLng.longitude + "," + currentLatLng.latitude;
        if (mapLocation.getSpeed() > maxSpeed) {
            maxSpeed = mapLocation.getSpeed();
        }
        if(patrolling) {//巡检中保存数据
            PatrolDataUtil.getInstance().addMapAxis(latlngStr + ";",mapLocation);
            //刷新总路程
            List<LatLng> list = MapStringUtil.parseLatLngList(PatrolDataUtil.getInstance().getMapData().getTotalMapAxis());
            // The first saved point has no predecessor and adds no distance.
            if (list.size() > 1) {
                LatLng latLngSecond = list.get(list.size() - 2);
                float distance = MapUtils.calculateDistance(latLngSecond, currentLatLng);
                totalDistance += distance;
                PatrolDataUtil.getInstance().getMapData().setDistance(totalDistance);
            }
            //被高德命中定位点中的总路程
            PatrolDataUtil.getInstance().getMapData().setLatLngHitTotalDistance(totalDistance);
            //被高德命中定位点中的总时间
            PatrolDataUtil.getInstance().getMapData().setLatLngHitTotalTimeS(elapsedSeconds);
            PatrolDataUtil.getInstance().getMapData().setLatLngHitTime(DateTimeUtil.getCurrentTimeMillis());
            PatrolDataUtil.getInstance().saveMapData();
        }

        // These three must change together: shouldAcceptLocation and checkOverSpeed read
        // lastLocation, and isNewLocation reads lastLatLng.
        lastLatLng = currentLatLng;
        lastLocation = mapLocation;
        lastSpeed = mapLocation.getSpeed();
        RxBus.get().post("track", mapLocation);
    }

    private void processLocation(AMapLocation amapLocation) {
        recordLocation(amapLocation);

    }



    /*--------- rxbus事件监听 开始 ------*/
    private void cancelTiming(){
        // Safe to call repeatedly: it does nothing once the timer is gone, and it nulls the field
        // so onLocationChanged can start a new timer.
        if(timingSubscriber!=null&&!timingSubscriber.isUnsubscribed()) {
            LogUtil.writeLog("取消sctime 计时");
            timingSubscriber.unsubscribe();
            timingSubscriber = null;
        }
    }

    @Subscribe(tags = {@Tag("start")}, thread = EventThread.MAIN_THREAD)
    public void startLocation(String temp) {
        startPatrol();
    }

    @Subscribe(tags = {@Tag("stop")}, thread = EventThread.MAIN_THREAD)
    public void stopLocation(String temp) {
        pausePatrol();
    }

    @Subscribe(tags = {@Tag("activityDestory")}, thread = EventThread.MAIN_THREAD)//activity销毁
    public void activityDestory(String temp) {
        // A patrol in progress keeps running after its activity is destroyed.
        if(!patrolling) {
            stopService();
        }
    }

    @Subscribe(tags = {@Tag("destroy")}, thread = EventThread.MAIN_THREAD)//结束巡检
    public void destroyLocation(String temp) {
        // Clears cached data, the last fix and the saved status before stopping the timer, then
        // unregisters and notifies listeners that the patrol has stopped.
        LogUtil.writeLog("service -- 结束巡检");
        if(speechUtils!=null)
            speechUtils.shutdown();
        PatrolDataUtil.getInstance().clearCache();
        PatrolDataUtil.getInstance().reset();
        lastLatLng = null;
        lastLocation = null;
        patrolling = false;
        PatrolSPHelper.getInstance().setPatrolStatus(0);
        cancelTiming();
        unregisterBus();
        PatrolServiceListener.getInstance().notifyPatrolStop();
        LogUtil.writeLog(CommonUtils.getString(R.string.road_patrol_end));
    }

    @Subscribe(tags = {@Tag("pause")}, thread = EventThread.MAIN_THREAD)//暂停定位
    public void pauseLocation(String temp) {
        LogUtil.writeLog("service -- pause");
        patrolling = false;
        PatrolSPHelper.getInstance().setPatrolStatus(2);
        if(speechUtils!=null)
            speechUtils.stop();
        PatrolDataUtil.getInstance().setRoadsStatus();
        PatrolDataUtil.getInstance().clearLineCache();
        cancelTiming();
    }

    @Subscribe(tags = {@Tag("play")}, thread = EventThread.MAIN_THREAD)//恢复定位
    public void playLocation(String temp) {
        LogUtil.writeLog("service -- play");
        patrolling = true;
        PatrolSPHelper.getInstance().setPatrolStatus(1);
        startTiming();
        PatrolDataUtil.getInstance().saveUnfinishedRoads();
        PatrolDataUtil.getInstance().buildLineSummary();

    }

    @Subscribe(tags = {@Tag("sendNeedLocate")}, thread = EventThread.MAIN_THREAD)//巡检定位
    public void sendNeedLocate(String temp) {
        // Lets the next fix skip all acceptance checks once.
        needLocate = true;
    }

    @Subscribe(tags = {@Tag("addReportEventId")}, thread = EventThread.MAIN_THREAD)
    public void addReportEventId(Object[] temp) {
        PatrolDataUtil.getInstance().recordEventId(temp);
    }

    @Subscribe(tags = {@Tag("addReportEventkey")}, thread = EventThread.MAIN_THREAD)
    public void addReportEventKey(Object[] temp) {
        PatrolDataUtil.getInstance().recordEventLocateKey(temp);
    }

/*--------- rxbus事件监听 结束 ------*/


/*--------- 被     调 用 开始 ------*/

    public synchronized void onLocationChanged(AMapLocation mapLocation) {
        // Status and error code are posted for every fix, including failed ones.
        RxBus.get().post("getGpsAccuracyStatus", "" + mapLocation.getGpsAccuracyStatus());
        if(patrolling&&(timingSubscriber==null||timingSubscriber.isUnsubscribed())){
            startTiming();
        }
        RxBus.get().post("getError", "" + mapLocation.getErrorCode());
        // Only fixes with error code 0 update the city, the track or the speed.
        if (mapLocation.getErrorCode() == 0) {
            this.city = mapLocation.getCity();
            LatLng currentLatLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            try {
                // Every successful fix is added to this list before the zero and duplicate filters
                // run.
                PatrolDataUtil.getInstance().getMapData().addDefaultLocationList(mapLocation);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (mapLocation.getLongitude() == 0 || mapLocation.getLatitude() == 0) {
                return;
            }

            if (!isNewLocation(mapLocation,currentLatLng)) {
                return;
            }

            // Runs before acceptance, so rejected fixes still update the posted speed.
            checkOverSpeed(mapLocation);

            // A false result only comes from the branches where lastLocation is set, though a
            // pause or destroy on the main thread may clear it meanwhile. The rejected fix's time
            // and speed are copied onto it while its coordinates stay. The next fix is then
            // measured from the old position over the new interval only.
            if (!shouldAcceptLocation(mapLocation,currentLatLng)) {
                AMapLocation previous = lastLocation;
                if (previous != null) {
                    previous.setTime(mapLocation.getTime());
                    previous.setSpeed(mapLocation.getSpeed());
                }
                // Keeps the next acceleration check based on the newest reported speed.
                lastSpeed = mapLocation.getSpeed();
                return; // 丢弃当前点
            }
            // 通过所有校验，处理定位点
            processLocation(mapLocation);
        }
    }

    /**
     * Needed before any tag handler here can receive events; calling it twice registers only once.
     */
    public void registerBus() {
        if (!RxBus.get().hasRegistered(this))
            RxBus.get().register(this);

    }
    /**
     * Sets the status to 0, unregisters, shuts down speech and resets data, but does not clear the
     * cache the way destroyLocation does.
     */
    public void stopService(){
        LogUtil.writeLog("service -- onDestroy");
        patrolling = false;
        PatrolSPHelper.getInstance().setPatrolStatus(0);
        unregisterBus();
        if(speechUtils!=null)
            speechUtils.shutdown();
        PatrolDataUtil.getInstance().reset();
    }
    /**
     * Runs onLocationChanged inside map, so it executes on whatever subscribe scheduler
     * TransformUtils.io_main applies; errors are only printed.
     */
    public void dispatchLocation(AMapLocation location) {
        Observable.just(location).map(new Func1<AMapLocation, AMapLocation>() {
            @Override
            public AMapLocation call(AMapLocation mapLocation) {
                onLocationChanged(mapLocation);
                return mapLocation;
            }
        }).compose(TransformUtils.io_main()).subscribe(new Action1<AMapLocation>() {
            @Override
            public void call(AMapLocation mapLocation) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Loads the saved duration and distance and the warning settings before deciding whether to
     * resume.
     */
    public void restoreState() {
        if(PatrolDataUtil.getInstance().getMapData()!=null) {
            elapsedSeconds = PatrolDataUtil.getInstance().getMapData().getAllDuration();
            totalDistance = PatrolDataUtil.getInstance().getMapData().getAllDistance();
        }

        speechIntervalMs = PatrolSPHelper.getInstance().getSpeedWarnTimeSpace();//两次超速提醒播报间隔时间
        promptSpeed = PatrolSPHelper.getInstance().getSpeedWarnExceed();//超速限定值
        speedLimit = PatrolSPHelper.getInstance().getSpeedWarnMax();//超速限定
        // A saved paused patrol is resumed as running too, because startPatrol writes status 1.
        if(PatrolSPHelper.getInstance().isPatrolRunning()||PatrolSPHelper.getInstance().isPatrolPaused()){
            patrolling = true;
            startPatrol();
            LogUtil.writeLog("service --- onStartCommand  ----正在巡检");
        }else {
            LogUtil.writeLog("没有未完成的巡检");
        }
        // Runs after startPatrol, so the first fix after a restore is accepted unchecked.
        lastLatLng = null;
        lastLocation = null;
    }

    private void uploadRoute() {
        // Names are built only while empty, comma-joined (e.g. "A,B"), and then reused for every
        // later upload of this patrol.
        if(roadNames==null||roadNames.isEmpty()) {//巡检路线name
            List<PatrolRoadLine> roadLines = PatrolDataUtil.getInstance().getRoadLines();
            for (PatrolRoadLine line : roadLines) {
                roadNames += (roadNames.isEmpty() ? "" : ",") + line.getName();
            }
        }

        // The road names above are built even when nothing is uploaded.
        if (patrolling&&lastLatLng != null) {

            // Sends only the last accepted point; a successful response is ignored and errors go
            // to the default handler.
            PatrolServiceManage.uploadAxis(getClass().getSimpleName(), lastLatLng, roadNames, PatrolDataUtil.getInstance().getMapData().getInspectMode(), new HttpResultSubscriber<UploadHttpResult>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable ex) {
                    super.error(ex);
                }
                @Override
                public void onSucceed(UploadHttpResult successData) {

                }
            });
        }
    }

    /**
     * 暂停巡检
     */
    public void pausePatrol() {
        // Always clears the last fix and stops the timer, but changes the status only if a patrol
        // was running.
        LogUtil.writeLog("service -- 暂停");
        lastLatLng = null;
        lastLocation = null;
        if(patrolling) {
            patrolling = false;
            PatrolSPHelper.getInstance().setPatrolStatus(2);
            if(speechUtils!=null)
                speechUtils.shutdown();
            PatrolDataUtil.getInstance().setRoadsStatus();
            PatrolDataUtil.getInstance().clearLineCache();
            LogUtil.writeLog("暂停，保存路段未完成的信息:");
        }
        // After this, play and other tag events no longer arrive until registerBus is called
        // again.
        unregisterBus();
        cancelTiming();
    }

    /*--------- 被     调 用 结束 ------*/



}
