package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the linphone core alive while it runs: the core is made when the service is created and
 * dropped when it is destroyed.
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
        LinphoneManager.createAndStart(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
