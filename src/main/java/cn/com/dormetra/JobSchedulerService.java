/*
 * Keeps the resident MxService alive through a periodic job. Each start of this service puts up
 * the foreground notification on API 26 and later, then registers the job. Every time the system
 * runs the job, onStartJob starts MxService with the keep-alive action, which MxService answers
 * with START_STICKY.
 */
package cn.com.dormetra;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 保活任务（API 21起）：启动时登记一个周期任务，每次任务执行时重新拉起常驻的MxService。
 * API 26起以前台服务启动，所以先显示常驻通知。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    /**
     * A fixed id means scheduling again on each start replaces the earlier job instead of adding a
     * second one.
     */
    private static final int JOB_ID = 1;
    /**
     * 15 minutes, the shortest period JobScheduler allows.
     */
    private static final long PERIOD_MILLIS = 15 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(MxNotification.ID_SERVICE, MxNotification.buildServiceNotification());
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(PERIOD_MILLIS)
                .build();
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        MxLog.infoObjects("JobSchedulerService", "onStartJob");
        Intent intent = new Intent(this, MxService.class);
        intent.setAction("cn.com.dormetra.service.keepAliveTimer");
        startService(intent);
        // False tells the system this run is finished at once, since nothing is left running on
        // another thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to retry a run that it stopped.
        return false;
    }
}
