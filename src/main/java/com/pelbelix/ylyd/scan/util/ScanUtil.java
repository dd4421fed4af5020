/*
 * Decodes a barcode from an image file. The image is downsampled, turned into a luminance byte
 * array, binarized with HybridBinarizer and passed to MultiFormatReader.
 */
package com.pelbelix.ylyd.scan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public class ScanUtil {

    /**
     * Uses integer BT.601 weights with an 8-bit fixed-point shift and ignores alpha. White gives Y
     * 235, and black gives 16 after clamping. Only the first width*height bytes are written, and
     * that luminance plane is what PlanarYUVLuminanceSource reads.
     */
    public static byte[] toYuv420(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] bitmapPixels = new int[width * height];
        bitmap.getPixels(bitmapPixels, 0, width, 0, 0, width, height);
        byte[] yuvBytes = new byte[width * height * 3 / 2];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = bitmapPixels[j * width + i];
                int blue = pixel & 0xff;
                int green = (pixel >> 8) & 0xff;
                int red = (pixel >> 16) & 0xff;
                int y = 16 + ((66 * red + 129 * green + 25 * blue + 128) >> 8);
                int u = 128 + ((-38 * blue - 74 * green + 112 * red + 128) >> 8);
                int v = 128 + ((112 * blue - 94 * green - 18 * red + 128) >> 8);
                int index = j * width + i;
                if (y < 16) {
                    y = 16;
                }
                if (y > 255) {
                    y = 255;
                }
                yuvBytes[index] = (byte) y;
            }
        }
        return yuvBytes;
    }

    public static com.google.zxing.Result decodeFromFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        options.inJustDecodeBounds = false;
        // Aims for about 200 px of height. For example, a height of 1000 gives 5. A height of 150
        // truncates to 0 and is raised to 1. The decoder may round the sample size down to a power
        // of two.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0){
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(file, options);
        // Returns null for an empty path or an unreadable image.
        if (bitmap == null) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(ScanUtil.toYuv420(bitmap), bitmap.getWidth(), bitmap.getHeight(), 0, 0, bitmap.getWidth(), bitmap.getHeight(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        com.google.zxing.Result rawResult = null;
        try {
            // A NotFoundException is caught and printed, so no code found also returns null.
            rawResult = multiFormatReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return rawResult;
    }


}
