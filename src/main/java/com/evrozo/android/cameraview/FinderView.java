/*
 * Draws the scan overlay and computes the frame rectangle that CameraView.getScanArea maps into
 * photo pixels. getFrameRect recomputes the rectangle from the current view size and percentages
 * on every call, and onDraw uses the same result, so the drawn frame and the scan area agree. Most
 * setters store a value and call postInvalidate, which works from any thread. The scan-line color
 * and the three size-info setters do not request a redraw. While the scan line is enabled, onDraw
 * schedules its own redraw of the frame area every 20 ms.
 */
package com.evrozo.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;

/**
 * 取景框：框外半透明遮罩，框线(已对齐的边显示为绿色)，框下方提示文字，可选扫描线、版本提示和尺寸信息。
 * 框的位置按视图尺寸的百分比计算：中心点 X/Y 百分比，宽度为视图宽度的百分比，高度为框宽的百分比，竖屏与横屏各一组。
 */
public class FinderView extends View {
    /**
     * setAlignmentLine 的各位：检测到的证件边
     */
    private static final int LINE_LEFT = 1, LINE_TOP = 2, LINE_RIGHT = 4, LINE_BOTTOM = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * getFrameRect returns this same instance every time and overwrites it on the next call, so a
     * caller that keeps the rectangle must copy it.
     */
    private final Rect frameRect = new Rect();

    private int rectCenterXPercent = 50;
    private int rectCenterYPercent = 50;
    private int rectPortraitWidthPercent = 85;
    /**
     * The height percentages are relative to the frame's width, not the view's height. Example: in
     * a 1080 px wide portrait view, the frame is 1080*85/100 = 918 wide and 918*63/100 = 578 tall.
     */
    private int rectPortraitHeightPercentByWidth = 63;
    private int rectLandscapeWidthPercent = 66;
    private int rectLandscapeHeightPercentByWidth = 63;

    private int alignmentLine;
    private int detectTip;
    private String tipText;
    private Bitmap decodeBitmap;
    private boolean mIsShowScanLine;
    private int mScanLineColor = Color.GREEN;
    private int scanLineOffset;
    private boolean versionTip;
    private boolean showAboutInfo;
    private Size scanPhotoSize;
    private Size takePhotoSize;
    private Rect scanRectInPhoto;

    public FinderView(Context context) {
        super(context);
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取景框在本视图中的位置
     */
    public Rect getFrameRect() {
        int width = getWidth();
        int height = getHeight();
        // A square view uses the portrait percentages.
        boolean landscape = width > height;
        int frameWidth = width * (landscape ? rectLandscapeWidthPercent : rectPortraitWidthPercent) / 100;
        // Example in a 1920x1080 landscape view: the width is 1920*66/100 = 1267 and the height is
        // 1267*63/100 = 798. Centered at (960,540), this gives the rectangle (327,141,1593,939).
        int frameHeight = frameWidth * (landscape ? rectLandscapeHeightPercentByWidth : rectPortraitHeightPercentByWidth) / 100;
        int centerX = width * rectCenterXPercent / 100;
        int centerY = height * rectCenterYPercent / 100;
        // The halves use integer division, so an odd frame width or height loses one pixel.
        frameRect.set(centerX - frameWidth / 2, centerY - frameHeight / 2, centerX + frameWidth / 2, centerY + frameHeight / 2);
        // Clips the frame to the view when the center or size percentages push it past an edge.
        frameRect.intersect(0, 0, width, height);
        return frameRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four non-overlapping rectangles dim everything outside the frame: full-width strips
        // above and below it, and side pieces only between its top and bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (decodeBitmap != null && !decodeBitmap.isRecycled()) {
            // Scales the decoded image into the frame. The edges drawn next go on top of it, and a
            // recycled bitmap is skipped.
            canvas.drawBitmap(decodeBitmap, null, frame, null);
        }

        float stroke = dp(3);
        paint.setStrokeWidth(stroke);
        drawEdge(canvas, LINE_LEFT, frame.left, frame.top, frame.left, frame.bottom);
        drawEdge(canvas, LINE_TOP, frame.left, frame.top, frame.right, frame.top);
        drawEdge(canvas, LINE_RIGHT, frame.right, frame.top, frame.right, frame.bottom);
        drawEdge(canvas, LINE_BOTTOM, frame.left, frame.bottom, frame.right, frame.bottom);

        paint.setTextSize(dp(15));
        paint.setTextAlign(Paint.Align.CENTER);
        if (!TextUtils.isEmpty(tipText)) {
            // 检测到完整证件(低五位全为 1)时提示文字变绿
            paint.setColor(detectTip != 0 && (detectTip & 0x1F) == 0x1F ? Color.GREEN : Color.WHITE);
            // Centered horizontally, with its baseline 30 dp below the bottom of the frame.
            canvas.drawText(tipText, width / 2f, frame.bottom + dp(30), paint);
        }
        if (versionTip) {
            paint.setColor(Color.YELLOW);
            // Drawn 16 dp above the top of the frame, in yellow.
            canvas.drawText("未授权版本，仅供测试", width / 2f, frame.top - dp(16), paint);
        }
        if (showAboutInfo) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            // Sizes that were never set print as null, and a missing rectangle prints as empty
            // text.
            canvas.drawText("preview " + scanPhotoSize + "  picture " + takePhotoSize
                    + "  rect " + (scanRectInPhoto == null ? "" : scanRectInPhoto.toShortString()), dp(8), dp(20), paint);
        }

