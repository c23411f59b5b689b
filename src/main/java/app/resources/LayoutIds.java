/*
 * Fixed integer resource identifier for a single layout resource.
 */
package app.resources;

public final class LayoutIds {
    public static final int itemLayout = 2130968772;
}
