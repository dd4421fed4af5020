/*
 * Keeps a process-wide registry of RxJava subscriptions, grouped first by a class key and then by
 * a tag, so network work can be unsubscribed per tag, per class or all at once. Callers register
 * each subscription with add; the cancel methods unsubscribe and drop entries, while the remove
 * methods only drop them from the registry and leave them running. The nested map is shared by
 * every caller through the single instance.
 */
package com.pelbelix.service.network.rxjava;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

public class RxApiManager implements RxActionManager<Object, Object> {

    private String TAG = "RxApiManager";

    /**
     * Volatile, so the double-checked locking in get() never hands another thread a partly built
     * instance.
     */
    private static volatile RxApiManager sInstance = null;

    public static RxApiManager get() {
        if (sInstance == null) {
            synchronized (RxApiManager.class) {
                if (sInstance == null) {
                    sInstance = new RxApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Outer key is the class key, inner key the tag; an inner map is created on the first add for
     * its class key and stays until removeToClassName, cancelAll or removeAll.
     */
    private ArrayMap<Object, ArrayMap<Object, Subscription>> maps;

    private RxApiManager() {
        maps = new ArrayMap<>();
    }

    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        for (Map.Entry<Object, ArrayMap<Object, Subscription>> entryMap : maps.entrySet()) {
            for (Map.Entry<Object, Subscription> entry : entryMap.getValue().entrySet()) {
                // Null entries and already finished subscriptions are skipped; every entry,
                // finished or not, is dropped by the clear below.
                if (entry.getValue() != null && !entry.getValue().isUnsubscribed()) {
                    entry.getValue().unsubscribe();
                }
            }
        }
        maps.clear();
    }

    @Override
    public void cancel(Object className, Object tag) {
        // Each lookup is repeated rather than cached; if the tagged subscription is already
        // unsubscribed, the condition fails and the entry is left in the map.
        if (!maps.isEmpty() &&
                maps.get(className) != null &&
                !maps.get(className).isEmpty() &&
                maps.get(className).get(tag) != null &&
                !maps.get(className).get(tag).isUnsubscribed()) {
                maps.get(className).get(tag).unsubscribe();
                maps.get(className).remove(tag);
        }

    }

    @Override
    public void cancelToClassName(Object className) {
        if (!maps.isEmpty() && maps.get(className)!=null){
            // 通过迭代器移除，避免遍历时跳过元素
            Iterator<Map.Entry<Object, Subscription>> iterator = maps.get(className).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Subscription> entry = iterator.next();
                if (entry.getValue() != null && !entry.getValue().isUnsubscribed()) {
                    entry.getValue().unsubscribe();
                    // Only entries that were still active are removed here, so null or already
                    // finished entries stay under this class key.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void add(Object className, Object tag, Subscription subscription) {
        try {
            if (maps.get(className) != null) {
                // Adding the same class key and tag twice unsubscribes the first subscription
                // before the second replaces it, so at most one live subscription exists per pair.
                if (maps.get(className).get(tag) != null && !maps.get(className).get(tag).isUnsubscribed()) {
                    maps.get(className).get(tag).unsubscribe();
                }
                maps.get(className).put(tag, subscription);
            } else {
                ArrayMap<Object, Subscription> defaultMap = new ArrayMap<>();
                defaultMap.put(tag, subscription);
                maps.put(className, defaultMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(Object className, Object tag) {
        if (!maps.isEmpty() &&
                maps.get(className) != null &&
                !maps.get(className).isEmpty()) {
            maps.get(className).remove(tag);
        }
    }

    @Override
    public void removeToClassName(Object className) {
        if (!maps.isEmpty()){
            maps.remove(className);
        }
    }

    /**
     * 移除全部
     */
    public void removeAll() {
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }
}
