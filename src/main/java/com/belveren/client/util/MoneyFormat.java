/*
 * Static text formatters for money held as integer cents and for large counts. They share
 * formatTwoDecimals and formatOneDecimal, which use DecimalFormat and its default half-even
 * rounding, while formatYuanTrimmed works on integers only.
 */
package com.belveren.client.util;

import java.text.DecimalFormat;

/**
 * Formatting helpers for money and domain numbers shown on the end-user side.
 */
public class MoneyFormat {

    private MoneyFormat() {
    }

    /**
     * Format integer cents as a yuan string with two decimal places.
     */
    public static String formatCentsToYuan(long cents) {
        return formatTwoDecimals(cents * 1.0 / 100.0);
    }

    /**
     * Format a yuan double with two decimal places (e.g. "123.45").
     */
    public static String formatTwoDecimals(double amount) {
        return new DecimalFormat("#0.00").format(amount);
    }

    /**
     * Format an integer-cents value as a yuan string, dropping trailing zeros.
     * Examples: 5000 -&gt; "50", 2550 -&gt; "25.5", 1234 -&gt; "12.34".
     */
    public static String formatYuanTrimmed(long cents) {
        // Works only with integer division. For example 2550 is divisible by 10 but not by 100, so
        // it gives 25 and (2550-2500)/10=5, which is "25.5". 1205 splits into 12, 0 and 5, giving
        // "12.05".
        if (cents % 100 == 0) {
            return String.valueOf(cents / 100);
        }
        if (cents % 10 == 0) {
            long whole = cents / 100;
            long lastDigit = (cents - whole * 100) / 10;
            return whole + "." + lastDigit;
        }
        long yuan = cents / 100;
        long cent = cents - yuan * 100;
        long dec1 = cent / 10;
        long dec2 = cent - dec1 * 10;
        return yuan + "." + dec1 + dec2;
    }

    /**
     * Format a double with one decimal place (e.g. "1.2").
     */
    public static String formatOneDecimal(double value) {
        return new DecimalFormat("#0.0").format(value);
    }

    /**
     * Format a raw count using a "万" suffix when it reaches 10,000.
     * counts below 10,000  -&gt; plain integer
     * counts below 100,000 -&gt; one decimal 万
     * counts at or above 100,000 -&gt; "10万+"
     */
    public static String formatWanCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000) {
            // For example 12345 gives 1.2345, which formats as "1.2万".
            return formatOneDecimal(count * 1.0 / 10000) + "万";
        } else {
            return "10万+";
        }
    }
}
