// Stand-in for VideoProcessor's CL (com.hw.videoprocessor): its log.
package com.hw.videoprocessor.util;

import android.util.Log;

public class CL {
    public static void i(String msg) {
        Log.i("VideoProcessor", msg);
    }
}
