/*
 * Handler contract for bridge messages. handle returns a reply JSMessage synchronously. handleAsyn
 * instead answers later through a dsbridge CompletionHandler and returns a boolean.
 */
package com.pelbelix.service.dsbridge.imp;

import com.pelbelix.service.dsbridge.model.JSMessage;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public interface OnHandleListener
{
    // 同步调用
    public JSMessage handle(JSMessage message, String type, Map param);
    
    // 异步调用
    public boolean handleAsyn(JSMessage message, String type, Map param, CompletionHandler<String> handler);
}
