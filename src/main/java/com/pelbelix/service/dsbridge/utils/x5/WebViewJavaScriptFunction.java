package com.pelbelix.service.dsbridge.utils.x5;

/**
 * 自定义方法
 */
public interface WebViewJavaScriptFunction {
}
