/*
 * Configures a pool with 9 core threads, growing toward 32 only once the 30-slot queue is full,
 * and retiring idle extra threads after 60 seconds.
 */
package com.telvilix.mhsdk.util.threadpool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class MHThreadPoolExecutor extends ThreadPoolExecutor {

    private static BlockingQueue<Runnable> workQueue
            = new ArrayBlockingQueue<Runnable>(30);

    MHThreadPoolExecutor() {
        super(9, 32,
                60, TimeUnit.SECONDS,
                workQueue);
    }
}
