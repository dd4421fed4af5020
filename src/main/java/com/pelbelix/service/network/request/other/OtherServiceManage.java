/*
 * Static request helpers for a set of backend endpoints. Most methods put parameters into a map,
 * turn it into a JSON RequestBody with GsonUtil, call an OtherServiceImp or OtherService
 * observable, add retry(HttpSessionIdExpireFun), apply a TransformUtils composer, and subscribe
 * the caller's HttpResultSubscriber. Many also register the resulting Subscription with
 * RxApiManager under the caller's tag and a per-method key. Where the body is built inside
 * Observable.just(...).flatMap or switchMap, it is rebuilt on every subscription and every retry;
 * elsewhere it is built once, before the chain exists. getLoginAuthInfo, loginExecute,
 * addLogFileSyn and callOssById instead use blocking Retrofit Call.execute, so they stall the
 * calling thread. District and online-time data are shared with AreaSPHelper and
 * DayOnlineTimeSPHelper.
 */
package com.pelbelix.service.network.request.other;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserAuthTypeBean;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.contact.ContactGroupInfo;
import com.pelbelix.service.model.contact.MailGroupBackParams;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.other.AuthCodeInfo;
import com.pelbelix.service.model.other.BannerInfo;
import com.pelbelix.service.model.other.DayOnlineTimeInfo;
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
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.AesUtil;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.ZipUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.AreaSPHelper;
import com.pelbelix.service.utils.preferencesUtil.DayOnlineTimeSPHelper;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Func1;

/**
 * 其他模块的接口总的管理
 */

public class OtherServiceManage {

    /**
     * Marker annotation for chat and video status arguments; it declares no elements and has
     * SOURCE retention, so the compiler discards it and it only documents the parameter; RECEIVE
     * and HANGUP below are the values it is meant to accompany.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface isChat {
    }

    /**
     * 接听视频
     */
    public static final int RECEIVE = 1;
    /**
     * 挂断视频
     */
    public static final int HANGUP = 2;

    /**
     * 检查APP更新
     *
     */
    public static void checkUpdate(String tag, String version, boolean isMain, HttpResultSubscriber<UploadHttpResult<CheckUpdate>> subscriber) {
        // Passes version straight to the service with no retry, and isMain picks
        // TransformUtils.io_main() or io_all() for the chain; the subscription is registered under
        // the key checkUpdate.
        RxApiManager.get().add(tag, "checkUpdate", OtherService.getOtherService().checkUpdate(version).compose(isMain ? TransformUtils.io_main() : TransformUtils.io_all()).subscribe(subscriber));
    }

