/*
 * Rounds and formats numbers for display: prices to two decimals, rates to four and weights to
 * three, each as a double or as a string, from String, double, float or, for prices, int input.
 * The double-returning overloads format with US symbols and parse the text back, so the result is
 * a rounded number; the string overloads format with the device's default locale symbols. String
 * inputs go through isNumber first, and empty or non-matching text yields the zero value. A
 * numeric zero returns the zero value without formatting, and getCommaFormat builds on
 * PriceDecimalDouble to add thousands grouping.
 */
package cn.fenberex.ridiamonds.utils;

import android.os.Environment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppUtil {

    /**
     * Empty text, or text that isNumber rejects such as "-5", "1e3" or " 2", returns 0.00, and a
     * null argument throws NullPointerException from isEmpty. Otherwise "3.14159" is parsed,
     * formatted as "3.14" and parsed back to 3.14.
     */
    public static double PriceDecimalDouble(String sum) {
        if (sum.isEmpty()) {
            return 0.00;
        } else {
            if (!isNumber(sum)) {
                return 0.00;
            } else {
                // US symbols keep the decimal separator a dot so that Double.valueOf can parse the
                // formatted text; under a locale that uses a comma the round trip would throw
                // NumberFormatException.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                Double result = Double.valueOf(sum);
                return Double.valueOf(decimalFormat.format(result));
            }
        }
    }

    /**
     * Zero returns at once. Any other value, negatives included, is rounded to two places by the
     * format and parse round trip, so -2.567 becomes -2.57.
     */
    public static double PriceDecimalDouble(double sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    /**
     * The float is widened to double before rounding, so 0.1f (0.10000000149011612 as a double)
     * still comes out as 0.1.
     */
    public static double PriceDecimalDouble(float sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    /**
     * Unlike the double-returning variants, this formatter uses the default locale's symbols, so
     * the decimal separator in the text follows the device settings. "12.5" gives "12.50", and
     * empty or non-numeric text gives "0.00".
     */
    public static String PriceDecimalFormat(String sum) {
        if (sum.isEmpty()) {
            return "0.00";
        } else {
            if (!isNumber(sum)) {
                return "0.00";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                Double result = Double.valueOf(sum);
                return decimalFormat.format(result);
            }
        }
    }

    public static String PriceDecimalFormat(double sum) {
        if (sum == 0.00) {
            return "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    public static String PriceDecimalFormat(float sum) {
        if (sum == 0.00) {
            return "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    /**
     * The int is widened to double, so 7 becomes "7.00".
     */
    public static String PriceDecimalFormat(int sum) {
        if (sum == 0) {
            return "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    /**
     * Zero and negative values both give "0.00". A positive value is grouped in threes with two
     * decimals, so 1234567.891 gives "1,234,567.89" under US-style symbols; the pattern requires
     * no integer digit, so 0.5 gives ".50".
     */
    public static String getCommaFormat(double sum) {
        if (sum > 0) {
            return getFormat(",###.00",sum);
        } else {
            return "0.00";
        }
    }

    /**
     * applyPattern replaces the "0.00" pattern given to the constructor, so form alone controls
     * the output. The value is first rounded to two places by PriceDecimalDouble and then
     * formatted with default-locale symbols.
     */
    public static String getFormat(String form, double sum) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.applyPattern(form);
        return df.format(PriceDecimalDouble(sum));
    }

    /**
     * Same flow as PriceDecimalDouble(String), but it rounds to four places, so "0.123456" gives
     * 0.1235.
     */
    public static double RateDataDecimalDouble(String sum) {
        if (sum.isEmpty()) {
            return 0.00;
        } else {
            if (!isNumber(sum)) {
                return 0.00;
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                Double result = Double.valueOf(sum);
                return Double.valueOf(decimalFormat.format(result));
            }
        }
    }
    public static double RateDataDecimalDouble(double sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    public static double RateDataDecimalDouble(float sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    /**
     * The fallback text has four decimals, matching the width of the pattern.
     */
    public static String RateDataDecimalFormat(String sum) {
        if (sum.isEmpty()) {
            return "0.0000";
        } else {
            if (!isNumber(sum)) {
                return "0.0000";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                Double result = Double.valueOf(sum);
                return decimalFormat.format(result);
            }
        }
    }

    public static String RateDataDecimalFormat(double sum) {
        if (sum == 0.00) {
            return "0.0000";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0000");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    public static String RateDataDecimalFormat(float sum) {
        if (sum == 0.00) {
            return "0.0000";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0000");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    /**
     * Rounds weights to three places, so "1.23456" gives 1.235. Empty or non-numeric text gives
     * 0.0.
     */
    public static double WeightDecimalDouble(String sum) {
        if (sum.isEmpty()) {
            return 0.00;
        } else {
            if (!isNumber(sum)) {
                return 0.00;
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
                Double result = Double.valueOf(sum);
                return Double.valueOf(decimalFormat.format(result));
            }
        }
    }
    public static double WeightDecimalDouble(double sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    public static double WeightDecimalDouble(float sum) {
        if (sum == 0.00) {
            return 0.00;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
            Double result = Double.valueOf(sum);
            return Double.valueOf(decimalFormat.format(result));
        }
    }

    /**
     * Uses default-locale symbols like the other string formatters, and its fallback "0.000"
     * matches the three-place pattern.
     */
    public static String WeightDecimalFormat(String sum) {
        if (sum.isEmpty()) {
            return "0.000";
        } else {
            if (!isNumber(sum)) {
                return "0.000";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.000");
                Double result = Double.valueOf(sum);
                return decimalFormat.format(result);
            }
        }
    }


    public static String WeightDecimalFormat(double sum) {
        if (sum == 0.00) {
            return "0.000";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.000");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }

    public static String WeightDecimalFormat(float sum) {
        if (sum == 0.00) {
            return "0.000";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.000");
            Double result = Double.valueOf(sum);
            return decimalFormat.format(result);
        }
    }


    /**
     * Accepts only unsigned digits with an optional fraction of at least one digit, and the whole
     * string must match. "12" and "12.5" pass, while "-1", "+1", ".5", "5." and "1,000" fail. A
     * null argument throws NullPointerException.
     */
    public static boolean isNumber(String str) {
        String reg = "^[0-9]+(\\.[0-9]+)?$";
        return str.matches(reg);
    }

    /**
     * Returns true only for the mounted state; a read-only mount or any other state gives false.
     */
    public static boolean operatorSDCard() {
        //获取外部存储卡的状态
        String state = Environment.getExternalStorageState();
        //如果状态与SD卡的状态相同
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;//拥有可读可写权限
        }else {
            return false;
        }
    }
}
