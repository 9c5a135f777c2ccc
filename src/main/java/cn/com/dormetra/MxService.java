/*
 * Resident service with no work of its own. A start with the keep-alive action, which
 * JobSchedulerService sends, or with a null intent, as on a system restart, returns START_STICKY
 * so the system restarts it if it is killed.
 */
package cn.com.dormetra;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 应用的常驻服务。以"cn.com.dormetra.service.keepAliveTimer"启动后保持运行（被系统回收后重启），
 * 让进程连同其中的推送保活定时器留在后台。
 */
public class MxService extends Service {
    private static final String ACTION_KEEP_ALIVE_TIMER = "cn.com.dormetra.service.keepAliveTimer";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MxLog.infoObjects("MxService", intent == null ? null : intent.getAction());
        if (intent == null || ACTION_KEEP_ALIVE_TIMER.equals(intent.getAction())) {
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
