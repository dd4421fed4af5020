/*
 * Rx subscriber that sets each emitted bitmap on imageView and shows the road_img_error image on
 * error; imageView has to be set before subscribing.
 */
package com.pelbelix.service.adapter.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelbelix.service.R;

import rx.Subscriber;

class BaseViewHolderImageSubscriber extends Subscriber<Bitmap>{

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    ImageView imageView;

    @Override
    public void onError(Throwable e) {
        imageView.setImageResource(R.mipmap.road_img_error);
    }
}
