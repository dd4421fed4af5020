/*
 * A TextInputEditText whose getHint, on one manufacturer's devices below API 28, returns the hint
 * stored in TextView's private mHint field instead of the superclass result.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;

public class FixedTextInputEditText extends TextInputEditText {
    public FixedTextInputEditText(Context context) {
        super(context);
    }

    public FixedTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence getSuperHintHack() throws NoSuchFieldException, IllegalAccessException {
        Field hint = TextView.class.getDeclaredField("mHint");
        hint.setAccessible(true);
        // setAccessible lets reflection read the private field. Any reflection failure propagates
        // to getHint.
        return (CharSequence) hint.get(this);
    }

    @Override
    public CharSequence getHint() {
        if (Build.MANUFACTURER.toUpperCase().contains("MEIZU") && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                return getSuperHintHack();
            } catch (Exception e) {
                return super.getHint();
            }
        } else {
            return super.getHint();
        }
    }
}
