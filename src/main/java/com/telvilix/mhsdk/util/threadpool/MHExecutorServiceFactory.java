/*
 * Builds executor services by pool type from a single factory instance, created on the first
 * getInstance call through the holder class. The size argument is used only by the scheduled and
 * fixed pools; the cached pool and the custom MHThreadPoolExecutor ignore it.
 */
package com.telvilix.mhsdk.util.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

class MHExecutorServiceFactory {

    private static class SingletonInstance {
        private final static MHExecutorServiceFactory INSTANCE = new MHExecutorServiceFactory();
    }

    static MHExecutorServiceFactory getInstance() {
        return SingletonInstance.INSTANCE;
    }

    enum PoolType {
        Scheduled,
        Cached,
        Fixed,
        MHThreadPool
    }

    /**
     * Every PoolType value has a case, so the default branch and its null result are not reached
     * for a non-null type; a null poolType throws NullPointerException at the switch.
     */
    ExecutorService createExecutor(PoolType poolType, int size) {
        ExecutorService rt = null;
        switch (poolType) {
            case Scheduled:
                rt = createScheduledPool(size);
                break;
            case Cached:
                rt = createCachedPool();
                break;
            case Fixed:
                rt = createFixedPool(size);
                break;
            case MHThreadPool:
                rt = createMHPool();
                break;
            default:
                break;
        }
        return rt;
    }

    private ScheduledExecutorService createScheduledPool(int poolSize) {
        return Executors.newScheduledThreadPool(poolSize);
    }

    private ExecutorService createCachedPool() {
        return Executors.newCachedThreadPool();
    }

    private ExecutorService createMHPool() {
        return new MHThreadPoolExecutor();
    }

    private ExecutorService createFixedPool(int poolSize) {
        return Executors.newFixedThreadPool(poolSize);
    }
}
