package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the app store of the phone's maker, so that the user updates from
 * there; any store that handles market links is used when the maker's one is missing.
 */
public class MarketLauncher {

    public static void openMarket(Activity activity, String brand) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String store = storeOf(brand);
        if (store != null) {
            intent.setPackage(store);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException none) {
                // no store on this phone
            }
        }
    }

    private static String storeOf(String brand) {
        switch (brand) {
            case "xiaomi":
                return "com.xiaomi.market";
            case "huawei":
                return "com.huawei.appmarket";
            case "oppo":
                return "com.oppo.market";
            case "vivo":
                return "com.bbk.appstore";
            default:
                return null;
        }
    }
}
