/*
 * Runs periodic jobs from one background thread named TimeClock that wakes about once a second.
 * Each pass locks the worker set, picks each worker whose period has passed since its last run,
 * and dispatches it on a new named thread, on the main thread, or inline on the tick thread,
 * according to its ThreadMode. addWorker stamps a worker's first due time before adding it. Delays
 * arrive in seconds and are tracked in elapsedRealtime milliseconds.
 */
package com.telvilix.mhsdk.util;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;

public class TimeClock {
    private final HashSet<TimerWorker> workers;

    private TimeClock() {
        workers = new HashSet<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runDueWorkers();
                    } catch (Throwable e) {
                        MxLog.errorThrowable(null, e);
                    } finally {
                        // Sleeping in finally keeps the one-second pace even when a pass throws,
                        // so a failing worker cannot spin the loop.
                        ThreadUtil.sleepMillis(1000L);
                    }
                }
            }
        } ,"TimeClock").start();
    }

    private static class SingletonInstance {
        private final static TimeClock INSTANCE = new TimeClock();
    }

    public static TimeClock getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private void runDueWorkers() {
        long now = SystemClock.elapsedRealtime();

        synchronized (workers) {
            LinkedList<TimerWorker> dueWorkers = new LinkedList<>();
            for (TimerWorker w : workers) {
                // The test is strictly greater: a worker with period 10000 that last ran at 50000
                // is first picked on the first tick after 60000.
                if ((now > w.lastRunTime + w.period)) {
                    dueWorkers.add(w);
                }
            }

            for (TimerWorker worker : dueWorkers) {
                if (worker.threadMode == ThreadMode.NEW_THREAD) {
                    ThreadUtil.postNamedThread(worker.name, worker);
                } else if (worker.threadMode == ThreadMode.MAIN_THREAD){
                    ThreadUtil.postMain(worker);
                } else {
                    // TICK_THREAD workers run inline while the lock is held, so a slow execute
                    // delays later workers and blocks addWorker and removeWorker on other threads.
                    worker.run();
                }
            }
        }
    }

    public enum ThreadMode {
        MAIN_THREAD,
        TICK_THREAD,
        NEW_THREAD
    }

    public abstract static class TimerWorker implements Runnable {
        private final String name;
        private final ThreadMode threadMode;
        private long initialDelay;
        private long period;

        private long lastRunTime;
        private long scheduleTime;


        public TimerWorker(String name, ThreadMode threadMode, int delay) {
            this(name, threadMode, delay, delay);
        }

        public TimerWorker(String name, ThreadMode threadMode, int initialDelay, int period) {
            this.name = name;
            this.threadMode = threadMode;
            this.initialDelay = initialDelay * 1000;
            this.period = period * 1000;
        }

        @Override
        public String toString() {
            return String.format("[TimerWorker@%s:%s-%s/%s]",
                    Integer.toHexString(hashCode()),
                    name, initialDelay, period) ;
        }

        // Sets lastRunTime so that the first run falls due after initialDelay.
        private void markScheduled() {
            // With initialDelay 5000 and period 10000 scheduled at t, lastRunTime becomes t-5000
            // and the due check fires once the clock passes t+5000.
            scheduleTime = SystemClock.elapsedRealtime();
            lastRunTime = scheduleTime + initialDelay - period;
        }

        @Override
        public final void run() {
            // Stamped when the run starts rather than when it is dispatched, so the next due time
            // counts from the start of this execute.
            lastRunTime = SystemClock.elapsedRealtime();
            execute();
        }

        public abstract void execute();
    }

    public void addWorker(TimerWorker worker) {
        synchronized (workers) {
            // A worker already in the set is ignored and keeps its existing schedule.
            if (workers.contains(worker)) {
                return ;
            }

            MxLog.infoObjects(worker);

            worker.markScheduled();
            workers.add(worker);
        }
    }

    public void removeWorker(TimerWorker worker) {
        synchronized (workers) {
            MxLog.infoObjects(worker);
            workers.remove(worker);
        }
    }
}