        // The frame.height() > 0 check also prevents a modulo by zero in the wrap-around below.
        if (mIsShowScanLine && frame.height() > 0) {
            paint.setColor(mScanLineColor);
            paint.setStrokeWidth(dp(2));
            int y = frame.top + scanLineOffset;
            canvas.drawLine(frame.left, y, frame.right, y, paint);
            // Moves the line down 4 dp per redraw and wraps at the frame height. At density 3 that
            // is 12 px per step, so a 578 px frame takes about 49 redraws per sweep.
            scanLineOffset = (scanLineOffset + (int) dp(4)) % frame.height();
            // Redraws only the frame area. Once the flag is turned off, the next onDraw posts
            // nothing and the loop stops.
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private void drawEdge(Canvas canvas, int line, float startX, float startY, float endX, float endY) {
        paint.setColor((alignmentLine & line) != 0 ? Color.GREEN : Color.WHITE);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    private float dp(float value) {
        // Converts dp to pixels for the current display density, which keeps strokes and text the
        // same physical size on different screens.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAlignmentLine(int alignmentLine) {
        this.alignmentLine = alignmentLine;
        postInvalidate();
    }

    public void setDetectTip(int detectTip) {
        this.detectTip = detectTip;
        postInvalidate();
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        postInvalidate();
    }

    public void setDecodeBitmap(Bitmap decodeBitmap) {
        // Stores only the reference. If the bitmap is later recycled, onDraw skips it.
        this.decodeBitmap = decodeBitmap;
        postInvalidate();
    }

    public void setmIsShowScanLine(boolean showScanLine) {
        this.mIsShowScanLine = showScanLine;
        postInvalidate();
    }

    public void setmScanLineColor(int scanLineColor) {
        // Requests no redraw. The new color appears on the next draw, which the scan-line loop
        // triggers while it is running.
        this.mScanLineColor = scanLineColor;
    }

    public void setVersionTip(boolean versionTip) {
        this.versionTip = versionTip;
        postInvalidate();
    }

    public void setShowAboutInfo(boolean showAboutInfo) {
        this.showAboutInfo = showAboutInfo;
        postInvalidate();
    }

    public void setScanPhotoSize(Size scanPhotoSize) {
        // This and the next two values only feed the info text shown when showAboutInfo is set,
        // and setting them does not redraw.
        this.scanPhotoSize = scanPhotoSize;
    }

    public void setTakePhotoSize(Size takePhotoSize) {
        this.takePhotoSize = takePhotoSize;
    }

    public void setScanRectInPhoto(Rect scanRectInPhoto) {
        this.scanRectInPhoto = scanRectInPhoto;
    }

    public void setRectCenterXPercent(int percent) {
        // Percentages are not range-checked; a frame pushed past an edge is clipped by
        // getFrameRect.
        this.rectCenterXPercent = percent;
        postInvalidate();
    }

    public void setRectCenterYPercent(int percent) {
        this.rectCenterYPercent = percent;
        postInvalidate();
    }

    public void setRectPortraitWidthPercent(int percent) {
        this.rectPortraitWidthPercent = percent;
        postInvalidate();
    }

    public void setRectPortraitHeightPercentByWidth(int percent) {
        this.rectPortraitHeightPercentByWidth = percent;
        postInvalidate();
    }

    public void setRectLandscapeWidthPercent(int percent) {
        this.rectLandscapeWidthPercent = percent;
        postInvalidate();
    }

    public void setRectLandscapeHeightPercentByWidth(int percent) {
        this.rectLandscapeHeightPercentByWidth = percent;
        postInvalidate();
    }
}
