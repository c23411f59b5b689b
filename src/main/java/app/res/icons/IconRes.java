/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package app.res.icons;

public final class IconRes {

  public static final int resId = 2130837529;
}
