/*
 * Exposes every remote call of this group as a static method that builds an OtherService proxy
 * through the ServiceFactory singleton and forwards its arguments. Most methods also send
 * UserHelper's auth key and session ID, read again on each call, so those requests carry whatever
 * session UserHelper holds at that moment and should follow a successful login. Most calls return
 * an rx Observable for the caller to subscribe to; getAuthCode and canInspectStart return a
 * Retrofit Call, and the two log uploads run synchronously and return the parsed body. Some
 * endpoints go through createTimoutService or the getSYRetrofit instance instead of the plain
 * createService proxy.
 */
package com.pelbelix.service.network.request.other;

import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserAuthTypeBean;
import com.pelbelix.service.model.UserHelper;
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
import com.pelbelix.service.model.other.VillageInfo;
import com.pelbelix.service.model.other.WeatherInfo;
import com.pelbelix.service.model.patrol.AppConfig;
import com.pelbelix.service.model.permission.PmImgBean;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.wzt.model.LoginModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Observable;

/**
 * 其他请求
 */

public class OtherServiceImp {

    /**
     * 登陆用户
     */
    public static Observable<HttpResult<LoginModel.DataBean>> login(RequestBody body) {
        // Sends only the caller's body, with no auth key or session ID, because this call is what
        // produces a session; any credentials must already be inside body.
        return ServiceFactory.getInstance().createService(OtherService.class).login(body);
    }
    /**
     * Same shape and result type as login but hits a separate endpoint, again without session
     * headers.
     */
    public static Observable<HttpResult<LoginModel.DataBean>> verifyLogin(RequestBody body) {
        return ServiceFactory.getInstance().createService(OtherService.class).verifyLogin(body);
    }

    /**
     * 获取微信code
     */
    public static Observable<HttpResult<Object>> sendWxLoginCode(RequestBody body) {
        // Also sent without auth key or session ID, so it can run before the user has logged in.
        return ServiceFactory.getInstance().createService(OtherService.class).sendWxLoginCode(body);
    }

