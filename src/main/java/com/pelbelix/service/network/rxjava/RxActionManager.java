package com.pelbelix.service.network.rxjava;

import rx.Subscription;

/**
 * Keys subscriptions in two levels, an outer key C and an inner key T, so one request or a whole
 * group under the same outer key can be cancelled.
 */
public interface RxActionManager<C,T> {

    /**
     * 中止所有网络
     */
    void cancelAll();
    /**
     * 根据 className and tag 取消
     * @param className  className
     * @param tag tag
     */
    void cancel(C className, T tag);

    /**
     * 根据 className 取消
     * @param className  className
     */
    void cancelToClassName(C className);

    /**
     * 添加 subscription
     * @param className className
     * @param tag  tag
     * @param subscription subscription
     */
    void add(C className, T tag, Subscription subscription);

    /**
     * 根据 className and tag 移除
     * @param className  className
     * @param tag tag
     */
    void remove(C className, T tag);

    /**
     * 根据 className 移除
     * @param className className
     */
    void removeToClassName(C className);
}
