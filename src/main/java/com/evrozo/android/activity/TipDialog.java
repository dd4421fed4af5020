/*
 * A waiting dialog that the user cannot cancel, built entirely in code: a centered vertical panel
 * with a spinner above one line of white text. The constructor builds the views once, and
 * setMessage only replaces the text, so one instance can be reused for different waits.
 */
package com.evrozo.android.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 识别/切换模式时的等待提示：转圈加一行文字。
 */
public class TipDialog extends Dialog {
    private final TextView messageView;

    public TipDialog(CameraActivity activity) {
        super(activity);
        setCancelable(false);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels for the current screen density. The text gets half of that as
        // top spacing so it sits just below the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        // The 0xCC alpha makes the panel mostly opaque black, so white text stays readable over
        // the camera preview.
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        content.addView(messageView);
        setContentView(content);
        if (getWindow() != null) {
            // Clears the default window background so that only the translucent panel shows around
            // the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
