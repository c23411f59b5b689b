package cn.fenberex.ridiamonds.huawei;

import cn.fenberex.ridiamonds.Application;

import com.huawei.hms.push.HmsMessageService;

/**
 * Huawei push service: HMS hands it the device's push token whenever the token is new, and it is
 * kept as the app's push key, like the token that IndexActivity asks HmsInstanceId for.
 */
public class HuaweiPushService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        Application.getInstance().msgToKey = token;
    }
}
