/*
 * Process-wide singleton that sets the privacy-consent flags and the API key on the map, location
 * and search SDK parts. init must run first: it keeps the application context, marks privacy as
 * shown and agreed on all three parts, and applies the built-in default key, then sets
 * initialized. Before that, setApiKey only logs, and fetchApiKey logs and reports an error to its
 * callback. fetchApiKey asks a dictionary endpoint for a key and applies the first item's value,
 * falling back to the default key on an error or an empty result.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 高德地图SDK工具类：隐私合规设置与API Key设置
 */
public class AMapSDKUtil {
    
    private static final String TAG = "AMapSDKUtil";
    /**
     * Default key, applied by init and used as the fallback by setApiKey and every failure path of
     * fetchApiKey.
     */
    private static final String key = "YOUR_AMAP_API_KEY";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AMapSDKUtil instance;
    /**
     * Written by init and read by setApiKey, which the network callbacks in fetchApiKey also call.
     */
    private volatile boolean initialized = false;
    private WeakReference<Context> contextRef;
    private String apiKey = key;
    private Handler mainHandler;
    
    private AMapSDKUtil() {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 获取单例实例
     */
    public static AMapSDKUtil getInstance() {
        // The first check avoids taking the lock once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AMapSDKUtil.class) {
                if (instance == null) {
                    instance = new AMapSDKUtil();
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化高德地图SDK：设置隐私合规状态并应用默认API Key
     * @param context 上下文
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, "init: context is null");
            return;
        }
        
        // 保存全局的application context
        Context appContext = context.getApplicationContext();
        // Keeping the application context rather than the passed one means the singleton does not
        // hold an Activity.
        this.contextRef = new WeakReference<>(appContext);
        
        // 隐私合规设置
        updatePrivacyShow(appContext, true, true);
        updatePrivacyAgree(appContext, true);
        // 设置默认apikey
        applyApiKey(key);
        

        // Set last. A null context returns earlier and leaves this false, so setApiKey and
        // fetchApiKey keep refusing.
        initialized = true;
    }

    /**
     * Each SDK part has its own try block, so a failure in one is logged and the remaining parts
     * still receive the flag.
     */
    private void updatePrivacyAgree(Context context, boolean isAgree) {
        try {
            com.amap.api.maps.MapsInitializer.updatePrivacyAgree(context, isAgree);
        } catch (Exception e) {
            Log.e(TAG, "MapsInitializer updatePrivacyAgree error: " + e.getMessage());
        }
        try {
            com.amap.api.location.AMapLocationClient.updatePrivacyAgree(context, isAgree);
        } catch (Exception e) {
            Log.e(TAG, "AMapLocationClient updatePrivacyAgree error: " + e.getMessage());
        }
        try {
            com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(context, isAgree);
        } catch (Exception e) {
            Log.e(TAG, "ServiceSettings updatePrivacyAgree error: " + e.getMessage());
        }
    }

    private void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        try {
            com.amap.api.maps.MapsInitializer.updatePrivacyShow(context, isShow, isContains);
        } catch (Exception e) {
            Log.e(TAG, "MapsInitializer updatePrivacyShow error: " + e.getMessage());
        }
        try {
            com.amap.api.location.AMapLocationClient.updatePrivacyShow(context, isShow, isContains);
        } catch (Exception e) {
            Log.e(TAG, "AMapLocationClient updatePrivacyShow error: " + e.getMessage());
        }
        try {
            com.amap.api.services.core.ServiceSettings.updatePrivacyShow(context, isShow, isContains);
        } catch (Exception e) {
            Log.e(TAG, "ServiceSettings updatePrivacyShow error: " + e.getMessage());
        }
    }
    
    /**
     * 设置高德地图API Key，为空时使用默认Key
     * @param apiKey API Key
     */
    public void setApiKey(String apiKey) {
        // Empty or null input is replaced by the default key before the initialization check.
        if (TextUtils.isEmpty(apiKey)) {
            apiKey=key;
        }
        
        // Before init, nothing is applied and the stored apiKey stays unchanged.
        if (!initialized) {

            Log.e(TAG, "setApiKey: not initialized, please call init() first");
            return;
        }
        
        applyApiKey(apiKey);
        // Recorded only after the key has been applied, so before init this field keeps its
        // previous value.
        this.apiKey = apiKey;
    }

    /**
     * 为地图、定位、搜索各模块设置apikey
     */
    private void applyApiKey(String apiKey) {
        try {
            MapsInitializer.setApiKey(apiKey);

        } catch (Exception e) {
            Log.e(TAG, "MapsInitializer setApiKey error: " + e.getMessage());
        }

        try {
            AMapLocationClient.setApiKey(apiKey);
        } catch (Exception e) {
            Log.e(TAG, "AMapLocationClient setApiKey error: " + e.getMessage());
        }

        try {
            ServiceSettings.getInstance().setApiKey(apiKey);
        } catch (Exception e) {
            Log.e(TAG, "ServiceSettings setApiKey error: " + e.getMessage());
        }
    }
    
    /**
     * 从服务器获取API Key并设置，失败时使用默认Key
     * @param callback 获取结果回调
     */
    public void fetchApiKey(OnApiKeyFetchCallback callback) {
        // 检查是否已初始化
        if (!initialized) {
            Log.e(TAG, "fetchAndSetApiKey: not initialized, please call init() first");
            if (callback != null) {
                callback.onError("SDK未初始化，请先调用init()方法");
            }
            return;
        }
        
        // 从字典接口获取API Key
        Map<String, Object> params = new HashMap<>();
        // Requests the first page of 10 "androidkey" entries for the user's area; only the first
        // entry's value is used.
        params.put("type", "androidkey");
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        params.put("paramAreaid", UserHelper.getAreaid());
        OtherServiceManage.getDicts(getClass().getSimpleName(), params, new HttpResultSubscriber<HttpPageResult<DictionaryTableBean>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable error) {
                super.error(error);
                Log.e(TAG, "fetchAndSetApiKey error: " + error.message);
                // 如果获取失败，使用默认key
                setApiKey(key);
                if (callback != null) {
                    callback.onError("获取API Key失败：" + error.message + "，使用默认Key");
                }
            }

            @Override
            public void onSucceed(HttpPageResult<DictionaryTableBean> data) {
                // Three outcomes: a non-empty first value is applied and reported as success; an
                // empty value or an empty or missing list applies the default key and reports an
                // error.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    String apiKey = data.getList().get(0).getValue();
                    if (!TextUtils.isEmpty(apiKey)) {
                        setApiKey(apiKey);
                        if (callback != null) {
                            callback.onSuccess(apiKey);
                        }
                    } else {
                        // 如果获取到的key为空，使用默认key
                        setApiKey(key);
                        if (callback != null) {
                            callback.onError("获取API Key为空，使用默认Key");
                        }
                    }
                } else {
                    // 如果数据为空，使用默认key
                    setApiKey(key);
                    if (callback != null) {
                        callback.onError("获取API Key失败，使用默认Key");
                    }
                }
            }
        });
    }

    /**
     * API Key获取回调
     */
    public interface OnApiKeyFetchCallback {
        /**
         * 获取成功
         * @param apiKey API Key
         */
        void onSuccess(String apiKey);
        
        /**
         * 获取失败
         * @param error 错误信息
         */
        void onError(String error);
    }
}
