/*
 * Converts between dp and pixels using the display density. Each result is rounded to the nearest
 * whole pixel by adding 0.5 before truncating. The float overloads only forward to dip2px.
 */
package app.log;

import android.content.Context;

/**
 * Description: View屏幕转换工具
 */
public class DensityUtil {

    // dip 转 px
    public static int dip2px(Context context, Float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5);
    }

    // px 转 dip
    public static int px2dip(Context context, Float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way: 28 px at density 2.75 is about 10.18, plus 0.5 is 10.68, which
        // becomes 10.
        return (int) (pxValue / scale + 0.5);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int scaleSize(Context context, int scale) {
        // Forwards to ui.DisplayUtil.scaleSize unchanged.
        return ui.DisplayUtil.scaleSize(context, scale);
    }


}
