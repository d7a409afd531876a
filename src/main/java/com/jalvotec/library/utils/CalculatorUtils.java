package com.jalvotec.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic for display and ratios.
 */
public class CalculatorUtils {

    /**
     * a / b kept to two decimals, rounded half up ("0.50" for 50 / 100); "0" when b is 0.
     */
    public static String divKeepToDecimal(int a, int b) {
        if (b == 0) {
            return "0";
        }
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
