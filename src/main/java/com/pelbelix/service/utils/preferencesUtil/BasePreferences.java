/*
 * Base for SharedPreferences-backed stores: each subclass opens its own file in init() and sets
 * prefs, and the shared helpers read and write typed values by looking at the runtime class of the
 * value or the default. Every method except clearAll and release uses prefs directly, so init()
 * must have run and release() must not have been called since.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * sp 工具类基类
 */
public abstract class BasePreferences {

    public SharedPreferences prefs;

    /**
     * 配置初始化
     *
     * @param context 上下文
     */
    public abstract void init(Context context);


    /**
     * 清除所有的数据
     */
    public void clearAll() {
        // A released store has null prefs, and clearing it is then a no-op.
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    public void release() {
        if (prefs != null) {
            prefs = null;
        }
    }

    /**
     * 获取值
     *
     * @param key          config key
     * @param defaultValue 默认值
     * @return 指定值
     */
    public Object getValue(String key, Object defaultValue) {
        Object result = null;
        // Dispatch is by the default's simple class name: Integer, Boolean, String, Float or Long;
        // any other type leaves result null, and a null default throws. Example: getValue("k", 0)
        // boxes 0 to Integer and calls getInt.
        String defaultClassName = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(defaultClassName)) {
            result = prefs.getInt(key, (Integer) defaultValue);
        }
        if ("Boolean".equals(defaultClassName)) {
            result = prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if ("String".equals(defaultClassName)) {
            result = prefs.getString(key, (String) defaultValue);
        }
        if ("Float".equals(defaultClassName)) {
            result = prefs.getFloat(key, (Float) defaultValue);
        }
        if ("Long".equals(defaultClassName)) {
            result = prefs.getLong(key, (Long) defaultValue);
        }
        return result;
    }

    /**
     * remove
     *
     * @param key key
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 存入数据
     *
     * @param key   key
     * @param value value
     */
    public void putValue(String key, Object value) {
        // Same name-based dispatch as getValue; a value of another type skips every branch so
        // commit() writes an empty edit, and a null value throws.
        String className = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = prefs.edit();
        if ("Integer".equals(className)) {
            editor.putInt(key, (int) value);
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (boolean) value);
        } else if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (float) value);
        } else if ("Long".equals(className)) {
            editor.putLong(key, (long) value);
        }
        // commit() writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    /**
     * 获取所有存储的参数集合
     *
     * @return map
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
