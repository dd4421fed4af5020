/*
 * Callback reporting a loading state change together with the loading URL and a backRouter string.
 */
package com.pelbelix.service.dsbridge.js;

public interface JsLoadingListener
{
    public void onLoading(boolean loading, String loadUrl, String backRouter);
}
