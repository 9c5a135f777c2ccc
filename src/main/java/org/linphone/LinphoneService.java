package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.EventConfRefreshSip;
import com.telvilix.mhsdk.login.MHILoginService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the linphone core alive while it runs: the core is made when the service is created and
 * dropped when it is destroyed. While logged in, the SIP account is set up on the core.
 */
public class LinphoneService extends Service {

    /**
     * Posted on LinphoneManager.getEventBus() when a call's media stops arriving.
     */
    public static class Event_mediaTimeout {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The core exists before EventConfRefreshSip can be posted, whether here or after a later
        // login.
        LinphoneManager.createAndStart(this);
        MHCore.getInstance().getEventBus().register(this);
        // Already logged in when the service starts: no login event will come, so the account is
        // set up now.
        if (MHCore.getInstance().getLoginService().isLoggedIn()) {
            MHCore.getInstance().getEventBus().post(new EventConfRefreshSip());
        }
    }

    /**
     * Once logged in, the SIP account is set up (EventConfRefreshSip) with the account's servers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MHILoginService.MessageEventLoginSucced event) {
        MHCore.getInstance().getEventBus().post(new EventConfRefreshSip());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then makes the core again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unsubscribed before the core is dropped, so no login event reaches a service whose core
        // is gone.
        MHCore.getInstance().getEventBus().unregister(this);
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
