/*
 * Fixed integer resource identifiers for three drawable icons.
 */
package app.resources;

public final class DrawableIds {
    public static final int iconOne = 2131231173;
    public static final int iconTwo = 2131231174;
    public static final int iconThree = 2131231175;
}
