/*
 * OkHttp interceptor that handles offline caching and an expired login. When there is no network,
 * it forces the request to be answered from cache. It then peeks at the response body: a 401 code
 * triggers a synchronous re-login with the saved account and password, and the request is sent
 * once more with the new authKey and sessionId in its query. A 403 code aborts the call with an
 * exception. Responses that are not retried get their Cache-Control header rewritten for the
 * current network state.
 */
package com.pelbelix.service.network.interceptor;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class CacheInterceptor implements Interceptor {


    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readByte();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) { // okio throws EOFException without declaring it
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //没网强制从缓存读取
        if (!CommonUtils.isNetworkConnected()) {
            // With FORCE_CACHE, OkHttp answers only from its cache and does not reach the server.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(request);

        // peekBody copies up to 1048576 bytes (1 MiB) without consuming the body, so the caller
        // can still read the response. A longer body is cut off, fails to parse, and so is never
        // treated as a 401.
        String bodyString = response.peekBody(1048576).string();
        // The result is null unless the body parses with code 401; a 403 body throws from here,
        // out of intercept.
        Integer code = requestErrorInterceptor(bodyString);
        /**
         * 需要重新登录的错误码为
         * 401-401 未授权
         */
        if (code != null && code == 401) {
            // This performs a blocking login call on the thread running the interceptor; a null
            // result means no retry and the 401 response goes on to the header rewrite below.
            String[] newAuthSessionIdStr = refreshToken();
            if (newAuthSessionIdStr != null) {

                String query = request.url().encodedQuery();
                if (query == null) {
                    query = "";
                }

                // The new query puts the fresh credentials first, then the old parameters,
                // dropping any that start with authKey or sessionId. For example,
                // "authKey=a&sessionId=b&page=2" becomes "authKey=K&sessionId=S&page=2". A
                // parameter such as "authKeyType=1" is dropped too, because it starts with
                // authKey.
                String[] paramsArr = query.split("&");
                if (paramsArr != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("authKey=" + newAuthSessionIdStr[0]);
                    stringBuilder.append("&sessionId=" + newAuthSessionIdStr[1]);

                    for (int i = 0; i < paramsArr.length; i++) {
                        if (paramsArr[i].startsWith("authKey") || paramsArr[i].startsWith("sessionId")) {
                            continue;
                        }
                        stringBuilder.append("&" + paramsArr[i]);
                    }
                    HttpUrl newUrl = request.url().newBuilder().encodedQuery(stringBuilder.toString()).build();
                    //发起加入新参数的请求
                    request = request.newBuilder().url(newUrl).build();
                    // The 401 response is closed before the second proceed so its body and
                    // connection are released.
                    response.close();
                    // The retried response is returned as it is: it is not checked for another
                    // 401, so there is at most one retry, and it skips the Cache-Control rewrite.
                    return chain.proceed(request);
                }
            }
        }


        if (CommonUtils.isNetworkConnected()) {
            //有网络状态的响应头
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + HttpConfig.DEFAULT_COOKIE_NETWORK_TIME)
                    .removeHeader("Pragma")
                    .build();
        } else {
            //无网络状态响应头
            //其中：maxStale指在超时后的时间内使用缓存
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + HttpConfig.DEFAULT_COOKIE_NO_NETWORK_TIME)
                    .removeHeader("Pragma")
                    .build();
        }

        return response;
    }

    /**
     * 使用保存的账号密码重新登录，获取新的authKey和sessionId
     *
     * @return 新的authKey和sessionId，失败时为null
     */
    private String[] refreshToken() {
        // An empty account returns null at once, without trying to log in.
        String name = UserHelper.get().getUserInfo().getAccount();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String[] authSessionIdStr = null;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("account", name);
            params.put("password", UserSPHelper.getInstance().getSavedPassword());
            params.put("clientType", "app");//客户端类型 H5,	app   （必传参数）
            // On success, the new login is stored through UserHelper.loginSuccees and its
            // credentials are returned as {authKey, sessionId}. A null result or any exception
            // leaves the return value null.
            LoginModel.DataBean userInfo = OtherServiceManage.loginExecute(params);
            if (userInfo != null) {
                UserHelper.loginSuccees(userInfo);
                authSessionIdStr = new String[2];
                authSessionIdStr[0] = userInfo.getAuthKey();
                authSessionIdStr[1] = userInfo.getSessionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return authSessionIdStr;
    }

    private Integer requestErrorInterceptor(String bodyString) {

        HttpResult result = null;
        try {
            // A body that is not JSON, or does not fit HttpResult, makes Gson throw; that is
            // treated as "no special code" and returns null.
            result = GsonUtil.fromJson(bodyString, HttpResult.class);
        } catch (Exception e) {
            return null;
        }
        if (result == null) {
            return null;
        }
        switch (result.getCode()) {
            // 403 is raised as a NullPointerException carrying the message; it is not caught in
            // intercept, so the call fails with it.
            case 403:
                //密码错误

                throw new NullPointerException("密码错误");
            case 401://授权错误

                // 401 is the only code returned, and it triggers the token refresh in intercept.
                return 401;
            default:
                return null;
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
