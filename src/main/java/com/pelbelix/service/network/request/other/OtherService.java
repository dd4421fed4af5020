/*
 * Declares the HTTP endpoints the app calls for login, dictionaries, contacts, district and
 * village lists, OSS file records, app updates, log uploads, video meetings and home-page data,
 * each as an annotated interface method whose implementation comes from ServiceFactory through
 * getOtherService. Most methods take authKey and sessionId, which go into the URL as query
 * parameters next to a JSON RequestBody or Map body. Methods returning an rx Observable are
 * subscribed to, while those returning a Retrofit Call can be run directly, and several endpoints
 * are declared in both forms. Results arrive wrapped in HttpResult, paged HttpPageResult or
 * UploadHttpResult.
 */
package com.pelbelix.service.network.request.other;

import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserAuthTypeBean;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.contact.Contact;
import com.pelbelix.service.model.contact.ContactGroupInfo;
import com.pelbelix.service.model.contact.CuringSelectBean;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.other.AuthCodeInfo;
import com.pelbelix.service.model.other.BannerInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.other.HomeDetails;
import com.pelbelix.service.model.other.OSSInfo;
import com.pelbelix.service.model.other.VillageInfo;
import com.pelbelix.service.model.other.WeatherInfo;
import com.pelbelix.service.model.patrol.AppConfig;
import com.pelbelix.service.model.permission.PmImgBean;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.model.user.UserZRBean;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.wzt.model.LoginModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 数据请求
 */
public interface OtherService {

    /**
     * Interface fields are implicitly public static final, so this is a constant read as
     * OtherService.BASE_URL that holds the value of HttpConfig.SERVER.
     */
    String BASE_URL = HttpConfig.SERVER;

    /**
     * Static interface method (Java 8 or later) and the way callers obtain an implementation: it
     * asks the ServiceFactory singleton to build one through createServiceNew. Whether repeated
     * calls share one instance, and which client and base URL back it, is decided inside
     * createServiceNew, not here.
     */
    static OtherService getOtherService() {
        return ServiceFactory.getInstance().createServiceNew(OtherService.class);
    }

    /**
     * 添加用户通道属性
     */
    @GET("ChannelAttrController/addUserChannelAttr")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Object>> addUserChannelAttr(@Query(value = "authKey") String authKey,
                                                            @Query(value = "sessionId") String sessionId,
                                                            @Query(value = "clientId") String clientId);

    /**
     * 获取字典表内容
     */
    @POST("dictionary/getDictionaryItemByCode")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<DictionaryTableBean>>> getDictionaryTables(@Query(value = "authKey") String authKey,
                                                                                @Query(value = "sessionId") String sessionId,
                                                                                @Body Map map);

    //获取字典表分类内容
    @GET("dictionary/getDictionaryTypeCode")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<DictionaryTableBean>> getDictionaryTypeCode(@Query(value = "authKey") String authKey,
                                                                            @Query(value = "sessionId") String sessionId,
                                                                            @Query("dictionaryTypeCode") String templateCode);

    /**
     * The path starts with a slash, and Retrofit resolves such a path from the host root, dropping
     * any path segments of the base URL, while paths without it, such as user/user/getCJMailList,
     * are appended to the base URL's path. With a base URL whose path is api/, this goes to
     * /user/user/getDirectory but getCJMailList goes to /api/user/user/getCJMailList. authKey and
     * sessionId become query parameters and the caller's RequestBody is sent as the body under the
     * declared Content-Type. The result is a plain HttpResult, so isUpload stays false unless
     * setUpload is called.
     */
    @POST("/user/user/getDirectory")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<Contact>>> getDirectory(@Query(value = "authKey") String authKey,
                                                       @Query(value = "sessionId") String sessionId,
                                                       @Body RequestBody body);

    /**
     * 签到
     */
    @Headers("Content-Type:application/json")
    @POST("daily/hours/addDailyHours")
    Observable<UploadHttpResult> addDailyHours(@Query(value = "authKey") String authKey,
                                               @Query(value = "sessionId") String sessionId,
                                               @Body RequestBody body);

    /**
     * Returns raw UploadHttpResult, so the payload type is unchecked: getData is typed Object and
     * callers must cast it themselves. isUpload on this result is always true through the
     * override, unlike the plain HttpResult returned by getDirectory. The request follows the same
     * pattern as addDailyHours: authKey and sessionId in the query, caller-built JSON in the body.
     */
    @Headers("Content-Type:application/json")
    @POST("event/picture/changChat")
    Observable<UploadHttpResult> changChat(@Query(value = "authKey") String authKey,
                                           @Query(value = "sessionId") String sessionId,
                                           @Body RequestBody body);