    /**
     * 检查APP更新
     *
     * @param versionCode 当前版本号
     */
    public static void checkUpdate(String tag, int versionCode, HttpResultSubscriber<HttpResult<CheckUpdate>> subscriber) {
        // The empty string is only a trigger: the request body is created inside flatMap, so it is
        // built when subscribed and rebuilt if HttpSessionIdExpireFun makes retry resubscribe.
        Observable<String> dataObservable = Observable.just("");
        Observable<HttpResult<CheckUpdate>> observable = dataObservable.flatMap(new Func1<String, Observable<HttpResult<CheckUpdate>>>() {
            @Override
            public Observable<HttpResult<CheckUpdate>> call(String s) {
                Map<String, Object> map = new HashMap<>();
                map.put("versionCode", versionCode);

                String params = GsonUtil.mapToJson(map);
                // Serializes the map to a single JSON object, e.g. versionCode 42 becomes
                // {"versionCode":42}.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                return OtherServiceImp.checkUpdate(requestBody);
            }
        });
        // This overload registers under the same key, checkUpdate, as the String-version overload,
        // and it always uses io_main.
        RxApiManager.get().add(tag, "checkUpdate", observable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.io_main()).subscribe(subscriber));
    }

    /**
     * 获取APP配置
     *
     * @param tag 同时作为请求参数的键和值
     */
    public static void getAppConfig(String tag, HttpResultSubscriber<HttpResult<List<AppConfig>>> subscriber) {
        // The tag is used as both the key and the value of the only request field, e.g. tag "home"
        // sends {"home":"home"}.
        Map<String, Object> map = new HashMap<>();
        map.put(tag, tag);

        Observable<Map<String, Object>> observable = Observable.just(map);

        // Unlike most calls here, this chain is not added to RxApiManager, and it uses io_all
        // rather than io_main.
        observable.debounce(500, TimeUnit.MILLISECONDS).switchMap(new Func1<Map<String, Object>, Observable<HttpResult<List<AppConfig>>>>() {
            @Override
            public Observable<HttpResult<List<AppConfig>>> call(Map<String, Object> stringObjectMap) {
                String params = GsonUtil.mapToJson(stringObjectMap);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                return OtherServiceImp.getAppConfig(requestBody);
            }
        })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_all())
                .subscribe(subscriber);
    }

    /**
     * 升级历史
     */
    public static void getAppHistory(String tag, int pageNo, int pageSize, HttpResultSubscriber<HttpPageResult<CheckUpdate>> subscriber) {
        // Builds the paging body lazily inside flatMap, so retries after a session expiry resend
        // the same pageNo and pageSize values captured from the arguments.
        Observable<String> dataObservable = Observable.just("");
        Observable<HttpPageResult<CheckUpdate>> observable = dataObservable
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<String, Observable<HttpPageResult<CheckUpdate>>>() {
                    @Override
                    public Observable<HttpPageResult<CheckUpdate>> call(String s) {
                        // pageNo and pageSize are sent unchanged; no range check is made here, so
                        // any paging rules belong to the server.
                        Map<String, Object> map = new HashMap<>();
                        map.put("pageNo", pageNo);
                        map.put("pageSize", pageSize);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.getAppHistory(requestBody);
                    }
                });
        RxApiManager.get().add(tag, "getAppHistory", observable
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(subscriber));
    }

    /**
     * 获取字典列表
     *
     * @param dictTypeCode
     * @param subscriber
     */
    public static void getDictionaryTables(String tag, String dictTypeCode, HttpResultSubscriber<UploadHttpResult<List<DictionaryTableBean>>> subscriber) {
        // The argument dictTypeCode is sent under the field name dictionaryTypeCode.
        Map<String, Object> map = new HashMap<>();
        map.put("dictionaryTypeCode", dictTypeCode);

        // The map is handed to OtherServiceImp as is, without JSON wrapping, and the observable is
        // created once, so a retry resubscribes to this same observable.
        Observable<UploadHttpResult<List<DictionaryTableBean>>> observable = OtherServiceImp.getDictionaryTables(map);

        RxApiManager.get().add(tag, "getDictionaryTables",
                observable.debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * @param dictTypeCode
     * @param subscriber
     */
    public static void getDictionaryTypeCode(String tag, String dictTypeCode, HttpResultSubscriber<UploadHttpResult<DictionaryTableBean>> subscriber) {
        Observable<UploadHttpResult<DictionaryTableBean>> observable = OtherServiceImp.getDictionaryTypeCode(dictTypeCode);
        // Registered under the key getDictionaryTables, the same key the list variant above uses
        // for the same tag.
        RxApiManager.get().add(tag, "getDictionaryTables", observable.debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 根据区域ID和字典类型代码，获取对应的字典项
     *
     * @param areaId           区域ID
     * @param dictTypeCode     字典类型代码
     * @param subscriber       回调
     */
    public static void getDictCode(String tag, Long areaId, String dictTypeCode,
                                   HttpResultSubscriber<UploadHttpResult<List<DictionaryTableBean>>> subscriber) {
        // Unlike the other dictionary calls, the area field is spelled areaid in lower case; a
        // null areaId is still put into the map.
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaId);
        map.put("dictionaryTypeCode", dictTypeCode);
        Observable<UploadHttpResult<List<DictionaryTableBean>>> dictCode = OtherServiceImp.getDictCode(map);
        // This chain is not added to RxApiManager.
        dictCode.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.io_main()).subscribe(subscriber);
    }

    /**
     * 分页获取字典项
     *
     * @param map        查询参数
     * @param subscriber 回调
     */
    public static void getDicts(String tag, Map map,
                                HttpResultSubscriber<HttpPageResult<DictionaryTableBean>> subscriber) {
        // Calls OtherService directly with the caller's raw map as query data, with no JSON body
        // and no copy.
        RxApiManager.get().add(tag, "getDicts", OtherService.getOtherService()
                .getDicts(map)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取当前用户的区域下面的所有镇，并保存到SP中
     *
     * @param subscriber 回调
     */
    public static void getDistrictTop2T(String tag, HttpResultSubscriber<HttpResult<List<TownInfo>>> subscriber) {
        // switchMap runs after the response arrives and stores its town list through
        // AreaSPHelper.saveAllTowns before passing the same result on, so every successful
        // response, including one after a retry, overwrites the saved towns.
        Observable<HttpResult<List<TownInfo>>> observable = OtherServiceImp
                .getDistrictTop2T()
                .switchMap((Func1<HttpResult<List<TownInfo>>, Observable<HttpResult<List<TownInfo>>>>) listHttpResult -> {
                    List<TownInfo> townInfos = listHttpResult.getData();
                    AreaSPHelper.getInstance().saveAllTowns(townInfos);

                    return Observable.just(listHttpResult);
                });

        // retry is placed after the switchMap, so a resubscription re-fetches and saves again.
        RxApiManager.get().add(tag, "getDistrictTop2T", observable
                .retry(new HttpSessionIdExpireFun())
                .map(new Func1<HttpResult<List<TownInfo>>, HttpResult<List<TownInfo>>>() {
                    @Override
                    public HttpResult<List<TownInfo>> call(HttpResult<List<TownInfo>> listHttpResult) {
                        return null;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }


    /**
     * 获取当前用户的区域下面的所有镇，每个镇下面的所有村
     * 获取后保存到SP中
     *
     * @param subscriber 返回
     */
    public static void getDistrictTop2V(String tag, Func1<HttpResult<List<TownInfo>>, HttpResult<List<TownInfo>>> func,
                                        HttpResultSubscriber<HttpResult<List<TownInfo>>> subscriber) {
        // Same flow as getDistrictTop2T but stores the list with AreaSPHelper.setTowns; the save
        // happens before the caller's func runs, so whatever func changes is not written to
        // preferences.
        Observable<HttpResult<List<TownInfo>>> observable = OtherServiceImp
                .getDistrictTop2V()
                .switchMap((Func1<HttpResult<List<TownInfo>>, Observable<HttpResult<List<TownInfo>>>>) listHttpResult -> {
                    List<TownInfo> townInfos = listHttpResult.getData();
                    AreaSPHelper.getInstance().setTowns(townInfos);

                    return Observable.just(listHttpResult);
                });

        // The caller-supplied func is applied after retry, so it sees only the final result, not
        // each attempt.
        RxApiManager.get().add(tag, "getDistrictTop2V", observable
                .retry(new HttpSessionIdExpireFun())
                .map(func)
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }


    /**
     * 获取当前用户的区域下面的所有镇，每个镇下面的所有村
     *
     * @param subscriber 回调
     */
    public static void getDistrictTop2VList(String tag, boolean isMain, HttpResultSubscriber<HttpResult<List<TownInfo>>> subscriber) {
        // Fetches the same kind of town and village list without storing it, and isMain picks
        // io_main or io_all.
        RxApiManager.get().add(tag, "getDistrictTop2VList", OtherServiceImp
                .getDistrictTop2VList()
                .retry(new HttpSessionIdExpireFun())
                .compose(isMain ? TransformUtils.io_main() : TransformUtils.io_all())
                .subscribe(subscriber));
    }


    /**
     * 获取所有镇下面的所有村
     *
     * @param subscriber 返回
     */
    public static void getTownList(String tag, HttpResultSubscriber<HttpResult<List<TownInfo>>> subscriber) {
        // No parameters and no local storage; the result goes straight to the subscriber.
        RxApiManager.get().add(tag, "getTownList", OtherServiceImp
                .getTownList()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取镇村信息
     *
     * @param subscriber 回调
     */
    public static void getTownToVillage(String tag, HttpResultSubscriber<HttpResult<TownInfo>> subscriber) {
        // Registered under getTownToVillage; the response is a single TownInfo, not a list.
        Observable<HttpResult<TownInfo>> observable = OtherServiceImp
                .getTownToVillage();

        RxApiManager.get().add(tag, "getTownToVillage", observable
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取天气
     */
    public static void getWeather(String tag, HttpResultSubscriber<UploadHttpResult<WeatherInfo>> subscriber) {
        // Takes no location or parameters here; any inputs are supplied inside
        // OtherServiceImp.getWeather.
        Observable<UploadHttpResult<WeatherInfo>> observable = OtherServiceImp
                .getWeather();

        RxApiManager.get().add(tag, "getWeather", observable
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 查询用户主页信息
     */
    public static void getHomeDetails(String tag, HttpResultSubscriber<HttpResult<HomeDetails>> subscriber) {
        // No debounce and no parameters; only retry and the io_main composer are added.
        RxApiManager.get().add(tag, "getHomeDetails", OtherServiceImp.getHomeDetails()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取等级类型
     */
    public static void getGradeTypes(String tag, HttpResultSubscriber<UploadHttpResult<List<GradeTypeInfo>>> subscriber) {
        // Registered under getGradeTypes; the subscriber receives the UploadHttpResult wrapper.
        RxApiManager.get().add(tag, "getGradeTypes", OtherServiceImp.getGradeTypes()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取路段类型
     */
    public static void getSectionType(String tag, HttpResultSubscriber<UploadHttpResult<List<GradeTypeInfo>>> subscriber) {
        // Shares the GradeTypeInfo result type with getGradeTypes, but this chain is not added to
        // RxApiManager.
        OtherServiceImp.getSectionType()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 根据路段编号和位置获取桩号
     *
     * @param sectionCode 路段编号
     * @param location    位置字符串，能解析出经纬度时一并提交
     */
    public static void getSectionPileByCode(String tag, String sectionCode, String location,
                                            HttpResultSubscriber<UploadHttpResult<Object>> subscriber) {
        // sectionCode is always sent; latitude and longitude are added only when the location
        // string can be parsed.
        Map<String, Object> map = new HashMap<>();
        map.put("sectionCode", sectionCode);
        // If MapStringUtil returns null, for example for an empty or unparsable location, the body
        // carries only sectionCode, e.g. {"sectionCode":"X1"}.
        LatLng latLng = MapStringUtil.parseLatLng(location);
        if (latLng != null) {
            map.put("latVal", latLng.latitude);
            map.put("lngVal", latLng.longitude);
        }

        // The body is built eagerly here, before the observable, so every retry sends this same
        // RequestBody instance.
        String params = GsonUtil.mapToJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

        RxApiManager.get().add(tag, "getSectionPileByCode", OtherServiceImp.getSectionPileByCode(requestBody)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber));
    }

    /**
     * 获取所有用户认证类型
     */
    public static void getUserAuthTypeAll(String tag, HttpResultSubscriber<UploadHttpResult<List<UserAuthTypeBean>>> subscriber) {
        // Uses io_all rather than io_main.
        RxApiManager.get().add(tag, "getUserAuthTypeAll", OtherServiceImp.getUserAuthTypeAll()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_all())
                .subscribe(subscriber));
    }

    /**
     * 提交用户渠道属性
     */
    public static void addUserChannelAttr(String channelAttr, HttpResultSubscriber<UploadHttpResult<Object>> subscriber) {
        // channelAttr is passed through unchanged; this chain is not added to RxApiManager.
        OtherServiceImp.addUserChannelAttr(channelAttr)
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 修改房间的聊天状态
     *
     * @param roomid              房间号
     * @param isChat              聊天状态
     */
    public static void changChat(String roomid, @isChat int isChat, HttpResultSubscriber<UploadHttpResult> subscriber) {
        // The trigger-plus-switchMap form builds the body at subscription time; isChat is sent as
        // the int the caller gave, e.g. RECEIVE or HANGUP.
        Observable<String> dataObservable = Observable.just("");
        dataObservable.debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<UploadHttpResult>>() {
                    @Override
                    public Observable<UploadHttpResult> call(String s) {
                        Map<String, Object> map = new HashMap<>();
                        // roomid is sent under the lower-case key roomid, matching the parameter
                        // name.
                        map.put("roomid", roomid);
                        map.put("isChat", isChat);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.changChat(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 得到系统域名
     */
    public static void getSystemDomain(HttpResultSubscriber<HttpResult<String>> subscriber) {
        // Not tied to any tag or RxApiManager key; the result data is the domain string.
        OtherServiceImp.getSystemDomain()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 先获取验证码信息，再把加密后的密码和验证码信息写入登录参数
     *
     * @param map 登录信息
     */
    public static void getLoginAuthInfo(Map<String, Object> map) {
        // 同步获取
        Call<HttpResult<AuthCodeInfo>> call = ServiceFactory
                .getInstance()
                .createService(OtherService.class)
                .getAuthCode();

        // Stays null if the call throws IOException or returns no body, and in that case the map
        // is left exactly as the caller gave it.
        HttpResult<AuthCodeInfo> result = null;
        try {
            // Call.execute blocks the current thread until the response arrives, so callers must
            // already be off any thread that cannot block.
            result = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only a response with data changes the map; all five writes below happen together or not
        // at all.
        if (result != null && result.getData() != null) {
            AuthCodeInfo info = result.getData();

            // 密钥KEY
            String key = AesUtil.encryptToBase64("AES_KEY_PLACEHOLDER", info.getAuthKey());
            map.put("endKey", key);

            // 对密码进行加密
            String password = AesUtil.encryptToBase64(info.getAuthKey(), map.get("password").toString());

            // Replaces the caller's password in place, so the map must contain a password entry
            // and must not be passed through here twice, or the already encrypted value would be
            // encrypted again.
            map.put("password", password);
            // authType is set to 1 whenever auth data is applied, together with the authCode and
            // codeId returned by the same response.
            map.put("authType", 1);
            map.put("authCode", info.getAuthCode());
            map.put("codeId", info.getCodeId());
        }
    }

    /**
     * 用户登录
     *
     * @param map      登录参数
     * @param callback 回调
     */
    public static void login(String tag, Map map, HttpResultSubscriber<HttpResult<LoginModel.DataBean>> callback) {
        // Registered under the key login; the auth-code fetch and body build run inside flatMap on
        // subscription, not on the calling thread directly.
        RxApiManager.get().add(tag, "login", Observable.just(map)
                .flatMap(new Func1<Map, Observable<HttpResult<LoginModel.DataBean>>>() {
                    @Override
                    public Observable<HttpResult<LoginModel.DataBean>> call(Map map) {
                        // Copies the caller's map first, so the caller's plain fields stay intact
                        // and a retry starts again from the original password rather than an
                        // already encrypted one.
                        Map<String, Object> loginMap = new HashMap<String, Object>(map);
                        // Each subscription, including each retry, fetches a fresh auth code
                        // before the body is serialized.
                        getLoginAuthInfo(loginMap);

                        // Serialization must come after getLoginAuthInfo, or the body would lack
                        // endKey, authCode and codeId.
                        String params = GsonUtil.mapToJson(loginMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.login(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(callback));
    }

    /**
     * 同步登录
     *
     * @param map      登录参数
     * @throws IOException
     */
    public static LoginModel.DataBean loginExecute(Map map) throws IOException {
        // Unlike login, this mutates the caller's map directly, so pass a fresh map for each call.
        getLoginAuthInfo(map);
        String params = GsonUtil.mapToJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // Blocking Retrofit call through loginCall; an IOException from the network propagates to
        // the caller.
        HttpResult<LoginModel.DataBean> login = ServiceFactory.getInstance().createService(OtherService.class).loginCall(requestBody).execute().body();
        // A missing body is turned into an IOException so callers handle it like a network
        // failure.
        if (login == null) {
            throw new IOException("Empty login response");
        }
        // A non-null body can still carry null data, which is returned as is.
        return login.getData();
    }


    /**
     * 验证登陆
     */
    public static void verifyLogin(String tag, Map map, HttpResultSubscriber<HttpResult<LoginModel.DataBean>> subscriber) {
        // Sends the caller's map unchanged, with no auth-code step and no copy.
        RxApiManager.get().add(tag, "verifyLogin", Observable.just(map).flatMap(new Func1<Map, Observable<HttpResult<LoginModel.DataBean>>>() {
            @Override
            public Observable<HttpResult<LoginModel.DataBean>> call(Map map) {
                String params = GsonUtil.mapToJson(map);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                return OtherServiceImp.verifyLogin(requestBody);
            }
        }).retry(new HttpSessionIdExpireFun()).compose(TransformUtils.io_main()).subscribe(subscriber));
    }


    /**
     * 菜单管理列表
     *
     * @param back 返回
     */
    public static void getMenus(String tag, HttpResultSubscriber<HttpResult<List<Function>>> back) {
        // Both getMenus overloads register under the same key, getMenus.
        RxApiManager.get().add(tag, "getMenus", OtherServiceImp
                .getMenus()
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(back));
    }


    /**
     * 菜单管理列表
     *
     * @param type 菜单类型
     * @param back 返回
     */
    public static void getMenus(String tag, int type, HttpResultSubscriber<HttpResult<List<Function>>> back) {
        // type is passed straight to OtherServiceImp.getMenus; no range is checked here.
        RxApiManager.get().add(tag, "getMenus", OtherServiceImp
                .getMenus(type)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(back));
    }


    /**
     * 查询需要保持的视频通话
     *
     * @param callback 回调
     */
    public static void getIsKeepMeet(HttpResultSubscriber<HttpResult<List<VideoMeetInfo>>> callback) {
        // Not tied to a tag; the result is a list of VideoMeetInfo records.
        OtherServiceImp.getIsKeepMeet()
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(callback);
    }


    /**
     * 修改密码
     *
     * @param pastPassword     原密码
     * @param newPassword      新密码
     * @param sureNewPassword  确认密码
     */
    public static void updatePassword(String tag, String pastPassword, String newPassword, String sureNewPassword,
                                      HttpResultSubscriber<UploadHttpResult> subscriber) {
        // The three password fields are captured from the arguments and rebuilt into a new body on
        // each subscription and retry; no comparison between the new and confirm values is made
        // here.
        Observable<String> dataObservable = Observable.just("");
        Observable<UploadHttpResult> observable = dataObservable
                .flatMap(new Func1<String, Observable<UploadHttpResult>>() {
                    @Override
                    public Observable<UploadHttpResult> call(String str) {
                        // Field names match the parameter names, e.g.
                        // {"pastPassword":…,"newPassword":…,"sureNewPassword":…}.
                        Map<String, Object> map = new HashMap<>();
                        map.put("pastPassword", pastPassword);
                        map.put("newPassword", newPassword);
                        map.put("sureNewPassword", sureNewPassword);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.updatePassword(requestBody);
                    }
                });
        RxApiManager.get().add(tag, "updatePassword", observable
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(subscriber));
    }

    /**
     * 获取通讯录
     *
     * @param mailGroupBackParams
     * @param searchContent       查询内容
     * @param scodeno             scodeno 查询条件
     * @param subscriber          回调
     */
    public static void getMailList(String tag, MailGroupBackParams mailGroupBackParams,
                                   String searchContent, String scodeno,
                                   HttpResultSubscriber<HttpResult<ContactGroupInfo>> subscriber) {
        // Group code and level are read from mailGroupBackParams inside switchMap, so a null
        // argument fails there, when subscribed, and reaches the subscriber's error path.
        Observable<String> dataObservable = Observable.just("");
        Observable<HttpResult<ContactGroupInfo>> observable = dataObservable
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<HttpResult<ContactGroupInfo>>>() {
                    @Override
                    public Observable<HttpResult<ContactGroupInfo>> call(String s) {
                        // searchContent and scodeno may be null; they are put into the map
                        // unchanged.
                        Map<String, Object> map = new HashMap<>();
                        map.put("mailGroupCode", mailGroupBackParams.getMailGroupCode());
                        map.put("mailGroupLevel", mailGroupBackParams.getMailGroupLevel());
                        map.put("searchContent", searchContent);
                        map.put("scodeno", scodeno);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        Observable<HttpResult<ContactGroupInfo>> callListObservable
                                = OtherServiceImp.getMailList(requestBody);

                        return callListObservable;
                    }
                });
        // Registered under the key getMailList for the caller's tag.
        RxApiManager.get().add(tag,
                "getMailList",
                observable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.io_main()).subscribe(subscriber));
    }

    /**
     * 获取姓名
     *
     * @param userIds
     * @param subscriber 回调
     */
    public static void getUserById(HttpResultSubscriber<HttpResult<List<AdminUserVOS>>> subscriber, int... userIds) {
        // Boxes the varargs into a list; calling with no ids sends an empty userIds list.
        List<Integer> idLists = new ArrayList<>();
        for (int id : userIds) {
            idLists.add(id);
        }

        // Delegates, so both entry points share one request path.
        getUserByIds(idLists, subscriber);
    }


    /**
     * 获取姓名
     *
     * @param userIds
     * @param subscriber 回调
     */
    public static void getUserByIds(List<Integer> userIds, HttpResultSubscriber<HttpResult<List<AdminUserVOS>>> subscriber) {
        // The list is sent under userIds, e.g. ids 3 and 7 give {"userIds":[3,7]}.
        Map<String, Object> map = new HashMap<>();
        map.put("userIds", userIds);

        Observable<Map<String, Object>> dataObservable = Observable.just(map);
        Observable<HttpResult<List<AdminUserVOS>>> observable = dataObservable
                .switchMap(new Func1<Map<String, Object>, Observable<HttpResult<List<AdminUserVOS>>>>() {
                    @Override
                    public Observable<HttpResult<List<AdminUserVOS>>> call(Map<String, Object> stringObjectMap) {
                        String params = GsonUtil.mapToJson(stringObjectMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.getUserByIds(requestBody);
                    }
                });
        // This chain is not added to RxApiManager.
        observable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.io_main()).subscribe(subscriber);
    }


    /**
     * 发送微信登录码
     *
     * @param map        传参
     * @param callback   回调
     */
    public static void sendWxLoginCode(String tag, Map map, HttpResultSubscriber<HttpResult<Object>> callback) {
        // The caller's map is serialized as is inside flatMap, so changes made to it before
        // subscription are included.
        RxApiManager.get().add(tag, "sendWxLoginCode", Observable.just(map)
                .flatMap(new Func1<Map, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(Map map) {
                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.sendWxLoginCode(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(callback));
    }

    /**
     * 查询视频会议是否已挂断
     *
     * @param initiatorAccount 发起人账号
     * @param roomNumber       房间号
     * @param callback         回调
     */
    public static void getIsHangUpMeet(String initiatorAccount, String roomNumber, HttpResultSubscriber<HttpResult<Boolean>> callback) {
        // The map is built eagerly, but the JSON body is created inside switchMap on subscription.
        Map<String, Object> map = new HashMap<>();
        map.put("initiatorAccount", initiatorAccount);
        map.put("roomNumber", roomNumber);

        Observable<Map<String, Object>> dataObservable = Observable.just(map);
        // The result data is a Boolean for the given initiator and room pair.
        dataObservable.debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Map<String, Object>, Observable<HttpResult<Boolean>>>() {
                    @Override
                    public Observable<HttpResult<Boolean>> call(Map<String, Object> stringObjectMap) {
                        String params = GsonUtil.mapToJson(stringObjectMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.getIsHangUpMeet(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(callback);
    }

    /**
     * 获取行政村列表
     *
     * @param map           查询参数
     * @param subscriber    回调
     */
    public static void getCdVillageList(String tag, Map map, HttpResultSubscriber<HttpResult<List<VillageInfo>>> subscriber) {
        // The JSON body is built immediately from the caller's map, so later changes to that map
        // are not sent, even on retry.
        String params = GsonUtil.mapToJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

        RxApiManager.get().add(tag, "getCdVillageList",
                OtherServiceImp.getCdVillageList(requestBody)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 把日志文件压缩成zip后同步上传
     *
     * @param filePath 日志文件路径
     * @param type 1 上传日志文件，其它 上传错误日志文件
     */
    public static HttpResult<HttpResult> addLogFileSyn(String filePath, int type) {
        // Synchronous: zips the file, uploads it and returns the response; any exception along the
        // way is logged and null is returned.
        try {
            // The zip is written next to the source file, with the file's extension replaced by
            // zip, and is not deleted afterwards.
            String zipFilePath = StringUtil.replaceExtension(filePath, "zip");
            ZipUtils.zipFile(filePath, zipFilePath);
            File file = new File(zipFilePath);

            // The zip file is streamed from disk under the text/plain media type, so it must still
            // exist when the request is executed.
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            // type 1 selects the normal log endpoint; every other value selects the error-log
            // endpoint.
            if (type != 1) {
                return OtherServiceImp.addLogErrorFileSynchronize(filePart);
            }
            return OtherServiceImp.addLogFileSynchronize(filePart);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported with the same type, so the log distinguishes normal from
            // error uploads.
            LogUtil.logUploadFailure(type, e.getMessage());
        }
        // Only reached after an exception, since both upload branches return directly.
        return null;
    }

    /**
     * 上传每天的在线时长
     *
     * @param subscriber 回调
     */
    public static void addDailyHours(HttpResultSubscriber<UploadHttpResult> subscriber) {
        // Collects stored per-day online times, drops today and zero-minute days, and uploads the
        // rest in one request; the 3000 ms debounce differs from the 500 ms used elsewhere.
        Observable.just("").debounce(3000, TimeUnit.MILLISECONDS)
                .map(new Func1<String, List<DayOnlineTimeInfo>>() {
                    @Override
                    public List<DayOnlineTimeInfo> call(String str) {
                        // Today's key in yyyy-MM-dd format; stored keys must use the same format
                        // or today's entry is not skipped.
                        String dateStr = DateTimeUtil.formatCurrentTime("yyyy-MM-dd");
                        List<DayOnlineTimeInfo> listDayTimes = new ArrayList<>();

                        // All entries from DayOnlineTimeSPHelper are read; each key is a date and
                        // each value an online duration in milliseconds.
                        Map<String, ?> map = DayOnlineTimeSPHelper.getInstance().getAll();
                        for (Map.Entry<String, ?> entry : map.entrySet()) {
                            String key = entry.getKey();
                            // Every stored value must be a Long; any other type makes this cast
                            // throw, which ends the chain in onError.
                            long value = (long) entry.getValue();

                            // Today is left out because its total is still growing.
                            if (dateStr.equals(key)) {
                                // 跳过当天
                                continue;
                            }

                            // Milliseconds become whole minutes as a string, truncating: 5,400,000
                            // ms / 1000 / 60 = "90", and 59,999 ms gives "0".
                            listDayTimes.add(new DayOnlineTimeInfo(value / 1000 / 60 + "", key));
                        }

                        // Uses DayOnlineTimeInfo's natural order, so that class must implement
                        // Comparable.
                        Collections.sort(listDayTimes);
                        return listDayTimes;
                    }
                })
                .filter(new Func1<List<DayOnlineTimeInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<DayOnlineTimeInfo> list) {
                        // With no past days stored the item is dropped, no request is made, and
                        // the subscriber only sees completion.
                        return !list.isEmpty();
                    }
                })
                .flatMap(new Func1<List<DayOnlineTimeInfo>, Observable<UploadHttpResult>>() {
                    @Override
                    public Observable<UploadHttpResult> call(List<DayOnlineTimeInfo> listDayTimes) {
                        // Removes "0" minute entries in place; i-- re-checks the index after a
                        // removal, e.g. ["0","0","5"] first removes index 0, then re-checks index
                        // 0 and removes the second "0", leaving ["5"]; if every entry was "0", an
                        // empty list is sent.
                        for (int i = 0; i < listDayTimes.size(); i++) {
                            if ("0".equals(listDayTimes.get(i).getDailyOnlineHours())) {
                                listDayTimes.remove(i);
                                i--;
                            }
                        }

                        // The remaining days are sent as a JSON array under dailyConditions.
                        Map<String, Object> map = new HashMap<>();
                        map.put("dailyConditions", listDayTimes);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.addDailyHours(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 获取用户的ZR信息
     */
    public static void getUserZR(String tag, HttpResultSubscriber<UploadHttpResult<UserZRBean>> subscriber) {
        // Calls OtherService directly rather than through OtherServiceImp, and registers under
        // getUserZR.
        RxApiManager.get().add(tag,
                "getUserZR",
                OtherService.getOtherService()
                        .getUserZR()
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 根据ID同步获取OSS文件列表
     *
     * @param id OSS文件ID
     * @return 文件列表，请求失败或为空时返回null
     */
    private static List<OSSInfo> callOssById(String id) {
        // Synchronous, private helper; it blocks the calling thread while the request runs.
        Call<HttpResult<List<OSSInfo>>> call = OtherService.getOtherService().callOssById(id);

        try {
            // execute() throws for network errors, which the catch below turns into a null return.
            HttpResult<List<OSSInfo>> result = call.execute().body();

            // Accepts only code 200 with a non-empty list; an empty list is treated like a
            // failure.
            if (result.getCode() == 200 && result.getData() != null && !result.getData().isEmpty()) {
                return result.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null covers every failure case: exception, non-200 code, or missing or empty data.
        return null;
    }

    /**
     * 发起TRTC视频呼叫
     *
     * @param account 成员账号列表
     * @param undertakerAccount 房间号
     * @param type 呼叫类型
     * @param callback 回调
     */
    public static void pushTRTCWEBCall(List<String> account, String undertakerAccount, String type,
                                           HttpResultSubscriber<HttpResult<Object>> callback) {
        // The member list is sent as accounts and undertakerAccount as roomNumber; type is passed
        // through as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("accounts", account);
        // The argument named undertakerAccount fills the roomNumber field.
        map.put("roomNumber", undertakerAccount);
        map.put("type", type);

        Observable<Map<String, Object>> dataObservable = Observable.just(map);
        dataObservable.debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Map<String, Object>, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(Map<String, Object> stringObjectMap) {
                        String params = GsonUtil.mapToJson(stringObjectMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.pushTRTCWEBCall(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(callback);
    }

    /**
     * 挂断视频
     *
     * @param account 成员账号列表
     * @param undertakerAccount 房间号
     * @param callback 回调
     */
    public static void pushRTCWEBHangUp(List<String> account, String undertakerAccount,
                                        HttpResultSubscriber<HttpResult<Object>> callback) {
        // Same body as the call request minus type, sent to the hang-up endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("accounts", account);
        map.put("roomNumber", undertakerAccount);

        Observable<Map<String, Object>> dataObservable = Observable.just(map);
        dataObservable.debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<Map<String, Object>, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(Map<String, Object> stringObjectMap) {
                        String params = GsonUtil.mapToJson(stringObjectMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.pushRTCWEBHangUp(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(callback);
    }

    /**
     * 视频操作
     *
     * @param videoType   视频类型
     * @param videoStatus 视频状态
     * @param receiveId   被邀请的人Id
     * @param callback 回调
     */
    public static void toVideo(int videoType, @isChat String videoStatus, int receiveId, HttpResultSubscriber<UploadHttpResult> callback) {
        // videoStatus is a String despite the @isChat marker, which carries no values and is not
        // checked.
        Observable<String> dataObservable = Observable.just("");
        dataObservable.debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<UploadHttpResult>>() {
                    @Override
                    public Observable<UploadHttpResult> call(String s) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("videoType", videoType);
                        map.put("videoStatus", videoStatus);

                        // The single receiveId is wrapped in a one-element list under receiveIdS,
                        // e.g. 12 becomes [12].
                        List<Integer> list = new ArrayList<>();
                        list.add(receiveId);
                        map.put("receiveIdS", list);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.toVideo(requestBody);
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(callback);
    }

    /**
     * 获取消息轮播图
     *
     * @param subscriber 回调
     */
    public static void getMessageBanners(String tag, HttpResultSubscriber<HttpResult<List<BannerInfo>>> subscriber) {
        // The body is built lazily inside flatMap and registered under getMessageBanners.
        Observable<String> dataObservable = Observable.just("");
        Observable<HttpResult<List<BannerInfo>>> observable = dataObservable
                .flatMap(new Func1<String, Observable<HttpResult<List<BannerInfo>>>>() {
                    @Override
                    public Observable<HttpResult<List<BannerInfo>>> call(String s) {
                        Map<String, Object> map = new HashMap<>();
                        // Always asks only for entries with enabled set to 1.
                        map.put("enabled", 1);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.getMessageBanners(requestBody);
                    }
                });
        RxApiManager.get().add(tag, "getMessageBanners", observable
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(subscriber));
    }

    /**
     * 获取是否需要检测开启线程
     *
     * @param taskId 巡检任务ID
     */

    public static void canInspectStartThread(long taskId, HttpResultSubscriber<HttpResult<Boolean>> subscriber) {
        // taskId is passed straight through; this chain is not added to RxApiManager.
        Observable<HttpResult<Boolean>> observable = OtherServiceImp.canInspectStartThread(taskId);
        observable
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * 获取公司的图片
     *
     * @param firmName    公司名称
     * @param subscriber
     */
    public static void getFirmImg(String tag, String firmName, HttpResultSubscriber<HttpResult<List<PmImgBean>>> subscriber) {
        // The firm name is captured and put into a fresh body on each subscription.
        Observable<String> dataObservable = Observable.just("");
        Observable<HttpResult<List<PmImgBean>>> observable = dataObservable
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<HttpResult<List<PmImgBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<PmImgBean>>> call(String str) {
                        // A String-to-String map, since firmName is the only field.
                        Map<String, String> map = new HashMap<>();
                        map.put("firmName", firmName);

                        String params = GsonUtil.mapToJson(map);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

                        return OtherServiceImp.getFirmImg(requestBody);
                    }
                });
        RxApiManager.get().add(tag, "getFirmImg", observable
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.io_main()).subscribe(subscriber));
    }

}
