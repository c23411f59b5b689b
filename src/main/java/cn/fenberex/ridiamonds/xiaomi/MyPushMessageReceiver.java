/*
 * Handles push SDK callbacks. The passthrough, arrival and click callbacks each read the message
 * content and test topic, alias and user account in turn; a click also opens IndexActivity. The
 * register and command callbacks take up to two command arguments and branch on the command name
 * and result code.
 */
package cn.fenberex.ridiamonds.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送监听类.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        message.getContent();
        // Precedence is topic, then alias, then user account; only the first non-empty one is
        // read.
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
        // The intent is built with the Application instance but started through the receiver's
        // context.
        Intent active = new Intent(Application.getInstance(), IndexActivity.class);
        // A receiver's context has no task of its own to start a screen in.
        active.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(active);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Null when the argument list is null or empty; cmdArg2 needs two entries, so a
        // one-element list sets only cmdArg1.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ?
                arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ?
                arguments.get(1) : null);
        // Register results branch on a result code of zero versus any other value.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {

            } else {

            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Same argument extraction as in onReceiveRegisterResult.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ?
                arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ?
                arguments.get(1) : null);
        // Command names are matched by exact string equality; a name matching none of them takes
        // no branch.
        if ("register".equals(command)) {

            if (message.getResultCode() == 0) {

            } else {

            }
        } else if ("set-alias".equals(command)) {
            message.getResultCode();
        } else if ("unset-alias".equals(command)) {
            message.getResultCode();
        } else if ("subscribe-topic".equals(command)) {
            message.getResultCode();
        } else if ("unsubscibe-topic".equals(command)) {
            message.getResultCode();
        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }
}