    /**
     * 登录
     */
    @Headers("Content-Type: application/json")
    @POST("admin/login")
    Observable<HttpResult<LoginModel.DataBean>> login(@Body RequestBody body);


    /**
     * 登录（同步调用）
     */
    @Headers("Content-Type: application/json")
    @POST("admin/login")
    Call<HttpResult<LoginModel.DataBean>> loginCall(@Body RequestBody body);

    /**
     * Sends only the JSON body, with no authKey or sessionId, in the same way as login, loginCall
     * and verifyLogin, and getAuthCode below takes no arguments at all. Retrofit trims header
     * values, so "Content-Type: application/json" here and "Content-Type:application/json"
     * elsewhere send the same header. The payload is typed Object, so any data in the reply is
     * left untyped for the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("app/wxConfig/sendCode")
    Observable<HttpResult<Object>> sendWxLoginCode( @Body RequestBody body);

    /**
     * 获取授权码
     */
    @Headers("Content-Type: application/json")
    @POST("admin/authCode")
    Call<HttpResult<AuthCodeInfo>> getAuthCode();

    /**
     * 验证登录
     */
    @Headers("Content-Type: application/json")
    @POST("admin/verifyLogin")
    Observable<HttpResult<LoginModel.DataBean>> verifyLogin(@Body RequestBody body);


    /**
     * 获取OSSinfo
     *
     * @param modelPick modelPick
     */
    @GET("resource/oss/listByIds/{ossIds}")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<OSSInfo>>> getOssById(@Path(value = "ossIds", encoded = true) String modelPick);

    /**
     * Same endpoint and path value as getOssById, but returns a Retrofit Call instead of an
     * Observable, so the caller can run it on the current thread with execute or in the background
     * with enqueue; one Call instance can run only once, and clone gives a fresh one for a retry.
     * encoded = true inserts modelPick into the path without percent-encoding, so a value of 12,34
     * yields resource/oss/listByIds/12,34, and a slash in the value adds a path segment instead of
     * being escaped.
     */
    @GET("resource/oss/listByIds/{ossIds}")
    @Headers("Content-Type:application/json")
    Call<HttpResult<List<OSSInfo>>> callOssById(@Path(value = "ossIds", encoded = true) String modelPick);

    //获取当前用户信息
    @GET("road-way/lzt/getMyInfo")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<UserZRBean>> getUserZR();

    /**
     * 获取应用版本信息
     */
    @GET("road-pool/appVersion/getAppLoginVersion")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<CheckUpdate>> checkUpdate(@Query(value = "platform") String platform);


    /**
     * 上传日志文件
     *
     * @param file MultipartBody.Part
     * @return Call<HttpResult>
     */
    @Multipart
    @POST("appLogFile/addLogFile")
    Call<HttpResult> addLogFileSynchronize(@Query(value = "authKey") String authKey,
                                           @Query(value = "sessionId") String sessionId,
                                           @Part MultipartBody.Part file);


    @Headers("Content-Type:application/json")
    @POST("appLogFile/addLogFile")
    Observable<HttpResult> addLogFile(@Query(value = "authKey") String authKey,
                                      @Query(value = "sessionId") String sessionId,
                                      @Body RequestBody body);

    /**
     * 上传错误日志文件
     *
     * @param file MultipartBody.Part
     * @return Call<HttpResult>
     */
    @Multipart
    @POST("appLogFile/errorLog")
    Call<HttpResult> addLogErrorFileSynchronize(@Query(value = "authKey") String authKey,
                                                @Query(value = "sessionId") String sessionId,
                                                @Part MultipartBody.Part file);


    /**
     * 获取字典列表
     */
    @POST("dictionary/getCommonDictList")
    @Headers("Content-Type:application/json")
    Observable<HttpPageResult<DictionaryTableBean>> getDicts(@Body Map map);


    //更新密码
    @POST("/user/user/updatePassword")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult> updatePassword(@Query(value = "authKey") String authKey,
                                                @Query(value = "sessionId") String sessionId,
                                                @Body RequestBody body);

    /**
     * areaid is a boxed Integer: Retrofit leaves out any query parameter whose value is null, so
     * passing null sends only authKey and sessionId, while 5 adds areaid=5. The same rule covers
     * the Long currentPhoneTime of canInspectStart and any null authKey or sessionId, whereas the
     * int parameters of getMenus can't be null and are always sent.
     */
    @GET("district/getDistrictsSecialManager")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<CuringSelectBean>>> getCuringPeople(@Query(value = "authKey") String authKey,
                                                                   @Query(value = "sessionId") String sessionId,
                                                                   @Query(value = "areaid") Integer areaid);

