/*
 * Declares the patrol HTTP API as a Retrofit interface covering road sections and paths,
 * inspection records and documents, QR code lookups, axis groups, event statistics and uploads.
 * Each method sends authKey and sessionId as query parameters alongside its own arguments.
 * Retrofit leaves any null query value out of the URL. Most methods return an RxJava Observable
 * that issues the request only when subscribed, and the reply arrives wrapped in HttpResult,
 * HttpPageResult or UploadHttpResult; EReportCall instead returns a Call for direct execution. The
 * two getAllRoadSections overloads reach different paths, so the compile-time type of the body,
 * Map or RequestBody, decides which endpoint is hit.
 */
package com.pelbelix.service.network.request.patrol;

import com.pelbelix.service.model.cpEvent.CPEventInfo;
import com.pelbelix.service.model.patrol.PatrolEventInfo;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PerformanceGroup;
import com.pelbelix.service.model.patrol.RoadInfo;
import com.pelbelix.service.model.patrol.RunPatrolUser;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 巡查相关接口
 */

public interface PatrolService {

    /**
     * 获取所有日常巡查路段列表
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getAppRdSecsByUserTypeNew")
    Observable<HttpResult<List<PatrolRoad>>> getAllRoadSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                @Body Map json);

    /**
     * 获取所有日常巡查路段列表
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getAppRdSecsByUserType")
    Observable<HttpResult<List<PatrolRoad>>> getAllRoadSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                @Body RequestBody body);


    /**
     * 获取统计部门拥有的路段列表
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getStatisRoadSections ")
    Observable<HttpResult<List<PatrolRoad>>> getStatisRoadSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                   @Body RequestBody body);

    /**
     * 重新获取用户有权限的路段
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getRoadSectionsByUserId")
    Observable<HttpResult<List<PatrolRoad>>> getRoadSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                             @Body RequestBody body);
    /**
     * 更新轴组统计redis
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/updateAppRedis")
    Observable<UploadHttpResult> updateAppRedis(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                @Body Map json);


    /**
     * 获取病害上报的文件图模块的路段列表
     */
    @Headers("Content-Type:application/json")
    @POST("perf/pci/getRoadPathPage")
    Observable<HttpPageResult<PatrolRoadLine>> getDiseaseRoadPathPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                      @Body RequestBody body);

    /**
     * Posts the caller's JSON body to the file-road path and parses the reply as a page wrapper,
     * unlike getFileRoadTownMult just below, whose UploadHttpResult holds a plain list. The
     * declared Content-Type header overrides whatever media type the caller gave the RequestBody,
     * so the body must already hold JSON text.
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/fileRoad")
    Observable<HttpPageResult<PatrolRoadLine>> getFileRoadPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                               @Body RequestBody body);
    /**
     * 获取乡镇的文件图模块路段列表
     */
    @Headers("Content-Type:application/json")
    @POST("road-inspect/road/path/fileRoadTownList")
    Observable<UploadHttpResult<List<PatrolRoadLine>>> getFileRoadTownMult(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                           @Body RequestBody body);

    /**
     * Uses the same path and method as getFileRoadTownMult, and only the declared return type
     * differs. The converter therefore reads the same reply as an HttpPageResult here and as an
     * UploadHttpResult of a list there, so callers choose by the wrapper they want, and any change
     * to the server reply affects both. Each subscription sends a new POST with the given body.
     */
    @Headers("Content-Type:application/json")
    @POST("road-inspect/road/path/fileRoadTownList")
    Observable<HttpPageResult<PatrolRoadLine>> getFileRoadTownMultPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                       @Body RequestBody body);
    /**
     * 获取添加病害用的路段
     */
    @Headers("Content-Type:application/json")
    @GET("perf/pci/getRoadPathCode")
    Observable<HttpResult<List<PatrolRoad>>> getDiseaseRdSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                  @Query("rdPathCode") String rdPathCode);

    /**
     * 获取上次巡查时间
     */
    @Headers("Content-Type:application/json")
    @GET("/road/inspect/getLastInspectTime")
    Observable<HttpResult<List<PatrolRoadLast>>> getLastInspectTime(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                    @Query("rdSectionIdList") List<Integer> rdSectionIdList);

    /**
     * 用户线路模块分页列表
     */
    @Headers("Content-Type:application/json")
    @POST("road-inspect/road/user/line/getAll")
    Observable<HttpPageResult<PatrolRoadLine>> getLineRoadPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                               @Body RequestBody body);
    /**
     * 获取巡查轴组
     */
    @Headers("Content-Type:application/json")
    @POST("inspector/axis/getAxisSet")
    Observable<HttpResult<List<RunPatrolUser>>> getAxisSet(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                           @Body RequestBody body);

    /**
     * 获取巡查文档
     */
    @Headers("Content-Type:application/json")
    @GET("road/inspect/times/getAppInspectDoc")
    Observable<HttpResult<PerformanceGroup>> getAppInspectDoc(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                              @Query("refreshDoc") Boolean refreshDoc, @Query("inspectMainId") Long inspectMainId);


    /**
     * 获取我的路段
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/getRoadPathList")
    Observable<HttpResult<List<PatrolRoadLine>>> getRoadPathList(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                 @Body RequestBody body);
    /**
     * 获取我的路线及所有路段
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/getPathsWithSections")
    Observable<HttpPageResult<PatrolRoadLine>> loadMyRoadInfo(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                              @Body RequestBody body);
    /**
     * 获取自定义路线及路段合集
     */
    @Headers("Content-Type:application/json")
    @GET("road-inspect/road/path/getPathsAndSections")
    Observable<HttpResult<List<PatrolRoadLine>>> getPathsAndSections(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                     @Query("typeList") List<Integer> typeList);


    /**
     * 获取所有可点击路线
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/getPathsBySectionId")
    Observable<HttpResult<List<PatrolRoadLine>>> getPathsBySectionId(@Query("authKey") String authKey,
                                                                     @Query("sessionId") String sessionId);

    /**
     * 根据路线编码获取路段
     */
    @Headers("Content-Type:application/json")
    @GET("road/path/getPathByPathCode")
    Observable<HttpResult<PatrolRoadLine>> getPathByPathCode(@Query("authKey") String authKey,
                                                             @Query("sessionId") String sessionId, @Query("rdPathCode") String rdPathCode);

    /**
     * 上传提交信息
     */
    @Headers("Content-Type:application/json")
    @POST("road/inspect/save")
    Observable<UploadHttpResult<Long>> submitPatrol(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                    @Body RequestBody body);


    /**
     * 扫码获取路线路段信息
     */
    @Headers("Content-Type:application/json")
    @POST("road/qrcode/getQRCodeAndMesg")
    Observable<HttpResult<PatrolRoadLine>> getQRCodeAndMesg(@Query("authKey") String authKey,
                                                            @Query("sessionId") String sessionId, @Body RequestBody body);

    /**
     * 根据路线查路段的桩号和桩号编码
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getRoadSectionByPathCodeList")
    Observable<HttpResult<Map<String, List<PatrolRoad>>>> getRoadSectionByPathCodeList(@Query("authKey") String authKey,
                                                                                       @Query("sessionId") String sessionId, @Body RequestBody body);

    /**
     * 扫码二维码获取路段
     */
    @GET("road/qrcode/getQRCodeRoadMesg")
    Observable<HttpResult<RoadInfo>> getQRCodeRoadMesg(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                       @Query("qrcodeId") String qrcodeId);
    /**
     * 日常巡查附件文档
     */

    @GET("road/inspect/getChildInspectRecord")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<PatrolRecordChildInfo>>> getChildInspectRecord(@Query("authKey") String authKey,
                                                                              @Query("sessionId") String sessionId, @Query("inspectMainId") int inspectMainId, @Query("detailType") Integer detailType);
    /**
     * 日常巡查附件文档
     */

    @GET("road/inspect/getChildInspectGsRecord")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<PatrolRecordChildInfo>>> getGSChildInspectRecord(@Query("authKey") String authKey,
                                                                              @Query("sessionId") String sessionId, @Query("inspectMainId") int inspectMainId, @Query("detailType") Integer detailType);
    /**
     * 日常巡查记录
     */

    @Headers("Content-Type:application/json")
    @POST("road/inspect/getRoadInspectPage")
    Observable<HttpPageResult<PatrolRecordInfo>> getRoadInspectPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                    @Body RequestBody body);
    /**
     * 用户日常巡查记录
     */
    @Headers("Content-Type:application/json")
    @POST("road/inspect/getUserRoadInspectPage")
    Observable<HttpPageResult<PatrolRecordInfo>> getUserRoadInspectPage(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                        @Body RequestBody body);

    /**
     * 获取用户巡查模式
     */

    @GET("road/inspect/getUserInspectMode")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<Integer>> getUserInspectMode(@Query("authKey") String authKey, @Query("sessionId") String sessionId);


    /**
     * 获取用户线路模式
     */

    @GET("road/inspect/getUserLineMode")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Integer>> getUserLineMode(@Query("authKey") String authKey, @Query("sessionId") String sessionId);


    /**
     * 针对于巡路记录和巡查记录
     * 日常巡查记录
     */

    @GET("road/inspect/getSectionInspectRecord")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<PatrolRecordChildInfo>>> getSectionInspectRecord(@Query("authKey") String authKey,
                                                                                      @Query("sessionId") String sessionId,
                                                                                      @Query("userId") Integer userId,
                                                                                      @Query("sectionId") Integer sectionId,
                                                                                      @Query("startTime") String startTime,
                                                                                      @Query("endTime") String endTime,
                                                                                      @Query("detailType") Integer detailType);

    /**
     * 错误反馈
     */
    @Headers("Content-Type:application/json")
    @POST("road/correct/add")
    Observable<UploadHttpResult> uploadRoadError(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                 @Body RequestBody body);

    /**
     * 上传轴组
     */
    @Headers("Content-Type:application/json")
    @POST("inspector/axis/uploadAxis")
    Observable<UploadHttpResult> uploadAxis(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                            @Body RequestBody body);
    /**
     * 获取巡查事件数据
     */
    @Headers("Content-Type:application/json")
    @POST("event/inspectVariableRecord")
    Observable<HttpPageResult<PatrolEventInfo>> inspectVariableRecord(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                      @Body RequestBody body);

    /**
     * 获取CP巡查事件数据
     */
    @Headers("Content-Type:application/json")
    @POST("statistics/event/newInspectVariableRecordGs")
    Observable<HttpResult<List<CPEventInfo>>> newInspectVariableCPRecord(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                         @Body RequestBody body);

    /**
     * 获取巡查数据
     */
    @Headers("Content-Type:application/json")
    @POST("statistics/event/newInspectVariableRecord")
    Observable<HttpResult<List<PatrolEventInfo>>> newInspectVariableRecord(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                                         @Body RequestBody body);
    /**
     * 报病害
     */
    @Headers("Content-Type:application/json")
    @POST("road-event/event/report")
    Call<UploadHttpResult<String>> EReportCall(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                                   @Body RequestBody body);

    /**
     * Adds a road section collection entry from a JSON body and yields the server's string payload
     * inside UploadHttpResult. EReportCall above returns a Call that the caller executes itself,
     * but this method returns an Observable. The POST here is therefore sent only when something
     * subscribes, and it is sent again for every further subscription.
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/collect/add")
    Observable<UploadHttpResult<String>> collectAdd(@Query("authKey") String authKey, @Query("sessionId") String sessionId,
                                               @Body RequestBody body);
}
