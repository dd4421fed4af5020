package com.pelbelix.service.network.request.patrol;

import android.os.Build;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.Constant;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.cpEvent.CPEventInfo;
import com.pelbelix.service.model.patrol.PatrolEventInfo;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PerformanceGroup;
import com.pelbelix.service.model.patrol.RoadInfo;
import com.pelbelix.service.model.patrol.RunPatrolUser;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.service.model.patrol.SubmitPatrolLineRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.StateUpdateListener;
import com.pelbelix.service.network.callback.HttpResultFlowableSubscriber;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.patrol.smooth.TraceLocationUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.WeatherSPUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 服务管理封装，适合api 命名 管理
 */
public class PatrolServiceManage {

    /**
     * Callback that receives the finished SubmitPatrolTotalRequest before it is serialised and
     * uploaded. submitPatrolToSortData calls it on its Schedulers.io() step with no null check, so
     * a null listener there throws inside the pipeline and reaches the subscriber as an error once
     * the retry predicate declines it. submitPatrolNoTrackData skips the call when the listener is
     * null.
     */
    public interface PatrolEndDataLintener{
        void onPatrolEndData( SubmitPatrolTotalRequest totalData);
    }

    /**
     * Passes a null filter, which getPathsObservable treats as unfiltered. A successful non-empty
     * server list is therefore also written to the local route table, and a request that still
     * fails after the retry yields the stored routes instead of an error.
     */
    public static void getPathsAndSections(String className, HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>> subscriber) {
        RxApiManager.get().add(className,"getPathsAndSections", getPathsObservable(null)
                .compose(TransformUtils.<HttpResult<List<PatrolRoadLine>>>io_main()).subscribe(subscriber));
    }

    /**
     * type  筛选条件
     */
    public static void getPathsAndSections(String className, List<Integer> type, HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>> subscriber) {
        // With a non-empty type list the server result is handed on but never written to the local
        // route table, so the table only ever holds unfiltered lists; an empty list counts as
        // unfiltered. Registers under the same "getPathsAndSections" tag as the unfiltered
        // overload.
        RxApiManager.get().add(className,"getPathsAndSections", getPathsObservable(type)
                .compose(TransformUtils.<HttpResult<List<PatrolRoadLine>>>io_main()).subscribe(subscriber));
    }

    /**
     * 从本地数据库读取巡检路线
     */
    public static Subscriber getPathsToLocate(Subscriber<List<PatrolRoadLine>> subscriber) {
        // Observable.just takes an already computed value, so questAll() runs right here on the
        // calling thread before the transformer is applied; only the emission of the finished list
        // passes through the TransformUtils transformer.
        Observable.just(ServiceDataManage.get().getRoadLineDataUtil().questAll())
                .compose(TransformUtils.<List<PatrolRoadLine>>io_main())
                .subscribe(subscriber);
        // Not registered with RxApiManager; the same subscriber is returned so the caller can
        // unsubscribe it on its own.
        return subscriber;
    }

    /**
     * 保存巡检数据
     */
    public static void savePatrol(String className,SubmitPatrolTotalRequest totalData,HttpResultSubscriber<Long> subscriber){
        // The serialisation and the database insert run inside map, so they happen when the
        // pipeline is subscribed rather than during this call. The subscriber receives the Long
        // that the insert returns.
        RxApiManager.get().add(className,"savePatrol",
                Observable.just(totalData)
                            .map(new Func1<SubmitPatrolTotalRequest, Long>() {
                                @Override
                                public Long call(SubmitPatrolTotalRequest data) {
                                    // Stamps the caller's request object itself, before
                                    // serialising, so the stored JSON carries the save time and
                                    // the caller's instance is changed as well.
                                    data.setSaveTime(DateTimeUtil.getCurrentTimeMillis());

                                    // The stored row holds the serialised request plus its own
                                    // save time. The two times come from separate clock reads, so
                                    // they can differ by a few milliseconds.
                                    SubmitPatrolJson temp = new SubmitPatrolJson();
                                    temp.setJson( GsonUtil.toJson(data));
                                    temp.setSaveTime(DateTimeUtil.getCurrentTimeMillis());

                                    return  ServiceDataManage.get().getPatrolDataUtil().insert(temp);
                                }
                            })
                .compose(TransformUtils.<Long>io_main()).subscribe(subscriber));
    }

    /**
     * 本地巡检上报
     */
    public static void submitLocatePatrol(String className,boolean toast,SubmitPatrolJson localJson, SubmitPatrolTotalRequest updataData,HttpResultSubscriber<UploadHttpResult<String>> subscriber){
        // One slot per kept record: "upload all" starts them together, and a shared slot would cancel all but the last.
        RxApiManager.get().add(className,"submitLocatePatrol" + localJson.getPkey(),
                Observable.just(updataData)
                            .map(new Func1<SubmitPatrolTotalRequest, SubmitPatrolTotalRequest>() {
                                // The retry sits after this map and the flatMap, so a
                                // resubscription replays the whole chain from Observable.just: the
                                // request is logged again, serialised again and posted again.
                                @Override
                                public SubmitPatrolTotalRequest call(SubmitPatrolTotalRequest data) {
                                    LogUtil.writeLog("本地巡检上报参数 = "+data.toString());
                                    return data;
                                }
                            })
                            .flatMap(new Func1<SubmitPatrolTotalRequest, Observable<UploadHttpResult<Long>>>() {
                                // The JSON sent is serialised afresh from updataData; the stored
                                // JSON inside localJson is not sent, and localJson supplies only
                                // its pkey, used in the slot tag and in the returned message.
                                @Override
                                public Observable<UploadHttpResult<Long>> call(SubmitPatrolTotalRequest data) {
                                // 本地数据，直接使用 json
                                String json = GsonUtil.toJson(data);
                                return PatrolServiceImp.submitPatrol(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                                }
                            })
                            .map(new Func1<UploadHttpResult<Long>, UploadHttpResult<String>>() {
                                @Override
                                public UploadHttpResult<String> call(UploadHttpResult<Long> longUploadHttpResult) {
                                    // Converts the Long-typed upload reply into a String-typed
                                    // one, copying code and desc; data starts as an empty string
                                    // so the subscriber never sees null there.
                                    UploadHttpResult<String> result = new UploadHttpResult<>();
                                    result.setCode(longUploadHttpResult.getCode());
                                    result.setDesc(longUploadHttpResult.getDesc());
                                    result.setData("");

                                    // With toast set, data becomes the server's value (or "" when
                                    // it is null) followed by "key:" and the row's pkey; for
                                    // example server data 57 and pkey 3 give "57key:3". Without
                                    // toast it stays "".
                                    if( toast)
                                        result.setData( (longUploadHttpResult.getData()!=null? longUploadHttpResult.getData():"")+"key:"+localJson.getPkey());

                                    return result;
                                }
                            })
                            .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult<String>>io_main()).subscribe(subscriber));
    }

    /**
     * Emits the stored rows as they are, still holding raw JSON; the subscription is not added to
     * RxApiManager.
     */
    public static void getLocatePatrolAll(String className,HttpResultFlowableSubscriber<List<SubmitPatrolJson>> subscriber){
        ServiceDataManage.get().getPatrolDataUtil().questAll().compose(TransformUtils.<List<SubmitPatrolJson>>io_main_flowable()).subscribe(subscriber);
    }

    /**
     * Same query as the other overload, but each stored row is parsed back into a
     * SubmitPatrolTotalRequest before delivery; the subscription is not added to RxApiManager.
     */
    public static void getLocatePatrolAll(String className, Consumer<List<SubmitPatrolTotalRequest>> onNext, Consumer<Throwable> onError){
        ServiceDataManage.get().getPatrolDataUtil().questAll().
                map(new Function<List<SubmitPatrolJson>, List<SubmitPatrolTotalRequest>>() {
                    @Override
                    public  List<SubmitPatrolTotalRequest> apply(List<SubmitPatrolJson> SubmitPatrolJsons) throws Exception {
                        List<SubmitPatrolTotalRequest> temp = new ArrayList<>();
                        for(SubmitPatrolJson json : SubmitPatrolJsons){
                            SubmitPatrolTotalRequest request = PatrolCacheData.parseTotalRequest( json.getJson());
                            // Rows that parse to null are skipped, so the list can be shorter than
                            // the table: three rows with an unreadable middle one give two
                            // requests, still in row order.
                            if( request==null) continue;
                            temp.add( request);
                        }

                        return temp;
                    }
                })
                .compose(TransformUtils.<List<SubmitPatrolTotalRequest>>io_main_flowable()).subscribe(onNext,onError);
    }


