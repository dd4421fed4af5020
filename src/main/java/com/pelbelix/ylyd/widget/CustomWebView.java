/*
 * A WebView whose constructors all pass their context through ensureContext before calling the
 * superclass. ensureContext returns the context unchanged, so it behaves like a plain WebView.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(ensureContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(ensureContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ensureContext(context), attrs, defStyleAttr);
    }

    public static Context ensureContext(Context context) {
        return context;
    }
}
