/*
 * Wraps each RoadService call in a static method. The method asks ServiceFactory for the Retrofit
 * service, adds the user's auth key and session ID read from UserHelper at that moment, and
 * returns the Observable without subscribing so RoadServiceManage can schedule it. Three methods
 * also choose an endpoint. A fixed set of county IDs from UserHelper.getCountyIdOrAreaid() routes
 * to the pathDiseaseXiaMen variants. For route paging, an area ID starting with "46" together with
 * the caller's isHNNewData flag routes to the project/hn endpoint.
 */
package com.pelbelix.service.network.request.road;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Holds no state; every method reads UserHelper afresh and asks ServiceFactory.getInstance() for
 * the service on each call.
 */
public class RoadServiceImp {


    /**
     * 海南路线路段 getHNRdSections
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getHNRdSections(String roadPathCode) {
        // Sends roadPathCode as a query parameter with no JSON body; RoadServiceManage calls this
        // for areas whose ID starts with "46" when isHNNewData is set.
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getHNRdSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), roadPathCode);
    }

    /***
     *  获取最近路段 getLightNearestSection
     */
    public static Observable<UploadHttpResult<PatrolRoad>> getLightNearestSection(String point, Integer areaid,
                                                                                 Integer userId) {
        // areaid and userId are forwarded unchanged; RoadServiceManage has already replaced a null
        // or zero areaid with the user's county or area ID.
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getLightNearestSection(UserHelper.getAuthkey(), UserHelper.getSessionID(), point, areaid, userId);
    }

    /**
     * 获取路线By路线编码
     */
    public static Observable<UploadHttpResult<PatrolRoadLine>> getLineByCode(String pathCode, Integer areaid) {
        // pathCode and areaid go into the query string; the caller fills areaid beforehand when it
        // was null or zero.
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getLineByCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), pathCode, areaid);
    }

    /**
     * 获取我负责的路线
     */
    public static Observable<HttpPageResult<PatrolRoadLine>> getMyRoadPathPage(RequestBody info) {
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getMyRoadPathPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
    }

    /**
     * 无需登录的最近路段接口
     */
    public static Observable<UploadHttpResult<PatrolRoad>> getNearestNoLogin(RequestBody info) {
        // Sends no auth key or session ID; the caller puts point and areaid inside info.
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getNearestNoLogin(info);
    }

    /**
     * 获取最近路段
     */
    public static Observable<UploadHttpResult<PatrolRoad>> getNearestSection(String point, Integer areaid,
                                                                             Integer userId) {
        // The user's county ID is used, or the user's areaid when the county ID is empty. A
        // non-empty county ID must be numeric, or Long.valueOf throws. It is read up to four times.
        // Only these four county IDs use the XiaMen nearest-section endpoint; every other county
        // uses getNearestSection.
        if (UserHelper.getCountyIdOrAreaid() == 350205 ||
                UserHelper.getCountyIdOrAreaid() == 350211 ||
                UserHelper.getCountyIdOrAreaid() == 350212 ||
                UserHelper.getCountyIdOrAreaid() == 350213) {
            //如果是厦门有病害地区
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getXMNearestSection(UserHelper.getAuthkey(), UserHelper.getSessionID(), point, areaid, userId);
        } else {
            // Any county outside the four listed comes here. The choice rests on the signed-in
            // user's county, not on the areaid argument, which is forwarded as is to either
            // endpoint.
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getNearestSection(UserHelper.getAuthkey(), UserHelper.getSessionID(), point, areaid, userId);
        }
    }

    /**
     * 获取我的最近路段
     */
    public static Observable<UploadHttpResult<PatrolRoad>> getNearestSectionByMy(String point, Integer areaid,
                                                                                 Integer userId) {
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getNearestSectionByMy(UserHelper.getAuthkey(), UserHelper.getSessionID(), point, areaid, userId);
    }

    /**
     * 返回路线的分页信息(包含地区名称)
     */
    public static Observable<HttpPageResult<PatrolRoadLine>> getRoadPathHaveAreaNamePage(boolean isHNNewData, RequestBody info) {
        // Always uses the road-supervise-detection paging endpoint, with no county or area
        // branching.
        return ServiceFactory.getInstance().createService(RoadService.class)
                .getRoadPathHaveAreaNamePage(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
    }

    /**
     * 获取路线分页数据
     */
    public static Observable<HttpPageResult<PatrolRoadLine>> getRoadPathPage(String pageName, boolean isHNNewData, RequestBody info) {
        // The XM check runs first. A listed county with any pageName other than
        // RedBlackAddActivity never reaches the areaid test. With RedBlackAddActivity, the listed
        // counties fall through to the same rules as everyone else. The county ID is read as in
        // getNearestSection.
        if ((UserHelper.getCountyIdOrAreaid() == 350205 ||
                UserHelper.getCountyIdOrAreaid() == 350211 ||
                UserHelper.getCountyIdOrAreaid() == 350212 ||
                UserHelper.getCountyIdOrAreaid() == 350213)
                && !"RedBlackAddActivity".equals(pageName)) {        //如果是厦门有病害地区  且不是添加黑红名单页面调用的
            // A null pageName also lands here for a listed county, since equals is called on the
            // literal and returns false for null.
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getXMRoadPathPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
        } else {
            // Reached by every other county, and by the listed counties when pageName is
            // RedBlackAddActivity. The area ID, not the county ID, is tested: areaid 460100 gives
            // "460100", which starts with "46", so with isHNNewData true the Hainan paging
            // endpoint is used.
            if (String.valueOf(UserHelper.getAreaid()).startsWith("46") && isHNNewData) {
                //海南接口
                return ServiceFactory.getInstance().createService(RoadService.class)
                        .getHNRdSectionsPath(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
            }
            // Fallback for all remaining cases, including a "46" area when isHNNewData is false.
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getRoadPathPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
        }
    }

    /**
     * 根据路线Code 返回路线下的所有路段
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getRoadSectionByPathCode(boolean isDisease, RequestBody info) {
        // Both conditions must hold. A listed county with isDisease false, or isDisease true in
        // any other county, takes the general endpoint below.
        if ((UserHelper.getCountyIdOrAreaid() == 350205 ||
                UserHelper.getCountyIdOrAreaid() == 350211 ||
                UserHelper.getCountyIdOrAreaid() == 350212 ||
                UserHelper.getCountyIdOrAreaid() == 350213)
                && isDisease) {        //如果是厦门有病害地区
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getXMRoadSectionByPathCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
        } else {
            // info is forwarded unchanged whichever endpoint is chosen, so both receive the same
            // JSON fields.
            return ServiceFactory.getInstance().createService(RoadService.class)
                    .getRoadSectionByPathCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), info);
        }
    }
}
