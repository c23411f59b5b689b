/*
 * Holds two fixed integer resource identifiers as compile-time constants.
 */
package app.res.layout;

public final class ActivityRes {

    public static final int firstLayoutId = 2131558406;
    public static final int secondLayoutId = 2131558407;
}
