// Stand-in for ARouter's NavigationCallback (arouter-api).
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Unlike ARouter's NavigationCallback, there is no onInterrupt.
 */
public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);
}
