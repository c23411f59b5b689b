package cn.fenberex.ridiamonds.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.fenberex.ridiamonds.R;

/**
 * Mirror of AppService: restarts and rebinds AppService whenever their connection is lost.
 */
public class GuardService extends Service {

    //声明一个ServiceConnection
    public ServiceConnection appConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 在后台服务AppService断开时立即重新启动
            GuardService.this.startService(new Intent(GuardService.this, AppService.class));
            //重新绑定该后台服务
            bindService(new Intent(GuardService.this, AppService.class), appConnection, Context.BIND_IMPORTANT);
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("test", "GuardService:建立链接");
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //将本服务置于前台状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上通知渠道特性问题
            NotificationChannel notificationChannel = new NotificationChannel("rizuan_serviceid", "Service", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        Notification notification = new NotificationCompat.Builder(this, "rizuan_serviceid").setSmallIcon(R.drawable.aims).build();
        // Same notification id 1 as AppService.
        startForeground(1, notification);
        //绑定后台服务AppService
        bindService(new Intent(this, AppService.class), appConnection, Context.BIND_IMPORTANT);
        // START_STICKY asks for this service to be recreated if the system kills it.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
