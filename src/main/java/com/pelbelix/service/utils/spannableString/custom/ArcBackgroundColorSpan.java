/*
 * Draws its text centred inside a filled circle with a stroked outline, in place of the normal
 * glyphs. getSize sets how much line width the span takes. draw paints the background circle, then
 * the outline, then the text in its own size and colour, all with the shared Paint, and restores
 * the paint's colour at the end.
 */
package com.pelbelix.service.utils.spannableString.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class ArcBackgroundColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private int strokeColor;
    private float strokeWidth; // 描边宽度
    private float textSize;

    public ArcBackgroundColorSpan(int backgroundColor, int textColor, int strokeColor, float strokeWidth, float textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        // 绘制背景圆形
        RectF rect = new RectF(x, top, x + (int) paint.measureText(text, start, end), bottom);
        canvas.drawCircle(rect.centerX(), rect.centerY(), ((rect.right - rect.left) / 2) + 2, paint); // 背景增加一个padding值

        // 绘制描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawCircle(rect.centerX(), rect.centerY(), ((rect.right - rect.left) / 2) + 2, paint);

        // 设置文本颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // The text size changes only after the circle has been measured, so the circle follows the
        // paint's incoming size while the glyphs use textSize.
        paint.setTextSize(textSize);
        // 获取 FontMetricsInt 对象
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        // 计算文本实际的 y 坐标位置
        int textY = (y + fontMetricsInt.ascent  + y + fontMetricsInt.descent) / 2 -(top + bottom) / 2;
        // 绘制文字
        canvas.drawText(text, start, end, (int) (rect.centerX() - ((int) paint.measureText(text, start, end)) / 2), y-textY, paint);
        paint.setColor(oldColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The circle is centred over the first w pixels, so almost all of the extra 60px lies to
        // its right; with w=40 the span takes 100px while the circle spans x-2 to x+42.
        return (int) paint.measureText(text, start, end) + 60; // 加上padding值
    }
}
