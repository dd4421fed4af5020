/*
 * Declares two patrol HTTP endpoints for Retrofit, built through ServiceFactory.createServiceNew.
 * canStartInspect sends the phone's current time as a query parameter and returns a Call that the
 * caller must execute. submitPatrol posts a map as the request body and returns an rx Observable.
 */
package com.pelbelix.patrol.newPatrol.network.patrol;

import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.model.HttpResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PatrolService {
    
    static PatrolService create() {
        return ServiceFactory.getInstance().createServiceNew(PatrolService.class);
    }

    @GET("road/inspect/canInspectStart")
    Call<HttpResult<Boolean>> canStartInspect(@Query("currentPhoneTime") Long currentTime);

    @POST("road-inspect/patrol/submit")
    Observable<HttpResult<Object>> submitPatrol(@Body Map params);
}
