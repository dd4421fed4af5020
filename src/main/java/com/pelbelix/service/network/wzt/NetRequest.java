/*
 * Builds a lazily created Retrofit service for login and offers a synchronous and an asynchronous
 * login. getRequest creates the service once under the class lock with the configured timeouts and
 * base URL, and clean drops it so the next call rebuilds it. Both login forms build the JSON body
 * through loginBody, so the synchronous form must not be called on the main thread.
 */
package com.pelbelix.service.network.wzt;

import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * NetRequestInterface 的请求入口。客户端不带会话拦截器，拦截器里重新登录时用它，不会递归。
 * 登录前同步取验证码：同步登录在调用的线程上取，异步登录在新线程上取。
 */
public class NetRequest {

    private static NetRequestInterface request;

    private static synchronized NetRequestInterface getRequest() {
        // The base URL is read only when the service is built, so a changed server address takes
        // effect only after clean.
        if (request == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(HttpConfig.DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            request = new Retrofit.Builder()
                    .baseUrl(HttpConfig.getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(NetRequestInterface.class);
        }
        return request;
    }

    /**
     * 服务器地址改变后调用，下次请求按新地址重建
     */
    public static synchronized void clean() {
        request = null;
    }

    /**
     * Starts from account, password and the fixed client type app, and relies on getLoginAuthInfo
     * changing this same map in place, since its return value is ignored.
     */
    private static RequestBody loginBody(String account, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("clientType", "app");
        // 与正常登录相同：先取验证码信息，密码按其密钥加密
        OtherServiceManage.getLoginAuthInfo(params);
        // The map becomes a UTF-8 JSON body only after that call, so the order of these two steps
        // matters.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(params));
    }

    /**
     * 同步登录（调用方 execute）
     */
    public static Call<LoginModel> login(String account, String password) {
        // Returns a Call that has not run yet; the captcha fetch inside loginBody has already
        // happened on the calling thread.
        return getRequest().login(loginBody(account, password));
    }

    /**
     * 异步登录
     */
    public static void login(String account, String password, Callback<LoginModel> callback) {
        // A new thread is needed because loginBody blocks; enqueue then delivers the callback
        // through Retrofit's callback executor, which on Android is the main thread by default.
        new Thread(() -> login(account, password).enqueue(callback)).start();
    }
}
