/*
 * Reads and clears the separate "recovery_silent_info" preference store through PreferenceUtils,
 * using the context of the RecoveryManager singleton, which must already be set.
 */
package app.recovery.util;

import app.recovery.core.RecoveryManager;

public class RecoverySilentInfo {

  public static boolean shouldClearAppAndNotRestart() {
    // Reads the should_clear_app_and_not_restart flag; an absent value, or any value that is not
    // "true", gives false.
    boolean shouldRestartApp = Boolean.parseBoolean(
        getString("should_clear_app_and_not_restart", String.valueOf(false)));
    return shouldRestartApp;
  }

  public static void clear() {
    PreferenceUtils.clear(RecoveryManager.getInstance().getContext(), "recovery_silent_info");
  }

  public static String getString(String key, String value) {
    return PreferenceUtils.getString(RecoveryManager.getInstance().getContext(), "recovery_silent_info", key, value);
  }
}