    /**
     * 提交巡检数据
     */
    public static void submitPatrol(String className, List<PatrolRoadLine> roadLineList, List<PatrolRoad> patrolRoadList, PatrolMapData patrolLineMapData,
                                    List<PatrolRoad> selectErrorRoadList, final StateUpdateListener stateUpdateListener,
                                    final PatrolEndDataLintener patrolEndDataLintener, HttpResultSubscriber<UploadHttpResult<Long>> httpResultSubscriber){

        // Observable.just("") is only a trigger; the report is built inside map so that the
        // five-minute timeout applies to the build. Both callbacks go on to
        // submitPatrolToSortData, with the built report on success and with null otherwise, which
        // makes that method rebuild a simpler report. The upload itself is registered separately
        // under the "submitPatrolToSortData" tag.
        RxApiManager.get().add(className,"submitPatrol",
                Observable.just("")
                            .map(new Func1<String, SubmitPatrolTotalRequest>() {
                                @Override
                                public SubmitPatrolTotalRequest call(String s) {
                                    // Feeds every track point to every section's cursor, so its
                                    // cost grows with track points times sections; this is the
                                    // work the timeout bounds.
                                    return submitPatrolData(roadLineList, patrolRoadList, patrolLineMapData, selectErrorRoadList);
                                }
                            }).timeout(5, TimeUnit.MINUTES)
                .compose(TransformUtils.<SubmitPatrolTotalRequest>io_main())
                .subscribe(new Action1<SubmitPatrolTotalRequest>() {
                    @Override
                    public void call(SubmitPatrolTotalRequest data) {
                        // Called once, since the source emits a single item.
                        LogUtil.writeLog("没超时，处理成功");
                        submitPatrolToSortData(className,data,roadLineList, patrolRoadList, patrolLineMapData, selectErrorRoadList, patrolEndDataLintener,stateUpdateListener, httpResultSubscriber);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure of the build lands here, not only the timeout, for example
                        // an exception thrown inside submitPatrolData; the message is logged and
                        // the fallback path is taken with a null report.
                        LogUtil.writeLog("超时，调超时的处理数据方法"+throwable.getMessage());
                        submitPatrolToSortData(className,null,roadLineList, patrolRoadList, patrolLineMapData, selectErrorRoadList, patrolEndDataLintener,stateUpdateListener, httpResultSubscriber);
                    }
                })
        );

    }

