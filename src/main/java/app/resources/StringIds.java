/*
 * Fixed integer resource identifiers for two string resources.
 */
package app.resources;

public final class StringIds {
    public static final int titleOne = 2131361800;
    public static final int titleTwo = 2131361804;
}
