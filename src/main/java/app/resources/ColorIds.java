/*
 * Fixed integer resource identifiers for four colors, usable as compile-time constants.
 */
package app.resources;

public final class ColorIds {
    public static final int colorOne = 2131493076;
    public static final int colorTwo = 2131493361;
    public static final int colorThree = 2131493362;
    public static final int colorFour = 2131493499;
}
