/*
 * Forwards a click to the wrapped listener only when more than 500 ms have passed since the last
 * forwarded click, or when the clock has gone backwards.
 */
package com.pelbelix.service.utils.onclick;

import android.view.View;

import java.util.Calendar;

public class NoDoubleClickLisetener implements View.OnClickListener {
    private int minInterval = 500;//设置防止重复点击事件触发时间阈值
    /**
     * 记录上一次点击事件触发的时间
     */
    private long lastClickTime = 0;

    private OnNoDoubleClickLisetener listener;

    public NoDoubleClickLisetener(OnNoDoubleClickLisetener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long calendarTimeInMillis = calendar.getTimeInMillis();
        // Only forwarded clicks update lastClickTime, so with it at 1000, a click at 1400 is
        // dropped and one at 1501 passes; the initial 0 lets the first click through.
        if ((calendarTimeInMillis - lastClickTime) > minInterval
                || calendarTimeInMillis < lastClickTime) {
            lastClickTime = calendarTimeInMillis;
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
