/*
 * Holds one audio clip's path and duration for the audio upload view. The two-argument constructor
 * stores its path in remotePath, the field getRemotePath reads, and getRemotePath returns an empty
 * string rather than null.
 */
package com.pelbelix.service.widget.form.audio;

public class AudioInfo {
    private String localPath;
    private String remotePath;//录音文件路径
    private long duration;//录音时长

    public AudioInfo() {
    }

    public AudioInfo(String localPath, long duration) {
        this.remotePath = localPath;
        this.duration = duration;
    }

    public AudioInfo(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath==null?"":remotePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
