// Stand-in for Android-SpinKit's SpinKitView (not served): DoraemonKit's refresh header and load-more layouts
// show it while they load. Here it is Android's indeterminate ProgressBar; its resources are in
// src/main/res/values/spinkit.xml.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
