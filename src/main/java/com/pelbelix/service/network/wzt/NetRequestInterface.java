/*
 * Declares the Retrofit contract for the backend. Retrofit generates an implementation that turns
 * each method into an HTTP request and returns a Call, which the caller must execute or enqueue to
 * get the parsed model. Except for login and the fixed GET, every request carries the authKey and
 * sessionId values in the query string. Most methods also send a JSON RequestBody that the caller
 * builds. Four POST methods take no body. Response bodies become the model types through whatever
 * converter the Retrofit instance registers.
 */
package com.pelbelix.service.network.wzt;

import com.pelbelix.service.network.wzt.model.AssessInfoListModel;
import com.pelbelix.service.network.wzt.model.AssessScoreModel;
import com.pelbelix.service.network.wzt.model.ExamineListModel;
import com.pelbelix.service.network.wzt.model.ExamineSubmitResultModel;
import com.pelbelix.service.network.wzt.model.InspStatisticsModel;
import com.pelbelix.service.network.wzt.model.LawsRegListModel;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.network.wzt.model.MyRoadInfoModel;
import com.pelbelix.service.network.wzt.model.RoadInfoModel;
import com.pelbelix.service.network.wzt.model.SignHistoryModel;
import com.pelbelix.service.network.wzt.model.SignModel;
import com.pelbelix.service.network.wzt.model.StatisticsLeaderThreeModel;
import com.pelbelix.service.network.wzt.model.StatisticsOneModel;
import com.pelbelix.service.network.wzt.model.StatisticsThreeModel;
import com.pelbelix.service.network.wzt.model.StatisticsTwoModel;
import com.pelbelix.service.network.wzt.model.StudyListModel;
import com.pelbelix.service.network.wzt.model.TaskItemModel;
import com.pelbelix.service.network.wzt.model.TaskListModel;
import com.pelbelix.service.network.wzt.model.Translation;
import com.pelbelix.service.network.wzt.model.UploadItemModel;
import com.pelbelix.service.network.wzt.model.UploadListModel;
import com.pelbelix.service.network.wzt.model.UploadPhoneInfo;
import com.pelbelix.service.network.wzt.model.UploadRejectNumModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Desc：Retrofit2接口类
 */
public interface NetRequestInterface {
    /**
     * Takes no arguments. The whole query is fixed in the relative URL, including the already
     * percent-encoded space in w, so every call sends the same request. The path has no leading
     * slash, so it is appended to the base URL's path.
     */
    @GET("ajax.php?a=fy&f=auto&t=auto&w=hello%20world")
    Call<Translation> getCall();

    /**
     * The static Content-Type header makes Retrofit label the caller's RequestBody as JSON,
     * whatever media type it was built with. The leading slash makes this path replace the base
     * URL's path: with a base path of /api/, the request goes to /user/sign/getHistory, not
     * /api/user/sign/getHistory. A null authKey or sessionId is left out of the query string
     * rather than sent empty.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/user/sign/getHistory")
    Call<SignHistoryModel> loadSignHistory(@Query("authKey") String authKey,
                                           @Query("sessionId") String sessionId,
                                           @Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/user/sign")
    Call<SignModel> toSign(@Query("authKey") String authKey, @Query("sessionId") String sessionId);

    /**
     * The JSON layout of the body is not fixed here, because the caller serialises it. A mismatch
     * with what the server expects shows up only in the server's response, never at compile time.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/message/train/getAppTrain")
    Call<StudyListModel> loadStudyList(@Query("authKey") String authKey,
                                       @Query("sessionId") String sessionId,
                                       @Body RequestBody body);

    /**
     * Each returned Call is single-use. Executing or enqueuing it a second time throws, so a retry
     * needs call.clone().
     */
    @Headers({"Content-Type: application/json"})
    @POST("/road/path/fileRoad")
    Call<RoadInfoModel> loadRoadInfo(@Query("authKey") String authKey,
                                     @Query("sessionId") String sessionId,
                                     @Body RequestBody body);

