/*
 * Scales a size by the screen's dpi, relative to a base of 160, or 240 on high-density screens.
 */
package ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int scaleSize(Context context,int scale)
    {

        int density=160;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //屏幕密度
        float screenDensity = dm.density;
        //屏幕像素密度
        int densityDpi = dm.densityDpi;

        if (densityDpi >= 480 && screenDensity >= 3.0) {
            density=240;
        }
        // Integer division truncates. For example, 480 dpi with base 240 gives scale*2, and 420
        // dpi with base 160 also gives scale*2.
        return scale*(densityDpi/density);
    }
}
