/*
 * Reads and clears the "recovery_info" preference store through PreferenceUtils. It uses the
 * context of the RecoveryManager singleton, so that context must already be set.
 */
package app.recovery.util;

import app.recovery.core.RecoveryManager;

public class RecoveryInfo {

  public static boolean shouldRestartApp() {
    // A missing key defaults to "false", and any value other than a case-insensitive "true" also
    // parses as false.
    boolean shouldRestartApp = Boolean.parseBoolean(
        getString("should_restart_app", String.valueOf(false)));
    return shouldRestartApp;
  }

  public static void clear() {
    PreferenceUtils.clear(RecoveryManager.getInstance().getContext(), "recovery_info");
  }

  public static String getString(String key, String value) {
    return PreferenceUtils.getString(RecoveryManager.getInstance().getContext(), "recovery_info", key, value);
  }
}
