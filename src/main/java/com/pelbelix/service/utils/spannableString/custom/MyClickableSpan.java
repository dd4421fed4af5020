/*
 * Makes a range of text clickable, forwarding each click to an optional listener, and draws the
 * range in the primary colour resource, underlined by default.
 */
package com.pelbelix.service.utils.spannableString.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

public class MyClickableSpan extends  ClickableSpan{

    private OnClickListener listener;
    public MyClickableSpan(OnClickListener listener) {
        this.listener = listener;
    }
    /**
     * Holds a colour resource id, not a colour value; it is resolved through CommonUtils on every
     * draw.
     */
    private int textColor = R.color.colorPrimary;
    /**
     * 是否显示下划线
     */
    boolean underlined = true;

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener, clicks do nothing.
        if(listener != null){
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link colour and underline, and the next two calls then
        // override both.
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        ds.setColor(CommonUtils.getColor(textColor));
    }

    public interface OnClickListener{
        void onClick(View view);
    }
}
