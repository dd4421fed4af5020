package com.evrozo.android.activity;

class CameraActivity$7 implements Runnable {
    CameraActivity activity;

    @Override
    public void run() {
        // Releases the decoding gate so frame and picture callbacks resume.
        activity.decoding.set(false);
    }
}
