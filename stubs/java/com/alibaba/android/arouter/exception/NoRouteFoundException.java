// Stand-in for ARouter's NoRouteFoundException (arouter-api): no declared component has the path.
package com.alibaba.android.arouter.exception;

public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
