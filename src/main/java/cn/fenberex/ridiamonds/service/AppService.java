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
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.fenberex.ridiamonds.R;

/**
 * Paired with GuardService: each binds to the other and restarts it when the connection drops.
 */
public class AppService extends Service {
    //控制时间
    public int controls_time = 0;
    public ServiceConnection guardConnection = new ServiceConnection() {
        //重写serviceConnection接口的两个方法
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //在守护进程GuardService断开时立即重新启动
            startService(new Intent(AppService.this, GuardService.class));

            //重新绑定守护进程GuardService
            AppService.this.bindService(new Intent(AppService.this,
                            GuardService.class), guardConnection,
                    Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("test", "AppService:建立链接");
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("后台服务AppService");
        // 30000000 ms at 1 s ticks runs about 8.3 hours, so controls_time counts up to about
        // 30000.
        CountDownTimer downTimer = new CountDownTimer(30000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                controls_time++;
                System.out.println("后台服务controls_time:"+controls_time);
            }

            @Override
            public void onFinish() {
            }
        };
        downTimer.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //将服务置于前台状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上通知渠道特性问题
            NotificationChannel notificationChannel = new NotificationChannel("rizuan_serviceid", "Service", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        Notification notification = new NotificationCompat.Builder(this, "rizuan_serviceid").setSmallIcon(R.drawable.aims).build();
        // Notification id 1 is also used by GuardService.
        startForeground(1, notification);
        //绑定守护进程GuardService
        AppService.this.bindService(new Intent(AppService.this,
                        GuardService.class), guardConnection,
                Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
