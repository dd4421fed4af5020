/*
 * Limits an EditText's display width, as measured by StringUtil.getWidth, by deleting characters
 * before the cursor after each edit.
 */
package com.pelbelix.ylyd.common.util.string;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class StringTextWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;

    public StringTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionEnd = editText.getSelectionEnd();
        // Detaching first keeps the deletions below from firing afterTextChanged again; the
        // watcher is reattached at the end.
        editText.removeTextChangedListener(this);
        // Example: maxLength 4, text "ab中c" (width 5) with the cursor at the end, so "c" is
        // removed and the loop stops at width 4. The loop also stops when the cursor reaches 0,
        // even if text after it still exceeds the limit.
        while (StringUtil.getWidth(s.toString()) > maxLength && selectionEnd > 0) {
            //宽度已经超过maxLength，删掉光标前的一个字符
            s.delete(selectionEnd - 1, selectionEnd);
            --selectionEnd;
        }
        editText.setSelection(selectionEnd);
        editText.addTextChangedListener(this);
    }
}