    /**
     * 获取微交通图例
     */
    public static Observable<HttpResult<List<BannerInfo>>> getMessageBanners(RequestBody body) {
        // First of the common authenticated pattern: UserHelper.getAuthkey() and getSessionID()
        // are passed ahead of the body on every call instead of being cached here.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getMessageBanners(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    /**
     * 获取工程形象图片
     */
    public static Observable<HttpResult<List<PmImgBean>>> getFirmImg(RequestBody body) {
        // Follows the same authenticated pattern; the request body is forwarded unchanged.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getFirmImg(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }


    /**
     * 获取联系人
     */
    public static Observable<HttpResult<List<Contact>>> getDirectory(RequestBody body) {
        // Result is a flat list of Contact; the grouped address book comes from getMailList
        // instead.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDirectory(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 查询人员信息
     */
    public static Observable<HttpResult<List<AdminUserVOS>>> getUserByIds(RequestBody body) {
        // Which users are returned depends entirely on the ids the caller puts in body.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getUserByIds(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取有权限的人员
     */
    public static Observable<HttpResult<List<Contact>>> getAdminUserByAuthType(RequestBody body) {
        // Returns the same Contact type as getDirectory, so results from both can be handled
        // alike.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getAdminUserByAuthType(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取图片验证码
     */
    public static Call<HttpResult<AuthCodeInfo>> getAuthCode() {
        // Returns an unstarted Call rather than an Observable and sends no session data; the
        // caller must execute or enqueue it, and a Retrofit Call runs only once, so a retry needs
        // clone().
        return ServiceFactory.getInstance().createService(OtherService.class).getAuthCode();
    }

    /**
     * 上传日志文件
     */
    public static HttpResult addLogFileSynchronize(MultipartBody.Part part) throws IOException {
        // Blocks the calling thread until the upload finishes; a network failure surfaces as
        // IOException, and body() is null when the server answers with a non-success status, so
        // callers must check for null.
        return ServiceFactory.getInstance().createTimoutService(OtherService.class)
                .addLogFileSynchronize(UserHelper.getAuthkey(), UserHelper.getSessionID(), part).execute().body();
    }

    /**
     * 上传错误日志文件
     */
    public static HttpResult addLogErrorFileSynchronize(MultipartBody.Part part) throws IOException {
        // Same blocking behaviour and null or IOException outcomes as addLogFileSynchronize, only
        // posted to the error-log endpoint.
        return ServiceFactory.getInstance().createTimoutService(OtherService.class)
                .addLogErrorFileSynchronize(UserHelper.getAuthkey(), UserHelper.getSessionID(), part).execute().body();
    }

    /**
     * 是否可以开始巡查
     */
    public static Observable<HttpResult<Boolean>> canInspectStartThread(long jobId) {
        // Observable twin of canInspectStart; jobId is passed as a raw long, not inside a request
        // body.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .canInspectStartThread(UserHelper.getAuthkey(), UserHelper.getSessionID(),jobId);
    }

    /**
     * 是否可以开始巡查
     */
    public static Call<HttpResult<Boolean>> canInspectStart(long jobId) {
        // Call form of the same check for callers that execute or enqueue the request themselves;
        // each returned Call can be run once.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .canInspectStart(UserHelper.getAuthkey(), UserHelper.getSessionID(),jobId);
    }
    /**
     * 选择聊天栏目
     */
    public static Observable<UploadHttpResult> changChat(RequestBody body) {
        // Result is UploadHttpResult rather than HttpResult, so callers read the outcome through
        // that type.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .changChat(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取区划
     */
    public static Observable<HttpResult<List<TownInfo>>> getTownList() {
        // Takes no body; only the session values identify what is returned.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getTownList(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 获取区划tree
     */
    public static Observable<HttpResult<List<TownInfo>>> getDistrictTop2T() {
        // Distinct endpoint from getTownList and getDistrictTop2V even though all three yield a
        // list of TownInfo.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDistrictTop2T(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }
    /**
     * 获取区划Vtree
     */
    public static Observable<HttpResult<List<TownInfo>>> getDistrictTop2V() {
        // Same result type as getDistrictTop2T but a separate endpoint.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDistrictTop2V(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }
    /**
     * 获取区划VtreeList
     */
    public static Observable<HttpResult<List<TownInfo>>> getDistrictTop2VList() {
        // The endpoint is chosen on each call from UserHelper.get().isHN(), so the choice follows
        // the currently held user.
        if (UserHelper.get().isHN()) {
            // Both branches use createTimoutService, unlike the other district calls above.
            return ServiceFactory.getInstance().createTimoutService(OtherService.class)
                    .getDistrictTop2VHNList(UserHelper.getAuthkey(), UserHelper.getSessionID());
        } else {
            // Same result type as the other branch, so subscribers need not know which endpoint
            // answered.
            return ServiceFactory.getInstance().createTimoutService(OtherService.class)
                    .getDistrictTop2VList(UserHelper.getAuthkey(), UserHelper.getSessionID());
        }

    }
    /**
     * 获取全量乡镇信息列表
     */
    public static Observable<HttpResult<TownInfo>> getTownToVillage() {
        // Yields a single TownInfo, not a list, unlike the other district calls.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getTownToVillage(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }
    /**
     * 根据标段id获取村落列表
     */
    public static Observable<HttpResult<List<VillageInfo>>> getCdVillageList(RequestBody body) {
        // Goes through createTimoutService; the body carries the identifier the villages are
        // filtered by.
        return ServiceFactory.getInstance().createTimoutService(OtherService.class)
                .getCdVillageList(UserHelper.getAuthkey(), UserHelper.getSessionID(),body);
    }

    /**
     * 更新密码
     */
    public static Observable<UploadHttpResult> updatePassword(RequestBody body) {
        // The body is forwarded as built by the caller; this method adds only the session values.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .updatePassword(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * app 更新
     */
    public static Observable<HttpResult<CheckUpdate>> checkUpdate(RequestBody body) {
        // Result is one CheckUpdate wrapped in HttpResult.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .checkUpdate(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 维护记录
     */
    public static Observable<HttpPageResult<CheckUpdate>> getAppHistory(RequestBody body) {
        // Returns HttpPageResult, so paging parameters travel in body and the result holds one
        // page.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getAppHistory(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取通讯录
     */
    public static Observable<HttpResult<ContactGroupInfo>> getMailList(RequestBody body) {
        // Picks getCJMailList or getMailList from UserHelper.get().isCJ() at call time; both
        // produce ContactGroupInfo, so callers handle one type.
        if (UserHelper.get().isCJ()) {
            return ServiceFactory.getInstance().createService(OtherService.class)
                    .getCJMailList(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
        } else {
            return ServiceFactory.getInstance().createService(OtherService.class)
                    .getMailList(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
        }
    }

    /**
     * 获取配置参数
     */
    public static Observable<HttpResult<List<AppConfig>>> getAppConfig(RequestBody body) {
        // Result is a list of AppConfig entries selected by the body.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getAppConfig(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 发起视频
     */
    public static Observable<UploadHttpResult> toVideo(RequestBody body) {
        // Result is UploadHttpResult with no typed payload.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .toVideo(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 上传视频通道属性
     */
    public static Observable<UploadHttpResult<Object>> addUserChannelAttr(String body) {
        // Takes a plain String body, unlike most methods here which take a RequestBody.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .addUserChannelAttr(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 是否需要保持去屏蔽的通话
     */
    public static Observable<HttpResult<List<VideoMeetInfo>>> getIsKeepMeet() {
        // Takes no body; only the session values select the VideoMeetInfo list returned.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getIsKeepMeet(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 添加日常工时
     */
    public static Observable<UploadHttpResult> addDailyHours(RequestBody body) {
        // Returns UploadHttpResult, so only the outcome comes back, no typed payload.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .addDailyHours(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取用户菜单
     */
    public static Observable<HttpResult<List<Function>>> getMenus() {
        // Also sends UserHelper.getUserid() and a fixed source value of 20; callers needing
        // another source use the overload below.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getMenus(UserHelper.getAuthkey(), UserHelper.getSessionID(), UserHelper.getUserid(), 20);
    }

    /**
     * 获取用户菜单
     */
    public static Observable<HttpResult<List<Function>>> getMenus(int source) {
        // Same request as the no-argument version, but the caller supplies the source value.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getMenus(UserHelper.getAuthkey(), UserHelper.getSessionID(), UserHelper.getUserid(), source);
    }

    /**
     * 是否需要挂断会议
     */
    public static Observable<HttpResult<Boolean>> getIsHangUpMeet(RequestBody body) {
        // The Boolean in the result answers the question for the meeting described in body.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getIsHangUpMeet(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 挂断会议
     */
    public static Observable<HttpResult<Object>> pushRTCWEBHangUp(RequestBody body) {
        // Result payload is an untyped Object.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .pushRTCWEBHangUp(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    /**
     * 开会议
     */
    public static Observable<HttpResult<Object>> pushTRTCWEBCall(RequestBody body) {
        // Same untyped Object payload as pushRTCWEBHangUp.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .pushTRTCWEBCall(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * Sends only the session values, no body.
     */
    public static Observable<HttpResult<HomeDetails>> getHomeDetails() {
        // Uses the default createService proxy, like most calls here.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getHomeDetails(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 获取字典表数据
     */
    public static Observable<UploadHttpResult<List<DictionaryTableBean>>> getDictCode(Map requestBody) {
        // The raw Map is passed through unchanged, so its keys and values are sent exactly as the
        // caller builds them.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDictCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), requestBody);
    }

    /**
     * 获取字典表数据
     */
    public static Observable<UploadHttpResult<List<DictionaryTableBean>>> getDictionaryTables(Map requestBody) {
        // Same raw Map passing as getDictCode but to a different endpoint.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDictionaryTables(UserHelper.getAuthkey(), UserHelper.getSessionID(), requestBody);
    }
    /**
     * 获取字典表数据
     */
    public static Observable<UploadHttpResult<DictionaryTableBean>> getDictionaryTypeCode(String typeCode) {
        // Takes a single typeCode string and returns one DictionaryTableBean rather than a list.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getDictionaryTypeCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), typeCode);
    }
    /**
     * 根据字典code获取
     */
    public static Observable<UploadHttpResult<List<GradeTypeInfo>>> getGradeTypes() {
        // Passing getSYRetrofit() builds the proxy on that Retrofit instance, so this request
        // resolves against its base URL, as do the following calls up to getWeather.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getGradeTypes(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 获取协管人员
     */
    public static Observable<HttpResult<List<CuringSelectBean>>> getCuringPeople(Integer requestBody) {
        // The Integer argument is sent as-is on the getSYRetrofit instance.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getCuringPeople(UserHelper.getAuthkey(), UserHelper.getSessionID(), requestBody);
    }
    /**
     * 获取排
     */
    public static Observable<UploadHttpResult<List<GradeTypeInfo>>> getSectionType() {
        // Sends no body; only the session values go with the request.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getSectionType(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 根据排获取桩号
     */
    public static Observable<UploadHttpResult<Object>> getSectionPileByCode(RequestBody requestBody) {
        // The section code chosen from getSectionType travels inside requestBody; the result
        // payload is untyped.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getSectionPileByCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), requestBody);
    }

    /**
     * 获取用户类型信息
     */
    public static Observable<UploadHttpResult<List<UserAuthTypeBean>>> getUserAuthTypeAll() {
        // Also built on the getSYRetrofit instance and sends no body.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getUserAuthTypeAll(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * Takes no arguments; only the session values go with the request.
     */
    public static Observable<UploadHttpResult<WeatherInfo>> getWeather() {
        // Built on the getSYRetrofit instance, the last call here to use it.
        return ServiceFactory.getInstance().createService(OtherService.class, ServiceFactory.getInstance().getSYRetrofit())
                .getWeather(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * Returns the domain as a plain String inside HttpResult.
     */
    public static Observable<HttpResult<String>> getSystemDomain() {
        // Uses the default createService proxy again rather than the getSYRetrofit instance.
        return ServiceFactory.getInstance().createService(OtherService.class)
                .getSystemDomain(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }


}
