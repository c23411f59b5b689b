/*
 * Receives push SDK callbacks: notification clicks are ignored, and each registration id the SDK
 * delivers replaces msgToKey on the shared Application instance.
 */
package cn.fenberex.ridiamonds.vivo;

import android.content.Context;

import cn.fenberex.ridiamonds.Application;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * 接收通知消息或处理透传消息的实现类。
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Application.getInstance().msgToKey =regId;
    }

}
