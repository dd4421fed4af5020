/*
 * Material text input layout that removes the color filter from its EditText's background each
 * time its drawable state changes or an error is set, so the background keeps its own colors.
 */
package com.pelbelix.ylyd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

public class NewTextInputLayout extends TextInputLayout {
    public NewTextInputLayout(Context context) {
        super(context);
    }

    public NewTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 清除 EditText 背景上被自动添加的 tint。
     */
    @SuppressLint("RestrictedApi")
    private void clearEditTextTint() {
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }

        final Drawable editTextBackground = editText.getBackground();
        if (editTextBackground == null) {
            return;
        }
        // When the helper allows it, mutate() gives this view its own drawable state, so clearing
        // the filter does not reach other drawables that share it; otherwise the drawable is
        // cleared as it is.
        Drawable newBackground =
                DrawableUtils.canSafelyMutateDrawable(editTextBackground)
                        ? editTextBackground.mutate()
                        : editTextBackground;
        DrawableCompat.clearColorFilter(newBackground);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Clearing runs after super, so no color filter that super puts on the background
        // survives; with no EditText or no background this does nothing.
        clearEditTextTint();
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        clearEditTextTint();
    }
}
