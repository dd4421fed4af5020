/*
 * Parses numeric text into BigDecimal and formats numbers back as text without grouping and with
 * at most eight decimal places.
 */
package com.pelbelix.service.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumberUtil {
    /**
     * 解析数字。
     */
    public static Number parseNumber(String v) {
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        // Text that is not a plain decimal, such as text with spaces or grouping commas, throws
        // NumberFormatException to the caller.
        return new BigDecimal(v);
    }


    private static NumberFormat createNumberFormat() {
        NumberFormat formater = NumberFormat.getInstance();
        formater.setGroupingUsed(false);
        formater.setMinimumFractionDigits(0);
        // The default-locale format rounds half-even past eight decimals, so 0.123456789 becomes
        // 0.12345679; trailing zeros are dropped because the minimum fraction digits is zero.
        formater.setMaximumFractionDigits(8);
        formater.setMaximumIntegerDigits(24);
        return formater;
    }

    /**
     * 格式化数字，不分组，最多8位小数。
     */
    public static String formatNumber(Number number) {
        if (number == null) {
            return "";
        }
        try {
            NumberFormat formater = createNumberFormat();
            return formater.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number.toString();
    }
}