    /**
     * App启动系统（系统配置）
     */
    @POST("getAppConfig")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<AppConfig>>> getAppConfig(@Query(value = "authKey") String authKey,
                                                         @Query(value = "sessionId") String sessionId,
                                                         @Body RequestBody body);

    /**
     * 应用更新
     */
    @POST("appUpdate")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<CheckUpdate>> checkUpdate(@Query(value = "authKey") String authKey,
                                                    @Query(value = "sessionId") String sessionId,
                                                    @Body RequestBody body);


    /**
     * 通讯录部门信息
     */
    @POST("/user/user/getMailList")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<ContactGroupInfo>> getMailList(@Query(value = "authKey") String authKey,
                                                         @Query(value = "sessionId") String sessionId,
                                                         @Body RequestBody body);


    /**
     * 通讯录部门信息
     */
    @POST("user/user/getCJMailList")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<ContactGroupInfo>> getCJMailList(@Query(value = "authKey") String authKey,
                                                           @Query(value = "sessionId") String sessionId,
                                                           @Body RequestBody body);

    /**
     * 获取会议是否已挂断
     */
    @POST("RTCommunication/getIsHangUp")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<Boolean>> getIsHangUpMeet(@Query(value = "authKey") String authKey,
                                                    @Query(value = "sessionId") String sessionId,
                                                    @Body RequestBody body);

    /**
     * 获取视频会议保活
     */
    @GET("RTCommunication/getIsKeepUp")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<VideoMeetInfo>>> getIsKeepMeet(@Query(value = "authKey") String authKey,
                                                              @Query(value = "sessionId") String sessionId);

    /**
     * 推送会议挂断
     */
    @POST("RTCommunication/pushRTCWEBHangUp")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<Object>> pushRTCWEBHangUp(@Query(value = "authKey") String authKey,
                                                    @Query(value = "sessionId") String sessionId,
                                                    @Body RequestBody body);

    /**
     * 推送会议呼叫
     */
    @POST("RTCommunication/pushTRTCWEBCall")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<Object>> pushTRTCWEBCall(@Query(value = "authKey") String authKey,
                                                   @Query(value = "sessionId") String sessionId,
                                                   @Body RequestBody body);

    /**
     * 推送视频
     */
    @POST("app/toVideo")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult> toVideo(@Query(value = "authKey") String authKey,
                                         @Query(value = "sessionId") String sessionId,
                                         @Body RequestBody body);

    /**
     * 获取app历史版本
     */
    @POST("appUpdate/getAppHistory")
    @Headers("Content-Type:application/json")
    Observable<HttpPageResult<CheckUpdate>> getAppHistory(@Query(value = "authKey") String authKey,
                                                          @Query(value = "sessionId") String sessionId,
                                                          @Body RequestBody body);


    /**
     * 获取等级列表
     */
    @GET("road-pool/randomClap/getDictGrade")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<GradeTypeInfo>>> getGradeTypes(@Query(value = "authKey") String authKey,
                                                                    @Query(value = "sessionId") String sessionId);

    /**
     * 首页 图标，排序信息详细
     */
    @POST("app/home/getHomeDetails")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<HomeDetails>> getHomeDetails(@Query(value = "authKey") String authKey,
                                                       @Query(value = "sessionId") String sessionId);

    /**
     * 获取路段类型列表
     */
    @GET("section/type/getSectionType")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<GradeTypeInfo>>> getSectionType(@Query(value = "authKey") String authKey,
                                                                     @Query(value = "sessionId") String sessionId);

    /**
     * 根据编码获取桩号信息
     */
    @POST("road-pool/sectionPile/getSectionPileByCode")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<Object>> getSectionPileByCode(@Query(value = "authKey") String authKey,
                                                              @Query(value = "sessionId") String sessionId,
                                                              @Body RequestBody body);

    /**
     * 获取字典列表
     */
    @POST("road-event/stream/button/getDictCode")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<DictionaryTableBean>>> getDictCode(@Query(value = "authKey") String authKey,
                                                                        @Query(value = "sessionId") String sessionId, @Body Map map);

    /**
     * 加载气象信息
     */
    @GET("road-pool/project/log/getWeather")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<WeatherInfo>> getWeather(@Query(value = "authKey") String authKey,
                                                         @Query(value = "sessionId") String sessionId);

    /**
     * 判断是否可以开始巡查
     *
     * @param currentPhoneTime
     */
    @GET("road/inspect/canInspectStart")
    @Headers("Content-Type:application/json")
    Call<HttpResult<Boolean>> canInspectStart(@Query(value = "authKey") String authKey,
                                              @Query(value = "sessionId") String sessionId,
                                              @Query(value = "currentPhoneTime") Long currentPhoneTime);

