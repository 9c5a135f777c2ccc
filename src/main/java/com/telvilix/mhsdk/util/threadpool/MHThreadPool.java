/*
 * Runs named tasks immediately or after a delay on shared pools.
 */
package com.telvilix.mhsdk.util.threadpool;

import java.util.concurrent.TimeUnit;

public interface MHThreadPool {
    void execute(Runnable runnable, String name);
    void schedule(Runnable runnable, long delay, TimeUnit unit);
}
