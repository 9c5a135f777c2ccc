/*
 * Routes Runnables to the main thread, a service mode, a shared background HandlerThread or a
 * thread pool, chosen by Types.ThreadMode. dispatch is the common path: a negative delay runs the
 * task inline when the caller is already on the target thread, otherwise it goes to that mode's
 * Handler or, for NEW_THREAD, to MHThreadPool. serviceHandler is built on the main looper, so
 * SERVICE_THREAD work runs on the main thread. callAndWait turns dispatch into a blocking call
 * using a lock and condition.
 */
package com.telvilix.mhsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.telvilix.mhsdk.util.threadpool.MHThreadPool;
import com.telvilix.mhsdk.util.threadpool.MHThreadPoolFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Contract;
import org.junit.Assert;

public class ThreadUtil {
    public static boolean isMainThread() {
        return isOnThread(Types.ThreadMode.MAIN_THREAD);
    }

    public static void postMainDelayed(long delayMillis, Runnable runnable) {
        dispatch(Types.ThreadMode.MAIN_THREAD, delayMillis, runnable, null);
    }

    public static void postMain(Runnable runnable) {
        // A delay of -1 runs the task at once when already on the main thread.
        dispatch(Types.ThreadMode.MAIN_THREAD, -1, runnable, null);
    }


    public static void removeMainCallbacks(Runnable findRunnable) {
        removeCallbacks(Types.ThreadMode.MAIN_THREAD, findRunnable);
    }

    public static void postNamedThread(String threadName, Runnable runnable) {
        // NEW_THREAD has no Handler here, so the task always goes to the thread pool under this
        // name.
        dispatch(Types.ThreadMode.NEW_THREAD, -1, runnable, threadName);
    }

    public static void postNewThread(Runnable runnable) {
        postNamedThread("", runnable);
    }


