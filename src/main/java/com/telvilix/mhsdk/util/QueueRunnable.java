/*
 * Drains the shared queue of its QueueToRun, handing each stored value to the paired callback, and
 * returns as soon as the queue is found empty under its lock. The callback runs after the lock is
 * released.
 */
package com.telvilix.mhsdk.util;

import android.util.Pair;

class QueueRunnable implements Runnable {
    ThreadUtil.QueueToRun queue;

    @Override
    public void run() {
        while (true) {
            Pair<Object, SundryUtil.IGenericCallback1> taskPair = null;
            synchronized (queue.queue) {
                if (queue.queue.isEmpty()) {
                    break;
                }
                try {
                    taskPair = queue.queue.take();
                } catch (Exception e) {
                    MxLog.errorThrowable(null, e);
                }
            }
            // taskPair stays null only when take() threw; the loop then checks the queue again.
            if (taskPair != null) {
                //noinspection unchecked
                taskPair.second.onResult(taskPair.first);
            }
        }
    }
}
