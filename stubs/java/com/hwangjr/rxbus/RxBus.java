// Stand-in for RxBus (com.hwangjr.rxbus): the library's default bus.
package com.hwangjr.rxbus;

import com.hwangjr.rxbus.thread.ThreadEnforcer;

public final class RxBus {
    private static Bus sBus;

    public static synchronized Bus get() {
        if (sBus == null) {
            sBus = new Bus(ThreadEnforcer.ANY);
        }
        return sBus;
    }
}
