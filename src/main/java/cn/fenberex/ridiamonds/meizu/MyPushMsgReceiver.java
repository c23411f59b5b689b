/*
 * Receives push service callbacks, and only two of them do anything. A successful registration
 * stores the returned push id on the shared Application instance and persists it. A tapped
 * notification passes its content to the Application for handling. All other status callbacks are
 * left empty.
 */
package cn.fenberex.ridiamonds.meizu;

import android.content.Context;

import cn.fenberex.ridiamonds.Application;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MyPushMsgReceiver extends MzPushMessageReceiver {
    private String lastContent = "";
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        //保存pushId作为该设备的推送标识
        Application.getInstance().pushId = registerStatus.getPushId();
        // Persists the value just written to the field, so after registration the saved id and the
        // in-memory id are the same.
        Application.getInstance().savePushId(Application.getInstance().pushId);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The content is kept in lastContent before it is handed on, and nothing else in this
        // receiver reads it.
        lastContent = mzPushMessage.getContent();
        Application.getInstance().handlePushMessage(lastContent);
    }
}
