/*
 * Bitmap helpers used elsewhere in the app: a RenderScript Gaussian blur on a downscaled copy, a
 * power-of-two sample size for bounds-first decoding, JPEG saving, decor-view capture and matrix
 * scaling to an exact size. calculateInSampleSize works on the bounds that decodeSampledResource
 * reads in its first decode pass. scaleBitmap is the helper WaterMarkUtil uses to size watermarks.
 * The methods share no state, and none of them changes or recycles the bitmap it is given.
 */
package com.pelbelix.service.utils.file.bitmap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <p>Title:    BitmapUtil <／p>
 * <p>Description: 位图处理工具 </p>
 */
@SuppressWarnings({"UnnecessaryLocalVariable"})
public class BitmapUtil {
    /**
     * 图片大模糊
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // 模糊半径，范围是从0到25。
        float radius = 25f;
        // 位图的缩放比例，比1.0小的值会加快处理的速度。
        float scale = 0.2f;

        // 按比例缩小图像
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), false);

        // 创建用于输出结果的Bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);

        // 创建RenderScript上下文
        RenderScript renderScript = RenderScript.create(context);

        // 创建高斯模糊脚本
        ScriptIntrinsicBlur input = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));

        // 用输入、输出位图创建Allocation
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, scaledBitmap);
        // The output allocation wraps outputBitmap, which has the same size as the scaled input,
        // so the blur writes pixel for pixel.
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);

        // 设置高斯模糊的半径大小
        input.setRadius(radius);

        // 设置输入并执行模糊，结果存储到outAlloc中
        input.setInput(inAlloc);
        // setInput must come before forEach; forEach fills every cell of outAlloc from the blurred
        // input.
        input.forEach(outAlloc);

        // 将结果拷贝到输出位图
        outAlloc.copyTo(outputBitmap);

        // The allocations, script and context hold native resources, so they are released only
        // after copyTo has moved the pixels back into Java memory.
        inAlloc.destroy();
        outAlloc.destroy();
        input.destroy();
        renderScript.destroy();

        // The result keeps the reduced size: a 1000x800 input comes back as 200x160, so a caller
        // showing it at full size has to scale it up.
        return outputBitmap;
    }


    /**
     * 计算采样率，
     *
     * @param options   options 包含了图片解码信息
     * @param reqWidth  指定结果顶点值
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //图片的原始大小
        final int height = options.outHeight;
        // These are the bounds filled in by a decode with inJustDecodeBounds set; the method reads
        // nothing else from options.
        final int width = options.outWidth;
        // Stays 1, meaning no subsampling, when the image already fits within the requested size.
        int inSampleSize = 1;
        //如果原始大小超出指定图片的顶点值
        if (height > reqHeight || width > reqWidth) {
            // Halving first keeps the loop from doubling past the request, so the decoded image
            // stays at or above reqWidth by reqHeight.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Both halves must still exceed the request to double again. For 3000x4000 and a
            // 500x500 request, the halves are 1500 and 2000: at 1 both exceed, giving 2; at 2 it
            // is 750 and 1000, giving 4; at 4 it is 375 and 500, so the loop stops.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling keeps the value a power of two, which the bitmap decoder handles
                // directly.
                inSampleSize *= 2;
            }
        }
        // In the 3000x4000 example this returns 4, so the decode comes out near 750x1000.
        return inSampleSize;
    }

    /**
     * 保存bitmap文件
     *
     * @param bitmap
     * @param file
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        // The JPEG is encoded fully in memory before the file is opened, so the whole compressed
        // image sits in memory once.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //压缩文件编码为JPEG，100%显示
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        FileOutputStream fos = null;
        try {
            // JPEG keeps no alpha, so transparent pixels in the bitmap do not survive in the saved
            // file.
            fos = new FileOutputStream(file);
            fos.write(byteArrayOutputStream.toByteArray());
            fos.flush();
        } catch (Exception e) {
            // Errors are only printed and never thrown, so callers get no signal that the file is
            // missing or incomplete.
            e.printStackTrace();
        } finally {
            // fos stays null when the FileOutputStream constructor failed, and then there is
            // nothing to close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 根据View(主要是ImageView)的宽和高来获取固定宽和固定高的缩略图
     *
     * @param res
     * @param resId  资源id
     * @param width  指定顶点值
     * @param height
     * @return
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int width, int height) {
        //实例化一个 options
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //设置true,表示不解析图片的像素，只解析图片的大小信息，这样可以避免OOM
        options.inJustDecodeBounds = true;
        //解析一个资源文件，并注入获取图片的大小信息
        BitmapFactory.decodeResource(res, resId, options);
        //图片采样，长款大小按指定大小
        options.inSampleSize = calculateInSampleSize(options, width, height);

        //设置false，解析bitmap
        options.inJustDecodeBounds = false;
        // Second decode pass with bounds-only turned off, reading pixels at the sample size just
        // computed from the first pass's bounds.
        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * 截取当前页面的绘制视图
     *
     * @param act
     * @return
     */
    public static Bitmap captureDecorView(Activity act) {
        //获取Activity的根视图
        View contentView = act.getWindow().getDecorView();
        //启用当前视图的绘图Cache
        contentView.setDrawingCacheEnabled(true);
        // The drawing cache stays enabled afterwards because nothing here turns it off.
        contentView.buildDrawingCache(true);
        // The bitmap returned is the view's own drawing cache and is not a separate copy made
        // here.
        return contentView.getDrawingCache();

    }




    /**
     * 将bitmap缩放到指定宽高
     *
     * @param bitmap
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth,int newHeight) {
        // Both dimensions must be non-zero, because they are the divisors of the scale factors
        // below.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float)newWidth)/width;
        // Each axis is scaled on its own, so the aspect ratio can change: 400x200 to 100x100 gives
        // 0.25 across and 0.5 down.
        float scaleHeight = ((float)newHeight)/height;

        // 设置缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // With filtering on, the matrix produces a new bitmap of newWidth by newHeight, subject to
        // rounding; the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }


}
