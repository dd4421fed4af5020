/*
 * Receives the value JsEchoApi parsed from JavaScript. handle returns a reply to be serialized,
 * while handleAsyn must complete the given handler itself.
 */
package com.pelbelix.service.dsbridge.js;

import com.pelbelix.service.utils.annotation.NotProguard;

import wendu.dsbridge.CompletionHandler;

@NotProguard
public interface JsEchoApiListener<T> {

    T handle(T arg);

    void handleAsyn(T arg, CompletionHandler<String> handler);
}
