// Stand-in for TimePickerDialog's TimeWheel (com.jzxiang.pickerview): the wheels are not drawn; it holds the picked time,
// starting at the config's current time.
package com.jzxiang.pickerview;

import android.view.View;

import com.jzxiang.pickerview.config.PickerConfig;

import java.util.Calendar;

public class TimeWheel {
    private final Calendar current = Calendar.getInstance();

    public TimeWheel(View view, PickerConfig pickerConfig) {
        current.setTimeInMillis(pickerConfig.mCurrentMillSeconds);
    }

    public int getCurrentYear() {
        return current.get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public int getCurrentMonth() {
        return current.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentHour() {
        return current.get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return current.get(Calendar.MINUTE);
    }
}
