package app.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The notch (cut-out) at the top of Huawei, OPPO and vivo screens, asked from each maker's own
 * system API. On other devices the API is missing, so there is no notch and its height is 0.
 */
public class ScreenUtils {

    /** OPPO's notch is 80 px high on every model that has one. */
    public static final int OPPO_NOTCH_HEIGHT = 80;
    /** vivo's notch is 27 dp high. */
    public static final int VIVO_NOTCH_HEIGHT_DP = 27;
    /** vivo's FtFeature flag for a notch. */
    public static final int VIVO_NOTCH_FLAG = 0x00000020;

    public static boolean hasNotchHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /** The notch height in pixels, 0 when there is none. */
    public static int getNotchHeightHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("getNotchSize");
            int[] size = (int[]) method.invoke(util);
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasNotchOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchHeightOppo() {
        return OPPO_NOTCH_HEIGHT;
    }

    public static boolean hasNotchVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(feature, VIVO_NOTCH_FLAG);
        } catch (Exception e) {
            return false;
        }
    }

    /** The notch height in pixels. */
    public static int getNotchHeightVivo(Context context) {
        return (int) (VIVO_NOTCH_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
