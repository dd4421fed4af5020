/*
 * Performs double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * string, so add(0.1, 0.2) gives 0.3 instead of 0.30000000000000004.
 */
package com.pelbelix.service.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算（避免 double 累加误差）
 */
public class BigDecimalUtil {

    public static Double add(double v1, double v2) {
        // Same result as addAsDouble, but boxed as Double.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double addAsDouble(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * A null v1 throws NullPointerException on unboxing.
     */
    public static double multiplyAsDouble(Double v1, int v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2，保留 scale 位小数（四舍五入）
     */
    public static double div(double v1, Integer v2, Integer scale) {
        // A zero v2 throws ArithmeticException, and a null v2 or scale throws on unboxing; div(10,
        // 3, 2) gives 3.33.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 百分比 v1 / v2 * 100，两位小数，例如 (4, 8) 为 50.00
     */
    public static BigDecimal divide(int v1, int v2) {
        // Multiplying before dividing keeps rounding to the final step; (1, 3) gives 33.33, and a
        // v2 of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(v2), 2, RoundingMode.HALF_UP);
    }

    /**
     * 比例 v1 / v2，四位小数
     */
    public static double divideAsDouble(int v1, int v2) {
        // (1, 3) gives 0.3333; a v2 of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 4, RoundingMode.HALF_UP).doubleValue();
    }
}
