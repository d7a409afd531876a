package com.jalvotec.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic for ratios that are shown or logged.
 */
public class CalculatorUtils {

    /**
     * dividend / divisor rounded half up to two decimals, as text that Float.parseFloat reads:
     * (1, 3) gives "0.33".
     */
    public static String divKeepToDecimal(int dividend, int divisor) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
