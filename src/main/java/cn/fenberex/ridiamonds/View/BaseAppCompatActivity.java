/*
 * Base activity that lets subclasses send in-process broadcasts through LocalBroadcastManager and
 * ask for external storage read and write permission. initRegistSreenStartLocalBroadcast creates
 * the manager lazily and registers an inner receiver for the one action string that every send
 * uses. The sending methods run that setup themselves when the manager is still null. onDestroy
 * unregisters the receiver only if that setup ran. Each broadcast carries optional string extras
 * plus an IntentType extra, so receivers can tell senders apart.
 */
package cn.fenberex.ridiamonds.View;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.Application;

/*
* 基础Activity：提供本地广播收发,检查存储权限等常用操作
* */
public class BaseAppCompatActivity extends AppCompatActivity {

    /*本地广播接收*/
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Set together with localBroadcastManager, so a non-null manager means this receiver was
     * registered and onDestroy can unregister it.
     */
    private LocalBroadcastReceiver localReceiver;

    /** 存储授权.*/
    public String[]  PERMISSIONS_STORAGE_S = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public final int REQUEST_EXTERNAL_STORAGE_S = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    public void initRegistSreenStartLocalBroadcast() {
        // The receiver is registered at most once per activity; later calls see a non-null manager
        // and do nothing.
        if (localBroadcastManager == null) {
            localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
            localReceiver = new LocalBroadcastReceiver();
            localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        }

    }
    /**
     * 检查和申请存储权限
     */
    public void initVerifyStoragePermissions(Activity activity) {
        // Both permissions are requested if either check fails, so having only read granted still
        // triggers a request for both; any exception is printed and swallowed.
        try {
            //检测是否有写的权限
            int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_EXTERNAL_STORAGE");
            if (writePermission != PackageManager.PERMISSION_GRANTED ||
                    readPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                androidx.core.app.ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE_S, REQUEST_EXTERNAL_STORAGE_S);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {


        // Null means no broadcast setup ran in this activity, so there is no receiver to
        // unregister.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }

        super.onDestroy();

    }

    /*
    * 发送本地广播通知
    * @ IntentType：自定义广播标识,在广播接收方进行区分不同活动发送的广播信息
    *
    * */
    public void sendLocalBroadcast(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager, String IntentType, String[] data_key_s, CharSequence[] data_value_s) {
        // Uses the caller's manager rather than the field, so this overload registers no receiver;
        // a null manager or null arrays throw and end up in the catch.
        try {
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            // Extras are added only when both arrays are non-empty and equally long; for example
            // two keys with one value sends the intent with IntentType alone.
            if (data_key_s.length > 0 && data_key_s.length == data_value_s.length) {
                for (int i = 0; i < data_key_s.length; i++) {
                    intent.putExtra(data_key_s[i], data_value_s[i]);
                }
            }
            // Put after the loop, so a data key named IntentType is overwritten by this value.
            intent.putExtra("IntentType", IntentType);


            localBroadcastManager.sendBroadcast(intent);

        } catch (Exception e) {

            // Failures are logged only when Application.isDebug is set; otherwise nothing is sent
            // and nothing is reported.
            if (Application.isDebug) {
                e.printStackTrace();
            }
        }

    }

    public void sendLocalBroadcast(String IntentType, String[] data_key_s, CharSequence[] data_value_s) {
        try {
            // Lazy setup lets callers use this overload before any explicit registration.
            if (localBroadcastManager == null) {
                initRegistSreenStartLocalBroadcast();
            }
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            if (data_key_s.length > 0 && data_key_s.length == data_value_s.length) {
                for (int i = 0; i < data_key_s.length; i++) {
                    intent.putExtra(data_key_s[i], data_value_s[i]);
                }
            }
            intent.putExtra("IntentType", IntentType);


            localBroadcastManager.sendBroadcast(intent);

        } catch (Exception e) {
            if (Application.isDebug) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 发送用户中心数量更新广播
     */
    public void sendUserIndexLocalBroadcast() {
        try {
            // Sends IntentType UpdateUserIndexNumber with no extra data; the empty arrays skip the
            // extras loop.
            if (localBroadcastManager != null) {
                sendLocalBroadcast("UpdateUserIndexNumber", new String[]{},new CharSequence[]{});
            } else {
                initRegistSreenStartLocalBroadcast();
                sendLocalBroadcast("UpdateUserIndexNumber", new String[]{},new CharSequence[]{});

            }
        } catch (Exception e) {

            if (Application.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        public LocalBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {


        }

    }


}
