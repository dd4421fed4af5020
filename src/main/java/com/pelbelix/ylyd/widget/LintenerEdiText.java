/*
 * An edit text that reports every text change and every focus change to optional listeners. When a
 * decimal-number field loses focus with a leading or trailing dot, it warns the user and tidies
 * the text. Only then does it call the focus listener, which therefore sees the cleaned value.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelix.common.utils.ToastUtil;

public class LintenerEdiText extends AppCompatEditText {

    private OnFocusLintener focusListener;

    private EditChangeListener editChangeListener;

    public LintenerEdiText(Context context) {
        super(context);
        initListeners(null, 0);
    }

    public LintenerEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners(attrs, 0);
    }

    public LintenerEdiText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners(attrs, defStyleAttr);
    }

    private void initListeners(AttributeSet attrs, int defStyleAttr) {
        //不使用全屏输入界面
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for programmatic changes, including the cleanup setText on focus
                // loss.
                if (editChangeListener != null) {
                    editChangeListener.onEditTextChanged(LintenerEdiText.this, s.toString());
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // The input type must equal number plus decimal exactly. Adding the signed flag, for
            // example, skips the cleanup.
            if (getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) &&
                    (getText().toString().startsWith(".") || getText().toString().endsWith("."))) {
                ToastUtil.showToast(getContext(), "开头和结尾不能为“.”,已自动清除");
                String text = getText().toString();
                // A leading dot gets a "0" before it, then every trailing dot is stripped, e.g.
                // ".5." becomes "0.5"; a lone "." becomes empty.
                if (text.startsWith(".") && text.length() > 1) {
                    text = "0" + text;
                }
                // After the "0" prefix, only a lone "." still reaches this loop, and it becomes an
                // empty string.
                while (text.startsWith(".")) {
                    text = text.substring(1);
                }
                while (text.endsWith(".")) {
                    text = text.substring(0, text.length() - 1);
                }
                setText(text);
            }
        }
        // Called both on gaining and on losing focus, and always after any cleanup.
        if (focusListener != null) {
            focusListener.onFocusChange(this, focused);
        }
    }

    public void setOnFocusLintener(OnFocusLintener focusListener) {
        this.focusListener = focusListener;
    }

    public interface OnFocusLintener {
        void onFocusChange(View googleEdit, boolean hasFocus);
    }

    public interface EditChangeListener {
        void onEditTextChanged(View googleEdit, String s);
    }

    public void setEditChangeListener(EditChangeListener editChangeListener) {
        this.editChangeListener = editChangeListener;
    }
}
