/*
 * Draws a barcode scanner's viewfinder overlay on top of the camera preview. Each onDraw pass
 * shades the area outside the framing rectangle, then either shows the captured result bitmap or
 * draws the border, corner marks, a scan line, a hint text and the candidate result points. It
 * then schedules a redraw of the frame area every 80 ms. Colors, sizes, the scan-line image and
 * the hint are read once from XML attributes. The scan-line position, its direction and the
 * decoded line bitmap persist between draws.
 */
package com.pelbelix.ylyd.scan;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.common.util.string.StringUtil;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomZxingViewFinderView extends ViewfinderView {

    //扫描线位置
    private int scanLineY;
    //扫描线扫描方向
    private int scanLineStep = 1;

    //边框颜色
    private int frameColor;
    //边框宽度
    private float frameWidth;

    //图形拐角颜色
    private int cornerColor;
    //图形拐角宽度
    private float cornerWidth;
    //图形拐角长度
    private float cornerLength;

    //扫描线图片
    private Bitmap scanLineBitmap;
    //扫描线图片资源
    private int scanLineResId;

    //提示文字
    private String hintText;
    //提示文字字号
    private float hintTextSize;
    //提示文字颜色
    private int hintTextColor;
    //提示文字与图形边框间距
    private float hintTextMargin;
    //提示文字在图形边框下。
    private boolean hintBelowFrame;


    /**
     * Reads styleable entries by raw index 0 to 10. getDimension returns its default unchanged, so
     * the fallbacks are plain pixels, not dp: frame 0.5 px, corner 1.5 px by 24 px, text 14 px,
     * margin 40 px.
     */
    public CustomZxingViewFinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources resources = this.getResources();
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ZxingViewFinderView);
        this.frameColor = typedArray.getColor(0, resources.getColor(R.color.white));
        this.frameWidth = typedArray.getDimension(4, 0.5f);
        this.cornerColor = typedArray.getColor(1, resources.getColor(R.color.colorAccent));
        this.cornerWidth = typedArray.getDimension(3, 1.5f);
        this.cornerLength = typedArray.getDimension(2, 24);
        this.scanLineResId = typedArray.getResourceId(5, 0);
        this.hintText = typedArray.getString(6);
        this.hintTextSize = typedArray.getDimension(10, 14);
        this.hintTextColor = typedArray.getColor(7, resources.getColor(R.color.white));
        this.hintTextMargin = typedArray.getDimension(9, 40);
        this.hintBelowFrame = typedArray.getBoolean(8, true);
        typedArray.recycle();
    }

    /**
     * Shades four bands around the frame: the full-width top band, the left and right strips
     * beside it, and the full-width bottom band. Using frame.bottom + 1 and frame.right + 1 leaves
     * the frame's own right and bottom pixel lines unshaded. The result color replaces the mask
     * color once a result bitmap exists.
     */
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {
        //绘制边框外的暗灰色的表面，分四个区域绘制
        this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
        canvas.drawRect(0, 0, width, frame.top, this.paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, this.paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, this.paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, this.paint);
    }

    /**
     * A zero or negative frameWidth turns the border off. Otherwise four bars of that thickness
     * are drawn inside the frame edges.
     */
    private void drawFrame(Canvas canvas, Rect frame) {
        if (this.frameWidth <= 0) {
            return;
        }
        //绘制边框
        this.paint.setColor(this.frameColor);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + this.frameWidth, this.paint);
        canvas.drawRect(frame.left, frame.top, frame.left + this.frameWidth, frame.bottom, this.paint);
        canvas.drawRect(frame.right - this.frameWidth, frame.top, frame.right, frame.bottom, this.paint);
        canvas.drawRect(frame.left, frame.bottom - this.frameWidth, frame.right, frame.bottom, this.paint);

    }

    /**
     * Each corner is two bars, one horizontal and one vertical, of thickness cornerWidth centered
     * on the frame edge, so half of each bar falls outside the frame. For example, a cornerWidth
     * of 1.5 spans 0.75 px on each side of the edge.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        if (this.cornerWidth <= 0 || this.cornerLength <= 0) {
            return;
        }
        //绘制四个角
        this.paint.setColor(this.cornerColor);
        //左上
        canvas.drawRect(frame.left - cornerWidth + cornerWidth / 2, frame.top - cornerWidth / 2, frame.left + cornerLength, frame.top + cornerWidth / 2, paint);
        canvas.drawRect(frame.left - cornerWidth / 2, frame.top - cornerWidth / 2, frame.left + cornerWidth / 2, frame.top + cornerLength, paint);
        //左下
        canvas.drawRect(frame.left - cornerWidth / 2, frame.bottom + cornerWidth - cornerLength, frame.left + cornerWidth / 2, frame.bottom + cornerWidth / 2, paint);
        canvas.drawRect(frame.left - cornerWidth / 2, frame.bottom - cornerWidth / 2, frame.left - cornerWidth + cornerLength, frame.bottom + cornerWidth / 2, paint);
        //右上
        canvas.drawRect(frame.right + cornerWidth - cornerLength, frame.top - cornerWidth / 2, frame.right + cornerWidth / 2, frame.top + cornerWidth / 2, paint);
        canvas.drawRect(frame.right - cornerWidth / 2, frame.top - cornerWidth / 2, frame.right + cornerWidth / 2, frame.top - cornerWidth + cornerLength, paint);
        //右下
        canvas.drawRect(frame.right + cornerWidth - cornerLength, frame.bottom - cornerWidth / 2, frame.right + cornerWidth / 2, frame.bottom + cornerWidth / 2, paint);
        canvas.drawRect(frame.right - cornerWidth / 2, frame.bottom + cornerWidth - cornerLength, frame.right + cornerWidth / 2, frame.bottom + cornerWidth / 2, paint);
    }

    /**
     * With no image resource set, a 3 px line is drawn fixed at the vertical middle of the frame.
     * Its alpha cycles through SCANNER_ALPHA one step per draw, wrapping with the modulo.
     */
    private void drawScanLine(Canvas canvas, Rect frame) {
        if (this.scanLineResId == 0) {
            //默认扫描线绘制
            this.paint.setColor(this.laserColor);
            this.paint.setAlpha(SCANNER_ALPHA[this.scannerAlpha]);
            this.scannerAlpha = (this.scannerAlpha + 1) % SCANNER_ALPHA.length;
            int scanLineY = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, scanLineY - 1, frame.right - 1, scanLineY + 2, this.paint);
        } else {
            if (this.scanLineBitmap == null) {
                // Decoded lazily on the first draw and then kept. If decoding yields null, it is
                // retried on every draw and nothing is drawn.
                this.scanLineBitmap = BitmapFactory.decodeResource(this.getResources(), this.scanLineResId);
            }
            if (this.scanLineBitmap != null) {
                //图片扫描线绘制
                int scanLineHeight = this.scanLineBitmap.getHeight();
                //到达顶部
                if (this.scanLineY < frame.top) {
                    this.scanLineY = frame.top;
                    this.scanLineStep = 1;
                }
                //到达底部
                if (this.scanLineY > frame.bottom - scanLineHeight) {
                    this.scanLineY = frame.bottom - scanLineHeight;
                    this.scanLineStep = -1;
                }
                Rect rect = new Rect(frame.left, this.scanLineY, frame.right, this.scanLineY + scanLineHeight);
                canvas.drawBitmap(this.scanLineBitmap, null, rect, this.paint);
                // Moves 10 px per draw. At the 80 ms redraw interval, a 400 px travel takes about
                // 40 draws, roughly 3.2 s each way.
                this.scanLineY += this.scanLineStep * 10;
            }
        }
    }

    /**
     * Centers the text horizontally across the whole canvas width, not the frame. For example,
     * with a width of 1080 and a text width of 400, x is 340. The y value is the text baseline,
     * placed hintTextMargin below the frame's bottom or above its top.
     */
    private void drawHintText(Canvas canvas, Rect frame, int width) {
        if (StringUtil.isEmpty(this.hintText)) {
            return;
        }
        //绘制提示文字
        this.paint.setColor(this.hintTextColor);
        this.paint.setTextSize(this.hintTextSize);
        float textWidth = width - this.paint.measureText(this.hintText);
        float textX = textWidth / 2;
        float textY = this.hintBelowFrame ? frame.bottom + this.hintTextMargin : frame.top - this.hintTextMargin;
        canvas.drawText(this.hintText, textX, textY, this.paint);
    }

    /**
     * Maps points from preview coordinates into frame coordinates. For example, a frame 600 wide
     * over a preview 1200 wide gives scaleX 0.5, so x 400 lands at frame.left + 200.
     */
    private void drawResultPoints(Canvas canvas, Rect frame, Rect previewFrame) {
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();
        // Both lists are captured before the fields change. Each batch is therefore drawn once as
        // large circles (radius 6, alpha 160) and, on the next draw, once more as small faded ones
        // (radius 3, alpha 80).
        List<ResultPoint> currentPoints = this.possibleResultPoints;
        List<ResultPoint> lastPoints = this.lastPossibleResultPoints;
        int frameLeft = frame.left;
        int frameTop = frame.top;
        if (currentPoints.isEmpty()) {
            this.lastPossibleResultPoints = null;
        } else {
            // Starts a fresh list to collect new points, while the drawn batch becomes the last
            // batch.
            this.possibleResultPoints = new ArrayList<>(5);
            this.lastPossibleResultPoints = currentPoints;
            this.paint.setColor(this.resultPointColor);
            this.paint.setAlpha(160);
            for (ResultPoint point : currentPoints) {
                canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 6, this.paint);
            }
        }
        if (lastPoints != null) {
            this.paint.setColor(this.resultPointColor);
            this.paint.setAlpha(80);
            for (ResultPoint point : lastPoints) {
                canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 3, this.paint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until both the framing rectangle and the preview's framing rectangle
        // exist. refreshSizes runs first so that framingRect is current.
        this.refreshSizes();
        Rect frame = this.framingRect;
        Rect previewFrame = this.cameraPreview == null ? null : this.cameraPreview.getPreviewFramingRect();
        if (frame != null && previewFrame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            this.drawMask(canvas, frame, width, height);
            // Once a result bitmap is set, it is shown at alpha 160 over the frame. No redraw is
            // scheduled, so the animation stops.
            if (this.resultBitmap != null) {
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, null, frame, this.paint);
            } else {
                this.drawFrame(canvas, frame);
                this.drawCorners(canvas, frame);
                this.drawScanLine(canvas, frame);
                this.drawHintText(canvas, frame, width);
                this.drawResultPoints(canvas, frame, previewFrame);
                // Invalidates only the frame grown by 6 px on each side, which covers the corner
                // bars and the radius-6 result circles at the edges.
                this.postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
            }
        }

    }
}