    public static void runAsyncIfMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Off the main thread the task runs synchronously, finishing before this method returns.
        if (isMainThread()) {
            postNewThread(runnable);
        } else {
            runnable.run();
        }
    }


    public static void sleepMillis(long millis) {
        if (isMainThread()) {
            // Only logs; the sleep still blocks the main thread.
            MxLog.errorObjects("sleep in main thread:", millis);
        }

        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void assertMainThread() {
        assertOnThread(Types.ThreadMode.MAIN_THREAD);
    }


    public static boolean isServiceThread() {
        // Since serviceHandler shares the main looper, this is true exactly when isMainThread()
        // is.
        return isOnThread(Types.ThreadMode.SERVICE_THREAD);
    }

    public static void assertServiceThread() {
        assertOnThread(Types.ThreadMode.SERVICE_THREAD);
    }

    public static void postServiceDelayed(long delayMillis, Runnable runnable) {
        dispatch(Types.ThreadMode.SERVICE_THREAD, delayMillis, runnable, null);

    }
    /**
     * This posts the runnable to the service handler.
     */
    public static void postService(Runnable runnable) {
        // Delay 0 always posts, even from the service thread, so the task runs after the current
        // one; postServiceNow uses -1 to run inline there instead.
        dispatch(Types.ThreadMode.SERVICE_THREAD, 0, runnable, null);
    }
    public static void postServiceNow(Runnable runnable) {
        dispatch(Types.ThreadMode.SERVICE_THREAD, -1, runnable, null);
    }

    public static void postBackgroundDelayed(long delayMillis, Runnable runnable) {
        dispatch(Types.ThreadMode.BACKGROUND_THREAD, delayMillis, runnable, null);
    }


    private static boolean isOnThread(@NonNull Types.ThreadMode threadMode) {
        boolean result = false;
        MyHandler handler = getHandler(threadMode, false);
        // NEW_THREAD is the only mode without a handler here, so asking about it throws.
        if (handler == null) {
            throw new UnsupportedOperationException(threadMode.toString());
        }
        if (Looper.myLooper() == handler.getLooper()) {
            result = true;
        }
        return result;
    }

    private static void assertOnThread(@NonNull Types.ThreadMode threadMode) {
        Assert.assertTrue(isOnThread(threadMode));
    }

    private static void removeCallbacks(@NonNull Types.ThreadMode threadMode, Runnable findRunnable) {
        MyHandler handler = getHandler(threadMode, false);
        if (handler == null) {
            throw new UnsupportedOperationException(threadMode.toString());
        }
        handler.removeCallbacks(findRunnable);
    }

    public static void postDelayed(long delayMillis, Types.ThreadMode threadMode, Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (delayMillis <= 0) {
            dispatch(threadMode, 0, runnable, null);
        } else {
            // With newIfNull true, NEW_THREAD maps to the background handler, so delayed
            // new-thread work runs on the shared background thread.
            MyHandler handler = getHandler(threadMode, true);
            // A runnable already waiting as a what-0 message is not queued twice; this only sees
            // messages sent by this method, not Runnables posted through dispatch.
            if (handler.hasMessages(0, runnable)) {
                return;
            }
            Message message = new Message();
            message.what = 0;
            message.obj = runnable;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    private static boolean dispatch(
            @NonNull Types.ThreadMode threadMode, long delayMillis, Runnable runnable, String threadName) {
        if (runnable == null) {
            return true;
        }
        // The NEW_THREAD test comes first so isOnThread, which throws for that mode, is never
        // reached with it.
        if (delayMillis < 0 && threadMode != Types.ThreadMode.NEW_THREAD && isOnThread(threadMode)) {
            runnable.run();
            return true;
        }
        MyHandler handle = getHandler(threadMode, false);
        if (handle != null) {
            // Handler.postDelayed treats a negative delay as zero.
            handle.postDelayed(runnable, delayMillis);
        } else {
            if (delayMillis <= 0) {
                threadPool.execute(runnable, threadName);
            } else {
                threadPool.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            }
        }
        // false means the task was handed off rather than run; callAndWait uses this to decide
        // whether to wait.
        return false;
    }

    @Contract
    private static MyHandler getHandler(@NonNull Types.ThreadMode threadMode, boolean newIfNull) {
        switch (threadMode) {
            case MAIN_THREAD:
                return mainHandler;

            case SERVICE_THREAD:
                return serviceHandler;

            case NEW_THREAD:
                return newIfNull ? backgroundHandler : null;

            case BACKGROUND_THREAD:
                return backgroundHandler;

            default:
                throw new UnsupportedOperationException(threadMode.toString());
        }
    }

    private static <V> V callAndWait(long timeoutMillis, Types.ThreadMode threadMode, final Callable<V> callable) {
        final ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        // The caller takes the lock before dispatching, so the task's lock() blocks until await()
        // releases it and the signal cannot arrive before the caller waits.
        lock.lock();
        final Object[] returns = {null};
        final Exception[] exceptions = {null};
        final boolean[] timedOut = {false};
        // If dispatch runs the task inline on this thread, the reentrant lock lets it lock again,
        // and a true postFinished skips the await.
        boolean postFinished = dispatch(threadMode, -1, new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    if (!timedOut[0]) {
                        returns[0] = callable.call();
                        condition.signal();
                    }
                } catch (Exception e) {
                    MxLog.errorThrowable(null, e);
                    exceptions[0] = e;
                    condition.signal();
                } finally {
                    lock.unlock();
                }
            }
        }, null);
        try {
            // A timeout only logs a warning and returns whatever returns[0] holds, which is null
            // if the task has not run.
            boolean ok = postFinished || condition.await(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!ok) {
                MxLog.warnObjects("timeout");
            }
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
            // Marking timedOut makes a task that runs later skip the call.
            timedOut[0] = true;
            exceptions[0] = e;
        } finally {
            lock.unlock();
        }
        if (exceptions[0] != null) {
            // Exceptions from the callable or from waiting are rethrown unchecked on the caller's
            // thread.
            throw new RuntimeException(exceptions[0]);
        }
        return (V) returns[0];
    }

    public static <V> V callOnServiceThread(Callable<V> callable) {
        // Waits with no practical limit; from the main thread it runs inline because the service
        // handler uses the main looper.
        return callAndWait(Long.MAX_VALUE, Types.ThreadMode.SERVICE_THREAD, callable);
    }

    private static MHThreadPool threadPool = MHThreadPoolFactory.getPool();

    private static final MyHandler mainHandler = new MyHandler(Looper.getMainLooper());
    private static final MyHandler serviceHandler = new MyHandler(Looper.getMainLooper());


    private static final HandlerThread backgroundThread
            = new HandlerThread("BACKGROUND_THREAD");

    static {
        // Started before backgroundHandler is initialized below, because getLooper() needs a
        // started thread and static initializers run in text order.
        backgroundThread.start();
    }

    private static final MyHandler backgroundHandler = new MyHandler(backgroundThread.getLooper());

    private static class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what 0, the code postDelayed sends, is handled; other codes are ignored.
                case 0: {
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                    break;
                }
            }
        }
    }


    /**
     * Holds the queue that QueueRunnable drains, pairing each value with the callback that
     * receives it.
     */
    static class QueueToRun {
        LinkedBlockingQueue<Pair<Object, SundryUtil.IGenericCallback1>> queue;
    }

    private static final HashMap<Types.ThreadMode, QueueToRun> queues = new HashMap<>();
}
