/*
 * Downloads an APK inside a started service, shows its progress in a notification, and then opens
 * the system installer for it. DownloadBuilder packs the options into an Intent. onStartCommand
 * reads them once, registers ControlReceiver and runs a DownloadTask, whose background step
 * performs a NoHttp download and feeds DownloadCallback. The callback drives notification 3 and
 * notifyProgress, and on finish posts an InstallRunnable to the main handler, which launches the
 * installer and stops the service. The task, the callback and the receiver all share the service
 * fields: status, request, notification manager and builder.
 */
package cn.fenberex.ridiamonds.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat.Builder;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.media2.DownloadListener;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.download.SyncDownloadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class UpdateAppService extends Service {
    /**
     * Gates the Log.d output in doInBackground and onStartCommand; it is static, so it applies to
     * every instance.
     */
    public static boolean debugEnabled = true;

    public DownloadTask downloadTask;
    /**
     * Expected APK size in bytes. It is first taken from the "appFileSize" extra, and
     * DownloadCallback.onStart replaces it when the server reports a positive length. Both the
     * megabyte title and the percentage in onProgress divide by it.
     */
    public long fileSize = 0L;
    public int icoResId;
    /**
     * Minimum progress step, in percent, that notifyProgress needs before it reports anything. It
     * defaults to 1 from both the builder and the intent extra.
     */
    public int updateProgress;
    public String downloadUrl;
    public String storeDir;
    public int icoSmallResId;
    public int downloadNotificationFlag;
    public int downloadSuccessNotificationFlag;
    public int downloadErrorNotificationFlag;
    public boolean isSendBroadcast;

    /**
     * Read by ControlReceiver to choose between pausing and resuming. The receiver itself switches
     * it between DOWNLOADING and PAUSE.
     */
    public DownloadStatus status = DownloadStatus.DOWNLOADING;

    public DownloadListener updateListener;
    public IntentFilter intentFilter;
    public ControlReceiver receiver;
    /**
     * Ensures the intent extras are read, and the receiver registered, only on the first start
     * command that carries an intent.
     */
    public boolean started;

    public LocalBinder binder = new LocalBinder();

    public DownloadRequest request;
    public NotificationManager notificationManager;
    public Builder notificationBuilder;
    /**
     * Shared by all instances. InstallRunnable is posted here, and onDestroy clears every pending
     * callback on it.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * Set by DownloadCallback.onFinish and read in DownloadTask.onPostExecute to decide whether to
     * clear the Application update fields and stop the service.
     */
    public boolean downloadFailed = false;

    public enum DownloadStatus {
        DOWNLOADING,
        PAUSE,
        FAIL,
        SUCCESS,
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public Intent statusIntent;

    /**
     * Baseline that notifyProgress subtracts from a new percentage before comparing the difference
     * with updateProgress.
     */
    public int lastProgress;


    /**
     * Returned from onBind. It declares no members, so a bound client gets only the Binder itself.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Returns the text from the last '/' onward, so the slash is kept: "a/b/app.apk" gives
     * "/app.apk". Passing that to new File(dir, name) still resolves to the file inside dir. A
     * null or empty path gives "noName.apk".
     */
    public static String extractFileName(String filePath) {
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return "noName.apk";
        }

        return filePath.substring(filePath.lastIndexOf("/"));
    }

    /**
     * Builds an ACTION_VIEW intent typed as an APK. FLAG_ACTIVITY_NEW_TASK is required because
     * installApk starts it from the Application context rather than an Activity.
     */
    public static Intent createInstallIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority string must match the provider declared for this app, otherwise
            // getUriForFile throws.
            data = FileProvider.getUriForFile(Application.getInstance(), "cn.fenberex.ridiamonds.provider", new File(filePath));
        } else {
            data = Uri.fromFile(new File(filePath));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(data, "application/vnd.android.package-archive");

        return intent;
    }

    /**
     * Runs on the main handler after a download finishes. It holds the service weakly, so a
     * pending post does not keep a destroyed service alive, and does nothing if the service has
     * already been collected.
     */
    public class InstallRunnable implements Runnable {
        public WeakReference<UpdateAppService> serviceRef;
        public String apkPath = "";

        public InstallRunnable(Context context, UpdateAppService service, String path) {
            new WeakReference<>(context);
            serviceRef = new WeakReference<>(service);

            apkPath = path;
        }

        @Override
        public void run() {
            UpdateAppService service = serviceRef.get();

            if (service != null) {
                // A non-empty path means a finished file, which gets installed. An empty path is
                // treated as a cancellation, which broadcasts -1 and stops the service.
                if (!apkPath.isEmpty()) {
                    service.installApk(apkPath);
                } else {
                    service.cancelDownload();
                }
            }
        }
    }

    /**
     * One download attempt. onPreExecute reports the start on the UI thread, doInBackground runs
     * the blocking NoHttp download, and onPostExecute decides whether to tear the service down.
     * ControlReceiver creates a new instance to resume, because an AsyncTask can be executed only
     * once.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        public WeakReference<UpdateAppService> serviceRef;

        public DownloadTask(Context context, UpdateAppService service) {
            new WeakReference<>(context);
            this.serviceRef = new WeakReference<>(service);
        }

        /**
         * 下载应用数据
         */
        @Override
        public String doInBackground(String... args) {
            // Every exception is printed and swallowed, and the result is always "", so
            // onPostExecute learns the outcome only through downloadFailed.
            try {
                String url = args[0];
                // The target is the directory from ensureDownloadDir plus the last path segment of
                // the URL. For example, ".../files/app.apk" is stored as update/app.apk under the
                // cache directory when storeDir is null.
                File f = new File(getDownloadDir(serviceRef.get()), getFileName(url));

                if (debugEnabled) {
                    Log.d("UpdateAppService", "download url is " + url);
                    Log.d("UpdateAppService", "download apk cache at " + f.getAbsolutePath());
                }

                File dir = f.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The request is stored on the service so that ControlReceiver can cancel it to
                // pause and onDestroy can cancel it on shutdown. The two true arguments turn on
                // the library's range and delete-old options for this file.
                request = new DownloadRequest(url, RequestMethod.GET, dir.getAbsolutePath(), f.getName(), true, true);
                // Identity encoding asks the server for uncompressed bytes, so the received byte
                // count can be compared with fileSize when computing the percentage.
                request.addHeader("Accept-Encoding", "identity");
                request.addHeader("Accepting-Encoding", "apk");
                request.addHeader("Content-type", "application/apk");
                // Executes synchronously on the AsyncTask's worker thread, so doInBackground
                // returns only after the download ends, fails or is cancelled.
                SyncDownloadExecutor.INSTANCE.execute(0, request, new DownloadCallback(Application.getInstance(), serviceRef.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // downloadFailed is set only by DownloadCallback.onFinish. When it is set, the
            // Application's stored update timestamp and APK URL are reset before the service
            // leaves the foreground and stops.
            if (isDownloadFailed(UpdateAppService.this)) {
                Application.getInstance().updateTimestamp = 0L;
                Application.getInstance().apkUrl = "";
                stopForeground(true);
                stopSelf();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            UpdateAppService service = serviceRef.get();
            if (service != null) {
                service.startDownload();
            }
        }
    }

    /**
     * Bridges NoHttp download events to notification id 3 and to the service's progress reporting.
     * The constructor also sets up the service-wide notificationManager and notificationBuilder
     * that ControlReceiver later re-posts.
     */
    public class DownloadCallback extends SimpleDownloadListener {
        public WeakReference<Context> contextRef;
        public WeakReference<UpdateAppService> serviceRef;

        public DownloadCallback(Context context, UpdateAppService service) {
            // The division happens on the long before the cast, so the size is truncated to whole
            // megabytes. For example, 15,900,000 bytes gives 15, and the title shows "15.00M".
            double downSize = (double) (getFileSize(UpdateAppService.this) / 1024 / 1024);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            contextRef = new WeakReference<>(context);
            serviceRef = new WeakReference<>(service);
            // On Android O and later a notification needs a channel. Its sound and importance are
            // changed before createNotificationChannel, so the channel is registered silent and at
            // low importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = contextRef.get().getString(R.string.other);
                NotificationChannel notificationChannel = new NotificationChannel("RiDiamondsDownloadMsg", channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new Builder(contextRef.get(), "RiDiamondsDownloadMsg");
            } else {
                notificationBuilder = new Builder(contextRef.get());
            }
            notificationBuilder.setContentTitle(contextRef.get().getString(R.string.file_size_text) + " " + String.format("%.2f", downSize) + "M");
            notificationBuilder.setContentText(contextRef.get().getString(R.string.file_dw_progress));
            notificationBuilder.setSmallIcon(R.drawable.aims);
            notificationBuilder.setDefaults(8);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setFullScreenIntent(null, true);
            // Minimum priority, which keeps the ongoing progress notification quiet on versions
            // without channels.
            notificationBuilder.setPriority(-2);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setProgress(100, 0, false);
            // Posts the initial 0% notification immediately, so it is visible before the first
            // progress callback arrives.
            notificationManager.notify(3, notificationBuilder.build());
            notificationBuilder.setProgress(100, 0, false);
        }

        @Override
        public void onFinish(int id, String filePath) {
            // Sets the flag that onPostExecute checks, then removes the progress notification.
            // Installation is posted to the main thread because this callback runs on the download
            // thread.
            setDownloadFailed(UpdateAppService.this, true);
            notificationManager.cancel(3);
            mainHandler.post(new InstallRunnable(contextRef.get(), serviceRef.get(), filePath));
        }

        @Override
        public void onProgress(int id, int weight, long total, long speed) {
            // The cast applies to speed before the division, so this converts bytes per second to
            // whole KB per second. For example, 51,200 becomes 50.
            speed = (int) speed / 1024;
            // A weight of 0 means the library did not supply a percentage, so it is derived from
            // bytes received over fileSize. For example, 2,621,440 of 10,485,760 bytes gives 25%.
            // Otherwise the supplied weight is used directly as the percentage.
            if (weight == 0) {
                int p = new Double((double) total / (double) getFileSize(UpdateAppService.this) * 100).intValue();
                notificationBuilder.setProgress(100, p, false);
                notificationBuilder.setContentText(contextRef.get().getString(R.string.file_dw_text) + p + "% " + speed + "KB/S");
                notificationManager.notify(3, notificationBuilder.build());
                UpdateAppService service = serviceRef.get();
                if (service != null) {
                    service.notifyProgress(p);
                }
            } else {
                UpdateAppService service = serviceRef.get();
                if (service != null) {
                    service.notifyProgress(weight);
                }
                notificationBuilder.setProgress(100, weight, false);
                notificationBuilder.setContentText(contextRef.get().getString(R.string.file_dw_text) + weight + "% " + speed + "KB/S");
                notificationManager.notify(3, notificationBuilder.build());
            }
        }

        @Override
        public void onStart(int id, boolean isHaveUrl, long url, Headers filePath, long fileSize) {
            // Only a positive server-reported length replaces fileSize. A zero or unknown length
            // keeps the size that came in through the start intent.
            if (fileSize > 0) {
                long downSize = getFileSize(UpdateAppService.this) / 1024 / 1024;
                setFileSize(UpdateAppService.this, fileSize);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getAppName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first command that carries an intent records all options. Later commands reuse them
        // and can only start a new task when none exists or the previous one has FINISHED, so
        // repeated starts do not run two downloads at once.
        if (!started && intent != null) {
            registerLocalReceiver();
            //registerLocalReceiver收到广播action为servicetask时，会调用ControlReceiver
            started = true;
            downloadUrl = intent.getStringExtra("downloadUrl");
            fileSize = intent.getLongExtra("appFileSize", 0);
            icoResId = intent.getIntExtra("icoResId", -1);
            icoSmallResId = intent.getIntExtra("icoSmallResId", -1);
            storeDir = intent.getStringExtra("storeDir");
            updateProgress = intent.getIntExtra("updateProgress", 1);
            downloadNotificationFlag = intent.getIntExtra("downloadNotificationFlag", 0);
            downloadErrorNotificationFlag = intent.getIntExtra("downloadErrorNotificationFlag", 0);
            downloadSuccessNotificationFlag = intent.getIntExtra("downloadSuccessNotificationFlag", 0);
            isSendBroadcast = intent.getBooleanExtra("isSendBroadcast", false);
            if (debugEnabled) {
                Log.d("UpdateAppService", "downloadUrl: " + downloadUrl);
                Log.d("UpdateAppService", "file_size: " + fileSize);
                Log.d("UpdateAppService", "icoResId: " + icoResId);
                Log.d("UpdateAppService", "icoSmallResId: " + icoSmallResId);
                Log.d("UpdateAppService", "storeDir: " + storeDir);
                Log.d("UpdateAppService", "updateProgress: " + updateProgress);
                Log.d("UpdateAppService", "downloadNotificationFlag: " + downloadNotificationFlag);
                Log.d("UpdateAppService", "downloadErrorNotificationFlag: " + downloadErrorNotificationFlag);
                Log.d("UpdateAppService", "downloadSuccessNotificationFlag: " + downloadSuccessNotificationFlag);
                Log.d("UpdateAppService", "isSendBroadcast: " + isSendBroadcast);
            }
            // Must run before any status broadcast: sendStatusBroadcast sends nothing while
            // statusIntent is still null.
            prepareBroadcast();
        }
        if (downloadUrl != null && (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            downloadTask = new DownloadTask(Application.getInstance(), UpdateAppService.this);
            downloadTask.execute(downloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, rather than onBind, when a client binds
        // again.
        return true;
    }

    @Override
    public void onDestroy() {
        // Shutdown order: stop the task, drop the listener, unregister receivers, clear pending
        // installs on the shared handler, remove notification 3, and finally cancel the in-flight
        // network request.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (updateListener != null) {
            updateListener = null;
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        statusIntent = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (notificationManager != null) {
            notificationManager.cancel(3);
            notificationManager = null;
            notificationBuilder = null;
        }
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reads the app label through PackageManager. onCreate calls it and ignores the returned
     * value.
     */
    public String getAppName() {
        PackageManager localPackageManager = null;
        ApplicationInfo localApplicationInfo = null;

        try {
            localPackageManager = getApplicationContext().getPackageManager();
            localApplicationInfo = localPackageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return (String) localPackageManager.getApplicationLabel(localApplicationInfo);
    }

    /**
     * Registers ControlReceiver with the Context for both the pause/resume action and the local
     * restart action. onDestroy unregisters it and sets receiver back to null.
     */
    public final void registerLocalReceiver() {
        receiver = new ControlReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("servicetask");
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        registerReceiver(receiver, intentFilter);
    }

    public class ControlReceiver extends BroadcastReceiver {
        public String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            // A restart request starts a fresh DownloadTask for the stored URL regardless of
            // status. Because its action is not "servicetask", the check below then returns
            // without toggling anything.
            if (intent.getAction().equals(localAction) && "backAppBackground".equals(intent.getStringExtra("IntentType"))) {
                downloadTask = new DownloadTask(Application.getInstance(), UpdateAppService.this);
                downloadTask.execute(getDownloadUrl(UpdateAppService.this));
            }
            if (!intent.getAction().equals("servicetask")) {
                return;
            }

            // "servicetask" toggles the download. While DOWNLOADING, it cancels the request, which
            // ends the synchronous execute, and marks PAUSE. From PAUSE or FAIL, it starts a new
            // task and marks DOWNLOADING. In both cases the same builder is re-posted so
            // notification 3 stays visible.
            switch (getStatus(UpdateAppService.this)) {
                case DOWNLOADING:
                    request.cancel();
                    setStatus(UpdateAppService.this, DownloadStatus.PAUSE);
                    getNotificationManager(UpdateAppService.this).notify(3, getNotificationBuilder(UpdateAppService.this).build());
                    break;
                case FAIL:
                case PAUSE:
                    downloadTask = new DownloadTask(Application.getInstance(), UpdateAppService.this);
                    downloadTask.execute(getDownloadUrl(UpdateAppService.this));
                    setStatus(UpdateAppService.this, DownloadStatus.DOWNLOADING);
                    getNotificationManager(UpdateAppService.this).notify(3, getNotificationBuilder(UpdateAppService.this).build());
                    break;
                case SUCCESS:
                    // 清除下载服务通知，下载成功后，暂时不会删除apk文件
                    if (getNotificationManager(UpdateAppService.this) != null) {
                        getNotificationManager(UpdateAppService.this).cancel(3);
                        stopSelf();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing unless isSendBroadcast was requested in the start intent, which leaves
     * statusIntent null and every status broadcast silent.
     */
    public final void prepareBroadcast() {
        if (!isSendBroadcast) {
            return;
        }
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        statusIntent = new Intent("me.shenfan.UPDATE_APP");
    }

    /**
     * Reuses a single Intent and overwrites its extras each time. The callers here use status 0
     * while downloading, 1 when complete with progress 100, and -1 with progress -1 on cancel.
     */
    public final void sendStatusBroadcast(int status, int progress) {
        if (!isSendBroadcast) {
            return;
        }
        if (statusIntent != null) {
            statusIntent.putExtra("status", status);
            statusIntent.putExtra("progress", progress);
            localBroadcastManager.sendBroadcast(statusIntent);
        }
    }

    /**
     * Called from onPreExecute on the UI thread. It reports progress 1 so that listeners see the
     * download begin before any bytes arrive.
     */
    public final void startDownload() {
        // 发送下载中状态
        sendStatusBroadcast(0, 1);
        if (updateListener != null) {
            updateListener.start();
        }
    }

    /**
     * The success broadcast and listener callback fire before the installer activity starts, and
     * the service then stops itself.
     */
    public final void installApk(String path) {
        Intent i = createInstallIntent(path);
        sendStatusBroadcast(1, 100);
        if (updateListener != null) {
            updateListener.onComplete();
        }
        Application.getInstance().startActivity(i);
        stopSelf();
    }

    public final void cancelDownload() {
        sendStatusBroadcast(-1, -1);
        if (updateListener != null) {
            updateListener.onCancel();
        }
        stopSelf();
    }

    /**
     * Reports only when the new percentage exceeds lastProgress by more than updateProgress. For
     * example, with updateProgress 1 and lastProgress 0, p = 1 is skipped and p = 2 is sent.
     */
    public final void notifyProgress(int p) {
        if (p - lastProgress > updateProgress) {
            sendStatusBroadcast(0, p);
            if (updateListener != null) {
               updateListener.onProgress(p);
            }
        }
    }

    /**
     * Collects options for the service. The extra keys written in start must match the ones
     * onStartCommand reads. The defaults are -1 for both icons (meaning "resolve later") and 1 for
     * updateProgress.
     */
    public static class DownloadBuilder {
        public String downloadUrl;
        public int icoResId = -1;
        public int icoSmallResId = -1;
        public long fileSize;
        public String storeDir;
        public int updateProgress = 1;  // 更新频率
        public int downloadErrorNotificationFlag;
        public int downloadNotificationFlag;
        public int downloadSuccessNotificationFlag;
        public boolean isSendBroadcast;

        public DownloadBuilder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static DownloadBuilder create(String downloadUrl) {
            // Failing fast on a null URL matters because onStartCommand starts no task when
            // downloadUrl is null.
            Objects.requireNonNull(downloadUrl, "downloadUrl == null");
            return new DownloadBuilder(downloadUrl);
        }

        public DownloadBuilder start(Context context) {
            Objects.requireNonNull(context, "context == null");

            Intent i = new Intent();
            i.setClass(context, UpdateAppService.class);
            i.putExtra("downloadUrl", downloadUrl);
            // The -1 sentinels are resolved here before sending: the large icon falls back to the
            // app icon and the small icon falls back to the large one. If the app's own package
            // info cannot be read, both become 0.
            if (icoResId == -1) {
                icoResId = resolveIcon(context);
            }
            if (icoSmallResId == -1) {
                icoSmallResId = icoResId;
            }
            i.putExtra("appFileSize", fileSize);
            i.putExtra("icoResId", icoResId);
            i.putExtra("storeDir", storeDir);
            i.putExtra("icoSmallResId", icoSmallResId);
            i.putExtra("updateProgress", updateProgress);
            i.putExtra("downloadNotificationFlag", downloadNotificationFlag);
            i.putExtra("downloadSuccessNotificationFlag", downloadSuccessNotificationFlag);
            i.putExtra("downloadErrorNotificationFlag", downloadErrorNotificationFlag);
            i.putExtra("isSendBroadcast", isSendBroadcast);
            // A plain startService call; all further work happens in the service's onStartCommand.
            context.startService(i);
            return this;
        }

        public final int resolveIcon(Context context) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                return info.icon;
            } else {
                return  0;
            }
        }

        public DownloadBuilder setFileSize(long fSize) {
            fileSize = fSize;
            return this;
        }

        public DownloadBuilder setStoreDir(String dir) {
            storeDir = dir;
            return this;
        }

        public DownloadBuilder setDownloadErrorNotificationFlag(int downloadErrorNotificationFlag) {
            this.downloadErrorNotificationFlag = downloadErrorNotificationFlag;
            return this;
        }

        public DownloadBuilder setDownloadSuccessNotificationFlag(int downloadSuccessNotificationFlag) {
            this.downloadSuccessNotificationFlag = downloadSuccessNotificationFlag;
            return this;
        }
    }

    /**
     * Prefers external storage when it is mounted: storeDir under the external storage root, or
     * "update" under the external cache directory. Otherwise it uses "update" under the internal
     * cache directory. The directory is created if it is missing, so callers can write into it
     * directly.
     */
    public static File ensureDownloadDir(UpdateAppService service) {
        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (service.storeDir != null) {
                file = new File(Environment.getExternalStorageDirectory(), service.storeDir);
            } else {
                file = new File(service.getExternalCacheDir(), "update");
            }
        } else {
            file = new File(service.getCacheDir(), "update");
        }

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * The static helpers from here to the end read or write a single service field, or forward to
     * an instance method, with the service passed explicitly.
     */
    public static void reportProgress(UpdateAppService service, int progress) {
        service.notifyProgress(progress);
    }

    public static DownloadTask getDownloadTask(UpdateAppService service) {
        return service.downloadTask;
    }

    public static boolean isDownloadFailed(UpdateAppService service) {
        return service.downloadFailed;
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static boolean setDownloadFailed(UpdateAppService service, boolean failed) {
        return service.downloadFailed = failed;
    }

    public static DownloadTask setDownloadTask(UpdateAppService service, DownloadTask task) {
        return service.downloadTask = task;
    }

    public static long getFileSize(UpdateAppService service) {
        return service.fileSize;
    }

    /**
     * Called from DownloadCallback.onStart with the server-reported length; onProgress divides by
     * this value afterwards.
     */
    public static long setFileSize(UpdateAppService service, long fileSize) {
        return service.fileSize = fileSize;
    }

    public static NotificationManager getNotificationManager(UpdateAppService service) {
        return service.notificationManager;
    }

    public static NotificationManager setNotificationManager(UpdateAppService service, NotificationManager notificationManager) {
        return service.notificationManager = notificationManager;
    }

    public static Builder getNotificationBuilder(UpdateAppService service) {
        return service.notificationBuilder;
    }

    public static Builder setNotificationBuilder(UpdateAppService service, Builder builder) {
        return service.notificationBuilder = builder;
    }

    public static String getDownloadUrl(UpdateAppService service) {
        return service.downloadUrl;
    }

    public static DownloadStatus getStatus(UpdateAppService service) {
        return service.status;
    }

    /**
     * ControlReceiver uses this to flip between DOWNLOADING and PAUSE; the returned value is the
     * status just stored.
     */
    public static DownloadStatus setStatus(UpdateAppService service, DownloadStatus status) {
        return service.status = status;
    }

    public static DownloadRequest getRequest(UpdateAppService service) {
        return service.request;
    }

    public static DownloadRequest setRequest(UpdateAppService service, DownloadRequest request) {
        return service.request = request;
    }

    public static void beginDownload(UpdateAppService service) {
        service.startDownload();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Creates the directory as a side effect, through ensureDownloadDir, before returning it.
     */
    public static File getDownloadDir(UpdateAppService service) {
        return ensureDownloadDir(service);
    }

    public static String getFileName(String filePath) {
        return extractFileName(filePath);
    }

    public static void launchInstaller(UpdateAppService service, String filePath) {
        service.installApk(filePath);
    }

    /**
     * Broadcasts -1, notifies the listener's onCancel and stops the service, which is the same
     * path InstallRunnable takes when it gets an empty path.
     */
    public static void requestCancel(UpdateAppService service) {
        service.cancelDownload();
    }
}
