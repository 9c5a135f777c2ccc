/*
 * Posts the app's status-bar notifications through one channel. Every path goes through
 * getManager, which creates the channel on API 26 and later when it is missing. Every notification
 * opens the app's launch activity when tapped. Fixed ids let a later notify replace an earlier
 * one: one id for the other-device login, one for the foreground service, and one per session
 * counted from ID_SESSION_BASE.
 */
package cn.com.dormetra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.SundryUtil;

/**
 * 应用的通知栏通知：在其他设备登录、会话新消息，以及后台服务的常驻通知。点击通知打开应用。
 */
public class MxNotification {
    private static final String CHANNEL_ID = "mx_notification";
    /**
     * Ids 1 and 2 are fixed, so a repeated notify replaces the shown entry instead of stacking.
     */
    private static final int ID_LOGGED_ON_OTHER_DEVICE = 1;
    public static final int ID_SERVICE = 2;
    /**
     * A session's notification id is this plus the session id, so each session has one entry.
     */
    private static final int ID_SESSION_BASE = 1000;

    public static void notifyLoggedOnOtherDevice() {
        getManager().notify(ID_LOGGED_ON_OTHER_DEVICE,
                builder("登录", "您的账号已在其他设备登录").setAutoCancel(true).build());
    }

    /**
     * Shows the session's newest message under the session's name.
     */
    public static void updateSession(MHISession session) {
        // A session with no recent log shows an empty text line.
        String text = session.getRecentLog() == null ? "" : session.getRecentLog().getContentText(false);
        // For example, session id 7 posts under id 1007, and the session's next message replaces
        // that entry.
        getManager().notify(ID_SESSION_BASE + session.getId(),
                builder(session.getDisplayName(), text).setAutoCancel(true).build());
    }

    public static void cancelAll() {
        getManager().cancelAll();
    }

    /**
     * The ongoing notification a service shows while it runs in the foreground.
     */
    public static Notification buildServiceNotification() {
        // Called only to create the channel, which must exist before a foreground service shows
        // this notification on API 26 and later.
        getManager();
        Context context = SundryUtil.getContext();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return builder(appName, "正在运行").setOngoing(true).build();
    }

    private static NotificationCompat.Builder builder(String title, String text) {
        Context context = SundryUtil.getContext();
        // Null when the package has no launch activity; the notification then has no tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = intent == null ? null
                : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent);
    }

    private static NotificationManager getManager() {
        NotificationManager manager = (NotificationManager) SundryUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on, and the channel is created only when the lookup
        // finds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }
}
