/*
 * Merges encode and audio progress into one value and reports their average to the listener. Audio
 * progress is stored as given, while encode progress comes from a presentation time over the d..e
 * range.
 */
package com.hw.videoprocessor.util;

public class VideoProgressAve {
    // encode progress, clamped to 0..1
    private float b = 0;
    // audio progress
    private float c = 0;
    private VideoProgressListener a;
    // optional scale applied to the presentation time
    private Float f;
    // start and end of the processed range
    private int d;
    private int e;

    public void a(float audioProgress) {
        this.c = audioProgress;
        if (null != a) {
            a.onProgress((b + audioProgress) / 2f);
        }
        CL.i("mAudioProgress:" + audioProgress);
    }


    public void b(long presentationTimeUs) {
        if (null == a) {
            return;
        }
        if (null != f) {
            presentationTimeUs *= f;
        }
        // The time goes from microseconds to milliseconds and is then divided by the range length.
        // For example, 5,000,000 µs with d=0 and e=10000 gives 0.5.
        b = presentationTimeUs / 1000f / (e - d);
        if (b < 0) {
            b = 0;
        }
        if (b > 1) {
            b = 1;
        }

        a.onProgress((b + c) / 2f);
        CL.i("mEncodeProgress:" + b);
    }

}