    /**
     * 分拣数据，上报提交数据
     */
    public static void submitPatrolToSortData(String className, SubmitPatrolTotalRequest totalRequest, List<PatrolRoadLine> roadLineList, List<PatrolRoad> patrolRoadList,
                                               PatrolMapData patrolLineMapData, List<PatrolRoad> selectErrorRoadList,
                                               final PatrolEndDataLintener patrolEndDataLintener,final StateUpdateListener stateUpdateListener, HttpResultSubscriber<UploadHttpResult<Long>> httpResultSubscriber){

        // 没有已生成的数据（超时）时，在子线程中重新生成上报数据
        boolean isTimeout = totalRequest==null;
        // The retry sits after every step, so a resubscription replays from Observable.just: on
        // the null path the report is rebuilt by submitPatrolAllComData, the listener is called
        // again and the status text is set again before the upload is repeated.
        RxApiManager.get().add(className,"submitPatrolToSortData",
                Observable.just(isTimeout)
                .observeOn(Schedulers.io())
                .map(new Func1<Boolean, String>() {
                    // On the null path the report is rebuilt from section geometry alone;
                    // otherwise the report built by submitPatrol is reused untouched. Either way
                    // the listener sees the exact object that is then serialised and sent.
                    @Override
                    public String call(Boolean isTimeout) {
                        SubmitPatrolTotalRequest submitPatrolTotalRequest;
                        if(isTimeout){
                            submitPatrolTotalRequest = submitPatrolAllComData(roadLineList, patrolRoadList, patrolLineMapData, selectErrorRoadList);
                        }else{
                            submitPatrolTotalRequest = totalRequest;
                        }

                        // There is no null check on the listener here; a null listener throws at
                        // this point, inside the pipeline, and the subscriber gets it as an error.
                        patrolEndDataLintener.onPatrolEndData(submitPatrolTotalRequest);

                        return GsonUtil.toJson(submitPatrolTotalRequest);
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        LogUtil.writeLog("巡检上报json = "+s);
                        // The observeOn calls on either side move only this step onto the Android
                        // main thread. Building, serialising and the upload stay on
                        // Schedulers.io().
                        stateUpdateListener.onStateUpdateText(CommonUtils.getString(com.pelbelix.service.R.string.reporting));
                        // Hands the JSON on unchanged; this step carries only the log line and the
                        // status text.
                        return s;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<UploadHttpResult<Long>>>() {
                    @Override
                    public Observable<UploadHttpResult<Long>> call(String json) {
                        // Posts the JSON from the first step as the request body.
                        // subscribeOn(mainThread) only decides where Observable.just starts
                        // emitting, because the observeOn calls before it move each later step.
                        return PatrolServiceImp.submitPatrol(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult<Long>>io_main())
                .subscribe(httpResultSubscriber));

    }

    /**
     * 结束巡检，巡检上报全部数据
     */
    public static SubmitPatrolTotalRequest submitPatrolAllComData(List<PatrolRoadLine> roadLineList, List<PatrolRoad> patrolRoadList,
                                                                   PatrolMapData patrolLineMapData, List<PatrolRoad> selectErrorRoadList) {
        // The fallback keeps only section geometry and event links: no track point is matched
        // against a section, every child reports both ends hit, the full section length and the
        // whole patrol's duration. selectErrorRoadList must not be null, because addAll on a null
        // list throws.
        List<PatrolMapData> patrolCacheDataList = new ArrayList<>();
        List<PatrolRoad> errorRoadList = new ArrayList<>();
        errorRoadList.addAll(selectErrorRoadList);

        // 初始化正确的坐标点。
        for (PatrolRoad patrolRoad : patrolRoadList) {
            List<LatLng> mapAxisLatLngList =  patrolRoad.getMapAxisLatLngs();
            PatrolMapData patrolCacheData = new PatrolMapData(patrolRoad.getId(), patrolRoad.getCode(),
                    mapAxisLatLngList, patrolRoad.getStartPosition(), patrolRoad.getEndPosition());
            // Event ids and local event keys are looked up in the patrol's maps by section code; a
            // code missing from a map leaves the value null on that section.
            patrolCacheData.setReportEventId(patrolLineMapData.getEventIdsMap().get( patrolRoad.getCode()));
            patrolCacheData.setEventKeyList(patrolLineMapData.getEventLocateKeysMap().get( patrolRoad.getCode()));
            patrolCacheDataList.add(patrolCacheData);
        }

        // 此处不计算坐标点间距，固定上报 1 米
        int maxSectionDistance = 1;
        // Both point-gap figures sent in the totals are this fixed 1 metre, so this path never
        // walks the section or track points.
        int maxInspectDistance = maxSectionDistance;

        patrolLineMapData.getDefaultTotalMapAxis();

        // The same diagnostics as submitPatrolData are written synchronously: the two point-gap
        // figures, app version, device, Android SDK level, list sizes, and the whole map data and
        // per-section data as JSON.
        LogUtil.writeLogSync("原始路段坐标点最大距离 = " + maxSectionDistance + "米");
        LogUtil.writeLogSync("巡检轨迹坐标点最大距离 = " + maxInspectDistance + "米");
        LogUtil.writeLogSync("结束巡检 app版本号/名称 = " + APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext()) + " / " + APKVersionCodeUtils.getVersionName(ApplicationManage.getContext())+
                "; 设备名 = "+ CommonUtils.getDeviceInfo()+"; android版本 = "+ Build.VERSION.SDK_INT +
                "---;roadLineList.size = "+roadLineList.size() +"patrolRoadList.size = "+patrolRoadList.size()+"；--patrolLineMapData = "+GsonUtil.toJson(patrolLineMapData) + "；--patrolCacheDataList = "+GsonUtil.toJson(patrolCacheDataList));

        List<SubmitPatrolRequest> childDataList = new ArrayList<>();
        for (PatrolMapData patrolMapData : patrolCacheDataList) {
            // Each entry was created from a section of patrolRoadList with the same code, so a
            // match is found; with repeated codes the last matching section wins because the
            // search does not stop early.
            PatrolRoad patrolRoad = null;
            for (PatrolRoad road : patrolRoadList) {
                if (road.getCode().equals(patrolMapData.getCode()))
                    patrolRoad = road;
            }
            if (patrolRoad == null)
                break;

            // Child fields come from the section's full geometry: both end hits are 1, distance is
            // the section polyline length truncated to whole metres, start time and duration are
            // the whole patrol's, and the effective axis, distance and start time copy the full
            // values.
            SubmitPatrolRequest childPatrolData = new SubmitPatrolRequest();
            childPatrolData.setAccount(UserHelper.getAccount());
            childPatrolData.setMapAxis(patrolRoad.getMapAxis());
            childPatrolData.setEndPosition(patrolMapData.getEndPosition());
            childPatrolData.setStartPosition(patrolMapData.getStartPosition());
            childPatrolData.setStartTime(patrolLineMapData.getStartTime());
            childPatrolData.setHitEndPosition(1);
            childPatrolData.setHitStartPosition(1);
            // getCeShiLatLngHitPercent is called with true, the same call that the test mode of
            // submitPatrolData makes.
            childPatrolData.setLatLngHitPercent(patrolMapData.getCeShiLatLngHitPercent(true));
            childPatrolData.setLatLngHitTime(patrolMapData.getLatLngHitTime());
            childPatrolData.setDistance((int) MapUtils.polylineLength(patrolRoad.getMapAxisLatLngs()));
            childPatrolData.setDuration(patrolLineMapData.getAllDuration());

            String effeMapAxis  = patrolRoad.getMapAxis();

            childPatrolData.setEffeMapAxis(effeMapAxis);
            // Start and end piles are converted to metres by MapUtils.parsePileToMeters from the
            // section's stored pile text.
            childPatrolData.setStartPile(MapUtils.parsePileToMeters(patrolRoad.getStartPile()));
            childPatrolData.setEndPile(MapUtils.parsePileToMeters(patrolRoad.getEndPile()));

            childPatrolData.setEffeDistance(childPatrolData.getDistance());
            childPatrolData.setEffeStartTime(childPatrolData.getStartTime());
            childPatrolData.setRdSectionId(patrolMapData.getRdSectionId());

            childPatrolData.setRemark(patrolMapData.getRemark());
            childPatrolData.setReportEventIds(patrolMapData.getReportEventIdList());
            childPatrolData.setRoadLineCode(patrolRoad.getRdPathCode());
            childPatrolData.setRoadLineName(patrolRoad.getRdPathName());
            childPatrolData.setEventKeyList(patrolMapData.getEventKeyList());
            if( childPatrolData.getDistance()<=0 && childPatrolData.getEffeDistance()>0 ){
                childPatrolData.setDistance( childPatrolData.getEffeDistance());
            }


            childDataList.add(childPatrolData);
        }

        // Groups children under the selected route lines by matching roadLineCode to the line
        // code. Example: lines A and B, children for sections 11 and 12 both on A give one line
        // entry with two children, sectionIdList "11;12", rdPathCodeStr "A;B" and effeDistance the
        // sum of both. A line with no children is left out of the child list but still named in
        // the code and name strings; children whose line is not in roadLineList are sent nowhere.
        List<SubmitPatrolLineRequest> checkChildInspectParam = new ArrayList<>();
        StringBuffer rdPathCodeStr = new StringBuffer();// 巡检路线编码串
        StringBuffer rdPathNameStr = new StringBuffer();// 路线名称串
        StringBuffer sectionIdList = new StringBuffer();
        float effeDistance = 0f;

        for (PatrolRoadLine patrolRoadLine : roadLineList) {
            SubmitPatrolLineRequest line = new SubmitPatrolLineRequest();
            List<SubmitPatrolRequest> linePatrolData = new ArrayList<>();
            for (SubmitPatrolRequest finalSubmitData : childDataList) {
                if (finalSubmitData.getRoadLineCode().equals(patrolRoadLine.getCode())) {
                    linePatrolData.add(finalSubmitData);
                    sectionIdList.append((sectionIdList.toString().isEmpty() ? "" : ";") + finalSubmitData.getRdSectionId());
                    effeDistance += finalSubmitData.getEffeDistance();
                }
            }
            line.setInspectVO(linePatrolData);
            if (!line.getInspectVO().isEmpty())
                checkChildInspectParam.add(line);

            rdPathCodeStr.append((rdPathCodeStr.toString().isEmpty() ? "" : ";") + patrolRoadLine.getCode());
            rdPathNameStr.append((rdPathNameStr.toString().isEmpty() ? "" : ";") + patrolRoadLine.getName());
        }

        SubmitPatrolTotalRequest totalRequest = new SubmitPatrolTotalRequest();

        // Totals: distance is the patrol's whole distance truncated to an int, effeDistance the
        // float sum of the children truncated, inspect mode 1, remark empty, weather the stored
        // day text, and end time the moment the report is built.
        totalRequest.setDistance((int) patrolLineMapData.getAllDistance())
                .setEffeDistance((int) effeDistance)
                .setRefreshDoc(true)
                .setInspectMode(1)
                .setDuration(patrolLineMapData.getAllDuration())
                .setMapAxis(patrolLineMapData.getTotalMapAxis())
                .setRemark("")
                .setWeather(WeatherSPUtil.getDayWeatherText())
                .setStartTime(patrolLineMapData.getStartTime())
                .setChildInspectParam(checkChildInspectParam)
                .setRdPathCodeStr(rdPathCodeStr.toString())
                .setRdPathNameStr(rdPathNameStr.toString())
                .setSectionIdList(sectionIdList.toString())
                .setVersion(String.valueOf(APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext())))
                .setEndTime(DateTimeUtil.getCurrentTimeMillis())
                .setSectionPointDistance(maxSectionDistance)
                .setInspectPointDistance(maxInspectDistance);

        // Main and detail types are both derived from the patrol's menu id through PatrolConstant;
        // ncglId102 is copied from the map data.
        int menuID = patrolLineMapData.getMenuId();
        totalRequest.setMainType(PatrolConstant.getPatrolCategory( menuID) );
        totalRequest.setDetailType(PatrolConstant.getPatrolCode( menuID) );
        totalRequest.setNcglId102(patrolLineMapData.getNcglId102());


        LogUtil.writeLogSync("巡检结束接口调用传递的参数：" + GsonUtil.toJson(totalRequest));

        return totalRequest;
    }


    /**
     * 生成上报json
     */
    public static SubmitPatrolTotalRequest submitPatrolData(List<PatrolRoadLine> roadLineList, List<PatrolRoad> patrolRoadList,
                                                             PatrolMapData patrolLineMapData, List<PatrolRoad> selectErrorRoadList) {
        // Builds the report from the recorded track: every track point updates every section's
        // cursor, and each section then yields its own axis, hit flags, hit percent, distance and
        // duration. In test mode those per-section values are replaced by generated ones. The
        // caller's patrolLineMapData is changed, since its map axis is set to the joined track.
        List<PatrolMapData> patrolCacheDataList = new ArrayList<>();
        List<PatrolRoad> errorRoadList = new ArrayList<>();
        errorRoadList.addAll(selectErrorRoadList);

        // 初始化正确的坐标点，并取原始路段相邻坐标点的最大距离
        int sumDis = 0;
        // sumDis, like sumAxis and sumDuration below, is filled only in test mode and only used by
        // the test-mode totals.
        int maxSectionDistance = 0;
        for (PatrolRoad patrolRoad : patrolRoadList) {
            List<LatLng> mapAxisLatLngList =  patrolRoad.getMapAxisLatLngs();
            for (int i = 0; i < mapAxisLatLngList.size(); i++) {
                // Keeps the largest gap between neighbouring points over all sections, truncated
                // to whole metres; index 0 contributes 0. Points 30 m and then 50 m apart give 50,
                // and a section with zero or one point adds nothing.
                int sectionPointDis = (i <= 0) ? 0 : (int) MapUtils.calculateDistance(mapAxisLatLngList.get(i), mapAxisLatLngList.get(i - 1));
                if (sectionPointDis > maxSectionDistance)
                    maxSectionDistance = sectionPointDis;
            }
            PatrolMapData patrolCacheData = new PatrolMapData(patrolRoad.getId(), patrolRoad.getCode(),
                    mapAxisLatLngList, patrolRoad.getStartPosition(), patrolRoad.getEndPosition());
            patrolCacheData.setReportEventId(patrolLineMapData.getEventIdsMap().get( patrolRoad.getCode()));
            patrolCacheData.setEventKeyList(patrolLineMapData.getEventLocateKeysMap().get( patrolRoad.getCode()));
            patrolCacheDataList.add(patrolCacheData);

        }

        // The track is read once here; the joined string is used for each section's axis below and
        // written back into the map data before the totals.
        List<LatLng> normalTotaLatLngs = patrolLineMapData.getDefaultTotalMapAxis();
        String mapAxisMaxSizeStr = MapStringUtil.joinLatLngs(normalTotaLatLngs);


        // 取巡检轨迹相邻坐标点的最大距离，并按轨迹点更新各路段的命中状态
        int maxInspectDistance = 0;
        // Same gap scan over the track, plus one cursor update per point and section, so this loop
        // runs track points times sections.
        for (int i = 0; i < normalTotaLatLngs.size(); i++) {
            int inspectPointDis = (i <= 0) ? 0 : (int) MapUtils.calculateDistance(normalTotaLatLngs.get(i), normalTotaLatLngs.get(i - 1));
            if (inspectPointDis > maxInspectDistance)
                maxInspectDistance = inspectPointDis;

            for (PatrolMapData cacheData : patrolCacheDataList) {
                // A point updates no cursor when either hit-time list has no entry at its index,
                // though it still counts toward the largest gap. Example: 100 points and 98
                // entries in one list means points 98 and 99 update no cursor.
                if( patrolLineMapData.getLatLngHitTotalTimeS().size()<=i || patrolLineMapData.getLatLngHitTime().size()<=i)
                    continue;

                // Each cursor gets the point, PatrolSPHelper.defaultSpeed, the cumulative hit time
                // at this index, the index itself and the hit time at this index.
                cacheData.updateCursor( normalTotaLatLngs.get(i), PatrolSPHelper.defaultSpeed,
                        patrolLineMapData.getLatLngHitTotalTimeS().get(i), i, patrolLineMapData.getLatLngHitTime().get(i));
            }
        }


        LogUtil.writeLogSync("原始路段坐标点最大距离 = " + maxSectionDistance + "米");
        LogUtil.writeLogSync("巡检轨迹坐标点最大距离 = " + maxInspectDistance + "米");
        LogUtil.writeLogSync("结束巡检 app版本号/名称 = " + APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext()) + " / " + APKVersionCodeUtils.getVersionName(ApplicationManage.getContext())+
                "; 设备名 = "+ CommonUtils.getDeviceInfo()+"; android版本 = "+ Build.VERSION.SDK_INT +
                "---;roadLineList.size = "+roadLineList.size() +"patrolRoadList.size = "+patrolRoadList.size()+"；--patrolLineMapData = "+GsonUtil.toJson(patrolLineMapData) + "；--patrolCacheDataList = "+GsonUtil.toJson(patrolCacheDataList));

        List<SubmitPatrolRequest> childDataList = new ArrayList<>();
        // Read once; every section and the totals use this one value of Constant.isTestMode.
        boolean isTestAndTestMode = Constant.isTestMode; // 测试模式
        StringBuilder sumAxis = new StringBuilder( "");
        long sumDuration = 0;
        for (PatrolMapData patrolMapData : patrolCacheDataList) {
            // Each entry was made from a section with the same code, so a match is found; with
            // repeated codes the last one wins.
            PatrolRoad patrolRoad = null;
            for (PatrolRoad road : patrolRoadList) {
                if (road.getCode().equals(patrolMapData.getCode()))
                    patrolRoad = road;
            }
            if (patrolRoad == null)
                break;

            // 按巡检轨迹计算该路段的轨迹点
            patrolMapData.getRoadMapAxis(mapAxisMaxSizeStr);

            // These values come from the section's own PatrolMapData after the track pass: axis,
            // positions, start time relative to the patrol start, hit flags, hit percent, hit
            // time, distance and duration.
            SubmitPatrolRequest childPatrolData = new SubmitPatrolRequest();
            childPatrolData.setAccount(UserHelper.getAccount());
            childPatrolData.setMapAxis( patrolMapData.getTotalMapAxis());
            childPatrolData.setEndPosition(patrolMapData.getEndPosition());
            childPatrolData.setStartPosition(patrolMapData.getStartPosition());
            childPatrolData.setStartTime( patrolMapData.getChildRoadStarTime( patrolLineMapData.getStartTime()));
            childPatrolData.setHitEndPosition(patrolMapData.getHitEndPositionInt());
            childPatrolData.setHitStartPosition(patrolMapData.getHitStartPositionInt());
            childPatrolData.setLatLngHitPercent(patrolMapData.getLatLngHitPercent());
            childPatrolData.setLatLngHitTime(patrolMapData.getLatLngHitTime());
            childPatrolData.setDistance( (int) patrolMapData.getChildRoadDistance());
            childPatrolData.setDuration( patrolMapData.getChildRoadDuration());
            // The effective axis, both piles and the effective distance are computed from the
            // section's stored geometry and pile text, not from the track.
            childPatrolData.computeEffeMapAxis(patrolRoad.getMapAxisLatLngs());
            childPatrolData.computeStartPile(patrolRoad.getRoadName(), patrolRoad.getMapAxisLatLngs(), patrolRoad.getStartPile());
            childPatrolData.computeEndPile(patrolRoad.getRoadName(), patrolRoad.getMapAxisLatLngs(), patrolRoad.getStartPile());
            childPatrolData.setEffeDistance(patrolRoad.getMapAxisLatLngs());
            childPatrolData.setRdSectionId(patrolMapData.getRdSectionId());
            childPatrolData.setRemark(patrolMapData.getRemark());
            childPatrolData.setReportEventIds(patrolMapData.getReportEventIdList());
            childPatrolData.setRoadLineCode(patrolRoad.getRdPathCode());
            childPatrolData.setRoadLineName(patrolRoad.getRdPathName());
            childPatrolData.setEventKeyList(patrolMapData.getEventKeyList());
            // If the track produced no distance but the section has a positive effective distance,
            // that distance is reported instead, so such a section never goes out with 0 m.
            if( childPatrolData.getDistance()<=0 && childPatrolData.getEffeDistance()>0 ){
                childPatrolData.setDistance( childPatrolData.getEffeDistance());
            }

            // 生成测试参数
            if( isTestAndTestMode){
                // Test mode replaces the section's values: both ends hit, offset flag 2 when no
                // error sections were selected and 1 otherwise, a jittered copy of the section
                // axis, and time and distance derived from the section length.
                childPatrolData.setHitEndPosition(1);
                childPatrolData.setHitStartPosition(1);
                childPatrolData.setIsOffset(errorRoadList.isEmpty()?2:1);
                childPatrolData.setLatLngHitPercent( patrolMapData.getCeShiLatLngHitPercent(true));
                childPatrolData.setLatLngHitTime(patrolMapData.getLatLngHitTime());
                childPatrolData.setMapAxis( MapUtils.jitterCoordinates( patrolRoad.getMapAxis()));

                int effeDistance = (int)MapUtils.polylineLength(MapStringUtil.parseLatLngList( patrolRoad.getMapAxis()));
                childPatrolData.setDistance( effeDistance);

                // speedFlag is 1 to 20; an even flag picks a speed of 10 to 19, an odd one 12 to
                // 21, treated as km/h and divided by 3.6 to get metres per second. Example: a 1000
                // m section at 18 gives 18 / 3.6 = 5 m/s and a duration of 200 s.
                int speedFlag = (int)(Math.random()*20+1);
                int lowSpeed = (int)( 10+Math.random()*10);
                int highSpeed = (int)( 12+Math.random()*10);
                int realDuration;
                if( speedFlag%2 == 0)
                    realDuration = (int)(effeDistance/(lowSpeed/3.6));
                else
                    realDuration = (int)(effeDistance/(highSpeed/3.6));

                childPatrolData.setDuration( realDuration);
                childPatrolData.setEffeDistance( effeDistance);
                // Reported distance becomes the length minus 50 to 200 m when the length is over
                // 250 m, and 50 otherwise; 1000 m gives a value from 800 to 950. effeDistance
                // keeps the full length, and start time is the patrol's until the pass below.
                childPatrolData.setDistance( (effeDistance > 250)? (int)(effeDistance - (50+Math.random()*150) ):50);
                childPatrolData.setEffeMapAxis( patrolRoad.getMapAxis());
                childPatrolData.setEndPile(MapUtils.parsePileToMeters(patrolRoad.getEndPile()));
                childPatrolData.setStartPile(MapUtils.parsePileToMeters(patrolRoad.getStartPile()));
                childPatrolData.setStartTime( patrolLineMapData.getStartTime());

                // Accumulates the axes joined with ";", the reported distances and the durations,
                // which become the test-mode totals.
                sumAxis.append( ( sumAxis.length()==0 ?"":";") + childPatrolData.getMapAxis());
                sumDis += childPatrolData.getDistance();
                sumDuration +=(long)childPatrolData.getDuration();
            }

            childDataList.add(childPatrolData);
        }

        // Outside test mode sumDuration stays 0, so startTime equals endTime and is not used.
        long endTime = DateTimeUtil.getCurrentTimeMillis();
        long startTime = endTime - (sumDuration*1000);
        if( isTestAndTestMode){
            // 测试数据的各路段首尾相接，以当前时间为结束时间倒推
            long subTotalTime = startTime;
            // Test children are laid end to end, finishing now, and both start and effective start
            // are set. Durations 200 s and 300 s with end time T give starts of T minus 500000 ms
            // and T minus 300000 ms.
            for(SubmitPatrolRequest request: childDataList ){
                request.setStartTime( subTotalTime);
                request.setEffeStartTime( subTotalTime);

                subTotalTime += (long)request.getDuration()*1000;
            }
        }

        // Writes the joined track into the caller's patrolLineMapData, ahead of the totals that
        // read its total map axis.
        patrolLineMapData.setMapAxis(mapAxisMaxSizeStr);
        List<SubmitPatrolLineRequest> checkChildInspectParam = new ArrayList<>();
        StringBuffer rdPathCodeStr = new StringBuffer();// 巡检路线编码串
        StringBuffer rdPathNameStr = new StringBuffer();// 路线名称串
        StringBuffer sectionIdList = new StringBuffer();
        float effeDistance = 0f;

        for (PatrolRoadLine patrolRoadLine : roadLineList) {
            SubmitPatrolLineRequest line = new SubmitPatrolLineRequest();
            List<SubmitPatrolRequest> linePatrolData = new ArrayList<>();
            for (SubmitPatrolRequest finalSubmitData : childDataList) {
                if (finalSubmitData.getRoadLineCode().equals(patrolRoadLine.getCode())) {
                    linePatrolData.add(finalSubmitData);
                    sectionIdList.append((sectionIdList.toString().isEmpty() ? "" : ";") + finalSubmitData.getRdSectionId());
                    effeDistance += finalSubmitData.getEffeDistance();
                }
            }
            line.setInspectVO(linePatrolData);
            if (!line.getInspectVO().isEmpty())
                checkChildInspectParam.add(line);

            rdPathCodeStr.append((rdPathCodeStr.toString().isEmpty() ? "" : ";") + patrolRoadLine.getCode());
            rdPathNameStr.append((rdPathNameStr.toString().isEmpty() ? "" : ";") + patrolRoadLine.getName());
        }

        SubmitPatrolTotalRequest totalRequest = new SubmitPatrolTotalRequest();

        // Totals as in submitPatrolAllComData, except that the end time is the one computed above
        // and the two point-gap figures are the measured maximums.
        totalRequest.setDistance((int) patrolLineMapData.getAllDistance())
                .setEffeDistance((int) effeDistance)
                .setRefreshDoc(true)
                .setInspectMode(1)
                .setDuration(patrolLineMapData.getAllDuration())
                .setMapAxis(patrolLineMapData.getTotalMapAxis())
                .setRemark("")
                .setWeather(WeatherSPUtil.getDayWeatherText())
                .setStartTime(patrolLineMapData.getStartTime())
                .setChildInspectParam(checkChildInspectParam)
                .setRdPathCodeStr(rdPathCodeStr.toString())
                .setRdPathNameStr(rdPathNameStr.toString())
                .setSectionIdList(sectionIdList.toString())
                .setVersion(String.valueOf(APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext())))
                .setEndTime(endTime)
                .setSectionPointDistance(maxSectionDistance)
                .setInspectPointDistance(maxInspectDistance);

        int menuID = patrolLineMapData.getMenuId();
        totalRequest.setMainType(PatrolConstant.getPatrolCategory( menuID) );
        totalRequest.setDetailType(PatrolConstant.getPatrolCode( menuID) );
        totalRequest.setNcglId102(patrolLineMapData.getNcglId102());

        // 生成测试参数
        if( isTestAndTestMode){
            // Test totals: start time moved back by the generated duration sum, and duration,
            // distance, effective distance and axis taken from the generated sections.
            totalRequest.setStartTime( startTime);
            totalRequest.setDuration( (int)sumDuration);
            totalRequest.setDistance( sumDis);
            totalRequest.setEffeDistance( sumDis);
            totalRequest.setMapAxis( sumAxis.toString());
        }


        LogUtil.writeLogSync("巡检结束接口调用传递的参数：" + GsonUtil.toJson(totalRequest));

        return totalRequest;
    }

    /**
     * 无轨迹巡检上报
     */
    public static void submitPatrolNoTrack(String className, PatrolMapData patrolLineMapData, PatrolEndDataLintener patrolEndDataLintener,
                                           HttpResultSubscriber<UploadHttpResult<Long>> subscriber) {
        // The retry sits after the build, so a resubscription smooths the track, calls the
        // listener and serialises the report again before re-posting.
        RxApiManager.get().add(className,"submitPatrolNoTrack",
                submitPatrolNoTrackData(patrolLineMapData, patrolEndDataLintener)
                        .flatMap(new Func1<String, Observable<UploadHttpResult<Long>>>() {
                            @Override
                            public Observable<UploadHttpResult<Long>> call(String json) {
                                return PatrolServiceImp.submitPatrol(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                            }
                        })
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<UploadHttpResult<Long>>io_main())
                        .subscribe(subscriber));
    }

    /**
     * 生成无轨迹巡检的上报json
     */
    public static Observable<String> submitPatrolNoTrackData(PatrolMapData patrolLineMapData, PatrolEndDataLintener patrolEndDataLintener) {
        // Returns a cold Observable: nothing runs until it is subscribed, and each subscription
        // repeats the smoothing, the log, the listener call and the serialisation. The track is
        // smoothed as a point list, joined, smoothed again as a string and written into the
        // caller's PatrolMapData before the totals read it.
        return Observable.just(patrolLineMapData)
                .map(new Func1<PatrolMapData, SubmitPatrolTotalRequest>() {
                    @Override
                    public SubmitPatrolTotalRequest call(PatrolMapData mapData) {
                        LogUtil.writeLog("结束巡检 app版本号/名称 = " + APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext()) + " / "
                                + APKVersionCodeUtils.getVersionName(ApplicationManage.getContext()) + "；--patrolLineMapData = "
                                + GsonUtil.toJson(mapData));
                        // 平滑处理巡检轨迹
                        mapData.setMapAxis(TraceLocationUtil.smoothMapAxis(MapStringUtil.joinLatLngs(TraceLocationUtil.smoothLatLngs(mapData.getDefaultTotalMapAxis()))));

                        SubmitPatrolTotalRequest totalRequest = new SubmitPatrolTotalRequest();
                        totalRequest.setDistance((int) mapData.getAllDistance());
                        // Mode 2 carries no per-section data; the route code and name are the
                        // single ones held by the map data.
                        totalRequest.setInspectMode(2);
                        totalRequest.setDuration(mapData.getAllDuration());
                        totalRequest.setMapAxis(mapData.getTotalMapAxis());
                        totalRequest.setRemark("");
                        totalRequest.setWeather(WeatherSPUtil.getDayWeatherText());
                        totalRequest.setStartTime(mapData.getStartTime());
                        totalRequest.setRdPathCodeStr(mapData.getRdPathCode());
                        totalRequest.setRdPathNameStr(mapData.getRdPathName()).setVersion(String.valueOf(APKVersionCodeUtils.getVersionCode(ApplicationManage.getContext())));

                        // When events were reported, one line holding one child that carries only
                        // the event ids is attached; otherwise no child list is set on the report.
                        if (!mapData.getReportEventIdList().isEmpty()) {
                            SubmitPatrolLineRequest line = new SubmitPatrolLineRequest();
                            SubmitPatrolRequest childPatrolData = new SubmitPatrolRequest();
                            childPatrolData.setReportEventIds(mapData.getReportEventIdList());
                            List<SubmitPatrolRequest> linePatrolData = new ArrayList<>();
                            linePatrolData.add(childPatrolData);
                            line.setInspectVO(linePatrolData);
                            List<SubmitPatrolLineRequest> checkChildInspectParam = new ArrayList<>();
                            checkChildInspectParam.add(line);
                            totalRequest.setChildInspectParam(checkChildInspectParam);
                        }
                        totalRequest.setEndTime(DateTimeUtil.getCurrentTimeMillis());

                        LogUtil.writeLog("巡检结束接口调用传递的参数：" + GsonUtil.toJson(totalRequest));

                        if (patrolEndDataLintener != null) {
                            patrolEndDataLintener.onPatrolEndData(totalRequest);
                        }
                        return totalRequest;
                    }
                })
                .flatMap(new Func1<SubmitPatrolTotalRequest, Observable<String>>() {
                    @Override
                    public Observable<String> call(SubmitPatrolTotalRequest totalRequest) {
                        // Wrapping the JSON in Observable.just lets callers flatMap straight into
                        // the upload; it emits the same value a plain map would.
                        return Observable.just(GsonUtil.toJson(totalRequest));
                    }
                });
    }

