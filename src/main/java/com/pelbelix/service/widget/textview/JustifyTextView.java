/*
 * Draws the TextView's text itself, line by line, stretching lines so their characters fill the
 * measured width. onDraw never calls super.onDraw. It takes line breaks from the view's own Layout
 * and advances the shared lineY baseline. drawJustifiedLine reads lineY and viewWidth as set by
 * onDraw, so it only works when called from there. The last line and lines ending in a newline
 * stay left-aligned, and an optional leading indent is drawn without gaps.
 */
package com.pelbelix.service.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    private int viewWidth;
    private int lineY;

    /**
     * This is the only constructor, so the view can only be created with an AttributeSet, as in
     * XML inflation.
     */
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 绘制双端对齐文本
     * 1）当文本无须换行（文本内容过少或者最后一行某本内容等），直接左对齐绘制
     * 2）当文本需要换行，则执行双端对齐绘制算法
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();//获得画笔
        paint.setColor(getCurrentTextColor());//获得文本颜色
        paint.drawableState = getDrawableState();//获得文本状态

        viewWidth = getMeasuredWidth();//文本框的宽度
        String text = getText().toString();
        lineY = 0;
        // The first baseline is placed at the text size from the top, and the view's padding is
        // not added.
        lineY += (int) getTextSize();//第一行文字的底部Y坐标
        //获得一个排版对象
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        //计算文字高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The step between lines is the rounded-up font height scaled by the layout's spacing
        // settings, then truncated. A height of 40.3 becomes 41, and with multiplier 1.2 and add 0
        // the step is 49.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        //文字宽度
        float width = 0;

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            //计算文字行的宽度
            width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            if (i < layout.getLineCount() - 1) {//不是最后一样就进行绘制
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, lineY, paint);
                }
            } else {//是最后一行就直接绘制
                canvas.drawText(line, 0, lineY, paint);
            }
            //此处需要将Y坐标增大
            lineY += textHeight;
        }
    }

    /**
     * 判断改行是否需要两端对齐
     *
     * @param line
     * @return
     */
    private boolean isJustifiable(String line) {
        // A line ending in a newline closes its paragraph, so it is drawn left-aligned.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    /**
     * 绘制双端对齐的行
     *
     * @param canvas
     * @param currentIndex：本行在文字串中的起始位置
     * @param line
     * @param width
     */
    private void drawJustifiedLine(Canvas canvas, int currentIndex, String line, float width) {
        String currentCharacter;
        float startX = 0;
        if (isIndented(currentIndex, line)) {
            currentCharacter = "  ";
            canvas.drawText(currentCharacter, startX, lineY, getPaint());
            //计算绘制宽度
            float sw = StaticLayout.getDesiredWidth(currentCharacter, getPaint());
            startX += sw;
            // The two-space indent is drawn as one unit, and only the rest of the line gets gaps.
            line = line.substring(2);
        }

        int lineCount = line.length() - 1;//最后一个字符不需要填充空格
        float extraWidth = viewWidth - width;
        // A line of n characters has n-1 gaps. For viewWidth 300, width 270 and 10 characters,
        // each gap is 30/9, about 3.33 px.
        float space_gap = extraWidth / lineCount;

        int st = 0, len = line.length();
        // A line starting with two ideographic spaces (U+3000) has them drawn together with no gap
        // after them.
        if (len > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            currentCharacter = line.substring(0, 2);//2个特殊字符
            float sw = StaticLayout.getDesiredWidth(currentCharacter, getPaint());
            canvas.drawText(currentCharacter, startX, lineY, getPaint());
            startX += sw;
            st = 2;
        }

        for (int i = st; i < line.length(); i++) {
            currentCharacter = String.valueOf(line.charAt(i));
            //计算绘制宽度
            float cw = StaticLayout.getDesiredWidth(currentCharacter, getPaint());
            canvas.drawText(currentCharacter, startX, lineY, getPaint());
            startX += cw;
            // A gap is added after every character, including the last, where it has no visible
            // effect.
            startX += space_gap;
        }
    }

    /**
     * 判断行首是否以两个空格缩进（行长度需大于3）
     *
     * @param line：当前的行
     * @param position：本行在文字串中的起始位置
     * @return
     */
    private boolean isIndented(int position, String line) {
        // Lines of three characters or fewer never count as indented.
        if (line.length() > 3)
            return line.charAt(0) == ' ' && line.charAt(1) == ' ';
        else return false;
    }
}
