/*
 * Draws its text over a filled circle with a stroked outline, in place of the normal glyphs.
 * getSize reserves the measured width plus 60px. draw places the circle and the text at fixed
 * offsets from x using the shared paint, then restores the paint's colour.
 */
package com.pelbelix.service.utils.spannableString.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class CircularBackgroundColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private int strokeColor;
    private float strokeWidth; // 描边宽度

    public CircularBackgroundColorSpan(int backgroundColor, int textColor, int strokeColor, float strokeWidth) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        // 绘制背景圆形
        canvas.drawCircle(x + (((int) paint.measureText(text, start, end)) + 40) / 2, (top + (bottom - top) / 2), paint.measureText(text, start, end)/2+10, paint); // 背景增加一个padding值

        // 绘制描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawCircle(x + (((int) paint.measureText(text, start, end)) + 40) / 2, (top + (bottom - top) / 2), paint.measureText(text, start, end)/2+10, paint);

        // 设置文本颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        // 绘制文字
        canvas.drawText(text, start, end, x + 20, y - (Math.abs(paint.ascent() + paint.descent()) / 2 / 2), paint); // 加上一个padding值的一半，以使文本在其中居中
        paint.setColor(oldColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With w=30 this reserves 90px, while the circle covers x+10 to x+60.
        return (int) paint.measureText(text, start, end) + 60; // 加上padding值
    }
}
