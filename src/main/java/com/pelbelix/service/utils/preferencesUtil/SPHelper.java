/*
 * Owns the shared SharedPreferences file named other and a registry of the BasePreferences stores,
 * which add themselves when first created. reset() wipes the other file and every registered
 * store, while releaseAll() drops the references so the next getInstance calls rebuild everything.
 * The typed getValue and putValue mirror those of BasePreferences but act on the other file.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences
 * 其他页面存储信息
 */
public class SPHelper {

    private static volatile SPHelper instance;
    /**
     * Static, so every reference to SPHelper shares it; after releaseInstance it stays null until
     * getInstance builds a new helper.
     */
    private static SharedPreferences otherPrefs;
    /**
     * register does not check for duplicates, and the list belongs to one SPHelper object, so it
     * starts empty again after a release.
     */
    List<BasePreferences> preferencesList = new ArrayList<>();

    private SPHelper(Context context) {
        otherPrefs = context.getSharedPreferences("other", Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance() {
        if (instance == null) {
            synchronized (SPHelper.class) {
                if (instance == null) {
                    instance = new SPHelper(Utils.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * 清除其他信息的存储
     */
    public void clear() {
        SharedPreferences.Editor editor = otherPrefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 重置信息
     */
    public void reset() {
        getInstance().clear();
        for (BasePreferences spHelper : preferencesList) {
            // Each store is re-initialized before clearing, so per-user files are reopened with
            // the current user id and that user's file is the one emptied.
            spHelper.init(Utils.getApp());
            spHelper.clearAll();
        }
    }

    public void releaseInstance() {
        if (otherPrefs != null) {
            otherPrefs = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public void releaseAll() {
        getInstance().releaseInstance();
        // The loop uses this object's list, which releaseInstance leaves intact; each store nulls
        // its prefs and singleton, so its getInstance later recreates it and registers it again.
        for (BasePreferences spHelper : preferencesList) {
            spHelper.release();
        }
    }

    /**
     * 从其他配置信息中获取数据
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return value
     */
    public Object getValue(String key, Object defaultValue) {
        Object result = null;
        // Dispatch follows the default's simple class name; other types return null and a null
        // default throws.
        String defaultClassName = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(defaultClassName)) {
            result = otherPrefs.getInt(key, (Integer) defaultValue);
        }
        if ("Boolean".equals(defaultClassName)) {
            result = otherPrefs.getBoolean(key, (Boolean) defaultValue);
        }
        if ("String".equals(defaultClassName)) {
            result = otherPrefs.getString(key, (String) defaultValue);
        }
        if ("Float".equals(defaultClassName)) {
            result = otherPrefs.getFloat(key, (Float) defaultValue);
        }
        if ("Long".equals(defaultClassName)) {
            result = otherPrefs.getLong(key, (Long) defaultValue);
        }
        return result;
    }

    /**
     * 向其他配置中写数据
     *
     * @param key   key
     * @param value value
     */
    public void putValue(String key, Object value) {
        String className = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = otherPrefs.edit();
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
        editor.commit();
    }

    /**
     * 添加数据存储
     *
     * @param preferences basePreferences
     */
    public void register(BasePreferences preferences) {
        preferencesList.add(preferences);
    }

    public String getString(String key, String defaultValue) {
        return otherPrefs.getString(key, defaultValue);
    }

}
