/*
 * Stamps watermarks onto photos picked through the picture library and builds the default
 * watermark image from an inflated layout. createWaterMarkBitmap renders the account, stake code,
 * coordinates and time into a bitmap. addWaterMark decodes the media's local image, has
 * drawWaterMark place that bitmap in the lower left, writes the result to the DCIM cache directory
 * and points every path field of the LocalMedia at the new file. drawWaterMark sizes the watermark
 * from the photo's width or height and scales it with BitmapUtil.scaleBitmap, and
 * BitmapUtil.saveBitmap writes the JPEG. viewToBitmap is a separate view-rendering helper with a
 * drawing-cache fallback.
 */
package com.pelbelix.service.utils.file.bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.FileUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Description: 为文件添加水印 </p>
 */
@SuppressWarnings("RedundantThrows")
public class WaterMarkUtil {


    /**
     * 给相册图片添加水印
     *
     * @param context
     * @param bitmap
     * @param media
     * @return
     */
    public synchronized static LocalMedia addWaterMark(Context context, Bitmap bitmap, LocalMedia media) {
        // The compressed copy is preferred when the picker produced one.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        // Remote images are returned untouched because there is no local file to decode.
        if (StringUtil.isHttpUrl(path)) {
            return media;
        }
        String sourcePath;
        // Content URIs and paths that fail isVersionPath go through the sandbox copy of
        // media.getPath(), which is the original path and never the compressed one.
        if (FileUtil.isContentUri(path) || !StringUtil.isVersionPath(path)) {
            sourcePath = FileUtil.toSandboxPath(context, media.getPath());
        } else {
            sourcePath = path;
        }
        // decodeFile yields null when the file cannot be read, and drawWaterMark then passes that
        // null straight back.
        Bitmap sourceBitmap = BitmapFactory.decodeFile(sourcePath);
        // 2：左下角
        sourceBitmap = drawWaterMark(sourceBitmap, bitmap, new Paint(), 2, 20, 20);
        // A null result means decoding failed, so the media keeps its old paths.
        if (sourceBitmap == null) {
            return media;
        }
        // The current time in milliseconds keeps repeated watermarks of the same source file from
        // sharing a name.
        String newPath = Constant.dcimCacheDir + "roadsy_" + DateTimeUtil.getCurrentTimeMillis() + "_" + FileUtil.getFileName(sourcePath);
        File file = new File(newPath);
        BitmapUtil.saveBitmap(sourceBitmap, file);
        // Every path field is set to the new file, so later code reading any of them gets the
        // watermarked image.
        media.setPath(newPath);
        media.setCompressPath(newPath);
        media.setRealPath(newPath);
        media.setOriginalPath(newPath);
        media.setSandboxPath(newPath);
        media.setWatermarkPath(newPath);
        return media;
    }


    /**
     * 绘制一个Bitmap 到一个指定的顶点
     *
     * @param sourceBitmap_w
     * @param waterMarkBitmap
     * @param paint
     * @param locate          水印绘制的位置
     * @param dbW             水平边距
     * @param dbH             垂直边距
     */
    public static Bitmap drawWaterMark(Bitmap sourceBitmap_w,
                                       Bitmap waterMarkBitmap,
                                       Paint paint,
                                       @WaterMarkLocate int locate,
                                       final int dbW,
                                       final int dbH) {
        // A null photo comes back as null, which addWaterMark treats as a failure.
        if (null == sourceBitmap_w) {
            return sourceBitmap_w;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        paint.setDither(true); // 获取更清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // Copying into a mutable ARGB_8888 bitmap leaves the caller's photo unchanged and gives
        // the Canvas something it can draw on.
        Bitmap newBitmap = sourceBitmap_w.copy(config, true);
        Canvas cv = new Canvas(newBitmap);
        Rect src = null;
        Rect toShow_rect = null;
        int waterMarkBitmap_w = waterMarkBitmap.getWidth();
        int waterMarkBitmap_h = waterMarkBitmap.getHeight();
        int mBitmapWidth = newBitmap.getWidth();
        int mBitmapHeight = newBitmap.getHeight();
        int dbShow_w;
        int dbShow_h;
        // Square images take this branch, so only the horizontal margin dbW affects the size here.
        if (mBitmapWidth <= mBitmapHeight) {// 竖图，按宽度计算水印大小
            // Integer division comes before the multiply: width 1080 with dbW 20 gives 1060 / 3 =
            // 353, then 706.
            dbShow_w = (mBitmapWidth - dbW) / 3 * 2;
            // Height follows the watermark's aspect ratio: a 300x100 watermark at width 706 gives
            // 235.33, which is cut to 235.
            float h_w = waterMarkBitmap_h * ((float) dbShow_w / waterMarkBitmap_w);
            dbShow_h = (int) h_w;
            switch (locate) { // 开始计算Rect
                case 1:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                case 2:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    // Lower left: with image height 1920, dbH 20 and height 235, the watermark
                    // spans x 20 to 726 and y 1665 to 1900.
                    toShow_rect = new Rect(dbW, mBitmapHeight - dbH - dbShow_h,
                            dbW + dbShow_w, mBitmapHeight - dbH);
                    break;
                case 3:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                case 4:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                default:
                    break;
            }

        } else {// 横图，只采用高度来计算
            // Landscape sizes from the height alone, at a quarter of it: height 1080 with dbH 20
            // gives 265.
            dbShow_h = (mBitmapHeight - dbH) / 4;
            float w_h = waterMarkBitmap_w * ((float) dbShow_h / waterMarkBitmap_h);
            // Width keeps the aspect ratio: a 300x100 watermark at height 265 is drawn 795 wide,
            // and nothing limits it to the photo's width.
            dbShow_w = (int) w_h;
            switch (locate) { // 开始计算Rect
                case 1:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                case 2:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, mBitmapHeight - dbH - dbShow_h,
                            dbW + dbShow_w, mBitmapHeight - dbH);
                    break;
                case 3:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                case 4:
                    src = new Rect(0, 0, dbShow_w, dbShow_h);
                    toShow_rect = new Rect(dbW, dbH, dbW + dbShow_w,
                            dbH + dbShow_h);
                    break;
                default:
                    break;
            }

        }
        // The watermark is rescaled to exactly dbShow_w by dbShow_h, so src covers all of it and
        // it is drawn without further scaling.
        waterMarkBitmap = BitmapUtil.scaleBitmap(waterMarkBitmap, dbShow_w, dbShow_h);


        // The same paint object is passed in by the caller, and the dither and filter flags set
        // above stay on it after the call.
        cv.drawBitmap(waterMarkBitmap, src, toShow_rect, paint);
        return newBitmap;
    }

