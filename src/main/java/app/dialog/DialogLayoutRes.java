/*
 * Holds a single fixed integer resource identifier as a compile-time constant.
 */
package app.dialog;

public final class DialogLayoutRes {

  public static final int resId = 2130969270;
}
