/*
 * Runs a home-screen widget that shows the push connection's last alive time and opens
 * SplashActivity when tapped. The first provider object created in the process registers itself on
 * the SDK event bus, so each heartbeat-response event redraws the widget on the main thread.
 * System update broadcasts redraw it through onUpdate, and the other lifecycle callbacks only log.
 * updateWidget is static and builds new RemoteViews from the application context, so it needs no
 * provider instance or broadcast context.
 */
package cn.com.dormetra.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.SplashActivity;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.newtork.push.MHPushConnectionAliveKeeper;
import com.telvilix.mhsdk.newtork.push.MHPushconnectionManager;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.TimeUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 通用的Widget的实现类。
 */
public class MxAppWidgetProvider extends AppWidgetProvider {

    /**
     * Set once under the class lock and never cleared. Only the first instance gets registered;
     * later instances that the system creates for each broadcast do not.
     */
    private static boolean sRegistered;

    public MxAppWidgetProvider() {
        synchronized (MxAppWidgetProvider.class) {
            if (!sRegistered) {
                // EventBus requires the registered object to have at least one @Subscribe method,
                // which onMessageEvent supplies.
                MHCore.getInstance().getEventBus().register(this);
                sRegistered = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MHPushConnectionAliveKeeper.MessageEventPushHeartbeatResponsed event) {
        // ThreadMode.MAIN delivers this on the main thread, so every heartbeat response refreshes
        // the displayed time.
        updateWidget();
    }

    public static void updateWidget() {

        // The context comes from the SDK's runtime info rather than from a parameter, which is
        // what lets this method stay static.
        Context context = MHAppRuntimeInfo.getApplication().getApplicationContext();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent. On
        // recent Android targets, a mutability flag such as FLAG_IMMUTABLE is required.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rootLayout, pi);

        String text = TimeUtil.formatTimestamp(MHPushconnectionManager.getInstance().getGlobalKeeper().getLastAliveTime());
        remoteViews.setTextViewText(R.id.aliveTime, text);

        ComponentName comp = new ComponentName(context, MxAppWidgetProvider.class);

        // Updating by ComponentName applies these views to every placed instance of this widget,
        // so the widget ids are never needed.
        AppWidgetManager.getInstance(context).updateAppWidget(comp, remoteViews);
    }

    // 每次widget被点击和所有的广播
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive turns the broadcast into the onUpdate, onEnabled and similar callbacks
        // below, so it must still be called.
        super.onReceive(context, intent);
        MxLog.infoObjects(intent);
    }

    // 更新widget的时候被调用(updatePeriodMillis > 0)
    // 会收到android.appwidget.action.APPWIDGET_UPDATE
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        MxLog.infoObjects(appWidgetManager, Arrays.toString(appWidgetIds));

        // super is not called, and the update goes through the shared static path with its own
        // context.
        updateWidget();
    }

    // 第一次放Widget到桌面, 多个实例的时候，onEnabled()只会执行一次.
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        MxLog.infoObjects();
    }

    // 删除所有的Widget之后执行
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        MxLog.infoObjects();
    }

    // 桌面Widget被恢复的时候执行
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        MxLog.infoObjects(Arrays.toString(oldWidgetIds), Arrays.toString(newWidgetIds));
    }

    /**
     Called in response to the ACTION_APPWIDGET_OPTIONS_CHANGED broadcast when this widget has been laid out at a new size, i.e. MinWidth or MinHeight has changed.

     widget桌面的大小更改或者MinWidth或者MinHeight更改的时候执行
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        MxLog.infoObjects(appWidgetManager, appWidgetId, newOptions);
    }

    //当小部件从App Widget host中移除时被调用
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        MxLog.infoObjects(Arrays.toString(appWidgetIds));
    }
}
