/*
 * Declares the patrol statistics endpoints as Retrofit methods that each return an RxJava
 * Observable. Bodies come in two forms. The star statistics and report queries take a prebuilt
 * OkHttp RequestBody, so the caller controls the JSON text. The hn queries take a raw Map, which
 * is left to the Retrofit converter. The GET endpoints send their arguments as query parameters
 * instead of a body. Results arrive in two wrappers, HttpResult for getInspectDocList and
 * UploadHttpResult for the rest, so each subscriber must be typed to the matching one.
 */
package com.pelbelix.patrol.network.request.patrol;

import com.pelbelix.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.ui.patrol.model.statistical.StatisticalZGYNewPatrol;
import com.pelbelix.patrol.ui.patrol.model.statistical.StatisticalZGYPatrol;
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

@NotProguard
public interface PatrolService {


    /** zgy 星级统计 */
    @POST("road-inspect/road/user/inspect/doc/getInspectDocListForUser")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<StatisticalZGYPatrol>>> getInspectDocList(@Body RequestBody mBodyMap);

   /** zgy 统计报表 */
    @POST("road-inspect/road/user/inspect/doc/getStatisticalReport")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<StatisticalZGYNewPatrol>>> getStatisticalReport(@Body RequestBody mBodyMap);



    /** zgy 重新统计*/
    @GET("road-inspect/road/user/inspect/doc/inspectStatis")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Object>> inspectStatis( @Query("areaid") Long areaid,
                                                        @Query("townCode") Long townCode,
                                                        @Query("userId") Long userId,
                                                        @Query("yearMonth") String yearMonth);

    /** zgy 重新统计*/
    @GET("road-inspect/userStatistical/userStatisticalRefresh")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Object>> userStatisticalRefresh( @Query("areaid") Long areaid,
                                                        @Query("townCode") Long townCode,
                                                        @Query("userId") Long userId,
                                                        @Query("yearMonth") String yearMonth);



    /** zgy 查询档位*/
    @GET("road-inspect/road/user/line/getDetailTypeByTime")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Integer>> getDetailTypeByTime(@Query("detailType") Integer detailType);

    /** hn 查询*/
    @Headers({"Content-Type:application/json"})//定义header
    @POST("road-inspect/road/user/line/getStatus")
    Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getHNAppInspectDoc(@Body Map mBodyMap);

    /** hn统计查询*/
    @Headers({"Content-Type:application/json"})//定义header
    @POST("road-inspect/statistical/getInspectStaticcal")
    Observable<UploadHttpResult<List<PatrolHNStatusBean>>> getHNStastisticalAppInspectDoc(@Body Map mBodyMap);


}
