/*
 * OkHttp interceptor that adds a fixed leading path segment to request URLs. When
 * HttpConfig.SERVER contains the segment and the request URL does not, the path is rebuilt with
 * that segment in front of the existing segments; otherwise the request passes through unchanged.
 */
package com.pelbelix.service.network.interceptor;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class FYHttpUrlInterceptor implements Interceptor {
    /**
     * The same literal serves both as the substring searched for in the server address and in the
     * URL, and as the segment that is added.
     */
    private String fyAddPathSegment = "ycappbk";

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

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


    /**
     * 使用保存的账号密码重新登录，获取新的authKey和sessionId
     *
     * @return 新的authKey和sessionId，失败时为null
     */
    private String[] refreshToken() {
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
            result = GsonUtil.fromJson(bodyString, HttpResult.class);
        } catch (Exception e) {
            return null;
        }
        if (result == null) {
            return null;
        }
        switch (result.getCode()) {
            case 403:
                //密码错误

                throw new NullPointerException("密码错误");
            case 401://授权错误

                return 401;
            default:
                return null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //服务器地址包含该路径段而请求地址没有时，在请求路径前补上该路径段

        if (HttpConfig.SERVER.contains(fyAddPathSegment) && !request.url().toString().contains(fyAddPathSegment)) {
            // Example: if the server address contains the segment, a request for /api/user/list is
            // rebuilt as /ycappbk/api/user/list.
            List<String> paramsArr = request.url().pathSegments();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("/" + fyAddPathSegment);

            for (int i = 0; i < paramsArr.size(); i++) {
                stringBuilder.append("/" + paramsArr.get(i));
            }
            // encodedPath replaces only the path; the host and query of the original URL stay the
            // same.
            HttpUrl newUrl = request.url().newBuilder().encodedPath(stringBuilder.toString()).build();
            //发起修改路径后的请求
            request = request.newBuilder().url(newUrl).build();
            // Each branch calls proceed exactly once, with either the rewritten request or the
            // original one.
            return chain.proceed(request);
        }

        return chain.proceed(request);
    }
}
