/*
 * Converts strings to numbers, falling back to a caller-supplied default when parsing throws, and
 * formats doubles with a fixed number of decimals.
 */
package app.kit.util;

import java.util.Locale;

/**
 * 数字转换：解析失败时返回默认值
 */
public class NumberUtils {

    public static double parseDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            // Surrounding whitespace is trimmed first. A null text throws inside the try and so
            // also yields defaultValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 保留digits位小数，例如 formatDecimal(1, 2) 得到 "1.00"
     */
    public static String formatDecimal(double value, int digits) {
        // Locale.US keeps the decimal separator a dot whatever the device locale. The value is
        // rounded to the given number of places.
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}
