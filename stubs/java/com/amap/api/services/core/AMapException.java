// Stand-in for AMap's AMapException (search SDK): a search error with its code (1000 means success).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;

    public static final String AMAP_CLIENT_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";
    public static final String AMAP_CLIENT_UNKNOWN_ERROR = "未知的错误";

    private final int errorCode;

    public AMapException(String message) {
        // Any message other than null or the unknown-error text gets 1901 here, unlike AMap, which
        // gives each known message its own code.
        this(message, message == null || message.equals(AMAP_CLIENT_UNKNOWN_ERROR) ? CODE_AMAP_CLIENT_UNKNOWN_ERROR : CODE_AMAP_CLIENT_INVALID_PARAMETER);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
