/*
 * Maps a chart axis value to a text label by truncating it to an index into a list.
 */
package com.pelbelix.service.widget.chart.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Holds the label formatter LabelFormatter.
 */
public class MPChartsHelper {

    static class LabelFormatter extends ValueFormatter {
        List labels;

        @Override
        public String getFormattedValue(float value) {
            // With an empty list size - 1 is -1, so every value returns an empty string and get is
            // never reached.
            if (value < 0 || value > labels.size() - 1)
                return "";
            else
                return (String) labels.get((int) value);
        }
    }
}
