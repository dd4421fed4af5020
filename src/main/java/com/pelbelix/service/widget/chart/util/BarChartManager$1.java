package com.pelbelix.service.widget.chart.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

 class BarChartManager$1 extends ValueFormatter {
      @Override
      public String getFormattedValue(float value) {
          // Truncates toward zero, so 3.9 shows "3" and -2.7 shows "-2".
          return (int)value + "";
      }
  }
