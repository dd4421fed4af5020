/*
 * Wraps the PatrolService endpoints in static methods, each building the Retrofit service from the
 * ServiceFactory singleton and filling in authKey and sessionId from UserHelper. Those credentials
 * are read when the wrapper method is called, not when the returned Observable is subscribed. An
 * Observable created before a new login and subscribed afterwards still carries the old values.
 * EReportCall is the only method here that runs its request itself, and getChildInspectRecord is
 * the only one that picks between two endpoints. Some methods obtain the service through
 * createTimoutService and the rest through createService.
 */
package com.pelbelix.service.network.request.patrol;

import com.pelbelix.service.model.UserHelper;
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
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.patrol.PatrolConstant;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 巡查接口调用封装
 */

public class PatrolServiceImp {
    /**
     * 报病害
     */
    public static UploadHttpResult<String> EReportCall(RequestBody body) throws IOException {
        // Executes the report synchronously and blocks the calling thread until the reply arrives.
        // Network failures surface as IOException. A non-2xx reply returns null here, because
        // Response.body() is null for unsuccessful responses, so callers must null-check the
        // result before reading it.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .EReportCall(UserHelper.getAuthkey(), UserHelper.getSessionID(), body).execute().body();
    }
    /**
     * Returns the collection request unsent; the POST goes out on subscription, carrying whatever
     * authKey and sessionId UserHelper held at the moment this method ran.
     */
    public static Observable<UploadHttpResult<String>> collectAdd(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .collectAdd(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    /**
     * 获取所有路段列表
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getAllRoadSections(RequestBody body) {
        // This RequestBody overload posts to road/section/getAppRdSecsByUserType, while the Map
        // overload below reaches getAppRdSecsByUserTypeNew. Both are built through
        // createTimoutService rather than createService.
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .getAllRoadSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取所有路段列表
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getAllRoadSections(Map body) {
        // Passing a Map selects this overload and the ...New endpoint. The map is serialized by
        // the Retrofit instance's converter, not by the caller as with the RequestBody overload.
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .getAllRoadSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 重新获取用户有权限的路段
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getRoadSections(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getRoadSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取统计部门拥有的路段列表
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getStatisRoadSections(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getStatisRoadSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取CP巡查事件数据
     */
    public static Observable<HttpResult<List<CPEventInfo>>> newInspectVariableCPRecord(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .newInspectVariableCPRecord(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 获取巡查数据
     */
    public static Observable<HttpResult<List<PatrolEventInfo>>> newInspectVariableRecord(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .newInspectVariableRecord(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * refreshDoc is a primitive here and is boxed into the interface's Boolean, so the parameter
     * is always sent as true or false; a null inspectMainId is instead dropped from the query.
     */
    public static Observable<HttpResult<PerformanceGroup>> getAppInspectDoc(boolean refreshDoc, Long inspectMainId) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getAppInspectDoc(UserHelper.getAuthkey(), UserHelper.getSessionID(), refreshDoc, inspectMainId);
    }

    /**
     * 获取巡查轴组
     */
    public static Observable<HttpResult<List<RunPatrolUser>>> getAxisSet(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getAxisSet(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * Both candidate endpoints take identical parameters and return the same result type, so the
     * choice changes only the server path. detailType is forwarded unchanged, meaning the server
     * receives the same value that selected the endpoint.
     */
    public static Observable<HttpResult<List<PatrolRecordChildInfo>>> getChildInspectRecord(int inspectMainId, Integer detailType) {
        //按明细类型选择对应的记录接口
        if (PatrolConstant.isExtendedCode(detailType)){
            // Codes for which PatrolConstant.isExtendedCode returns true go to
            // getChildInspectGsRecord; every other value, through the else branch, goes to
            // getChildInspectRecord.
            return ServiceFactory.getInstance().createService(PatrolService.class)
                    .getGSChildInspectRecord(UserHelper.getAuthkey(), UserHelper.getSessionID(), inspectMainId,detailType);
        } else
            return ServiceFactory.getInstance().createService(PatrolService.class)
                    .getChildInspectRecord(UserHelper.getAuthkey(), UserHelper.getSessionID(), inspectMainId,detailType);
    }
    /**
     * 获取添加病害的路段列表
     */
    public static Observable<HttpResult<List<PatrolRoad>>> getDiseaseRdSections(String rdPathCode) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getDiseaseRdSections(UserHelper.getAuthkey(), UserHelper.getSessionID(), rdPathCode);
    }

    public static Observable<HttpPageResult<PatrolRoadLine>> getDiseaseRoadPathPage(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getDiseaseRoadPathPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    public static Observable<HttpPageResult<PatrolRoadLine>> getFileRoadPage(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getFileRoadPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    /**
     * Returns the town file-road list in UploadHttpResult. getFileRoadTownMultPage below posts to
     * the same path and only reads the reply as a page wrapper instead.
     */
    public static Observable<UploadHttpResult<List<PatrolRoadLine>>> getFileRoadTownMult(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getFileRoadTownMult(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    public static Observable<HttpPageResult<PatrolRoadLine>> getFileRoadTownMultPage(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getFileRoadTownMultPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }
    /**
     * 获取最近巡查时间
     */
    public static Observable<HttpResult<List<PatrolRoadLast>>> getLastInspectTime(List<Integer> rdSectionIdList) {
        // Retrofit expands the list into one rdSectionIdList query pair per element, so an empty
        // list sends none. The endpoint path starts with a slash, so it resolves from the host
        // root rather than under any path carried by the base URL.
        return ServiceFactory.getInstance().createService(PatrolService.class).getLastInspectTime(UserHelper.getAuthkey(), UserHelper.getSessionID(), rdSectionIdList);

    }
    /**
     * 用户线路巡查列表
     */
    public static Observable<HttpPageResult<PatrolRoadLine>> getLineRoadPage(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getLineRoadPage(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }


    /**
     * 获取我的路线及所有路段
     */
    public static Observable<HttpPageResult<PatrolRoadLine>> loadMyRoadInfo(RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .loadMyRoadInfo(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }

    /**
     * 通过路线编码获取路线
     */
    public static Observable<HttpResult<PatrolRoadLine>> getPathByPathCode(String rdPathCode) {
        // Built through createTimoutService, like both getAllRoadSections overloads,
        // getPathsAndSections, getRoadPathList and updateAppRedis; the other wrappers use
        // createService.
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .getPathByPathCode(UserHelper.getAuthkey(), UserHelper.getSessionID(), rdPathCode);
    }


    /**
     * 获取自定义路线及路段合集
     */
    public static Observable<HttpResult<List<PatrolRoadLine>>> getPathsAndSections(
            List<Integer> typeList) {
        // typeList becomes repeated typeList query parameters, one per element, and a null list is
        // left out of the URL entirely.
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .getPathsAndSections(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        typeList);
    }

    //获取可点击路线
    public static Observable<HttpResult<List<PatrolRoadLine>>> getPathsBySectionId() {
        // Sends only the two credentials as query parameters, with no body and no filter
        // arguments.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getPathsBySectionId(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 获取我的路段
     */
    public static Observable<HttpResult<List<PatrolRoadLine>>> getRoadPathList(
            RequestBody body) {
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .getRoadPathList(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }


    /**
     * 上传提交信息
     */
    public static Observable<UploadHttpResult<Long>> submitPatrol(
            RequestBody body) {
        // Nothing is saved until the Observable is subscribed, and each subscription sends a new
        // POST to road/inspect/save. The Long inside UploadHttpResult is whatever that endpoint
        // returns for the submission.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .submitPatrol(UserHelper.getAuthkey(), UserHelper.getSessionID(), body);
    }


    /**
     * 扫码获取路线路段信息
     */
    public static Observable<HttpResult<PatrolRoadLine>> getQRCodeAndMesg(
            RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getQRCodeAndMesg(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }

    /**
     * 根据路线查路段的桩号和桩号编码
     */
    public static Observable<HttpResult<Map<String, List<PatrolRoad>>>> getRoadSectionByPathCodeList(
            RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getRoadSectionByPathCodeList(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }


    /**
     * 根据获取二维码内容获取路段信息
     */

    public static Observable<HttpResult<RoadInfo>> getQRCodeRoadMesg(
            String qrcodeId) {
        // qrcodeId goes out as a GET query parameter. This differs from getQRCodeAndMesg above,
        // which posts a JSON body to a different QR endpoint and returns a PatrolRoadLine instead
        // of a RoadInfo.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getQRCodeRoadMesg(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        qrcodeId);
    }


    /**
     * 日常巡查记录
     */

    public static Observable<HttpPageResult<PatrolRecordInfo>> getRoadInspectPage(
            RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getRoadInspectPage(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }

    /**
     * 用户日常巡查记录
     */
    public static Observable<HttpPageResult<PatrolRecordInfo>> getUserRoadInspectPage(
            RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getUserRoadInspectPage(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }

    /**
     * 获取用户巡查模式
     */
    public static Observable<HttpResult<Integer>> getUserInspectMode(
            ) {
        // The mode comes back in HttpResult here, whereas getUserLineMode below wraps its Integer
        // in UploadHttpResult, so the two results are read through different wrapper types.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getUserInspectMode(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }
    /**
     * 获取用户线路模式
     */
    public static Observable<UploadHttpResult<Integer>> getUserLineMode(
    ) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getUserLineMode(UserHelper.getAuthkey(), UserHelper.getSessionID());
    }

    /**
     * 针对于巡路记录和巡查记录
     * 日常巡查记录
     */

    public static Observable<UploadHttpResult<List<PatrolRecordChildInfo>>> getSectionInspectRecord(
            Integer userId,Integer sectionId,String startTime,String endTime,Integer detailType) {
        // Every argument becomes a query parameter, and any left null is dropped from the URL.
        // startTime and endTime are passed as given, with no format check in this method.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .getSectionInspectRecord(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        userId,sectionId,startTime,endTime,detailType);
    }

    /**
     * 错误反馈
     */
    public static Observable<UploadHttpResult> uploadRoadError (
            RequestBody body) {
        // Returns the raw UploadHttpResult type, so no payload type is declared and callers can
        // read only its non-generic fields without a cast.
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .uploadRoadError(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }

    /**
     * 上传轴组
     */
    public static Observable<UploadHttpResult> uploadAxis (
            RequestBody body) {
        return ServiceFactory.getInstance().createService(PatrolService.class)
                .uploadAxis(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }

    /**
     * 更新轴组的信息
     */
    public static Observable<UploadHttpResult> updateAppRedis (
            Map body) {
        // Unlike the other upload wrappers, takes a Map that the Retrofit converter serializes
        // instead of a prebuilt RequestBody, and obtains its service through createTimoutService.
        return ServiceFactory.getInstance().createTimoutService(PatrolService.class)
                .updateAppRedis(UserHelper.getAuthkey(), UserHelper.getSessionID(),
                        body);
    }
}