    /**
     * 水印位置：2 绘制在左下角，1、3、4 绘制在左上角
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WaterMarkLocate {
    }

    /*View 转 bitmap*/
    public static Bitmap viewToBitmap(Context context, View view) {
        Bitmap bitmap;
        try {
            // createBitmap throws when the view has zero width or height, for example before
            // layout, which sends control to the catch branch.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            view.buildDrawingCache();
            // The fallback hands back the view's own drawing cache rather than a new bitmap.
            bitmap = view.getDrawingCache();
        }
        return bitmap;
    }




    /**
     * 默认的路测水印
     *
     * @param context
     * @return
     */
    public static Bitmap createWaterMarkBitmap(Context context, String timeString, String roadsyIp, String taskCode, String addrString) {
        // Inflated with no parent, so the view has no size until the measure and layout calls
        // below.
        View curLayout = LayoutInflater.from(context).inflate(R.layout.road_water_marker_defailt, null, false);
        TextView infoTv = curLayout.findViewById(R.id.tv_info);
        TextView infoTvBg = curLayout.findViewById(R.id.tv_shadow);

        StringBuilder storeAddr=new StringBuilder();

        // Each line is added only when its value is non-empty, and every line after the first
        // begins with a newline.
        if (!TextUtils.isEmpty(roadsyIp)) {
            storeAddr.append("拍摄账号：" + roadsyIp);
        }
        if (!TextUtils.isEmpty(taskCode)) {
            storeAddr.append("\n拍摄桩号：" + taskCode);
        }



        if (!TextUtils.isEmpty(addrString)) {

            try {
                // Expects two comma-separated numbers; with fewer parts the index throws, the
                // exception is caught and no coordinate line is added.
                String[] split = addrString.split(",");
                // Only parts with more than four decimals are reformatted: "12.345678,98.765432"
                // becomes "12.3457, 98.7654", while "12.34" stays as it is.
                if (split[0].contains(".") && split[0].substring(split[0].indexOf(".") + 1).length() > 4) {
                    // String.format uses the default locale, so some locales put a decimal comma
                    // in the result.
                    split[0] = String.format("%.4f", Float.valueOf(split[0]));
                }
                if (split[1].contains(".") && split[1].substring(split[1].indexOf(".") + 1).length() > 4) {
                    split[1] = String.format("%.4f", Float.valueOf(split[1]));
                }
                storeAddr.append("\n经  纬  度：" + split[0] + ", " + split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        if (!TextUtils.isEmpty(timeString)) {
            storeAddr.append("\n拍摄时间：" + timeString);
        }
        infoTv.setText(storeAddr.toString());

        // Both text views get the same text so they stay identical.
        infoTvBg.setText(storeAddr.toString());

        // The context must be an Activity, otherwise the cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // AT_MOST lets the layout wrap its content but caps it at the screen's width and height.
        curLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        // Layout gives the view real bounds; without it getWidth and getHeight below would be
        // zero.
        curLayout.layout(0, 0, curLayout.getMeasuredWidth(), curLayout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(curLayout.getWidth(), curLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        curLayout.draw(canvas);
        return bitmap;
    }
}
