/*
 * Draws its text on a filled rounded rectangle with a stroked outline, in place of the normal
 * glyphs, using the shared paint and restoring its colour afterwards. getSize reserves the
 * measured text width plus 60px, and draw fits the rectangle to the line's height.
 */
package com.pelbelix.service.utils.spannableString.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private int strokeColor;
    private float strokeWidth; // 描边宽度

    public RoundBackgroundColorSpan(int backgroundColor, int textColor, int strokeColor, float strokeWidth) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        // 绘制圆角矩形背景
        RectF rect = new RectF(x, top+1, x + (int) paint.measureText(text, start, end)+40, bottom-1);
        canvas.drawRoundRect(rect,15,15, paint); // 背景增加一个padding值

        // 绘制描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect,15,15, paint);

        // 设置文本颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        // 绘制文字
        canvas.drawText(text, start, end, x + 20, y, paint); // 加上一个padding值的一半，以使文本在其中居中
        paint.setColor(oldColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + 60; // 加上padding值
    }
}
