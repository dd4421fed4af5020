/*
 * Callback that receives a state update as one text string.
 */
package com.pelbelix.service.network;

public interface StateUpdateListener {
    void onStateUpdateText(String state);
}
