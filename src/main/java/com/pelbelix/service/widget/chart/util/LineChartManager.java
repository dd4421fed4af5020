/*
 * Maps a chart axis value to a text label by truncating it to an index into a list.
 */
package com.pelbelix.service.widget.chart.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Holds the LineLabelFormatter axis label formatter.
 */
public class LineChartManager {

    static class LineLabelFormatter extends ValueFormatter {
        List labels;
        @Override
        public String getFormattedValue(float value) {
            // The upper bound is size - 1, so with three labels 2.5 already returns an empty
            // string.
            if (value < 0 || value > labels.size() - 1)
                return "";
            else
                return (String) labels.get((int) value);
        }
    }
}