    public static void getPathsBySectionId(String className, HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>> subscriber) {
        // Plain request: retried, passed through io_main and delivered, with nothing written
        // locally.
        RxApiManager.get().add(className,"getPathsBySectionId",
                PatrolServiceImp.getPathsBySectionId().retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<HttpResult<List<PatrolRoadLine>>>io_main())
                    .subscribe(subscriber));
    }


    /**
     * 按区域加载全部路段
     */
    public static void getAllRoadSections(String className, int areaid, int level, final Func1<HttpResult<List<PatrolRoad>>, Integer[]> func,
                                          HttpResultSubscriber<Integer[]> subscriber) {
        // Observable.just("") defers getAllPaths until subscription, so its parameter map and the
        // account check inside it are evaluated then; func turns the section reply into the
        // Integer[] the subscriber receives.
        RxApiManager.get().add(className,"getAllRoadSections",Observable.just("")
                .flatMap(new Func1<String, Observable<HttpResult<List<PatrolRoad>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRoad>>> call(String s) {
                        return getAllPaths(areaid, level);
                    }
                })
                .map(func)
                .compose(TransformUtils.<Integer[]>io_main())
                .subscribe(subscriber));
    }

    public static void getAllRoadSections(String className, Map paramsMap, HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {
        // Passes the caller's map to the Map overload of PatrolServiceImp.getAllRoadSections and
        // uses io_all instead of io_main. debounce emits an item after 500 ms with no newer one,
        // or at once when the source completes, so a single reply that completes straight away is
        // not held back.
        RxApiManager.get().add(className,"getAllRoadSectionsByMap",
                PatrolServiceImp.getAllRoadSections(paramsMap)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpResult<List<PatrolRoad>>>io_all())
                        .subscribe(subscriber));
    }

    /**
     * 更新指定巡检数据
     */
    public static void updatePatrolLineLocateData(String className,int areaid, int level, final List<PatrolRoad> patrolRoadList) {
        // Fetches an area's sections and writes them to the local section table; fire and forget,
        // with areaid and level always sent. Only a 200 reply with a non-empty list is written;
        // the map step returns true in every case, and the subscriber ignores success and leaves
        // errors to its base class.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("areaid", areaid);
        paramsMap.put("level", level);
        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"updatePatrolLineLocateData",
                PatrolServiceImp.getAllRoadSections(body)
                        .map(new Func1<HttpResult<List<PatrolRoad>>, Boolean>() {
                            @Override
                            public Boolean call(HttpResult<List<PatrolRoad>> httpResult) {
                                if (httpResult.getCode() == 200) {
                                    if (httpResult.getData() != null && !httpResult.getData().isEmpty()) {
                                        ServiceDataManage.get().getRoadDataUtil().updateAll(httpResult.getData());

                                    }
                                }
                                return true;
                            }
                        })
                        .compose(TransformUtils.<Boolean>io_main())
                        .subscribe(new HttpResultSubscriber<Boolean>() {
                            @Override
                            public void onSucceed(Boolean result) { }
                            @Override
                            public void error(ExceptionHandle.ResponeThrowable exception) {
                                super.error(exception);
                            }
                        })
        );
    }

    private static Observable<HttpResult<List<PatrolRoad>>> getAllPaths(int areaIdc, int level) {
        Map<String, Object> paramsMap = new HashMap<>();
        // When UserHelper.get().isZGY() is true the body carries no areaid or level; otherwise
        // both are sent.
        if (!UserHelper.get().isZGY()) {
            paramsMap.put("areaid", areaIdc);
            paramsMap.put("level", level);
        }

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        return PatrolServiceImp.getAllRoadSections(body).retry(new HttpSessionIdExpireFun())
                .flatMap(new Func1<HttpResult<List<PatrolRoad>>, Observable<HttpResult<List<PatrolRoad>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRoad>>> call(final HttpResult<List<PatrolRoad>> httpResult) {
                        return Observable.just(httpResult);
                    }
                });
    }

    private static Observable<HttpResult<List<PatrolRoadLine>>> getPathsObservable(List<Integer> type){
        // Server list with local fallback: any error left after the retry becomes a code-200
        // result holding the stored routes, so subscribers see data rather than an error.
        return PatrolServiceImp.getPathsAndSections(type)
                .retry(new HttpSessionIdExpireFun())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HttpResult<List<PatrolRoadLine>>>>() {
                    @Override
                    public Observable<? extends HttpResult<List<PatrolRoadLine>>> call(Throwable throwable) {
                        // 请求失败时使用本地数据库的数据
                        List<PatrolRoadLine> localRoadLineList = ServiceDataManage.get().getRoadLineDataUtil().questAll();
                        // The local read runs on whichever thread delivered the error, and
                        // whatever questAll returns, even an empty list, is delivered as a
                        // success.
                        return Observable.just(new HttpResult<List<PatrolRoadLine>> ("", 200,true, localRoadLineList));
                    }
                })
                .flatMap(new Func1<HttpResult<List<PatrolRoadLine>>, Observable<HttpResult<List<PatrolRoadLine>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRoadLine>>> call(HttpResult<List<PatrolRoadLine>> result) {
                        // 数据库获取的数据和异常数据，不更新数据库
                        if( !result.isDatabase() && result.getCode() == 200 && result.getData()!=null && !result.getData().isEmpty()){

                            // 未筛选时更新数据库
                            if( type==null || type.isEmpty()){
                                ServiceDataManage.get().getRoadLineDataUtil().updateAll( result.getData());
                            }
                        }

                        return Observable.just(result);
                    }
                });
    }

    public static void getDiseaseRoadPathPage(String className, int pageNo, int pageSize, Integer areaId,
                                          Integer level, String key, HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // Each argument is put into the map as given; how null values appear in the body is up to
        // GsonUtil.mapToJson.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("areaid", areaId);
        paramsMap.put("level", level);
        paramsMap.put("keyWord", key);

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getDiseaseRoadPathPage",
                PatrolServiceImp.getDiseaseRoadPathPage(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                        .subscribe(subscriber));

    }



    public static void getDiseaseRdSections(String className, String roadPathCode, HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {

        // Sends the route code as given; the reply is retried and delivered unchanged.
        RxApiManager.get().add(className,"getDiseaseRdSections",PatrolServiceImp.getDiseaseRdSections(roadPathCode)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<PatrolRoad>>>io_main())
                .subscribe(subscriber));
    }

    public static void getChildInspectRecord(String className, int inspectMainId, Integer detailType, HttpResultSubscriber<HttpResult<List<PatrolRecordChildInfo>>> subscriber) {

        // Observable.just("") makes the call to PatrolServiceImp.getChildInspectRecord happen at
        // subscription, so a retry calls it again and obtains a new request.
        RxApiManager.get().add(className,"getChildInspectRecord",Observable.just("")
                .flatMap(new Func1<String, Observable<HttpResult<List<PatrolRecordChildInfo>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRecordChildInfo>>> call(String s) {
                        return PatrolServiceImp.getChildInspectRecord(inspectMainId, detailType);
                    }
                }).retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<PatrolRecordChildInfo>>>io_main())
                .subscribe(subscriber));
    }

    /**
     * 定时获取正在巡检的人员
     */
    public static void getAxisSet(String className, int areaId, int level, Func1<HttpResult<List<RunPatrolUser>>, Integer> func,
                                  HttpResultSubscriber<Integer> subscriber) {
        // Polls every 120 s, starting 1 s after subscription, until the subscription is cancelled.
        // Each tick builds a new body and request, and flatMap lets replies overlap if one takes
        // longer than the interval. The retry covers the interval too, so a retried failure
        // restarts the schedule with a new 1 s delay, and a failure the predicate declines ends
        // the polling.
        RxApiManager.get().add(className,"getAxisSet",Observable.interval(1, 120, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<HttpResult<List<RunPatrolUser>>>>() {
                    @Override
                    public Observable<HttpResult<List<RunPatrolUser>>> call(Long aLong) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("areaid", areaId);
                        paramsMap.put("level", level);
                        String req = GsonUtil.mapToJson(paramsMap);
                        return PatrolServiceImp.getAxisSet(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req));
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .map(func)
                .compose(TransformUtils.<Integer>io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取一次正在巡检的人员
     */
    public static void getAxisSetSingle(String className, int areaId, int level,
                                        HttpResultSubscriber<HttpResult<List<RunPatrolUser>>> subscriber) {
        // One-off form of getAxisSet with the same body; the subscriber gets the raw reply instead
        // of a mapped Integer.
        RxApiManager.get().add(className,"getAxisSetSingle",Observable.just("")
                .flatMap(new Func1<String, Observable<HttpResult<List<RunPatrolUser>>>>() {
                    @Override
                    public Observable<HttpResult<List<RunPatrolUser>>> call(String s) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("areaid", areaId);
                        paramsMap.put("level", level);
                        String req = GsonUtil.mapToJson(paramsMap);
                        return PatrolServiceImp.getAxisSet(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req));
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<RunPatrolUser>>>io_main())
                .subscribe(subscriber));
    }

    public static void getRoadInspectPage(String className, String tag, int pageNo, int pageSize, String startDate,
                                          String endDate, String textChange, List<Integer> typeList, String mainType, Integer detailType,
                                          HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>> subscriber) {

        // Single page request: just(pageNo) emits once, so debounce passes it when the source
        // completes and switchMap behaves as a plain flatMap. The caller's tag names the
        // RxApiManager slot, letting several lists run side by side. UserHelper.isZGY() chooses
        // between the two record endpoints when the request is built.
        RxApiManager.get().add(className,tag,Observable.just(pageNo)
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Integer, Observable<HttpPageResult<PatrolRecordInfo>>>() {
                    @Override
                    public Observable<HttpPageResult<PatrolRecordInfo>> call(Integer integer) {
                        // Uses the captured pageNo rather than the emitted integer; both hold the
                        // same value.
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("pageNo", pageNo);
                        paramsMap.put("pageSize", pageSize);
                        paramsMap.put("startTime", startDate);
                        paramsMap.put("endTime", endDate);
                        paramsMap.put("keyWord", textChange);
                        paramsMap.put("mainType", mainType);
                        paramsMap.put( "detailType",detailType);
                        paramsMap.put("authTypeDetailList", typeList);

                        String req = GsonUtil.mapToJson(paramsMap);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);
                        if (UserHelper.get().isZGY()) {
                            return PatrolServiceImp.getRoadInspectPage(body);
                        } else {
                            return PatrolServiceImp.getUserRoadInspectPage(body);
                        }

                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpPageResult<PatrolRecordInfo>>io_main())
                .subscribe(subscriber));
    }

    public static void getRoadInspectPage(String className, int pageNo, int pageSize, int areaId, int level, String startDate,
                                          String endDate, String textChange, List<Integer> typeList, Integer detailType,
                                          HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>> subscriber) {

        // Same as the tagged overload, but with a fixed tag, areaid and level instead of mainType,
        // and always the getRoadInspectPage endpoint.
        RxApiManager.get().add(className,"getRoadInspectPage",Observable.just(pageNo)
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Integer, Observable<HttpPageResult<PatrolRecordInfo>>>() {
                    @Override
                    public Observable<HttpPageResult<PatrolRecordInfo>> call(Integer integer) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("pageNo", pageNo);
                        paramsMap.put("pageSize", pageSize);
                        paramsMap.put("areaid", areaId);
                        paramsMap.put("level", level);
                        paramsMap.put("startTime", startDate);
                        paramsMap.put("endTime", endDate);
                        paramsMap.put("keyWord", textChange);
                        paramsMap.put( "detailType",detailType);
                        paramsMap.put("authTypeDetailList", typeList);

                        String req = GsonUtil.mapToJson(paramsMap);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);
                        return PatrolServiceImp.getRoadInspectPage(body);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpPageResult<PatrolRecordInfo>>io_main())
                .subscribe(subscriber));
    }

    /**
     * 巡检部分接口     ----分页获取路线信息
     */
    public static void getFileRoadPage(String className, int pageNo, int pageSize, Integer areaId,
                                       Integer level, String key, List<Integer> typeList, HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("keyWord", key);
        // A null area id or level falls back to the current user's.
        paramsMap.put("areaid", areaId == null ? UserHelper.getAreaid() : areaId);
        paramsMap.put("level", level == null ? UserHelper.getLevel() : level);
        paramsMap.put("typeList", typeList);

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getFileRoadPage",
                PatrolServiceImp.getFileRoadPage(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                        .subscribe(subscriber));
    }

    /**
     * 巡检部分接口    ----可多选县区信息、分页获取路线信息
     */
    public static void getFileRoadTownMultPage(String className, Map paramsMap,
                                       HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {

        // The caller's map is serialised as given, with no defaults added.
        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getFileRoadTownMultPage",
                PatrolServiceImp.getFileRoadTownMultPage(body)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                .subscribe(subscriber));
    }

    /**
     * 巡检部分接口    ----可多选县区信息、获取路线信息
     */
    public static void getFileRoadTownMult(String className, Map paramsMap,
                                           HttpResultSubscriber<UploadHttpResult<List<PatrolRoadLine>>> subscriber) {

        // Same as getFileRoadTownMultPage, but unpaged and with an UploadHttpResult reply.
        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getFileRoadTownMult",
                PatrolServiceImp.getFileRoadTownMult(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<UploadHttpResult<List<PatrolRoadLine>>>io_main())
                        .subscribe(subscriber));
    }

    /**
     * 巡检部分接口
     *
     * detailType 不为空时按巡检类型获取路线，否则获取全部路线
     */
    public static void getLineRoadPage(String className, int pageNo, int pageSize, Integer areaId,
                                       Integer level, String key, String roadType,
                                       Integer detailType, Integer hadInspect,
                                       HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("keyWord", key);
        paramsMap.put("areaid", areaId == null ? UserHelper.getAreaid() : areaId);
        paramsMap.put("level", level == null ? UserHelper.getLevel() : level);
        paramsMap.put("roadType", roadType);
        // hadAll is always true. The body is built once, so a retry re-sends the same body.
        paramsMap.put("hadAll",true);
        paramsMap.put("detailType",detailType);
        paramsMap.put("hadInspect",hadInspect);

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getFileRoadPage",
                Observable.just(paramsMap)
                .flatMap(new Func1<Map, Observable<HttpPageResult<PatrolRoadLine>>>() {
                    @Override
                    public Observable<HttpPageResult<PatrolRoadLine>> call(Map map) {
                        // With a detail type the line-road endpoint is called, otherwise the
                        // file-road endpoint with this same body, which then also carries
                        // roadType, hadAll and hadInspect. Registers under the "getFileRoadPage"
                        // tag, as getFileRoadPage and getDaiNightLineRoadPage do.
                        if (detailType != null) {
                            return PatrolServiceImp.getLineRoadPage(body);
                        } else {
                            return PatrolServiceImp.getFileRoadPage(body);
                        }
                    }
                })
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                .subscribe(subscriber));
    }

    /**
     *  巡检相关信息获取- ----分页获取路线信息
     */
    public static void getDaiNightLineRoadPage(String className, int pageNo, int pageSize, Integer areaId,
                                       Integer level, String key,String roadType,
                                               Integer detailType, Integer hadInspect,
                                               HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("keyWord", key);
        paramsMap.put("areaid", areaId == null ? UserHelper.getAreaid() : areaId);
        paramsMap.put("level", level == null ? UserHelper.getLevel() : level);
        paramsMap.put("roadType", roadType);
        paramsMap.put("hadAll",true);
        paramsMap.put("detailType",detailType);
        paramsMap.put("hadInspect",hadInspect);

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getFileRoadPage",
                Observable.just(paramsMap)
                        .flatMap(new Func1<Map, Observable<HttpPageResult<PatrolRoadLine>>>() {
                            @Override
                            public Observable<HttpPageResult<PatrolRoadLine>> call(Map map) {
                                // Unlike getLineRoadPage, the line-road endpoint is called even
                                // when detailType is null; registers under the same
                                // "getFileRoadPage" tag.
                                return PatrolServiceImp.getLineRoadPage(body);
                            }
                        })
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                        .subscribe(subscriber));
    }

    public static void getPathByPathCode(String className, String code, String pathCode, HttpResultSubscriber<HttpResult<PatrolRoadLine>> subscriber) {

        RxApiManager.get().add(className,"getPathByPathCode",getSinglePathObservable(code, pathCode)
                .compose(TransformUtils.<HttpResult<PatrolRoadLine>>io_main()).subscribe(subscriber));
    }

    private static Observable<HttpResult<PatrolRoadLine>> getSinglePathObservable(String code, String pathCode) {
        // On an error left after the retry, the route is read locally by code and pathCode and
        // wrapped as a code-200 result; the route inside can be null when no row is stored.
        return PatrolServiceImp.getPathByPathCode(pathCode)
                .retry(new HttpSessionIdExpireFun())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HttpResult<PatrolRoadLine>>>() {
                    @Override
                    public Observable<? extends HttpResult<PatrolRoadLine>> call(Throwable throwable) {
                        PatrolRoadLine line = ServiceDataManage.get().getRoadLineDataUtil().questToCode( code, pathCode);
                        return Observable.just(new HttpResult<PatrolRoadLine> ("", 200,true, line));
                    }
                })
                .flatMap(new Func1<HttpResult<PatrolRoadLine>, Observable<HttpResult<PatrolRoadLine>>>() {
                    @Override
                    public Observable<HttpResult<PatrolRoadLine>> call(HttpResult<PatrolRoadLine> result) {
                        // 数据库获取的数据、异常数据和空数据，不更新数据库
                        if( !result.isDatabase() && result.getCode() == 200 && result.getData()!=null){
                            ServiceDataManage.get().getRoadLineDataUtil().update(code,result.getData());
                        }

                        return Observable.just(result);
                    }
                });
    }


    public static void getQRCodeRoadMesg(String className, String id, HttpResultSubscriber<HttpResult<RoadInfo>> subscriber) {

        // Plain lookup by id, retried and delivered as is.
        RxApiManager.get().add(className,"getQRCodeRoadMesg",PatrolServiceImp.getQRCodeRoadMesg(id)
                .retry(new HttpSessionIdExpireFun())

                .compose(TransformUtils.<HttpResult<RoadInfo>>io_main())
                .subscribe(subscriber));

    }

    public static void getRoadPathList(String className, Integer areaId, Integer level, String key, List<Integer> typeList, HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>> subscriber) {

        // Arguments go into the body as given, with no fallback to the user's area or level.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("areaid", areaId);
        paramsMap.put("level", level);
        paramsMap.put("keyWord", key);
        paramsMap.put("typeList", typeList);

        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getRoadPathList",
                PatrolServiceImp.getRoadPathList(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpResult<List<PatrolRoadLine>>>io_main())
                        .subscribe(subscriber));
    }

    public static void getRoadPathPage(String className, int pageNo, int pageSize, Integer areaId, Integer level,
                                String key, final boolean zgy, final HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // Delegates; tag and schedulers are chosen inside RoadServiceManage.
        RoadServiceManage.getRoadPathPage(className,pageNo,pageSize,areaId,level,key,zgy,subscriber);
    }

    public static void getRoadPathPage(String className, String tag, int pageNo, int pageSize, Integer areaId, Integer level,
                                String key, HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // Delegates with the caller's tag.
        RoadServiceManage.getRoadPathPage(className,tag,pageNo,pageSize,areaId,level,key,subscriber);
    }

    public static void getAppInspectDoc(String className, boolean areaPercent, Long id, HttpResultSubscriber<HttpResult<PerformanceGroup>> subscriber) {
        // areaPercent and id are passed to PatrolServiceImp directly, not through a JSON body.
        RxApiManager.get().add(className,"getAppInspectDoc",PatrolServiceImp.getAppInspectDoc(areaPercent,id)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<PerformanceGroup>>io_main())
                .subscribe(subscriber));
    }

    public static void getSectionInspectRecord(String className, Integer areaId, Integer level, String startTime,
                                               String endTime, Integer detailType, HttpResultSubscriber<UploadHttpResult<List<PatrolRecordChildInfo>>> subscriber) {

        // The filter values are passed to PatrolServiceImp as separate arguments, not as a JSON
        // body.
        RxApiManager.get().add(className,"getSectionInspectRecord",PatrolServiceImp.getSectionInspectRecord(areaId, level, startTime, endTime, detailType)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult<List<PatrolRecordChildInfo>>>io_main())
                .subscribe(subscriber));
    }

    public static void getLastInspectTime(String className, List<Integer> roadPathId, HttpResultSubscriber<HttpResult<List<PatrolRoadLast>>> subscriber) {

        // The list of path ids is passed to PatrolServiceImp as is.
        RxApiManager.get().add(className,"getLastInspectTime",PatrolServiceImp.getLastInspectTime( roadPathId)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<PatrolRoadLast>>>io_main())
                .subscribe(subscriber));
    }

    public static void getRoadSectionByPathCode(String className, Integer areaId, Integer level, String roadPathCode, boolean hadAll, boolean hadLocation, boolean hadMapData, HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {

        // Delegates every flag unchanged to RoadServiceManage.
        RoadServiceManage.getRoadSectionByPathCode(className, areaId, level, roadPathCode, hadAll, hadLocation, hadMapData,subscriber);
    }

    public static void getRoadSectionByPathCodeList(String className, List<String> roadPathCodeList, HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>> subscriber) {

        // The body is a JSON array of path codes produced by GsonUtil.listToJson.
        String req = GsonUtil.listToJson( roadPathCodeList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"getRoadSectionByPathCodeList",
                PatrolServiceImp.getRoadSectionByPathCodeList(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpResult<Map<String, List<PatrolRoad>>>>io_main())
                        .subscribe(subscriber));
    }


// 与 getRoadSectionByPathCodeList 相同，使用 io_all 调度
public static void getRoadSectionByPathCodeListThread(String className, List<String> roadPathCodeList, HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>> subscriber) {

    // Identical request, delivered through io_all; it registers under the same
    // "getRoadSectionByPathCodeList" tag as getRoadSectionByPathCodeList.
    String req = GsonUtil.listToJson( roadPathCodeList);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

    RxApiManager.get().add(className,"getRoadSectionByPathCodeList",
            PatrolServiceImp.getRoadSectionByPathCodeList(body)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .retry(new HttpSessionIdExpireFun())
                    .compose(TransformUtils.<HttpResult<Map<String, List<PatrolRoad>>>>io_all())
                    .subscribe(subscriber));
}
    public static void getRoadSections(String className, String roadPathCode, HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {

        RxApiManager.get().add(className,"getRoadSections",Observable.just(roadPathCode)
                .flatMap(new Func1<String, Observable<HttpResult<List<PatrolRoad>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRoad>>> call(String s) {
                        // The code is written between quotes as is, so a null code becomes the
                        // text "null"; the body is built at subscription, and a retry builds it
                        // again.
                        String reqParam = "{\"roadPathCode\":\"" + s + "\"}";
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqParam);
                        return PatrolServiceImp.getRoadSections(body);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<PatrolRoad>>>io_main())
                .subscribe(subscriber));
    }

    public static void getStatisRoadSections(String className, String roadPathCode, HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {

        RxApiManager.get().add(className,"getStatisRoadSections",Observable.just(roadPathCode)
                .flatMap(new Func1<String, Observable<HttpResult<List<PatrolRoad>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolRoad>>> call(String s) {
                        // Same body shape as getRoadSections, sent to
                        // PatrolServiceImp.getStatisRoadSections.
                        String reqParam = "{\"roadPathCode\":\"" + s + "\"}";
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqParam);
                        return PatrolServiceImp.getStatisRoadSections(body);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpResult<List<PatrolRoad>>>io_main())
                .subscribe(subscriber));
    }

    public static void getUserInspectMode(String className, HttpResultSubscriber<HttpResult<Integer>> subscriber) {

        // No parameters; the reply is retried and delivered unchanged.
        RxApiManager.get().add(className,"getUserInspectMode",PatrolServiceImp.getUserInspectMode()
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())

                .compose(TransformUtils.<HttpResult<Integer>>io_main())
                .subscribe(subscriber));
    }

    public static void getUserLineMode(String className, HttpResultSubscriber<UploadHttpResult<Integer>> subscriber) {
        // No parameters; same shape as getUserInspectMode with an UploadHttpResult reply.
        RxApiManager.get().add(className,"getUserLineMode",PatrolServiceImp.getUserLineMode()
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult<Integer>>io_main())
                .subscribe(subscriber));
    }

    public static void loadMyRoadInfo(String className, int pageNo, int pageSize, Integer areaId, Integer level,
                                      String key, List<Integer> typeList, HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {

        // No default area here: null area and level values are passed on as they are.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("keyWord", key);
        paramsMap.put("areaid", areaId);
        paramsMap.put("level", level);
        paramsMap.put("typeList", typeList);
        String req = GsonUtil.mapToJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

        RxApiManager.get().add(className,"loadMyRoadInfo",PatrolServiceImp.loadMyRoadInfo(body)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<HttpPageResult<PatrolRoadLine>>io_main())
                .subscribe(subscriber));
    }

    public static void newInspectVariableCPRecord(String className, int inspectMainId, HttpResultSubscriber<HttpResult<List<CPEventInfo>>> subscriber) {

        RxApiManager.get().add(className,"newInspectVariableCPRecord",Observable.just("")
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<String, Observable<HttpResult<List<CPEventInfo>>>>() {
                    @Override
                    public Observable<HttpResult<List<CPEventInfo>>> call(String s) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        // The id is stored as a long; the body is built at subscription, so a
                        // retry rebuilds it.
                        paramsMap.put("inspectMainId", (long) inspectMainId);
                        String req = GsonUtil.mapToJson(paramsMap);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);
                        return PatrolServiceImp.newInspectVariableCPRecord(body);
                    }
                })
                .retry(new HttpSessionIdExpireFun())

                .compose(TransformUtils.<HttpResult<List<CPEventInfo>>>io_main())
                .subscribe(subscriber));
    }

    public static void newInspectVariableRecord(String className, int inspectMainId, HttpResultSubscriber<HttpResult<List<PatrolEventInfo>>> subscriber) {

        RxApiManager.get().add(className,"newInspectVariableRecord",Observable.just("")
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<String, Observable<HttpResult<List<PatrolEventInfo>>>>() {
                    @Override
                    public Observable<HttpResult<List<PatrolEventInfo>>> call(String s) {
                        // Same body and flow as newInspectVariableCPRecord, for PatrolEventInfo
                        // records.
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("inspectMainId", (long) inspectMainId);

                        String req = GsonUtil.mapToJson(paramsMap);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

                        return PatrolServiceImp.newInspectVariableRecord(body);
                    }
                })
                .retry(new HttpSessionIdExpireFun())

                .compose(TransformUtils.<HttpResult<List<PatrolEventInfo>>>io_main())
                .subscribe(subscriber));
    }

    /**
     * 巡检部分接口
     *
     * 按路线编码获取路线信息
     */
    public static void getQRCodeAndMesg(String className, Integer areaId,String roadCode,
                                       HttpResultSubscriber<HttpResult<PatrolRoadLine>> subscriber) {

        // The body holds only areaid and the route code.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("areaid", areaId);
        paramsMap.put("code", roadCode); // 路线编码

        String req = GsonUtil.mapToJson(paramsMap);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);
        RxApiManager.get().add(className,"getQRCodeAndMesg",
                PatrolServiceImp.getQRCodeAndMesg(body)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.<HttpResult<PatrolRoadLine>>io_main())
                        .subscribe(subscriber));
    }


    /**
     * 巡检部分接口
     *
     * 按路线编码获取路线
     */
    public static void getLineByCode(String tag, String code, Integer areaId,
                                       HttpResultSubscriber<UploadHttpResult<PatrolRoadLine>> subscriber) {
        // Forwards tag in the position where the other delegates pass className.
        RoadServiceManage.getLineByCode(tag,code,areaId,subscriber);
    }



    public static void getNearestNoLogin(String className, String axis, Integer detailType, final HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {
        // Delegates unchanged to RoadServiceManage.
        RoadServiceManage.getNearestNoLogin(className,axis,detailType,subscriber);
    }

    public static void getNearestSection(String className, String axis, Integer inspectMode, Integer areaId, HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {

        // Delegates unchanged to RoadServiceManage.
        RoadServiceManage.getNearestSection(className,axis,inspectMode,areaId,subscriber);
    }

    public static void updateAppRedis(String className, Map paramsMap, HttpResultSubscriber<UploadHttpResult> subscriber){

        // The caller's map goes straight to PatrolServiceImp without being serialised here; the
        // reply type is the raw UploadHttpResult.
        RxApiManager.get().add(className,"updateAppRedis",PatrolServiceImp.updateAppRedis(paramsMap)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult>io_main())
                .subscribe(subscriber));
    }


    /**
     *
     * 巡检轴线上传
     */
    public static void uploadAxis(String className, LatLng axis, String rdPathName, int inspectMode, HttpResultSubscriber<UploadHttpResult> subscriber){
        RxApiManager.get().add(className,"uploadAxis",Observable.just(axis).flatMap(new Func1<LatLng, Observable<UploadHttpResult>>() {
            @Override
            public Observable<UploadHttpResult> call(LatLng latLng) {
                // Uses the captured axis rather than the emitted latLng, which is the same object;
                // the account name is read at subscription, so a retry picks up the account
                // current at that time.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("axis", MapStringUtil.formatLatLng(axis));
                paramsMap.put("rdPathName", rdPathName);
                paramsMap.put("userName", UserHelper.getAccount());
                paramsMap.put("inspectMode",inspectMode);
                String req = GsonUtil.mapToJson(paramsMap);
                return PatrolServiceImp.uploadAxis(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req));
            }
        })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UploadHttpResult>io_main())
                .subscribe(subscriber));
    }
}
