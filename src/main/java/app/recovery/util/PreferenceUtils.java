package app.recovery.util;

import android.content.Context;

/**
 * Reads and clears one named SharedPreferences file of the recovery settings.
 */
public class PreferenceUtils {

  public static String getString(Context context, String name, String key, String defValue) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
  }

  public static void clear(Context context, String name) {
    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
  }
}
