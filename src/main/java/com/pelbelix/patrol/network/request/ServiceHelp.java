/*
 * Exposes the two request interfaces by asking ServiceFactory's singleton to create each one
 * through createServiceNew on every call. Nothing is cached here, so each manager method obtains
 * its own instance.
 */
package com.pelbelix.patrol.network.request;

import com.pelbelix.patrol.network.request.allot.AllotService;
import com.pelbelix.patrol.network.request.patrol.PatrolService;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class ServiceHelp {
    public static PatrolService getPatrolService(){
       return ServiceFactory.getInstance().createServiceNew(PatrolService.class);
    }

    public static AllotService getAllotService(){
        return ServiceFactory.getInstance().createServiceNew(AllotService.class);
    }

}
