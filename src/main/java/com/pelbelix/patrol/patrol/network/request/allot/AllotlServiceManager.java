/*
 * Starts the two assignment page queries. Each method takes the Observable from AllotService, adds
 * retry with HttpSessionIdExpireFun, applies the TransformUtils.io_main() transformer, subscribes
 * the caller's subscriber and registers the resulting Subscription with RxApiManager. The key is
 * the caller's tag plus the method name, and the request map reaches the service unchanged.
 */
package com.pelbelix.patrol.patrol.network.request.allot;

import com.pelbelix.patrol.patrol.network.request.ServiceHelp;
import com.pelbelix.patrol.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.patrol.patrol.ui.allot.model.LineAllotBean;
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
    /**
     * 根据条件查询桥梁分配情况
     */
    public static void getBridgeAssignDetailPage(String tag, Map requestMap, HttpResultSubscriber<HttpPageResult<BridgeAllotBean>> httpResultSubscriber) {
        // retry takes a predicate over the attempt count and the error; each time
        // HttpSessionIdExpireFun returns true the call is subscribed, and so sent, again.
        Observable<HttpPageResult<BridgeAllotBean>> getJarData = ServiceHelp.getAllotService().getBridgeAssignDetailPage(requestMap)
                .retry(new HttpSessionIdExpireFun());
        // subscribe starts the request, so add receives the live Subscription for this tag and
        // name.
        RxApiManager.get().add(tag, "getBridgeAssignDetailPage", getJarData.compose(TransformUtils.io_main())
                .subscribe(httpResultSubscriber));
    }

    /**
     * 根据条件查询里程段分配情况
     */
    public static void getSectionAssignDetailPage(String tag, Map requestMap, HttpResultSubscriber<HttpPageResult<LineAllotBean>> httpResultSubscriber) {
        // Same chain as the bridge query, differing only in endpoint, row type and the name
        // registered with RxApiManager.
        Observable<HttpPageResult<LineAllotBean>> getJarData = ServiceHelp.getAllotService().getSectionAssignDetailPage(requestMap)
                .retry(new HttpSessionIdExpireFun());
        RxApiManager.get().add(tag, "getSectionAssignDetailPage", getJarData.compose(TransformUtils.io_main())
                .subscribe(httpResultSubscriber));
    }
}
