// Stand-in for ARouter's LogisticsCenter (arouter-api): fills a Postcard from the route table.
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogisticsCenter {

    /** Sets the postcard's destination, or throws when no declared component carries its path. */
    public static synchronized void completion(Postcard postcard) {
        Class<?> destination = ARouter.getInstance().routes().get(postcard.getPath());
        if (destination == null) {
            throw new NoRouteFoundException("ARouter::There is no route match the path [" + postcard.getPath() + "]");
        }
        postcard.setDestination(destination);
    }
}
