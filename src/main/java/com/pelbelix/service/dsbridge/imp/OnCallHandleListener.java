/*
 * Callback interface that receives one untyped handler object through onCall.
 */
package com.pelbelix.service.dsbridge.imp;

public interface OnCallHandleListener
{
    public void onCall(Object handler);
}
