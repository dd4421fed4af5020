/*
 * Callback interface that hands a raw, untyped Map of parameters to onFinish.
 */
package com.pelbelix.service.dsbridge.imp;

import java.util.Map;

public interface OnFinishListener
{
    public void onFinish(Map param);
}
