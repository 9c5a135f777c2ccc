/*
 * Process-wide queue of MHWatchedInfos with pending changes, driven by a background handler
 * thread. Every 50 ms the poll runnable delivers ASYNC watchers on that thread and, if any info is
 * still queued, sends a message to the main looper, whose callback delivers MAIN watchers. Each
 * pass copies the queue, calls notifyPending without holding the lock, then drops infos that have
 * nothing left pending. The static lock is the monitor that MHWatchedInfo and MHChangedInfo
 * synchronize on.
 */
package com.telvilix.mhsdk.watch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.WeakHashMap;

@SuppressWarnings("WeakerAccess")
class MHWatcherManager {
    static final Object lock = new Object();

    private static final Handler asyncHandler;
    private static final Handler mainHandler;
    private static final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            MHWatcherManager.dispatchPending(MHThreadModeEnum.ASYNC);

            final boolean hasPending;
            synchronized (MHWatcherManager.lock) {
                hasPending = !MHWatcherManager.watchedInfos.isEmpty();
            }
            if (hasPending) {
                // Message 1 is the only code onMessage acts on.
                mainHandler.sendEmptyMessage(1);
            }
            // Reposting keeps the poll running for as long as the thread lives, even when the
            // queue is empty.
            asyncHandler.postDelayed(pollRunnable, 50); // 50毫秒一次
        }
    };
    static {
        final HandlerThread handlerThread = new HandlerThread("notifyThread");
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper(), null);
        asyncHandler.postDelayed(pollRunnable, 50); // 50毫秒一次

        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MHWatcherManager.onMessage(msg);
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });
    }

    /**
     * Weak keys let an info that is no longer referenced elsewhere drop out of the queue; the
     * values are always null.
     */
    private static final WeakHashMap<MHWatchedInfo, Object> watchedInfos = new WeakHashMap<>();

    private static void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dispatchPending(MHThreadModeEnum.MAIN);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the time once per pass, so every info is judged against the same now.
     */
    private static void dispatchPending(MHThreadModeEnum threadMode) {
        synchronized (lock) {
            if (watchedInfos.isEmpty()) {
                return;
            }
        }

        final HashSet<MHWatchedInfo> infos;
        synchronized (lock) {
            infos = new HashSet<>(watchedInfos.keySet());
        }

        final long now = SystemClock.elapsedRealtime();

        for (MHWatchedInfo info : infos) {
            info.notifyPending(threadMode, now);
        }

        // Infos that still hold throttled batches stay queued for the next poll.
        synchronized (lock) {
            for (MHWatchedInfo info : infos) {
                if (!info.hasAnyPendingChanges()) {
                    watchedInfos.remove(info);
                }
            }
        }
    }

    // queues the info until its pending changes have been delivered
    static void register(MHWatchedInfo info) {
        synchronized (lock) {
            watchedInfos.put(info, null);
        }
    }

}
