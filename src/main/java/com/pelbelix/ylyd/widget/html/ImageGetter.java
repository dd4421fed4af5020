package com.pelbelix.ylyd.widget.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelbelix.service.network.ImageLoader;

/**
 * 显示 TextView 中的图片
 */
public class ImageGetter implements Html.ImageGetter {

    private Context context;

    private TextView textView;

    public ImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns an empty drawable at once. The loaded image is added later, only when the load
        // finishes.
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        ImageLoader.imgBitmap(context, source, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The loaded image is added as level 0 at its own size, and the text is set again
                // so the view lays the image out at that size.
                levelListDrawable.addLevel(0, 0, resource);
                levelListDrawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                textView.setText(textView.getText());
            }
        });
        return levelListDrawable;
    }
}
