/*
 * Starts road and route requests for callers. Each static method turns its arguments into query
 * values or a JSON RequestBody and gets an Observable from RoadServiceImp. It then applies
 * HttpSessionIdExpireFun as the retry rule and a TransformUtils scheduler transformer, and
 * subscribes the caller's HttpResultSubscriber. The resulting Subscription is registered with
 * RxApiManager under the caller's tag and a per-method key. The methods return nothing, so results
 * reach the caller only through the subscriber.
 */
package com.pelbelix.service.network.request.road;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class RoadServiceManage {

    /**
     * 获取最近路段 getLightNearestSection
     */
    public static void getLightNearestSection(String tag, String point, Integer areaid, Integer userId,
                                              HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {

        // A null or zero areaid is replaced by the user's county ID when that is non-empty, parsed
        // with Integer.valueOf, which throws NumberFormatException for a non-numeric county ID.
        // Otherwise UserHelper.getAreaid() is used. Example: areaid 0 with county ID "350205"
        // sends 350205. The null test must come first, since areaid == 0 unboxes the Integer.
        if (areaid == null || areaid == 0) {
            if (!TextUtils.isEmpty(UserHelper.getCountyId())) {
                areaid = Integer.valueOf(UserHelper.getCountyId());
            } else {
                areaid = UserHelper.getAreaid();
            }
        }

        // The key appends userId, or nothing when it is null, so requests for different users
        // under one tag get different keys. retry is given HttpSessionIdExpireFun, which decides
        // from the attempt count and the error whether the request is resubscribed.
        RxApiManager.get().add(tag,
                "getLightNearestSection" + (userId != null ? userId : ""),
                RoadServiceImp.getLightNearestSection(point, areaid, userId)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 获取路线By路线编码
     */
    public static void getLineByCode(String tag, String pathCode, Integer areaid,
                                     HttpResultSubscriber<UploadHttpResult<PatrolRoadLine>> subscriber) {
        // Same null-or-zero fallback as getLightNearestSection, including the exception on a
        // non-numeric county ID.
        if (areaid == null || areaid == 0) {
            if (!TextUtils.isEmpty(UserHelper.getCountyId())){
            areaid = Integer.valueOf(UserHelper.getCountyId());
            }else {
                areaid=UserHelper.getAreaid();
            }
        }
        // Keyed by pathCode, so lookups for different routes under one tag get distinct keys.
        RxApiManager.get().add(tag,
                "getLineByCode" + pathCode,
                RoadServiceImp.getLineByCode(pathCode, areaid)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 获取我负责的路线
     */
    public static void getMyRoadPathPage(String tag, int pageNo, int pageSize, Integer areaid, Integer level, String keyWord, Integer adminUserId,
                                         HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // The map becomes the JSON body as is; how null entries such as an absent level or keyWord
        // are written is left to GsonUtil.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("areaid", areaid);
        map.put("level", level);
        map.put("keyWord", keyWord);
        map.put("adminUserId", adminUserId);
        String params = GsonUtil.toJson(map);
        //创建RequestBody对象并构造Body值为JSON数据的内容
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The key is fixed, so every paged request for routes the user is assigned to shares
        // "getMyRoadPathPage" under a tag.
        RxApiManager.get().add(tag,
                "getMyRoadPathPage",
                RoadServiceImp.getMyRoadPathPage(requestBody)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 无需登录的最近路段接口
     */
    public static void getNearestNoLogin(String tag, String point, Integer areaid,
                                         HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {
        // Only areaid and point go into the body, and unlike the other nearest-section lookups
        // there is no fallback for a null or zero areaid.
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        map.put("point", point);
        String params = GsonUtil.toJson(map);
        //创建RequestBody对象并构造Body值为JSON数据的内容
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

        RxApiManager.get().add(tag,
                "getNearestNoLogin",
                RoadServiceImp.getNearestNoLogin(requestBody)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));

    }

    /**
     * 获取最近路段
     */
    public static void getNearestSection(String tag, String point, Integer areaid, Integer userId,
                                         HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {
        // Same fallback as getLightNearestSection. The filled areaid is only forwarded; which
        // endpoint RoadServiceImp picks depends on the user's own county.
        if (areaid == null || areaid == 0) {
            if (!TextUtils.isEmpty(UserHelper.getCountyId())){
            areaid = Integer.valueOf(UserHelper.getCountyId());
            }else {
                areaid=UserHelper.getAreaid();
            }
        }
        // The key appends a value from DateTimeUtil.getCurrentTimeMillis() after userId, so unlike
        // the other keys here it varies from call to call.
        RxApiManager.get().add(tag,
                "getNearestSection" + (userId != null ? userId : "")+ DateTimeUtil.getCurrentTimeMillis(),
                RoadServiceImp.getNearestSection(point, areaid, userId)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 获取我的最近路段
     */
    public static void getNearestSectionByMy(String tag, String point, Integer areaid, Integer userId,
                                             HttpResultSubscriber<UploadHttpResult<PatrolRoad>> subscriber) {
        // Same null-or-zero fallback as getLightNearestSection.
        if (areaid == null || areaid == 0) {
            if (!TextUtils.isEmpty(UserHelper.getCountyId())){
            areaid = Integer.valueOf(UserHelper.getCountyId());
            }else {
                areaid=UserHelper.getAreaid();
            }
        }
        RxApiManager.get().add(tag,
                "getNearestSectionByMy" + (userId != null ? userId : ""),
                RoadServiceImp.getNearestSectionByMy(point, areaid, userId)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 返回路线的分页信息(包含地区名称)
     */
    public static void getRoadPathHaveAreaNamePage(String tag, int pageNo, int pageSize, Integer areaid, Integer level, Integer type, String keyWord, boolean isNewData,
                                                   HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // The body carries the same fields as getRoadPathPage plus type.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("areaid", areaid);
        map.put("level", level);
        map.put("keyWord", keyWord);
        map.put("type", type);
        String params = GsonUtil.toJson(map);
        //创建RequestBody对象并构造Body值为JSON数据的内容
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // isNewData is passed on to RoadServiceImp, which sends every request to the same endpoint
        // regardless.
        RxApiManager.get().add(tag,
                "getRoadPathHaveAreaNamePage",
                RoadServiceImp.getRoadPathHaveAreaNamePage(isNewData, requestBody)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 获取路线分页数据
     */
    public static void getRoadPathPage(String tag, int pageNo, int pageSize, Integer areaid, Integer level,
                                       String keyWord, boolean isHNNewData,
                                       HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // Same body fields as the pageName overload further down; the two differ only in what
        // RoadServiceImp receives as pageName and isHNNewData.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("areaid", areaid);
        map.put("level", level);
        map.put("keyWord", keyWord);
        String params = GsonUtil.toJson(map);
        //创建RequestBody对象并构造Body值为JSON数据的内容
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // tag is passed as pageName, so for a listed county the XM endpoint is skipped only when
        // tag equals "RedBlackAddActivity"; isHNNewData governs the Hainan branch.
        RxApiManager.get().add(tag,
                "getRoadPathPage",
                RoadServiceImp.getRoadPathPage(tag, isHNNewData, requestBody)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

    /**
     * 根据路线Code 返回路线下的所有路段
     */
    public static void getRoadSectionByPathCode(String tag, Integer areaid, Integer adminUserId, String roadPathCode, boolean isHNNewData, boolean isDisease,
                                                boolean isMainThread,
                                                HttpResultSubscriber<HttpResult<List<PatrolRoad>>> subscriber) {
        // The map is filled now but serialized only inside flatMap, because the Hainan branch does
        // not use it.
        Map<String, Object> map = new HashMap<>();
        // An areaid of 0 or below is left out of the body, while null and any positive value are
        // put in; for example both 0 and -1 are omitted.
        if (areaid == null || areaid > 0) {
            map.put("areaid", areaid);
        }
        // adminUserId -1 leaves the field out; any other value, null included, is put in.
        if (adminUserId == null || adminUserId != -1) {
            map.put("adminUserId", adminUserId);
        }
        map.put("roadPathCode", roadPathCode);
        // The Subscription is stored under the fixed key "getRoadSectionByPathCode", and
        // isMainThread picks TransformUtils.io_main() or io_all() as the transformer.
        RxApiManager.get().add(tag,
                "getRoadSectionByPathCode",
                Observable.just(map)
                        .flatMap(new Func1<Map, Observable<HttpResult<List<PatrolRoad>>>>() {
                            @Override
                            public Observable<HttpResult<List<PatrolRoad>>> call(Map map) {
                                // This check runs inside flatMap, so it is evaluated at
                                // subscription time and again on each retry, since retry
                                // resubscribes to Observable.just and re-runs call. The Hainan
                                // branch sends only roadPathCode, so areaid and adminUserId do not
                                // reach that endpoint.
                                if (String.valueOf(UserHelper.getAreaid()).startsWith("46") && isHNNewData) {
                                    //海南接口
                                    return RoadServiceImp.getHNRdSections(roadPathCode);
                                }
                                // Serialized on each run of call, so a retry rebuilds the body
                                // from the same map.
                                String params = GsonUtil.toJson(map);
                                //创建RequestBody对象并构造Body值为JSON数据的内容
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                                return RoadServiceImp.getRoadSectionByPathCode(isDisease, requestBody);
                            }
                        })
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(isMainThread ? TransformUtils.io_main() : TransformUtils.io_all())
                        .subscribe(subscriber));
    }

    /**
     * 获取路线分页数据(指定页面名称)
     */
    public static void getRoadPathPage(String tag, String pageName, int pageNo, int pageSize, Integer areaid, Integer level,
                                       String keyWord,
                                       HttpResultSubscriber<HttpPageResult<PatrolRoadLine>> subscriber) {
        // This overload always passes false as isHNNewData, so the Hainan paging endpoint is never
        // chosen; pageName decides only whether the XM endpoint applies.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("areaid", areaid);
        map.put("level", level);
        map.put("keyWord", keyWord);
        String params = GsonUtil.toJson(map);
        //创建RequestBody对象并构造Body值为JSON数据的内容
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // Uses the same key "getRoadPathPage" as the other overload, so calls through either
        // overload under one tag share it.
        RxApiManager.get().add(tag,
                "getRoadPathPage",
                RoadServiceImp.getRoadPathPage(pageName, false, requestBody)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .retry(new HttpSessionIdExpireFun())
                        .compose(TransformUtils.io_main())
                        .subscribe(subscriber));
    }

}
