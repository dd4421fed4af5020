/*
 * Gives card engines their own names for RecogResult's members. getInfoCollection and setCardImage
 * forward to getInfo and setPortrait, so the card image ends up as DecodeResult's small bitmap.
 */
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

import com.evrozo.engine.InfoCollection;

/**
 * 卡类(银行卡、条码标签、营业执照)引擎的识别结果，卡面截图作为小图保存。
 */
public class RecognitionResult extends RecogResult {

    public InfoCollection getInfoCollection() {
        return getInfo();
    }

    public void setCardImage(Bitmap cardImage) {
        setPortrait(cardImage);
    }
}
