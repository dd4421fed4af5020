/*
 * Wraps one MMKV store behind a lazily created singleton: the first getInstance call also
 * initializes MMKV for the app, and initWithId then picks the store by id. Until initWithId runs,
 * mmkv is null, so every getter returns its default and clear and putValue do nothing, because
 * each call catches the exception and prints it.
 */
package com.pelbelix.service.utils.preferencesUtil;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * mmkv sp  工具类
 */
public class MMKVUtils {
    private MMKV mmkv;
    private String filesDirPath = Utils.getApp().getFilesDir().getAbsolutePath();

    private static volatile MMKVUtils instance;

    public static MMKVUtils getInstance() {
        synchronized (MMKVUtils.class) {
            if (instance == null) {
                synchronized (MMKVUtils.class) {
                    if (instance == null) {
                        instance = new MMKVUtils();
                        // MMKV.initialize runs once per created instance, so it runs again after
                        // release().
                        MMKV.initialize(Utils.getApp());
                    }
                }
            }
        }
        return instance;
    }

    public void initWithId(String id) {
        // Replaces the bound store; later calls read and write the store with this id.
        mmkv = MMKV.mmkvWithID(id);
    }

    public void clear() {
        try {
            mmkv.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        try {
            return mmkv.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public Float getFloat(String key, Float defaultValue) {
        try {
            return mmkv.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public Integer getInt(String key, Integer defaultValue) {
        try {
            return mmkv.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public Long getLong(String key, Long defaultValue) {
        try {
            return mmkv.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            return mmkv.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public void release() {
        if (instance == null) {
            return;
        }
        // Only clears the static reference; the next getInstance builds a new wrapper whose mmkv
        // is null until initWithId is called again.
        instance = null;
    }

    public void putValue(String key, Object value) {
        // Null values are ignored rather than stored.
        if (value == null) return;
        try {
            String className = value.getClass().getSimpleName();
            // The checks are separate ifs rather than else-if, but a boxed value matches just one
            // of them; byte arrays go to putBytes, and other types such as Double are not stored.
            if (value instanceof Boolean || "Boolean".equals(className)) {
                mmkv.putBoolean(key, (boolean) value);
            }
            if (value instanceof byte[]) {
                mmkv.putBytes(key, (byte[]) value);
            }
            if (value instanceof Float || "Float".equals(className)) {
                mmkv.putFloat(key, (float) value);
            }
            if (value instanceof Integer || "Integer".equals(className)) {
                mmkv.putInt(key, (int) value);
            }
            if (value instanceof Long || "Long".equals(className)) {
                mmkv.putLong(key, (long) value);
            }
            if (value instanceof String || "String".equals(className)) {
                mmkv.putString(key, (String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
