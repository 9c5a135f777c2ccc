package cn.com.dormetra;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.telvilix.mhsdk.util.LocationUtil;

/**
 * 位置服务：在前台运行（API 26起显示常驻通知），持续更新设备位置，供上报和录像坐标使用。
 * 没有定位权限时LocationUtil不更新位置。
 */
public class ForegroundLocationService extends Service {
    /**
     * Passed as the update interval; the year passed beside it stands in for no end.
     */
    private static final long LOCATION_INTERVAL_MILLIS = 60 * 1000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start listens again for a year, which stands for as long as the service runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the service shows the shared ongoing notification under ID_SERVICE, so
            // all foreground services show one entry.
            startForeground(MxNotification.ID_SERVICE, MxNotification.buildServiceNotification());
        }
        LocationUtil.startLocation(LOCATION_INTERVAL_MILLIS, DateUtils.YEAR_IN_MILLIS);
        // After a kill the system restarts the service and location listening starts again.
        return START_STICKY;
    }
}