    /**
     * Nothing is sent when this method returns. execute() runs the request on the calling thread,
     * and enqueue() runs it in the background and reports to a callback.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/road/path/getPathsWithSections")
    Call<MyRoadInfoModel> loadMyRoadInfo(@Query("authKey") String authKey,
                                         @Query("sessionId") String sessionId,
                                         @Body RequestBody body);

    /**
     * No parameter carries an ID, so any identifier for the task must be written into the JSON
     * body by the caller.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/task/getAppVacData")
    Call<TaskItemModel> loadTaskItemByID(@Query("authKey") String authKey,
                                         @Query("sessionId") String sessionId,
                                         @Body RequestBody body);

    /**
     * Retrofit parses a method's annotations when the method is first used, unless eager
     * validation is on. A malformed path or annotation here therefore fails at call time, not when
     * the service is created.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/task/appDistributeData")
    Call<TaskListModel> loadTaskList(@Query("authKey") String authKey,
                                     @Query("sessionId") String sessionId,
                                     @Body RequestBody body);

    /**
     * This is the only endpoint here that sends neither authKey nor sessionId. Its path has no
     * leading slash, so it resolves under the base URL's path: a base path of /api/ gives
     * /api/admin/login.
     */
    @Headers({"Content-Type: application/json"})
    @POST("admin/login")
    Call<LoginModel> login(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/event")
    Call<UploadListModel> loadUploadList(@Query("authKey") String authKey,
                                         @Query("sessionId") String sessionId,
                                         @Body RequestBody body);

    /**
     * Like toSign, this sends no body, so the result depends only on the credentials in the query
     * string.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/event/totalRefuse")
    Call<UploadRejectNumModel> loadUploadRejectNumber(@Query("authKey") String authKey,
                                                      @Query("sessionId") String sessionId);


    @Headers({"Content-Type: application/json"})
    @POST("/message/law/getAppLaw")
    Call<LawsRegListModel> loadLawsRegList(@Query("authKey") String authKey,
                                           @Query("sessionId") String sessionId,
                                           @Body RequestBody body);

    /**
     * This path has no leading slash, so it inherits the base URL's path. Changing that path moves
     * this request and login, but not the slash-prefixed endpoints.
     */
    @Headers({"Content-Type: application/json"})
    @POST("road-event/event/getEventDetail")
    Call<UploadItemModel> loadUploadItemByID(@Query("authKey") String authKey,
                                             @Query("sessionId") String sessionId,
                                             @Body RequestBody body);

    /**
     * The ExamineListModel fetched here is separate from the submission, which uploadExamineResult
     * posts to /exam/record/add with its own body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/exam/getRandomExam")
    Call<ExamineListModel> loadExamineList(@Query("authKey") String authKey,
                                           @Query("sessionId") String sessionId,
                                           @Body RequestBody body);

    /*
    上传手机信息
     */
    @Headers({"Content-Type: application/json"})
    @POST("road-event/event/getMice")
    Call<UploadPhoneInfo> uploadPhoneInfo(@Query("authKey") String authKey,
                                          @Query("sessionId") String sessionId,
                                          @Body RequestBody body);

    /*
    提交考试选中的结果
     */
    @Headers({"Content-Type: application/json"})
    @POST("/exam/record/add")
    Call<ExamineSubmitResultModel> uploadExamineResult(@Query("authKey") String authKey,
                                                       @Query("sessionId") String sessionId,
                                                       @Body RequestBody body);

    /*
    道路检验统计
     */
    @Headers({"Content-Type: application/json"})
    @POST("/road/inspect/getStatistics")
    Call<InspStatisticsModel> loadInspStatistics(@Query("authKey") String authKey,
                                                 @Query("sessionId") String sessionId);

    /*巡查人
    考核积分列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("/perf/point/record/getUserPointPage")
    Call<AssessInfoListModel> loadAssessInfoList(@Query("authKey") String authKey,
                                                 @Query("sessionId") String sessionId,
                                                 @Body RequestBody body);

    /*
    考核积分
     */
    @Headers({"Content-Type: application/json"})
    @POST("/user/setting")
    Call<AssessScoreModel> loadAssessTopInfo(@Query("authKey") String authKey,
                                                @Query("sessionId") String sessionId);

    /*
    统计操作检验数量
     */
    @Headers({"Content-Type: application/json"})
    @POST("/statistics/inspect")
    Call<StatisticsTwoModel> loadStatisticsTwoByDate(@Query("authKey") String authKey,
                                                     @Query("sessionId") String sessionId,
                                                     @Body RequestBody body);

    /*
    统计上报事件
     */
    @Headers({"Content-Type: application/json"})
    @POST("/statistics/event/count")
    Call<StatisticsOneModel> loadStatisticsOneByDate(@Query("authKey") String authKey,
                                                     @Query("sessionId") String sessionId,
                                                     @Body RequestBody body);

    /*
    按线路统计事件
     */
    @Headers({"Content-Type: application/json"})
    @POST("/statistics/event/lineCount")
    Call<StatisticsThreeModel> loadStatisticsThreeByDate(@Query("authKey") String authKey,
                                                         @Query("sessionId") String sessionId,
                                                         @Body RequestBody body);

    /*
    统计巡查人员情况
     */
    @Headers({"Content-Type: application/json"})
    @POST("/statistics/event/patrolmanCount")
    Call<StatisticsLeaderThreeModel> loadStatisticsLeaderThreeByDate(@Query("authKey") String authKey,
                                                                     @Query("sessionId") String sessionId,
                                                                     @Body RequestBody body);


}
