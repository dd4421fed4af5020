/*
 * A button that centers its text and right-hand compound drawable as one group. onLayout measures
 * them and pads the right side so they pack to the left, then onDraw shifts the canvas by half the
 * free space.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LeftDrawableButton extends AppCompatButton {

    private Drawable[] compoundDrawables;
    private float textWidth;
    private float contentWidth;

    public LeftDrawableButton(Context context) {
        super(context);
        initDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (contentWidth > 0) {
            float contentX = (getWidth() - contentWidth) / 2.0f;
            canvas.translate(contentX, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textWidth = getPaint().measureText(getText().toString());
        // Index 2 is the right drawable. The array is captured once in the constructors, so
        // drawables set later are not seen here.
        Drawable rightCompoundDrawable = compoundDrawables[2];

        int viewWidth = getWidth();

        if (rightCompoundDrawable != null) {
            int iconWidth = rightCompoundDrawable.getIntrinsicWidth();
            int drawablePadding = getCompoundDrawablePadding();
            contentWidth = textWidth + iconWidth + drawablePadding;
            // Example: a width of 300 with text 100, icon 24 and padding 8 gives content 132 and
            // right padding 168, and onDraw then translates by 84.
            this.setPadding(0, 0, (int)(viewWidth - contentWidth), 0);
        }
    }

    public void setText(String text) {
        // text must not be null. Unchanged text returns early, and new text requests a layout so
        // the widths are measured again.
        if (text.equals(getText().toString())) return;

        super.setText(text);
        requestLayout();
    }

    public LeftDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public LeftDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    private void initDrawables() {
        compoundDrawables = getCompoundDrawables();
    }

}
