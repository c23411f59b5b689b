package logging;

import android.util.Log;

/**
 * Console log of the screens' caught errors. A null message, as from an exception without one,
 * is printed as "null".
 */
public class LogUtils {

    public static final String TAG = "RiDiamonds";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
