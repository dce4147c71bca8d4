/*
 * Does money-style arithmetic on doubles by routing each operand through BigDecimal and converting
 * the result back to double. format1 renders a value as a two-decimal string. Every method is
 * static and stateless.
 */
package com.ixvoro.weiyang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算: double 直接加减乘除会有误差 (0.1 + 0.2 = 0.30000000000000004), 这里用 BigDecimal
 */
public class Arith {
    public static double add(double v1, double v2) {
        // Going through Double.toString gives the short decimal text, so 0.1 becomes exactly 0.1.
        // new BigDecimal(0.1) would keep the binary error.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The exact sum is rounded back to double once, so add(0.1, 0.2) returns 0.3.
        return b1.add(b2).doubleValue();
    }

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 除法, 结果保留 scale 位小数, 四舍五入
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: div(1, 3, 2) gives 0.33 and div(2, 3, 2) gives 0.67. A v2 of 0 makes divide
        // throw ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 金额显示: 两位小数, 四舍五入, 如 10 -> "10.00", 2.345 -> "2.35"
     */
    public static String format1(double v) {
        // toPlainString keeps large or tiny values out of exponent form, so 1e7 prints as
        // "10000000.00".
        return new BigDecimal(Double.toString(v)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
