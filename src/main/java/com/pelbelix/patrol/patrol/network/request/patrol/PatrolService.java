/*
 * Declares the Retrofit endpoints for patrol records and statistics as RxJava 1 Observables. GET
 * methods carry their arguments as query parameters, and Retrofit leaves out any @Query whose
 * value is null, so a null townCode drops townCode from the URL. POST methods take either a Map,
 * encoded by the configured converter, or a ready RequestBody that the caller has already
 * serialized. Responses come wrapped in UploadHttpResult, except for getInspectDocList, which uses
 * HttpResult.
 */
package com.pelbelix.patrol.patrol.network.request.patrol;

import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.model.statistical.StatisticalZGYNewPatrol;
import com.pelbelix.patrol.patrol.ui.patrol.model.statistical.StatisticalZGYPatrol;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * inspectStatis and userStatisticalRefresh take the same four query parameters and differ only in
 * path; getHNAppInspectDoc and getHNStastisticalAppInspectDoc share a body type and response type
 * and differ only in path.
 */
@NotProguard
public interface PatrolService {

    /**
     * 按详情类型查询巡检记录
     */
    @GET("road-inspect/road/user/line/getDetailTypeByTime")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<Integer>> getDetailTypeByTime(@Query("detailType") Integer detailType);

    /**
     * 查询巡检状态
     */
    @POST("road-inspect/road/user/line/getStatus")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getHNAppInspectDoc(@Body Map map);

    /**
     * 获取巡检综合统计
     */
    @POST("road-inspect/statistical/getInspectStaticcal")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getHNStastisticalAppInspectDoc(@Body Map map);

    /**
     * 获取省市县巡检结果
     */
    @POST("road-inspect/road/user/inspect/doc/getInspectDocListForUser")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<StatisticalZGYPatrol>>> getInspectDocList(@Body RequestBody requestBody);

    /**
     * 获取巡检统计报表
     */
    @POST("road-inspect/road/user/inspect/doc/getStatisticalReport")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>> getStatisticalReport(@Body RequestBody requestBody);

    /**
     * 重新统计巡检结果
     */
    @GET("road-inspect/road/user/inspect/doc/inspectStatis")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<Object>> inspectStatis(@Query("areaid") Long areaid, @Query("townCode") Long townCode,
                                                         @Query("userId") Long userId, @Query("yearMonth") String yearMonth);

    /**
     *  刷新用户考核统计
     */
    @GET("road-inspect/userStatistical/userStatisticalRefresh")
    @Headers({"Content-Type:application/json"})
    Observable<UploadHttpResult<Object>> userStatisticalRefresh(@Query("areaid") Long areaid, @Query("townCode") Long townCode,
                                                                @Query("userId") Long userId, @Query("yearMonth") String yearMonth);
}
