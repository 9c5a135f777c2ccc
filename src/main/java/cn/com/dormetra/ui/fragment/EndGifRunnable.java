package cn.com.dormetra.ui.fragment;

import android.os.SystemClock;

import com.telvilix.mhsdk.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

// Posts the end event no sooner than one second after the fragment was created.
class EndGifRunnable implements Runnable {

    /**
     * Must be set before run, which reads its startTime.
     */
    ConfCallingAdvisoryFragment fragment;

    @Override
    public void run() {
        long d = SystemClock.elapsedRealtime() - fragment.startTime;
        if (d < 1000) {
            // Blocks the running thread, e.g. 300 ms elapsed means sleeping 700 ms.
            ThreadUtil.sleepMillis(1000 - d);
        }
        EventBus.getDefault().post(new ConfCallingAdvisoryFragment.MessageEventEndGif());
    }
}
