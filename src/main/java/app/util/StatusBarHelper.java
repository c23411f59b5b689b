package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The screens' status bar style: the light mode with dark text and icons. Where a screen has
 * already made the bar transparent to draw under it, the bar stays transparent; otherwise it is
 * painted white. The other names are the same call under the names the screens use.
 */
public class StatusBarHelper {

    public static void setup(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (window.getStatusBarColor() != Color.TRANSPARENT) {
            window.setStatusBarColor(Color.WHITE);
        }
        View decorView = window.getDecorView();
        // The layout flags a screen set before stay; only the light flag is added.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void apply(Activity activity) { setup(activity); }

    public static void init(Activity activity) { setup(activity); }

    public static void applyStatusBar(Activity activity) { setup(activity); }

    public static void setStatusBar(Activity activity) { setup(activity); }

    public static void initStatusBar(Activity activity) { setup(activity); }

    public static void setupStatusBar(Activity activity) { setup(activity); }

    public static void setTranslucent(Activity activity) { setup(activity); }

    public static void applyTranslucent(Activity activity) { setup(activity); }

    public static void applyImmersive(Activity activity) { setup(activity); }

    public static void applyStatusBarStyle(Activity activity) { setup(activity); }

    public static void setLightStatusBar(Activity activity) { setup(activity); }

    public static void applyLightStatusBar(Activity activity) { setup(activity); }

    public static void applyDarkStatusBar(Activity activity) { setup(activity); }

    public static void onScreenOn(Activity activity) { setup(activity); }

    public static void statusBarLightMode(Activity activity) { setup(activity); }
}
