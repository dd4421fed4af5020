/*
 * Supplies two MPAndroidChart axis formatters: one prints a value as an integer, the other maps it
 * to an entry of a label list.
 */
package com.pelbelix.service.widget.chart.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Holds the IntValueFormatter and BarLabelFormatter axis value formatters.
 */
public class BarChartManager {

    static class IntValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // The int cast truncates toward zero, so 2.9 prints as 2 and -0.5 prints as 0.
            return (int)value + "";
        }
    }

    static class BarLabelFormatter extends ValueFormatter {
        List labels;
        @Override
        public String getFormattedValue(float value) {
            // The range is 0 up to just under size, so with three labels 2.7 maps to index 2 and
            // 3.0 gives an empty string.
            if (value >= 0 && value < labels.size())
                return (String) labels.get((int) value);
            else
                return "";
        }
    }
}
