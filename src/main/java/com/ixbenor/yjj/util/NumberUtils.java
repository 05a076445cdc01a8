/*
 * Does decimal arithmetic on doubles through BigDecimal.valueOf. That starts from the double's
 * shortest decimal string, not its exact binary value.
 */
package com.ixbenor.yjj.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    /**
     * Rounds half up to the given number of decimal places: (12.345, 2) gives 12.35.
     */
    public static double keepPrecision(double value, int scale) {
        // A negative scale rounds to tens or hundreds: (1234.5, −2) gives 1200.0.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Exact decimal product, so 0.015 × 100 gives 1.5 rather than 1.5000000000000002.
     */
    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
