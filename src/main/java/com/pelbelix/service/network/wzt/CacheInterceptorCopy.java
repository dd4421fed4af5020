/*
 * Network interceptor that forces cache use when offline, watches each response body for a bare
 * "logout" marker and then re-logs in synchronously, and rewrites the response caching headers.
 * The re-login only refreshes the stored user data; the response that carried the marker is still
 * returned to the caller unchanged.
 */
package com.pelbelix.service.network.wzt;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在响应请求之后缓存数据(只有在需要的时候才进行离线数据的获取)
 */

public class CacheInterceptorCopy implements Interceptor {
    //自动登录次数
    private int autoLogin = 0;

    /**
     * Runs a blocking login with the stored account and saved password and saves the returned
     * data; a null body throws NullPointerException, which is not caught here but in intercept.
     */
    private void onAutoLogin() {
        autoLogin++;
        try {
            //查看用户信息表是否包含能够自动登录的信息
            if (!TextUtils.isEmpty(UserHelper.get().getUserInfo().getAccount())) {
                LoginModel.DataBean dataBean = NetRequest.login(UserHelper.get().getUserInfo().getAccount()
                        , UserSPHelper.getInstance().getSavedPassword()).execute().body().getData();
                if (dataBean != null) {
                    //将正确的数据重新保存
                    UserHelper.loginSuccees(dataBean);
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // FORCE_CACHE makes OkHttp answer from its cache only, failing with a 504 when nothing is
        // cached.
        if (!CommonUtils.isNetworkConnected()) {
            //如果网络不通的话,直接使用缓存数据
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MiB without consuming the body, so the caller can still read
        // it; a larger body is cut to that size and will not equal "logout".
        String peekString = response.peekBody(1024 * 1024).string();
        if ("logout".equals(peekString)) {
            try {
                onAutoLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Connectivity is checked again, so a connection that drops during the call gets the
        // offline headers.
        if (CommonUtils.isNetworkConnected()) {
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + HttpConfig.DEFAULT_COOKIE_NETWORK_TIME)//网络正常180s的缓存
                    .removeHeader("Pragma")
                    .build();
        } else {
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + HttpConfig.DEFAULT_COOKIE_NO_NETWORK_TIME)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }
}
