/*
 * Static helpers for doubles: addition done in decimal, and formatting to two decimal places as a
 * string.
 */
package com.weltetia.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DoubleUtil {

    public static double add(double arg1,double arg2) {
        // Converting through Double.toString makes 0.1 + 0.2 return 0.3 rather than
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(arg1));
        BigDecimal b2 = new BigDecimal(Double.toString(arg2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 保留两位小数
     * @param arg1
     */
    public static String formatTwoDecimals(double arg1) {
        // With "#.00", 0.5 formats as ".50", with no leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(arg1);
    }
}
