// Stand-in for Huawei HMS's HmsMessageService (com.huawei.hms.push), which no registry serves. HMS
// push is not rebuilt: HMS Core would call onNewToken with a new push token; nothing does here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
