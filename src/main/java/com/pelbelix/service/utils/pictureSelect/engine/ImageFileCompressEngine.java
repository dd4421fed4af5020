/*
 * Compresses picked images one at a time on the calling thread and reports each result through the
 * callback, keyed by the source URI text. GIFs, detected by URL or by the content resolver type,
 * get a null result so they are not re-encoded. compress reads each image twice. The first pass
 * reads only its bounds to choose a power-of-two sample size, and the second decodes the sampled
 * bitmap, which is then written as a JPEG into the cache directory.
 */
package com.pelbelix.service.utils.pictureSelect.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片压缩：长边不超过 1280 像素，JPEG 质量 80，写入缓存目录；gif 和失败的原样返回
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 1280;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            String src = uri.toString();
            String result = PictureMimeType.isUrlHasGif(src)
                    || "image/gif".equals(context.getContentResolver().getType(uri)) ? null : compress(context, uri);
            if (call != null) {
                call.onCallback(src, result);
            }
        }
    }

    private String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Example: for a 4000x3000 image, 4000 > 1280 and 2000 > 1280, then 1000 is not, so
            // sample is 4 and the decoded bitmap is about 1000x750. If the bounds could not be
            // read, both sizes are -1, the loop never runs and the decode below returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // A millisecond timestamp names each output file, and the path returned is this new
            // file, not the source.
            File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
