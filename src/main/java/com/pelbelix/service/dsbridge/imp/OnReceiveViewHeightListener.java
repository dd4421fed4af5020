/*
 * Callback that reports a height for the view identified by a DOM id.
 */
package com.pelbelix.service.dsbridge.imp;

public interface OnReceiveViewHeightListener
{
    public void onViewHeight(String domId, Double height);
}
