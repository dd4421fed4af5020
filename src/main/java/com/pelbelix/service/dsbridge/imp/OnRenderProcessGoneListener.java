/*
 * Callback invoked with whether the render process ended by crashing.
 */
package com.pelbelix.service.dsbridge.imp;

public interface OnRenderProcessGoneListener
{
    public void onRenderProcessGone(boolean didCrash);
}
