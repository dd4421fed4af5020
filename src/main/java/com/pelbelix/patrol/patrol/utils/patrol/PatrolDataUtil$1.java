package com.pelbelix.patrol.patrol.utils.patrol;

import com.pelbelix.service.network.StateUpdateListener;

/**
 * Discards every status text, for callers that must pass a listener.
 */
class EmptyStateUpdateListener implements StateUpdateListener {
    @Override
    public void onStateUpdateText(String content) {
    }
}
