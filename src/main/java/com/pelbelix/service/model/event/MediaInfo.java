/*
 * Wraps one form media item, either an image path, a video path or an AudioInfo, with type telling
 * which one is filled using the IMG, AUDIO and VEDIO codes.
 */
package com.pelbelix.service.model.event;

import androidx.annotation.NonNull;

import com.pelbelix.service.widget.form.audio.AudioInfo;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public static final int IMG = 1, AUDIO = 2, VEDIO = 3;
    public static final String IMG_TAG = "SitePhotoAdapter",
            AUDIO_TAG = "AudioAdapter",
            VEDIO_TAG = "vedioAdapter";
    private String imagePath;
    private AudioInfo audioInfo;
    private String vedioPath;
    private int type;

    /**
     * For VEDIO the path goes into vedioPath, and for IMG into imagePath. Any other type, AUDIO
     * included, keeps only the type and drops the path.
     */
    public MediaInfo(String imagePath, int type) {
        this.type = type;
        if(VEDIO==type){
            vedioPath=imagePath;
        }else  if(IMG==type){
            this.imagePath=imagePath;
        }

    }

    /**
     * Stores the audio and type without checking that type equals AUDIO.
     */
    public MediaInfo(AudioInfo audioInfo, int type) {
        this.audioInfo = audioInfo;
        this.type = type;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    @NonNull
    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    public int getType() {
        return type;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }
}
