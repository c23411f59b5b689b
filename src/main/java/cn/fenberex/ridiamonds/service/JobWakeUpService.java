package cn.fenberex.ridiamonds.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

@TargetApi(value = 21)
public class JobWakeUpService extends JobService {
    public int jobId = 1;
    /**
     * Matches the full class name against at most 100 running services returned by the system.
     */
    public final boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(100);
        if (info.size() == 0)
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).service.getClassName().toString().equals(className))
                return true;
        }
        return false;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, JobWakeUpService.class));
        // The platform may raise this period to its own minimum, so the job can run far less often
        // than every 2 s.
        builder.setPeriodic(2000);  // 间隔2秒
        JobScheduler jobScheduler = (JobScheduler) this.getSystemService(JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same jobId replaces the earlier job instead of adding another
        // one.
        jobScheduler.schedule(builder.build());
        return START_STICKY;
    }
    @Override
    public boolean onStartJob(JobParameters params) {
        if (!isServiceRunning(AppService.class.getName())) {
            this.startService(new Intent(this, AppService.class));
        }
        // False tells the scheduler the work is already done; nothing keeps running in the
        // background.
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
