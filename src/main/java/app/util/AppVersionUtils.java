package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.common.constant.AppConfig;

/**
 * The installed app's version, as the about and settings screens show it and send it to the
 * update check.
 */
public class AppVersionUtils {

    public static String getVersionName(Context context) {
        return AppConfig.getVersionName(context);
    }

    /** The version code, or 0 when the package can't be read. */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
