package com.pelbelix.service.widget.chart.util;

/**
 * Shares its package with the BarChartManager$1 and $2 axis value formatters.
 */
public class BarChartManager {
}
