/*
 * Reopens the decoding gate of the CameraActivity held in its field.
 */
package com.evrozo.android.activity;

class ReleaseDecodingRunnable implements Runnable {
    CameraActivity activity;

    @Override
    public void run() {
        activity.decoding.set(false);
    }
}
