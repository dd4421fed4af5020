/*
 * Attaches the current login credentials to every request. The request is rebuilt to bypass the
 * cache, and when UserHelper holds both an authKey and a sessionId, these are written first in the
 * URL query, replacing any earlier values, before the request goes on down the chain.
 */
package com.pelbelix.service.network.interceptor;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CustomHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody requestBody = originalRequest.body();
        // FORCE_NETWORK makes OkHttp skip any cached response and always go to the server.
        Request.Builder request = originalRequest.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK);
        if (originalRequest.method() == "POST" && requestBody != null) {
            request.post(requestBody);
        } else if (originalRequest.method() == "GET") {
            request.get();
        }

        String authkey = UserHelper.getAuthkey();
        String sessionID = UserHelper.getSessionID();
        // If either credential is empty, the request goes out unchanged apart from the forced
        // network cache control.
        if (TextUtils.isEmpty(authkey) || TextUtils.isEmpty(sessionID)) {
            return chain.proceed(request.build());
        }
        //将authKey和sessionId拼接到url参数中再进行请求
        String query = originalRequest.url().encodedQuery();
        if (query == null) {
            query = "";
        }

        // The rebuilt query is the credentials followed by the old parameters, minus any that
        // start with authKey or sessionId. For example, "sessionId=old&id=7" becomes
        // "authKey=K&sessionId=S&id=7".
        String[] paramsArr = query.split("&");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("authKey=" + authkey);
        stringBuilder.append("&sessionId=" + sessionID);
        if (paramsArr != null && paramsArr.length > 0) {
            for (int i = 0; i < paramsArr.length; i++) {
                if (paramsArr[i].startsWith("authKey") || paramsArr[i].startsWith("sessionId")) {
                    continue;
                }
                stringBuilder.append("&" + paramsArr[i]);
            }
        }
        // encodedQuery replaces the whole query, while the scheme, host and path are kept.
        HttpUrl url = originalRequest.url().newBuilder().encodedQuery(stringBuilder.toString()).build();
        request.url(url);
        return chain.proceed(request.build());
    }
}