    /**
     * 判断是否可以开始巡查
     *
     * @param currentPhoneTime
     */
    @GET("road/inspect/canInspectStart")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<Boolean>> canInspectStartThread(@Query(value = "authKey") String authKey,
                                                          @Query(value = "sessionId") String sessionId,
                                                          @Query(value = "currentPhoneTime") Long currentPhoneTime);

    /**
     * 通过用户Id获取用户详情
     */
    @POST("user/user/getUserByIds")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<AdminUserVOS>>> getUserByIds(@Query(value = "authKey") String authKey,
                                                            @Query(value = "sessionId") String sessionId,
                                                            @Body RequestBody body);

    /**
     * 获取公路Top村
     */
    @GET("district/getDistrictTop2V")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<TownInfo>>> getDistrictTop2V(@Query(value = "authKey") String authKey,
                                                            @Query(value = "sessionId") String sessionId);

    /**
     * Same shape as getDistrictTop2V and getDistrictTop2VList: a GET carrying only authKey and
     * sessionId that yields a list of TownInfo. The three differ only in the server path they hit,
     * here district/getP2VListHn, so a caller picks one by the list it needs. The reply is a plain
     * HttpResult, so isUpload reports false unless a caller sets it.
     */
    @GET("district/getP2VListHn")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<TownInfo>>> getDistrictTop2VHNList(@Query(value = "authKey") String authKey,
                                                                  @Query(value = "sessionId") String sessionId);

    /**
     * Paired with the Hn variant above; its relative path is appended to the base URL path, unlike
     * /district/getDistrictPtoT used by getTownList further down, which starts with a slash and so
     * resolves from the host root.
     */
    @GET("district/getP2VList")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<TownInfo>>> getDistrictTop2VList(@Query(value = "authKey") String authKey,
                                                                @Query(value = "sessionId") String sessionId);

    /**
     * 获取用户菜单树
     */
    @GET("admin/menu/getUserMenuTree")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<Function>>> getMenus(@Query(value = "authKey") String authKey,
                                                    @Query(value = "sessionId") String sessionId,
                                                    @Query(value = "adminUserId") int adminUserId,
                                                    @Query(value = "menuType") int menuType);

    /**
     * 获取公路Top乡镇
     */
    @GET("district/getDistrictTop2T")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<TownInfo>>> getDistrictTop2T(@Query(value = "authKey") String authKey,
                                                            @Query(value = "sessionId") String sessionId);

    /**
     * 根据乡镇id获取村
     *
     * @param body body
     */
    @POST("road/village/getVillageList")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<VillageInfo>>> getCdVillageList(@Query(value = "authKey") String authKey,
                                                               @Query(value = "sessionId") String sessionId,
                                                               @Body RequestBody body);

    /**
     * 获取公路T
     */
    @GET("/district/getDistrictPtoT")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<TownInfo>>> getTownList(@Query(value = "authKey") String authKey,
                                                       @Query(value = "sessionId") String sessionId);

    /**
     * 获取消息横幅
     *
     * @param body
     */
    @POST("message/banner/getMessageBanners")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<BannerInfo>>> getMessageBanners(@Query(value = "authKey") String authKey,
                                                               @Query(value = "sessionId") String sessionId,
                                                               @Body RequestBody body);

    /**
     * 获取乡镇到村信息
     */
    @GET("district/getT2VFrom")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<TownInfo>> getTownToVillage(@Query(value = "authKey") String authKey,
                                                      @Query(value = "sessionId") String sessionId);

    /**
     * 获取系统域名
     */
    @POST("dictionary/getSystemDomain")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<String>> getSystemDomain(@Query(value = "authKey") String authKey,
                                                   @Query(value = "sessionId") String sessionId);


    /**
     * 获取路长列表
     */
    @POST("user/user/getRoadMasters")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<Contact>>> getAdminUserByAuthType(@Query(value = "authKey") String authKey,
                                                                 @Query(value = "sessionId") String sessionId, @Body RequestBody map);

    /**
     * 获取权限图片
     */
    @POST("appPermissions/getFirmImg")
    @Headers("Content-Type:application/json")
    Observable<HttpResult<List<PmImgBean>>> getFirmImg(@Query(value = "authKey") String authKey,
                                                       @Query(value = "sessionId") String sessionId, @Body RequestBody map);

    /**
     * 获取用户类别
     */
    @GET("admin/user/type/getList")
    @Headers("Content-Type:application/json")
    Observable<UploadHttpResult<List<UserAuthTypeBean>>> getUserAuthTypeAll(@Query(value = "authKey") String authKey,
                                                                            @Query(value = "sessionId") String sessionId);
}
