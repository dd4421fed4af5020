/*
 * A plain View with no drawing or touch handling of its own; its three constructors only forward
 * the context, XML attributes and default style attribute to View.
 */
package com.pelbelix.ylyd.widget.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 通讯录右侧的字母索引条
 */
public class WaveSideBarView extends View {

    public WaveSideBarView(Context context) {
        super(context);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
