/*
 * Wraps one SharedPreferences file whose name joins "other" with the user id read from DemoCache
 * when the single instance is built. Values are written and read according to their boxed type.
 * Other preference classes can register here so they are cleared or released together with this
 * file. The file name stays fixed for the life of the instance, so after the user changes,
 * releaseInstance or shutdown must run before getInstance picks up the new id.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.DemoCache;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesHelper {
    private static volatile SharedPreferencesHelper instance;
    /**
     * Static and set only by the constructor; it is null after releaseInstance until getInstance
     * builds a new instance.
     */
    private static SharedPreferences prefs;
    List<BasePreferences> listeners = new ArrayList();

    private SharedPreferencesHelper(Context context) {
        prefs = context.getSharedPreferences("other" + DemoCache.getUserid(), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    instance = new SharedPreferencesHelper(Utils.getApp());
                }
            }
        }
        return instance;
    }

    public void clearData() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 销毁清除
     */
    public void resetAll() {
        // Clears this file, then re-initialises and clears each registered class in the order it
        // was registered.
        getInstance().clearData();
        for (BasePreferences basePreferences : listeners)
        {
            basePreferences.init(Utils.getApp());
            basePreferences.clearAll();
        }
    }

    public void releaseInstance() {
        if (prefs != null) {
            prefs = null;
        }
        if (instance != null) {
            instance = null;
        }
    }


    /**
     * The shared reference is cleared first, but this object's own listener list is still walked,
     * so every registered class is still released.
     */
    public void shutdown() {
        getInstance().releaseInstance();
        for (BasePreferences basePreferences : listeners)
        {
            basePreferences.release();
        }
    }

    /**
     * The branch is chosen from the default's simple class name. A default of 5 is an Integer, so
     * getInt is used. A default of any other type returns null, and a null default throws on
     * getClass.
     */
    public Object getValue(String key, Object defaultValue) {
        String className = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(className))
            return prefs.getInt(key, ((Integer) defaultValue));
        if ("Boolean".equals(className))
            return prefs.getBoolean(key, ((Boolean) defaultValue));
        if ("String".equals(className))
            return prefs.getString(key, (String) defaultValue);
        if ("Float".equals(className))
            return prefs.getFloat(key, ((Float) defaultValue));
        if ("Long".equals(className))
            return prefs.getLong(key, ((Long) defaultValue));
        return null;
    }

    /**
     * commit writes synchronously. A value of a type not listed still commits an editor with no
     * change, and a null value throws on getClass before anything is written.
     */
    public void putValue(String key, Object value) {
        String className = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = prefs.edit();
        if ("Integer".equals(className)) {
            editor.putInt(key, ((Integer) value));
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, ((Boolean) value));
        } else if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, ((Float) value));
        } else if ("Long".equals(className)) {
            editor.putLong(key, ((Long) value));
        }
        editor.commit();
    }

    public void register(BasePreferences basePreferences) {
        listeners.add(basePreferences);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
