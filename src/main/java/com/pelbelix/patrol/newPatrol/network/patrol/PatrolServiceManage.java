/*
 * Wraps the two patrol requests. endPatrol emits the given PatrolMapData, turns it into request
 * parameters with PatrolUtil.buildPatrolParams and submits it. It applies TransformUtils.io_main,
 * subscribes the caller's subscriber and registers the resulting subscription with RxApiManager
 * under the request tag and the key "endPatrol". queryCanStartInspect only builds the Call and
 * does not run it.
 */
package com.pelbelix.patrol.newPatrol.network.patrol;

import com.pelbelix.patrol.newPatrol.model.patrol.PatrolMapData;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolUtil;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Func1;

public class PatrolServiceManage {

    public static void endPatrol(String requestTag, PatrolMapData patrolData, HttpResultSubscriber<HttpResult<Object>> subscriber) {
        Observable<PatrolMapData> observable = Observable.just(patrolData)
                .debounce(500, TimeUnit.MILLISECONDS);
        RxApiManager.get().add(requestTag, "endPatrol", observable
                .flatMap(new Func1<PatrolMapData, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(PatrolMapData patrolData) {
                        // Creates a new service instance on every submission.
                        return PatrolService.create().submitPatrol(PatrolUtil.buildPatrolParams(patrolData));
                    }
                }).compose(TransformUtils.<HttpResult<Object>>io_main())
                .subscribe(subscriber));
    }

    /**
     * The returned Call is not yet run; the caller must execute or enqueue it.
     */
    public static Call<HttpResult<Boolean>> queryCanStartInspect(long currentPhoneTime) {
        return PatrolService.create().canStartInspect(currentPhoneTime);
    }
}
