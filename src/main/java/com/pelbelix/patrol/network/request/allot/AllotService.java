/*
 * Declares two paged JSON POST endpoints, for bridge and for section assignment details. Each
 * takes a free-form Map as the request body and emits one HttpPageResult wrapper through an RxJava
 * Observable.
 */
package com.pelbelix.patrol.network.request.allot;

import com.pelbelix.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.patrol.ui.allot.model.LineAllotBean;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL of the instance
 * that creates this interface.
 */
@NotProguard
public  interface AllotService {

    /**
     * 查询桥梁分配列表
     */
    @POST("road-inspect/assign/getBridgeAssignDetailPage")
    @Headers("Content-Type:application/json")
    Observable<HttpPageResult<BridgeAllotBean>> getBridgeAssignDetailPage(@Body Map mBodyMap);

    /**
     * 查询路段分配列表
     */
    @POST("road-inspect/assign/getSectionAssignDetailPage")
    @Headers("Content-Type:application/json")
    Observable<HttpPageResult<LineAllotBean>> getSectionAssignDetailPage(@Body Map mBodyMap);
}
