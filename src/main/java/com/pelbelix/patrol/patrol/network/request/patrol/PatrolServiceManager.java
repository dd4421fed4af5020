/*
 * Runs the PatrolService calls for the patrol screens. Every method builds the request, adds retry
 * with HttpSessionIdExpireFun, applies TransformUtils.io_main(), subscribes the caller's
 * subscriber and registers the Subscription with RxApiManager under the caller's tag and the
 * method name. Five methods call the service directly, so a retry re-sends the same prepared call.
 * getInspectDocList and getStatisticalReport instead start from Observable.just("") and build the
 * JSON body inside flatMap, so each retry rebuilds the body and fetches the service again. The
 * Map-body methods let Retrofit encode the map, while those two serialize it with GsonUtil
 * themselves.
 */
package com.pelbelix.patrol.patrol.network.request.patrol;

import com.pelbelix.patrol.patrol.network.request.ServiceHelp;
import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.model.statistical.StatisticalZGYNewPatrol;
import com.pelbelix.patrol.patrol.ui.patrol.model.statistical.StatisticalZGYPatrol;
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
     * 按详情类型查询巡检记录
     */
    public static void getDetailTypeByTime(String tag, Integer type, HttpResultSubscriber<UploadHttpResult<Integer>> httpResultSubscriber) {
        // type is passed straight through as the detailType query value; null leaves the parameter
        // out of the URL.
        Observable<UploadHttpResult<Integer>> getJarData = ServiceHelp.getPatrolService().getDetailTypeByTime(type)
                .retry(new HttpSessionIdExpireFun());
        // The second argument to add names this request within the tag; each method registers
        // under its own method name.
        RxApiManager.get().add(tag, "getDetailTypeByTime", getJarData.compose(TransformUtils.io_main())
                .subscribe(httpResultSubscriber));
    }

    /**
     * 查询巡检状态
     */
    public static void getHNAppInspectDoc(String tag, Integer hadInspect, List<Integer> typeList, Integer detailType, HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>> httpResultSubscriber) {
        // Keys are the JSON field names posted to the getStatus endpoint; null arguments still go
        // into the map as null values.
        Map map = new HashMap();
        map.put("typeList", typeList);
        map.put("detailType", detailType);
        map.put("hadInspect", hadInspect);
        Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getJarData = ServiceHelp.getPatrolService().getHNAppInspectDoc(map)
                .retry(new HttpSessionIdExpireFun());
        RxApiManager.get().add(tag, "getHNAppInspectDoc", getJarData.compose(TransformUtils.io_main())
                .subscribe(httpResultSubscriber));
    }

    /**
     * 获取巡检综合统计
     *
     * @param userId                 用户ID
     * @param yearMonth              年月
     */
    public static void getHNStastisticalAppInspectDoc(String tag, Long userId, Integer yearMonth, List<Integer> typeList, Integer detailType, HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>> httpResultSubscriber) {
        // Same body shape as getHNAppInspectDoc, with userId and yearMonth in place of hadInspect.
        // Here yearMonth is an Integer, while inspectStatis and userStatisticalRefresh take it as
        // a String.
        Map map = new HashMap();
        map.put("typeList", typeList);
        map.put("detailType", detailType);
        map.put("userId", userId);
        map.put("yearMonth", yearMonth);
        Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getJarData = ServiceHelp.getPatrolService().getHNStastisticalAppInspectDoc(map)
                .retry(new HttpSessionIdExpireFun());
        RxApiManager.get().add(tag, "getHNStastisticalAppInspectDoc", getJarData.compose(TransformUtils.io_main())
                .subscribe(httpResultSubscriber));
    }

    /**
     * 获取省市县巡检结果
     *
     * @param yearmonth 巡检月份
     */
    public static void getInspectDocList(String tag, Long adminUserId, int areaid, String yearmonth, int level, Integer authTypeDetail, HttpResultSubscriber<HttpResult<List<StatisticalZGYPatrol>>> httpResultSubscriber) {
        // Observable.just("") emits one dummy value that flatMap ignores. The body is therefore
        // built at subscription time, inside the chain that retry re-subscribes.
        RxApiManager.get().add(tag, "getInspectDocList",
                Observable.just("")
                        .flatMap(new Func1<String, Observable<HttpResult<List<StatisticalZGYPatrol>>>>() {
                            @Override
                            public Observable<HttpResult<List<StatisticalZGYPatrol>>> call(String s) {
                                Map map = new HashMap();
                                // areaid and level are primitive ints, so they are always present,
                                // while adminUserId and authTypeDetail may be null. The anonymous
                                // class reads all of them as captured effectively final
                                // parameters.
                                map.put("areaid", areaid);
                                map.put("yearmonth", yearmonth);
                                map.put("level", level);
                                map.put("adminUserId", adminUserId);
                                map.put("authTypeDetail", authTypeDetail);
                                // Serialized with GsonUtil.mapToJson and sent with an explicit
                                // UTF-8 JSON media type, matching the Content-Type header declared
                                // on the endpoint.
                                String requestString = GsonUtil.mapToJson(map);
                                RequestBody body =
                                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
                                // Fetches a service proxy again on every subscription, including
                                // each retry.
                                return ServiceHelp.getPatrolService().getInspectDocList(body);
                            }
                        })
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(httpResultSubscriber));
    }

    /**
     * 获取巡检统计报表
     *
     * @param yearmonth              巡检月份
     */
    public static void getStatisticalReport(String tag, Long adminUserId, int areaid, String yearmonth, int level, Integer authTypeDetail, HttpResultSubscriber<UploadHttpResult<List<StatisticalZGYNewPatrol>>> httpResultSubscriber) {
        // Same deferred pattern and body keys as getInspectDocList, but posts to
        // getStatisticalReport and receives an UploadHttpResult.
        RxApiManager.get().add(tag, "getStatisticalReport",
                Observable.just("")
                        .flatMap(new Func1<String, Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>>>() {
                            @Override
                            public Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>> call(String s) {
                                Map map = new HashMap();
                                map.put("areaid", areaid);
                                map.put("yearmonth", yearmonth);
                                map.put("level", level);
                                map.put("adminUserId", adminUserId);
                                map.put("authTypeDetail", authTypeDetail);
                                String requestString = GsonUtil.mapToJson(map);
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
                                return ServiceHelp.getPatrolService().getStatisticalReport(body);
                            }
                        })
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(httpResultSubscriber));
    }

    /**
     * 重新统计巡检结果
     *
     * @param areaid    区域ID
     * @param townCode  乡镇编码
     * @param userId    用户ID
     * @param yearMonth 年月
     */
    public static void inspectStatis(String tag, Long areaid, Long townCode, Long userId, String yearMonth, HttpResultSubscriber<UploadHttpResult<Object>> httpResultSubscriber) {
        // Arguments map one to one onto query parameters; a null Long drops that parameter from
        // the URL.
        Observable<UploadHttpResult<Object>> inspectStatis = ServiceHelp.getPatrolService().inspectStatis(areaid, townCode, userId, yearMonth)
                .retry(new HttpSessionIdExpireFun());
        RxApiManager.get().add(tag, "inspectStatis", inspectStatis.compose(TransformUtils.io_main()).subscribe(httpResultSubscriber));
    }

    /**
     *  刷新用户考核统计
     *
     * @param areaid 区域ID
     * @param userId 用户ID
     * @param townCode 乡镇编码
     * @param yearMonth 年月
     */
    public static void userStatisticalRefresh(String tag, Long areaid, Long townCode, Long userId, String yearMonth, HttpResultSubscriber<UploadHttpResult<Object>> httpResultSubscriber) {
        // Takes the same four parameters as inspectStatis and sends them to the
        // userStatisticalRefresh path, leaving null values out of the query the same way.
        Observable<UploadHttpResult<Object>> userStatisticalRefresh = ServiceHelp.getPatrolService().userStatisticalRefresh(areaid, townCode, userId, yearMonth)
                .retry(new HttpSessionIdExpireFun());
        RxApiManager.get().add(tag, "userStatisticalRefresh", userStatisticalRefresh.compose(TransformUtils.io_main()).subscribe(httpResultSubscriber));
    }
}
