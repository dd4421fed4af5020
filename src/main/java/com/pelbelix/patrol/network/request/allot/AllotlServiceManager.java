/*
 * Runs each allot endpoint through the same pipeline: get the Observable from AllotService, attach
 * a retry predicate, compose the shared io_main transformer, and subscribe the caller's
 * HttpResultSubscriber. The resulting Subscription goes to RxApiManager under the caller's TAG
 * paired with a fixed per-method tag.
 */
package com.pelbelix.patrol.network.request.allot;

import com.pelbelix.patrol.network.request.ServiceHelp;
import com.pelbelix.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.patrol.ui.allot.model.LineAllotBean;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.Map;

import rx.Observable;

@NotProguard
public class AllotlServiceManager {

    public static void getBridgeAssignDetailPage(String TAG, Map mBodyMap, HttpResultSubscriber<HttpPageResult<BridgeAllotBean>> httpResultSubscriber) {
        String tag = "getBridgeAssignDetailPage";
        final Observable<HttpPageResult<BridgeAllotBean>> mObservable = ServiceHelp.getAllotService().getBridgeAssignDetailPage(mBodyMap);
        // Subscribing here starts the request at once, and nothing is returned. retry
        // re-subscribes to the Retrofit Observable, repeating the call, each time
        // HttpSessionIdExpireFun's predicate accepts the error; once it rejects one, the error
        // reaches the subscriber.
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<HttpPageResult<BridgeAllotBean>>io_main()).subscribe(httpResultSubscriber));
    }

    /**
     * Follows the same flow as the bridge query but targets sections; the body map is passed
     * through unchanged, so the caller decides every key.
     */
    public static void getSectionAssignDetailPage(String TAG, Map mBodyMap, HttpResultSubscriber<HttpPageResult<LineAllotBean>> httpResultSubscriber) {
        String tag = "getSectionAssignDetailPage";
        final Observable<HttpPageResult<LineAllotBean>> mObservable = ServiceHelp.getAllotService().getSectionAssignDetailPage(mBodyMap);
        RxApiManager.get().add(TAG, tag, mObservable.retry(new HttpSessionIdExpireFun()).compose(TransformUtils.<HttpPageResult<LineAllotBean>>io_main()).subscribe(httpResultSubscriber));
    }

}
