/*
 * Merges encode and audio progress into one value and reports their average to the listener. Audio
 * progress is stored as given, while encode progress comes from a presentation time over the
 * mStartTimeMs..mEndTimeMs range.
 */
package com.hw.videoprocessor.util;

public class VideoProgressAve {
    // encode progress, clamped to 0..1
    private float mEncodeProgress = 0;
    // audio progress
    private float mAudioProgress = 0;
    private VideoProgressListener mListener;
    // optional scale applied to the presentation time
    private Float mSpeed;
    // start and end of the processed range
    private int mStartTimeMs;
    private int mEndTimeMs;

    public VideoProgressAve(VideoProgressListener listener, int startTimeMs, int endTimeMs) {
        mListener = listener;
        mStartTimeMs = startTimeMs;
        mEndTimeMs = endTimeMs;
    }

    public void setAudioProgress(float audioProgress) {
        this.mAudioProgress = audioProgress;
        if (null != mListener) {
            mListener.onProgress((mEncodeProgress + audioProgress) / 2f);
        }
        CL.i("mAudioProgress:" + audioProgress);
    }


    public void setEncodeProgress(long presentationTimeUs) {
        if (null == mListener) {
            return;
        }
        if (null != mSpeed) {
            presentationTimeUs *= mSpeed;
        }
        // The time goes from microseconds to milliseconds and is then divided by the range length.
        // For example, 5,000,000 µs with mStartTimeMs=0 and mEndTimeMs=10000 gives 0.5.
        mEncodeProgress = presentationTimeUs / 1000f / (mEndTimeMs - mStartTimeMs);
        if (mEncodeProgress < 0) {
            mEncodeProgress = 0;
        }
        if (mEncodeProgress > 1) {
            mEncodeProgress = 1;
        }

        mListener.onProgress((mEncodeProgress + mAudioProgress) / 2f);
        CL.i("mEncodeProgress:" + mEncodeProgress);
    }

}
