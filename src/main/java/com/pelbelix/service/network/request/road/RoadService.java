/*
 * Declares the road and route HTTP endpoints as a Retrofit interface. Each method returns an
 * RxJava 1 Observable of a response wrapper: UploadHttpResult for one road section or route,
 * HttpPageResult for paged routes, and HttpResult for a list of sections. RoadServiceImp gets an
 * implementation through ServiceFactory.createService. It fills the authKey and sessionId
 * parameters from UserHelper and chooses between the general, pathDiseaseXiaMen and project/hn
 * variants of the same lookup. Every method except getNearestNoLogin sends authKey and sessionId
 * as query parameters, even on POST requests.
 */
package com.pelbelix.service.network.request.road;

import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RoadService {
    /**
     * 获取最近路段 getLightNearestSection
     */
    @Headers("Content-Type:application/json")
    @GET("road-supervise-detection/section/getNearestSection")
    Observable<UploadHttpResult<PatrolRoad>> getLightNearestSection(@Query("authKey") String authKey,
                                                                    @Query("sessionId") String sessionId,
                                                                    @Query("point") String point,
                                                                    @Query("areaid") Integer areaid,
                                                                    @Query("userId") Integer userId);

    /**
     * 获取路线By路线编码
     */
    @Headers("Content-Type:application/json")
    @GET("road-supervise-detection/path/getByCode")
    Observable<UploadHttpResult<PatrolRoadLine>> getLineByCode(@Query("authKey") String authKey,
                                                               @Query("sessionId") String sessionId,
                                                               @Query("pathCode") String pathCode,
                                                               @Query("areaid") Integer areaid);

    /**
     * 获取我负责的路线
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/getPathsWithSectionsByAssign")
    Observable<HttpPageResult<PatrolRoadLine>> getMyRoadPathPage(@Query("authKey") String authKey,
                                                                 @Query("sessionId") String sessionId,
                                                                 @Body RequestBody info);

    /**
     * 无需登录的最近路段接口
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getNearestSmall")
    Observable<UploadHttpResult<PatrolRoad>> getNearestNoLogin(@Body RequestBody info);

    /**
     * 获取最近路段
     */
    @Headers("Content-Type:application/json")
    @GET("road/section/getNearestSection")
    Observable<UploadHttpResult<PatrolRoad>> getNearestSection(@Query("authKey") String authKey,
                                                               @Query("sessionId") String sessionId,
                                                               @Query("point") String point,
                                                               @Query("areaid") Integer areaid,
                                                               @Query("userId") Integer userId);

    /**
     * 获取我的最近路段
     */
    @Headers("Content-Type:application/json")
    @GET("road/section/getNearestSectionAssign")
    Observable<UploadHttpResult<PatrolRoad>> getNearestSectionByMy(@Query("authKey") String authKey,
                                                                   @Query("sessionId") String sessionId,
                                                                   @Query("point") String point,
                                                                   @Query("areaid") Integer areaid,
                                                                   @Query("userId") Integer userId);

    /**
     * 返回路线的分页信息(包含地区名称)
     */
    @Headers("Content-Type:application/json")
    @POST("road-supervise-detection/path/getPage")
    Observable<HttpPageResult<PatrolRoadLine>> getRoadPathHaveAreaNamePage(@Query("authKey") String authKey,
                                                                           @Query("sessionId") String sessionId,
                                                                           @Body RequestBody info);

    /**
     * 获取路线分页数据
     */
    @Headers("Content-Type:application/json")
    @POST("road/path/getRoadPathPage")
    Observable<HttpPageResult<PatrolRoadLine>> getRoadPathPage(@Query("authKey") String authKey,
                                                               @Query("sessionId") String sessionId,
                                                               @Body RequestBody info);

    /**
     * 根据路线Code 返回路线下的所有路段
     */
    @Headers("Content-Type:application/json")
    @POST("road/section/getRoadSectionByPathCode")
    Observable<HttpResult<List<PatrolRoad>>> getRoadSectionByPathCode(@Query("authKey") String authKey,
                                                                      @Query("sessionId") String sessionId,
                                                                      @Body RequestBody info);

    /**
     * 厦门有病害获取最近路段
     */
    @Headers("Content-Type:application/json")
    @GET("road/pathDiseaseXiaMen/getNearestSection")
    Observable<UploadHttpResult<PatrolRoad>> getXMNearestSection(@Query("authKey") String authKey,
                                                                 @Query("sessionId") String sessionId,
                                                                 @Query("point") String point,
                                                                 @Query("areaid") Integer areaid,
                                                                 @Query("userId") Integer userId);

    /**
     * 获取路线分页数据
     */
    @Headers("Content-Type:application/json")
    @POST("road/pathDiseaseXiaMen/getRoadPathPage")
    Observable<HttpPageResult<PatrolRoadLine>> getXMRoadPathPage(@Query("authKey") String authKey,
                                                                 @Query("sessionId") String sessionId,
                                                                 @Body RequestBody info);

    /*
     * 厦门有病害根据路线Code 返回路线下的所有路段
     */
    @Headers("Content-Type:application/json")
    @POST("road/pathDiseaseXiaMen/getRoadSectionByPathCode")
    Observable<HttpResult<List<PatrolRoad>>> getXMRoadSectionByPathCode(@Query("authKey") String authKey,
                                                                        @Query("sessionId") String sessionId,
                                                                        @Body RequestBody info);

    /**
     * 海南路线路段
     */
    @Headers("Content-Type:application/json")
    @POST("project/hn/security/getRdSections")
    Observable<HttpResult<List<PatrolRoad>>> getHNRdSections(@Query("authKey") String authKey,
                                                             @Query("sessionId") String sessionId,
                                                             @Query("roadPathCode") String roadPathCode);

    /**
     * 海南路线分页数据
     */
    @Headers("Content-Type:application/json")
    @POST("project/hn/security/getRdSectionsPath")
    Observable<HttpPageResult<PatrolRoadLine>> getHNRdSectionsPath(@Query("authKey") String authKey,
                                                                   @Query("sessionId") String sessionId,
                                                                   @Body RequestBody info);
}
