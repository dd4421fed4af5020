package com.pelbelix.service.widget.chart.util;

/**
 * Shares its package with the LineChartManager$1 axis label formatter.
 */
public class LineChartManager {
}
