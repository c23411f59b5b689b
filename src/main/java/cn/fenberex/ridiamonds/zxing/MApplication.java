/*
 * Application subclass whose onCreate only defers to the platform, adding no setup.
 */
package cn.fenberex.ridiamonds.zxing;

import android.app.Application;

public class MApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
