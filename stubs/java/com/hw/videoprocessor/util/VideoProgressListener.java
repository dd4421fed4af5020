// Stand-in for VideoProcessor's VideoProgressListener (com.hw.videoprocessor): progress from 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
