// Stand-in for RxBus's ThreadEnforcer (com.hwangjr.rxbus): which threads may use a Bus.
package com.hwangjr.rxbus.thread;

import com.hwangjr.rxbus.Bus;

public interface ThreadEnforcer {
    void enforce(Bus bus);

    /** No check: any thread may register and post. */
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
        }
    };
}
