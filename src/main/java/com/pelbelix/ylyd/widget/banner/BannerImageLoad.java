/*
 * Passes each banner image to the app's center-crop image loader after casting the banner item to
 * String, so every item given to the banner must be a String.
 */
package com.pelbelix.ylyd.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoad extends ImageLoader {
    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        com.pelbelix.service.network.ImageLoader.imgLoaderCenterCrop(context, imageView, (String) url);
    }
}
