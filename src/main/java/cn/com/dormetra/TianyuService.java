/*
 * Logs a user in through the SDK login service with a ticket and a login platform code carried as
 * intent extras. startLogin reads both extras from a caller's intent and starts this service only
 * when both are non-empty. onStartCommand then reads them back and calls loginByTicket with
 * "phone" as the third argument, logging success or failure in the callback. The service is
 * started, never bound.
 */
package cn.com.dormetra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 根据ticket和loginPlatformCode进行登陆的service
 */

public class TianyuService extends Service {

    /**
     * The intent must be non-null. If either extra is null or empty, nothing is started and the
     * call has no effect.
     */
    public static void startLogin(Context context, Intent intent) {

        String ticket = intent.getStringExtra("ticket");
        String loginPlatformCode = intent.getStringExtra("loginPlatformCode");
        // Only the platform code is logged, never the ticket.
        MxLog.infoObjects(context, loginPlatformCode);

        if (!StringUtil.isEmpty(ticket)
                && !StringUtil.isEmpty(loginPlatformCode)){
            // The two values are copied into a fresh explicit intent, so only they reach the
            // service and none of the caller's other extras do.
            Intent startIntent = new Intent();
            startIntent.setClass(context, TianyuService.class);
            startIntent.putExtra("ticket", ticket);
            startIntent.putExtra("loginPlatformCode", loginPlatformCode);
            context.startService(startIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MxLog.infoObjects("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MxLog.infoObjects();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        MxLog.infoObjects(intent);
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MxLog.infoObjects(intent, flags, startId);
        // These extras are assumed present because startLogin checked them. START_NOT_STICKY means
        // the system never restarts the service with a null intent.
        final String ticket = intent.getStringExtra("ticket");
        final String loginPlatformCode = intent.getStringExtra("loginPlatformCode");
        // The result comes back only through this callback. Both overrides log first and then
        // defer to SimpleCallback's own handling.
        MHCore.getInstance().getLoginService().loginByTicket(ticket, loginPlatformCode, "phone", new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                MxLog.infoObjects("tianyu login succeed");
                super.onDone();
            }

            @Override
            protected void onFailureCode(int errorCode) {
                MxLog.infoObjects("tianyu login failed");
                super.onFailureCode(errorCode);
            }
        });

        // If the process is killed, the service is not recreated until the next explicit start, so
        // an unfinished login is not retried.
        return START_NOT_STICKY;
    }
}
