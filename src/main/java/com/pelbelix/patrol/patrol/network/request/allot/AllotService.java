/*
 * Declares two Retrofit POST endpoints as RxJava 1 Observables that emit a paged result, one of
 * bridge assignment rows and one of mileage-section assignment rows. Each posts the caller's map
 * as the JSON body, and the request only goes out once the Observable is subscribed.
 */
package com.pelbelix.patrol.patrol.network.request.allot;

import com.pelbelix.patrol.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.patrol.patrol.ui.allot.model.LineAllotBean;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

@NotProguard
public interface AllotService {

    /**
     * 根据条件查询桥梁分配情况
     */
    @Headers({"Content-Type:application/json"})
    @POST("road-inspect/assign/getBridgeAssignDetailPage")
    Observable<HttpPageResult<BridgeAllotBean>> getBridgeAssignDetailPage(@Body Map map);

    /**
     * 根据条件查询里程段分配情况
     */
    @Headers({"Content-Type:application/json"})
    @POST("road-inspect/assign/getSectionAssignDetailPage")
    Observable<HttpPageResult<LineAllotBean>> getSectionAssignDetailPage(@Body Map map);
}
