/*
 * Holds a single integer resource identifier, fixed as a compile-time constant.
 */
package app.res.layout;

public final class LayoutRes {

    public static final int layoutId = 2131493004;
}
