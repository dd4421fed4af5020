// Stand-in for haibin CalendarView (com.haibin.calendarview): keeps the shown month, the selected day and the scheme
// marks, and reports month, year and selection changes (the month grid is not drawn).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Calendar selected = new Calendar();
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, since it keeps no date range; the library
         * calls it when a day outside the range set on the view is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected.setYear(today.get(java.util.Calendar.YEAR));
        selected.setMonth(today.get(java.util.Calendar.MONTH) + 1);
        selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    /** Marks days; each key is the day's Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        invalidate();
    }

    /** The selected day, with its scheme mark if it has one. */
    public Calendar getSelectedCalendar() {
        Calendar scheme = schemes.get(selected.toString());
        if (scheme != null) {
            selected.setScheme(scheme.getScheme());
        }
        return selected;
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day);
    }

    public void scrollToPre() {
        int month = selected.getMonth() == 1 ? 12 : selected.getMonth() - 1;
        select(selected.getMonth() == 1 ? selected.getYear() - 1 : selected.getYear(), month, 1);
    }

    public void scrollToNext() {
        int month = selected.getMonth() == 12 ? 1 : selected.getMonth() + 1;
        select(selected.getMonth() == 12 ? selected.getYear() + 1 : selected.getYear(), month, 1);
    }

    private void select(int year, int month, int day) {
        boolean yearChanged = year != selected.getYear();
        boolean monthChanged = yearChanged || month != selected.getMonth();
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        selected.setScheme(null);
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(getSelectedCalendar(), false);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }
}
