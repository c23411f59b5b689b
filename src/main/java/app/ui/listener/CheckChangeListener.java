/*
 * Callback for two separate boolean state changes: enabled and visible.
 */
package app.ui.listener;

public interface CheckChangeListener {
    void onEnabledChanged(boolean enabled);
    void onVisibilityChanged(boolean visible);
}
