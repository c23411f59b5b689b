/*
 * Sends error messages to the Android log under the tag "Recovery", but only while the debug flag
 * of RecoveryManager is on.
 */
package app.recovery.util;

import android.util.Log;

import app.recovery.core.RecoveryManager;

public class RecoveryLog {

  public static void logError(String message) {
    if (RecoveryManager.getInstance().isDebug()) {
      Log.e("Recovery", message);
    }
  }
}
