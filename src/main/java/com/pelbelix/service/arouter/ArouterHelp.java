/*
 * Routes screen navigation through ARouter, taking a path plus optional parameters, flags and a
 * request code. navigateByUrl splits the url at "&&&&" and reads a JSON tail for params,
 * requestCode and flag. It then checks the route with prepareRoute before handing everything to
 * navigateWithParams. That method copies each typed value onto a Postcard and navigates. Most
 * failures are logged and returned as false rather than thrown. navigateByFunction only feeds a
 * Function's reserve3 into navigateByUrl.
 */
package com.pelbelix.service.arouter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 路由辅助类
 */
public class ArouterHelp {

    /**
     * 简单的路由跳转
     *
     * @param path  路由地址
     * @param flags 跳转标志
     */
    public static void navigateWithFlags(String path, Integer flags) {
        // Any Throwable, including an unknown route, is logged and swallowed, so the caller gets
        // no signal of failure.
        try {
            Postcard post = ARouter.getInstance().build(path);
            // A null flags leaves the Postcard's default flags untouched.
            if (flags != null)
                post.withFlags(flags);
            post.navigation();
        } catch (Throwable e) {
            LogUtils.e("路由跳转失败 路由地址=[" + path + "]" + "错误信息=[" + e + "]");
        }
    }

    /**
     * 带参数的路由跳转
     */
    public static boolean navigateWithParams(Context activity, String path, Map<String, Object> params, Integer requestCode, Integer flags, NavigationCallback callback) {
        try {
            Postcard post = ARouter.getInstance().build(path);
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> item : params.entrySet()) {
                    String key = item.getKey();
                    Object value = item.getValue();
                    // Null values are skipped because no typed setter can be chosen for them.
                    if (value == null) {
                        continue;
                    }
                    // The try is per entry, so one value that fails to attach does not stop the
                    // rest.
                    try {
                        if (value instanceof String) {
                            post.withString(key, value.toString());
                        } else if (value instanceof Integer) {
                            post.withInt(key, (int) value);
                        } else if (value instanceof Long) {
                            post.withLong(key, (long) value);
                        } else if (value instanceof Double) {
                            post.withDouble(key, (double) value);
                        } else if (value instanceof Float) {
                            post.withFloat(key, (float) value);
                        } else if (value instanceof Boolean) {
                            post.withBoolean(key, (Boolean) value);
                        } else if (value instanceof Parcelable) {
                            post.withParcelable(key, (Parcelable) value);
                        } else if (value instanceof Serializable) {
                            post.withSerializable(key, (Serializable) value);
                        } else if (value instanceof Bundle) {
                            post.withBundle(key, (Bundle) value);
                        } else if (value instanceof ArrayList) {
                            if (!((ArrayList) value).isEmpty() && ((ArrayList) value).get(0) instanceof Parcelable) {
                                post.withParcelableArrayList(key, (ArrayList) value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                if (flags != null)
                    post.withFlags(flags);

                // Without a request code the callback is not passed. With one, the context must be
                // an Activity, or the cast throws and the outer catch returns false.
                if (requestCode == null) {
                    post.navigation();
                } else {
                    post.navigation((Activity) activity, requestCode, callback);
                }
            } catch (NoRouteFoundException e) {
                LogUtils.e("路由跳转失败 路由地址不存在 =[" + path + "]" + "错误信息=[" + e + "]");
                return false;
            }
        } catch (NoRouteFoundException e) {
            LogUtils.e("路由跳转失败 路由地址不存在 =[" + path + "]" + "错误信息=[" + e + "]");
            return false;
        } catch (Throwable t) {
            LogUtils.e("路由跳转失败 路由地址=[" + path + "]" + "错误信息=[" + t + "]");
            return false;
        }
        // True only means no exception was thrown while building and navigating.
        return true;
    }

    /**
     * 检查路由是否可以跳转：先经过预处理服务，再补全路由信息
     */
    public static boolean prepareRoute(Context context, String path) {
        // When no pretreatment service is registered, the lookup yields null and this check is
        // skipped.
        PretreatmentService pretreatmentService = ARouter.getInstance().navigation(PretreatmentService.class);
        if (pretreatmentService != null) {
            // Each build call makes a fresh Postcard, so these checks run on throwaway copies and
            // navigation later builds its own.
            if (!pretreatmentService.onPretreatment(context, ARouter.getInstance().build(path))) {
                return false;
            }
        }
        try {
            // Completion throws NoRouteFoundException for an unknown path; only that exception is
            // turned into false, and others propagate.
            LogisticsCenter.completion(ARouter.getInstance().build(path));
        } catch (NoRouteFoundException noFoundException) {
            return false;
        }
        return true;
    }

    /**
     * 路由跳转方法 注意参数放在路由后面
     *
     * @param context  上下文
     * @param url      路由地址 可用 &&&& 隔开 后面按以下 JSON 结构设置 如果不设置 就是无参数跳转
     *                 XXXX/XXXX&&&&{"params":{},"flag":1,"requestCode":1}
     * @param params   参数值 Map&lt;String, Object&gt;
     * @param callback 跳转回调
     */
    public static boolean navigateByUrl(Context context, String url, Map params, NavigationCallback callback) {
        // For "a/b&&&&{"params":{"id":"7"},"flag":1,"requestCode":2}", array[0] is "a/b" and
        // array[1] is the JSON; segments after a second "&&&&" are ignored.
        String array[] = url.split("&&&&");
        Map<String, Object> map;
        Integer requestCode = null;
        Integer flags = null;
        if (array.length > 1 && (map = GsonUtil.parseJsonToMap(array[1])) != null) {
            if (map.get("params") != null) {
                // JSON params are merged into the caller's map, overriding equal keys, so params
                // must be non-null when the JSON has params.
                params.putAll((Map) map.get("params"));
            }
            if (map.get("requestCode") != null) {
                // These casts need the parsed values to be Integer; any other type throws
                // ClassCastException out of this method.
                requestCode = (Integer) map.get("requestCode");
            }
            if (map.get("flag") != null) {
                flags = (Integer) map.get("flag");
            }
        }
        // The route is checked first, so an unknown path is logged here and returns false before
        // any parameters are attached.
        if (prepareRoute(context, array[0])) {
            return navigateWithParams(context, array[0], params, requestCode, flags, callback);
        } else {
            LogUtils.e("路由跳转失败 路由地址不存在 =[" + array[0] + "]");
            return false;
        }
    }

    /**
     * 路由跳转方法 注意参数放在路由后面
     *
     * @param context  上下文
     * @param function 功能 使用其 reserve3 作为路由地址
     * @param params   参数值
     * @param callback 跳转回调
     */
    public static boolean navigateByFunction(Context context, Function function, Map params, NavigationCallback callback) {
        // Function must be non-null, and a null reserve3 fails at the split in navigateByUrl.
        return navigateByUrl(context, function.getReserve3(), params, callback);
    }

}
