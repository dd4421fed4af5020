/*
 * Lets callers subscribe by overriding only the callbacks they care about; completion does
 * nothing, and a failure ends in a printed stack trace and nothing else.
 */
package com.pelbelix.service.network.callback;

import rx.Subscriber;

/**
 * 订阅者：完成时不做事，出错时打印，子类按需覆盖 onNext
 */
public abstract class EasySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
    }
}
