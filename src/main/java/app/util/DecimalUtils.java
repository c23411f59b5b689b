/*
 * Rounds doubles, floats and numeric strings to two, three or four decimal places, returning
 * either a double or a fixed-width string, and also builds grouped money strings. Every double or
 * float method with a fixed place count returns early on zero. Every string method returns the
 * matching zero when its input is empty or fails isNumeric, instead of throwing. Rounding is done
 * by DecimalFormat with its default HALF_EVEN mode.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class DecimalUtils {
    /**
     * 保留2位小数
     */
    public static double roundToTwoDecimals(double value) {
        // This check also catches -0.0, since -0.0 == 0 is true.
        if (value == 0) {
            return 0;
        }
        // Locale.US fixes the decimal separator to '.', which Double.valueOf needs to parse the
        // formatted text back; with a comma-decimal default locale the parse would throw
        // NumberFormatException. Ties round to even, so 0.125 becomes 0.12 and 0.375 becomes 0.38.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(value));
    }
    /**
     * 保留2位小数
     */
    public static double roundToTwoDecimalsFromString(String value) {
        // value must be non-null, because isEmpty is called on it directly.
        if (value.isEmpty()) {
            return 0;
        }
        // Signed, exponent or bare-dot forms such as "-1.5", "1e3" or ".5" fail isNumeric and give
        // 0 rather than an exception.
        if (!isNumeric(value)) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Parses and then reformats, so "3.14159" gives 3.14.
        return Double.valueOf(df.format(Double.valueOf(value)));
    }

    /**
     * 格式化为两位小数的字符串
     */
    public static String formatTwoDecimals(double value) {
        if (value == 0) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(value);
    }

    /**
     * 格式化为两位小数的字符串
     */
    public static String formatTwoDecimalsFloat(float value) {
        // The float is widened to double before formatting, so 0.1f, whose double value is
        // slightly above 0.1, still prints as "0.10".
        if (value == 0f) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(value);
    }


    /**
     * 格式化为两位小数的字符串
     */
    public static String formatTwoDecimalsFromString(String value) {
        if (value.isEmpty()) {
            return "0.00";
        }
        if (!isNumeric(value)) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(Double.valueOf(value));
    }


    /**
     * 保留四位小数
     */
    public static double roundToFourDecimals(double value) {
        if (value == 0) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(value));
    }

    /**
     * 保留四位小数
     */
    public static double roundToFourDecimalsFromString(String value) {
        if (value.isEmpty()) {
            return 0;
        }
        if (!isNumeric(value)) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
        // Here "3.14159" gives 3.1416.
        return Double.valueOf(df.format(Double.valueOf(value)));
    }

    /**
     * 格式化为四位小数的字符串
     */
    public static String formatFourDecimalsFromString(String value) {
        if (value.isEmpty()) {
            return "0.0000";
        }
        if (!isNumeric(value)) {
            return "0.0000";
        }
        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
        return df.format(Double.valueOf(value));
    }


    /**
     * 保留3位小数
     */
    public static double roundToThreeDecimals(double value) {
        if (value == 0) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(value));
    }

    /**
     * 保留3位小数
     */
    public static double roundToThreeDecimalsFromString(String value) {
        if (value.isEmpty()) {
            return 0;
        }
        if (!isNumeric(value)) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
        // Here "3.14159" gives 3.142.
        return Double.valueOf(df.format(Double.valueOf(value)));
    }

    /**
     * 格式化为三位小数的字符串
     */
    public static String formatThreeDecimals(double value) {
        if (value == 0) {
            return "0.000";
        }
        DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
        return df.format(value);
    }

    /**
     * 格式化为三位小数的字符串
     */
    public static String formatThreeDecimalsFromString(String value) {
        if (value.isEmpty()) {
            return "0.000";
        }
        if (!isNumeric(value)) {
            return "0.000";
        }
        DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
        return df.format(Double.valueOf(value));
    }


    /**
     * 保留2位小数后  添加千分位逗号
     */
    public static String formatMoney(double value) {
        // Pattern ",##0.00" groups by thousands and keeps the leading zero, so 1234.5 gives
        // "1,234.50" and 0.5 gives "0.50".
        return formatWithPattern(",##0.00", value);
    }

    /**
     * 保留2位小数后按给定格式格式化
     */
    public static String formatWithPattern(String pattern, double value) {
        // applyPattern replaces the "0.00" constructor pattern at once. Unlike the fixed-place
        // methods, this formatter uses the default locale's symbols, so the grouping and decimal
        // marks follow the device locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.applyPattern(pattern);
        // The value is first rounded to two places, then formatted with the caller's pattern, so a
        // pattern with more places pads with zeros: "0.000" turns 2.5 into "2.500".
        return decimalFormat.format(roundToTwoDecimals(value));
    }

    public static boolean isNumeric(String str){
        // Accepts only unsigned digits with an optional fraction of at least one digit: "12" and
        // "12.5" pass, while "12." and " 12" fail. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
        return pattern.matcher(str).matches();
    }





}
