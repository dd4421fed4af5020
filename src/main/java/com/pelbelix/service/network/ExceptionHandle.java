/*
 * Turns any Throwable from a request into a ResponeThrowable carrying a numeric code and a message
 * meant for display. handleException walks an instanceof chain where the first matching branch
 * wins. Each branch builds the result with the three-argument constructor, so messageDetail keeps
 * the raw getMessage() text, and then overwrites message with a fixed or copied text. ERROR holds
 * the codes, ServerException carries a code and message of its own, and ResponeThrowable is what
 * callers receive.
 */
package com.pelbelix.service.network;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionHandle {
    private static final int LOGOUT = 401;
    private static final int ID_CHECK_FAILED = 403;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * Also compared with code() in the HttpException branch, where a 504 gets the
     * connection-failure text.
     */
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int NOT_FOUND = 404;

    private static final String NETWORKERROR = "数据加载失败";
    private static final String REQUEST_ERROR = "请求失败";
    private static final String TIMEOUT = "加载超时";
    private static final int DATA_ERROR = 100055;

    /**
     * Example: an HttpException with code() 413 yields code ERROR.NETWORD_ERROR (1002),
     * messageDetail from getMessage() and the large-file text as message. A type that is not
     * listed, such as IllegalStateException, yields code 1000 and an empty message.
     */
    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        // A socket read timeout maps to ERROR.TIME_OUT, whose value 1000 is the same as UNKNOWN.
        if (e instanceof SocketTimeoutException) {//均视为网络错误，
            ex = new ResponeThrowable(e, ERROR.TIME_OUT, e.getMessage());
            ex.message = "加载超时";
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误信息
            // Both code and message come from the exception's own fields, not from a table here.
            ServerException resultException = (ServerException) e;
            ex = new ResponeThrowable(resultException, resultException.code, e.getMessage());
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
              ) {    //均视为解析错误
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR, e.getMessage());
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {  //均视为网络错误
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR, e.getMessage());
            ex.message = "网络连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {   //ssl错误
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR, e.getMessage());
            ex.message = "网络证书验证失败";
            return ex;
        } else if (e instanceof TimeoutException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR, e.getMessage());
            ex.message = "网络连接超时";
            return ex;
        } else if (e instanceof retrofit2.adapter.rxjava.HttpException) {
            // Every HTTP failure shares the network error code. Only the message changes, picked
            // by comparing code() with 400, 413 and 504 in that order.
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR, e.getMessage());
            HttpException httpExcetion = (HttpException) e;
            if (httpExcetion.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                ex.message = "网络错误";
            }else if (httpExcetion.code() == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
                ex.message = "文件过大";
            } else if (httpExcetion.code() == GATEWAY_TIMEOUT) {
                ex.message = "网络连接失败";
            } else if (httpExcetion.message().contains("参数类型转换失败")) {
                ex.message = "业务异常001";
            } else {
                // Any other case shows the text from message() as it is.
                ex.message = httpExcetion.message();
            }
            return ex;
        } else if (e instanceof CustomException) {   //自定义异常，直接显示其信息
            ex = new ResponeThrowable(e, ERROR.TIME_OUT, e.getMessage());
            ex.message =e.getMessage();
            return ex;
        } else {
            // Fallback for every other type: code 1000 and an empty message, leaving only
            // messageDetail with the original text.
            ex = new ResponeThrowable(e, ERROR.TIME_OUT, e.getMessage());
            ex.message = "";
            return ex;
        }

    }


    /**
     * 约定异常
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        private static final int TIME_OUT = 1000;

        /**
         * 登录失效
         */
        public static final int LOGOUT = 401;
        /**
         * 身份验证失败
         */
        public static final int ID_CHECK_FAILED = 403;
        /**
         * 数据错误
         */
        public static final int DATA_ERROR = 10055;
    }

    /**
     * 服务器数据异常
     */
    class ServerException extends RuntimeException {
        /**
         * handleException copies both fields into the result in its ServerException branch.
         */
        int code;
        String message;
    }

    /**
     * Checked exception handed to callers. code and message are public fields read directly, while
     * messageDetail keeps the underlying exception's raw text.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;
        public String messageDetail;


        /**
         * message starts from the cause's localized message, which is null when the cause has no
         * message; messageDetail stays empty.
         */
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = "";
            this.messageDetail = "";
            this.message = throwable.getLocalizedMessage();
        }

        /**
         * For errors with no underlying Throwable: msg serves as both the exception message and
         * the display message.
         */
        public ResponeThrowable(String msg, int code) {
            super(msg);
            this.code = code;
            this.message = msg;
            this.messageDetail = "";
        }


        /**
         * Same as the two-argument Throwable form, plus detail stored in messageDetail.
         * handleException passes e.getMessage() here and then replaces message.
         */
        public ResponeThrowable(Throwable throwable, int code, String detail) {
            super(throwable);
            this.code = code;
            this.message = "";
            this.messageDetail = "";
            this.message = throwable.getLocalizedMessage();
            this.messageDetail = detail;
        }
    }

}
