/*
 * Parses strings to numbers with a fallback and formats counts as short texts with Chinese units.
 * convertNumber picks 亿 from 1e8 up and 万 from 1e4 up. unit() divides, cuts the result to one
 * decimal by the given RoundingMode and strips a trailing zero, while smaller values are truncated
 * to whole numbers. The typed overloads widen to double, and convertNumberMaxHunThousand caps the
 * display at 10万+.
 */
package com.baidu.searchbox.live.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number parsing and the short count texts of the live room (1.2万, 3.4亿).
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String s, int def) {
        try {
            // trim() throws on null, and the catch turns that, like non-numeric or out-of-range
            // text, into def; " 12 " parses to 12.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isInteger(String s) {
        // Allows only an optional leading minus followed by digits, so "+5", " 5" and "1.0" all
        // return false.
        return s != null && s.matches("-?\\d+");
    }

    public static boolean isDecimal(String s) {
        return s != null && s.matches("-?\\d+\\.\\d+");
    }

    private static String unit(double value, double base, String unit, RoundingMode mode) {
        // For example, 123456 / 10000 = 12.3456, which scale 1 with DOWN makes 12.3. Another
        // example: 120000 gives 12.0, stripped to 12, so the text is 12万.
        String v = BigDecimal.valueOf(value / base).setScale(1, mode).stripTrailingZeros().toPlainString();
        return v + unit;
    }

    public static String convertNumber(double num) {
        return convertNumber(num, RoundingMode.DOWN);
    }

    /** Counts of ten thousand and more keep one decimal, rounded by mode. */
    public static String convertNumber(double num, RoundingMode mode) {
        if (num >= 100000000d) {
            return unit(num, 100000000d, "亿", mode);
        }
        if (num >= 10000d) {
            return unit(num, 10000d, "万", mode);
        }
        // Below 10000 the cast truncates toward zero, so 9999.9 shows as 9999.
        return String.valueOf((long) num);
    }

    public static String convertNumber(long num, RoundingMode mode) {
        return convertNumber((double) num, mode);
    }

    public static String convertNumber(long num) {
        return convertNumber((double) num);
    }

    public static String convertNumber(float num) {
        return convertNumber((double) num);
    }

    public static String convertNumber(int num) {
        return convertNumber((double) num);
    }

    public static String convertNumber(String num) {
        try {
            return convertNumber(Double.parseDouble(num));
        } catch (Exception e) {
            // Text that does not parse is shown as given, and null becomes an empty string.
            return num == null ? "" : num;
        }
    }

    /** Counts of a hundred thousand and more show as 10万+. */
    public static String convertNumberMaxHunThousand(long num) {
        // Exactly 100000 already shows as 10万+, and anything below it shows the exact count.
        return num >= 100000L ? "10万+" : String.valueOf(num);
    }

    public static String convertNumberMaxHunThousand(int num) {
        return convertNumberMaxHunThousand((long) num);
    }

    public static String convertNumberMaxHunThousand(double num) {
        return convertNumberMaxHunThousand((long) num);
    }

    public static String convertNumberMaxHunThousand(String num) {
        // Text that does not parse counts as 0 and shows "0".
        return convertNumberMaxHunThousand(parseLong(num, 0L));
    }
}
