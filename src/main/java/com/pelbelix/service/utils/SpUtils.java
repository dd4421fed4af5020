/*
 * Keeps key-value settings in an MMKV store opened per user, behind one lazily created shared
 * instance. getInstance builds the object and initialises MMKV on first use. open then binds the
 * store to the current user id from DemoCache. Every put, get and clear works on that store, so
 * open must run before any of them, or they meet a null store.
 */
package com.pelbelix.service.utils;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.DemoCache;
import com.tencent.mmkv.MMKV;

public class SpUtils {
    private MMKV store;
    private String filesPath = (Utils.getApp()).getFilesDir().getAbsolutePath();
    private static volatile SpUtils instance = null;


    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            synchronized (SpUtils.class) {
                if (instance == null) {
                    instance = new SpUtils();
                    MMKV.initialize(Utils.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Drops only the shared reference; the next getInstance builds a new object whose store stays
     * unset until open is called again.
     */
    public void release() {
        if (instance == null) {
            return;
        }
        instance = null;
    }

    /**
     * Null values are ignored, and a value of any type not tested below is dropped without a
     * write. The tests are separate ifs, but a boxed value matches only its own branch; for
     * example 5L goes only to putLong.
     */
    public void putValue(String key, Object object) {
        if (object == null) {
            return;
        }
        String className = object.getClass().getSimpleName();
        if (object instanceof Boolean || "Boolean".equals(className)) {
            store.putBoolean(key, (Boolean) object);
        }
        if (object instanceof byte[]) {
            store.putBytes(key, (byte[]) object);
        }
        if (object instanceof Float || "Float".equals(className)) {
            store.putFloat(key, (Float) object);
        }
        if (object instanceof Integer || "Integer".equals(className)) {
            store.putInt(key, (Integer) object);
        }
        if (object instanceof Long || "Long".equals(className)) {
            store.putLong(key, (Long) object);
        }
        if (object instanceof String || "String".equals(className)) {
            store.putString(key, (String) object);
        }
    }

    public void clear() {
        store.clearAll();
    }

    public Integer getInteger(String key, Integer defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }




    public void open() {
        store = MMKV.mmkvWithID(DemoCache.getUserid()+"");
    }

}
