/*
 * Adds nothing to ProgressButton: its two constructors pass the context, and the attributes from
 * XML inflation, straight to the parent.
 */
package com.pelbelix.ylyd.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbelix.service.widget.progress.ProgressButton;

/**
 * 巡查记录上传进度按钮
 */
public class PatrolProgressButton extends ProgressButton {

    public PatrolProgressButton(Context context) {
        super(context);
    }

    public PatrolProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
