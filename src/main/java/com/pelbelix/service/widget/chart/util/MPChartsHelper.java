package com.pelbelix.service.widget.chart.util;

/**
 * Shares its package with the four MPChartsHelper label formatters.
 */
public class MPChartsHelper {
}
