/*
 * Hands out Retrofit service proxies for the patrol and allot APIs; each getter call asks the
 * ServiceFactory singleton's createServiceNew for the interface, and both manager classes reach
 * their services through these getters.
 */
package com.pelbelix.patrol.patrol.network.request;

import com.pelbelix.patrol.patrol.network.request.allot.AllotService;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolService;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class ServiceHelp {

    public static PatrolService getPatrolService() {
        return ServiceFactory.getInstance().createServiceNew(PatrolService.class);
    }

    public static AllotService getAllotService() {
        return ServiceFactory.getInstance().createServiceNew(AllotService.class);
    }
}
