/*
 * Builds and starts the patrol statistics requests. Each static method turns its arguments into
 * query values, a Map body or a serialized JSON RequestBody, and gets a PatrolService from
 * ServiceHelp. It then subscribes the caller's HttpResultSubscriber through one shared chain:
 * retry with HttpSessionIdExpireFun, the io_main transformer, and registration in RxApiManager
 * under the caller's TAG plus a fixed method tag. Nothing is returned, so results and errors reach
 * only the subscriber. The two star statistics methods build their body inside a flatMap, so it is
 * recreated on every subscription.
 */
package com.pelbelix.patrol.network.request.patrol;

import com.pelbelix.patrol.network.request.ServiceHelp;
import com.pelbelix.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.ui.patrol.model.statistical.StatisticalZGYNewPatrol;
import com.pelbelix.patrol.ui.patrol.model.statistical.StatisticalZGYPatrol;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

@NotProguard
public class PatrolServiceManager {




    /**
     * zgy  获取档位
     * @param level 档位等级
     * @param httpResultSubscriber
     */
    public static void getDetailTypeByTime(String TAG, Integer level, HttpResultSubscriber<UploadHttpResult<Integer>> httpResultSubscriber) {
        // The tag is fixed per method, so two calls with the same TAG register under identical key
        // pairs; how a repeat is handled is decided inside RxApiManager.
        String tag = "getDetailTypeByTime";
        // level goes out as the detailType query value; a null level makes Retrofit omit the
        // parameter.
        final Observable<UploadHttpResult<Integer>> mObservable = ServiceHelp.getPatrolService().getDetailTypeByTime(level);
        // retry re-subscribes to the Retrofit Observable, which repeats the HTTP call, whenever
        // the predicate accepts the error; otherwise the error is delivered to
        // httpResultSubscriber.
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<Integer>>io_main()).subscribe(httpResultSubscriber));
    }

    /**
     * hn 查询
     * @param status  是否已巡查
     * @param statusList 类型列表
     * @param level 档位等级
     * @param httpResultSubscriber
     */
    public static void getHNAppInspectDoc(String TAG, Integer status, List<Integer> statusList, Integer level, HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>> httpResultSubscriber) {
        String tag = "getHNAppInspectDoc";
        // The keys are the field names the server receives, and they differ from the parameter
        // names: status is sent as hadInspect and level as detailType. Renaming a key changes the
        // request.
        Map mBodyMap = new HashMap();
        mBodyMap.put("typeList", statusList);
        mBodyMap.put("detailType", level);
        mBodyMap.put("hadInspect", status);

       // The map is passed as is, so how it is serialized, including any null entries such as a
       // null statusList, is left to the Retrofit converter.
       final Observable<UploadHttpResult<List<PatrolHNStatusBean>>> mObservable = ServiceHelp.getPatrolService().getHNAppInspectDoc(mBodyMap);
       RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<List<PatrolHNStatusBean>>>io_main()).subscribe(httpResultSubscriber));
   }


    /**
     * hn 统计查询
     * @param userId
     * @param yearMonth
     * @param statusList 类型列表
     * @param detailType 档位等级
     * @param httpResultSubscriber
     */
    public static void getHNStastisticalAppInspectDoc(String TAG, Long userId, Integer yearMonth, List<Integer> statusList, Integer detailType, HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>> httpResultSubscriber) {
        String tag = "getHNStastisticalAppInspectDoc";
        // The body has the same shape as in getHNAppInspectDoc, but userId and yearMonth replace
        // hadInspect. yearMonth is an Integer here while the zgy methods take it as a String, so
        // the values are not interchangeable between the two families.
        Map mBodyMap = new HashMap();
        mBodyMap.put("typeList", statusList);
        mBodyMap.put("detailType", detailType);
        mBodyMap.put("userId", userId);
        mBodyMap.put("yearMonth", yearMonth);

        // Both hn methods share one result type, so a single subscriber class can serve either
        // call.
        final Observable<UploadHttpResult<List<PatrolHNStatusBean>>> mObservable = ServiceHelp.getPatrolService().getHNStastisticalAppInspectDoc(mBodyMap);
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<List<PatrolHNStatusBean>>>io_main()).subscribe(httpResultSubscriber));
    }



    /**
     * zgy 星级统计
     * @param userId
     * @param areaId 区域
     * @param level 统计等级
     * @param httpResultSubscriber
     */
    public static void getInspectDocList(String TAG, Long userId, int areaId, String yearMonth, int level, Integer authTypeDetail, HttpResultSubscriber<HttpResult<List<StatisticalZGYPatrol>>> httpResultSubscriber) {
        String tag = "getInspectDocList";
        // Observable.just("") only supplies one trigger item. flatMap ignores it and builds
        // everything inside call, so the map, the JSON and the service lookup are redone each time
        // the chain is subscribed, including on every retry.
        Observable mObservable = Observable.just("").flatMap(new Func1<String, Observable<HttpResult<List<StatisticalZGYPatrol>>>>() {

            @Override
            public Observable<HttpResult<List<StatisticalZGYPatrol>>> call(String s) {

                // The captured parameters are copied into the map at call time. areaId and level
                // are ints that get autoboxed, so they can never be null, unlike userId and
                // authTypeDetail.
                Map mBodyMap = new HashMap();
                mBodyMap.put("areaid", areaId);
                mBodyMap.put("yearmonth", yearMonth);
                mBodyMap.put("level", level);
                mBodyMap.put("adminUserId", userId);
                mBodyMap.put("authTypeDetail", authTypeDetail);

                // GsonUtil.mapToJson produces the string, which is wrapped as a JSON RequestBody encoded
                // in the UTF-8 charset named in the media type. The Retrofit converter used for
                // the hn Map bodies is bypassed.
                String stategetTaskPatrolAccident = GsonUtil.mapToJson(mBodyMap);
                RequestBody getTaskPatrolAccident = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stategetTaskPatrolAccident);

                Observable<HttpResult<List<StatisticalZGYPatrol>>> getTaskPatrolAccident1 = ServiceHelp.getPatrolService().getInspectDocList(getTaskPatrolAccident);

                // flatMap merges the Observable returned here, so its single result or its error
                // becomes the result or error of the whole chain.
                return getTaskPatrolAccident1;
            }

        });

        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<HttpResult<List<StatisticalZGYPatrol>>>io_main()).subscribe(httpResultSubscriber));
    }


    /**
     * zgy 星级统计报表
     * @param userId
     * @param areaId 区域
     * @param level 统计等级
     * @param httpResultSubscriber
     */
    public static void getStatisticalReport(String TAG, Long userId, int areaId, String yearMonth, int level, Integer authTypeDetail, HttpResultSubscriber<UploadHttpResult<List<StatisticalZGYNewPatrol>>> httpResultSubscriber) {
        String tag = "getStatisticalReport";



        // The construction matches getInspectDocList, with the same body keys and values. It calls
        // getStatisticalReport instead and expects UploadHttpResult with StatisticalZGYNewPatrol
        // items. Editing one body has no effect on the other.
        Observable mObservable = Observable.just("").flatMap(new Func1<String, Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>>>() {

            @Override
            public Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>> call(String s) {

                // areaId is sent under the key areaid and yearMonth under yearmonth. These keys,
                // not the parameter names, are what the server receives.
                Map mBodyMap = new HashMap();
                mBodyMap.put("areaid", areaId);
                mBodyMap.put("yearmonth", yearMonth);
                mBodyMap.put("level", level);
                mBodyMap.put("adminUserId", userId);
                mBodyMap.put("authTypeDetail", authTypeDetail);

                String stategetTaskPatrolAccident = GsonUtil.mapToJson(mBodyMap);
                RequestBody getTaskPatrolAccident = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stategetTaskPatrolAccident);

                Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>> getTaskPatrolAccident1 = ServiceHelp.getPatrolService().getStatisticalReport(getTaskPatrolAccident);

                return getTaskPatrolAccident1;
            }

        });

        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<List<StatisticalZGYNewPatrol>>>io_main()).subscribe(httpResultSubscriber));
    }




    /**
     * zgy 星级统计计数
     * @param areaid
     * @param townCode 当前镇
     * @param userId 用户id
     * @param yearMonth 月份
     * @param httpResultSubscriber
     */
    public static void inspectStatis(String TAG, Long areaid, Long townCode, Long userId, String yearMonth, HttpResultSubscriber<UploadHttpResult<Object>> httpResultSubscriber) {
        String tag = "inspectStatis";
        // The arguments are passed by position, so their order here must stay areaid, townCode,
        // userId, yearMonth to match the query names in PatrolService.
        final Observable<UploadHttpResult<Object>> mObservable = ServiceHelp.getPatrolService().inspectStatis(areaid,townCode,userId,yearMonth);
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<Object>>io_main()).subscribe(httpResultSubscriber));
    }


    /**
     * zgy 重新统计计数
     * @param areaid
     * @param townCode 当前镇
     * @param userId 用户id
     * @param yearMonth 月份
     * @param httpResultSubscriber
     */
    public static void userStatisticalRefresh(String TAG, Long areaid, Long townCode, Long userId, String yearMonth, HttpResultSubscriber<UploadHttpResult<Object>> httpResultSubscriber) {
        String tag = "userStatisticalRefresh";
        // Uses the same arguments and chain as inspectStatis but targets the
        // userStatisticalRefresh path; only the endpoint and the tag differ.
        final Observable<UploadHttpResult<Object>> mObservable = ServiceHelp.getPatrolService().userStatisticalRefresh(areaid,townCode,userId,yearMonth);
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<UploadHttpResult<Object>>io_main()).subscribe(httpResultSubscriber));
    }



}
