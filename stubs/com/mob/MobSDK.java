// Stand-in for MobSDK (com.mob), which no registry serves; the service is not rebuilt. It gives the
// application context, as the SDK does after its auto-start.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private MobSDK() {
    }

    /** The user's privacy grant; nothing is sent anywhere. callback: the SDK's OperationCallback (the code passes null). */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
