/*
 * Exposes one MHThreadPoolImpl, created when the class initializes, to every caller of getPool.
 */
package com.telvilix.mhsdk.util.threadpool;

public class MHThreadPoolFactory {
    private static MHThreadPool pool;

    static{
        if (pool == null) {
            pool = new MHThreadPoolImpl();
        }
    }

    public static MHThreadPool getPool() {
        return pool;
    }

    public static abstract class ScheduleRunnable implements Runnable{
        private boolean cancelled = false;

    }
}
