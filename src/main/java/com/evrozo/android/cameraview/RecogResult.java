/*
 * Mutable result that an engine fills in. info is created with the object and is final, so engines
 * add to it instead of replacing it. image and portrait are set separately and may stay null.
 * DecodeResult.of passes all three references on.
 */
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

import com.evrozo.engine.InfoCollection;

/**
 * 一次识别的结果：识别出的信息、识别所用的图像和证件上的头像(或卡号等小图)。
 */
public class RecogResult {
    private final InfoCollection info = new InfoCollection();
    private Bitmap image;
    private Bitmap portrait;

    public InfoCollection getInfo() {
        return info;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getPortrait() {
        return portrait;
    }

    public void setPortrait(Bitmap portrait) {
        this.portrait = portrait;
    }
}
