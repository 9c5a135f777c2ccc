/*
 * Implements MHThreadPool on two executors: a bounded custom pool for named tasks and a
 * five-thread scheduled pool for delayed ones. Each named task is wrapped so that its thread takes
 * the given name, it is kept in a static set of running tasks while it runs, and a run over two
 * seconds logs a warning. When the bounded pool rejects a task, the rejection, pool size, queue
 * length and running tasks are logged, and the task does not run.
 */
package com.telvilix.mhsdk.util.threadpool;

import android.os.SystemClock;

import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class MHThreadPoolImpl implements MHThreadPool{

    private static class RunningTaskSet {
        private final HashSet<ThreadPoolTask> tasks = new HashSet<>();

        /**
         * Set by every add or remove so that dumpTasks logs only when the set has changed since
         * the last dump, which keeps repeated rejections from printing the same list.
         */
        private boolean dirty = false;


        private synchronized void add(ThreadPoolTask task) {
            tasks.add(task);
            // startTime is stamped here, as the run begins, and read by dumpTasks and by the
            // long-task warning.
            task.startTime = SystemClock.elapsedRealtime();

            dirty = true;
        }

        private synchronized void remove(ThreadPoolTask task) {
            tasks.remove(task);

            dirty = true;
        }

        private synchronized void dumpTasks() {
            if (!dirty) {
                return ;
            }
            dirty = false;

            long now = SystemClock.elapsedRealtime();
            for (ThreadPoolTask task : tasks) {
                long elapsed = now - task.startTime;
                String stackTrace = task.creationStack == null ? "unknown" : SundryUtil.formatStackTrace(task.creationStack, 4, 12);
                MxLog.infoObjects(new Object[]{task.threadName + ": elapsed=" + elapsed + "\n" + stackTrace});
            }
        }
    }

    private static final RunningTaskSet runningTasks = new RunningTaskSet();

    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;

    MHThreadPoolImpl() {
        executor = MHExecutorServiceFactory.getInstance()
                .createExecutor(MHExecutorServiceFactory.PoolType.MHThreadPool, 0);
        scheduledExecutor = (ScheduledExecutorService)
                MHExecutorServiceFactory.getInstance()
                .createExecutor(MHExecutorServiceFactory.PoolType.Scheduled, 5);
    }

    private static class ThreadPoolTask implements Runnable {
        String threadName;
        Runnable task;


        long startTime;
        StackTraceElement[] creationStack;

        private ThreadPoolTask(String threadName, Runnable task) {
            this.threadName = threadName;
            this.task = task;

            // The creation stack is captured only outside release mode; otherwise dumpTasks prints
            // unknown.
            if (!MHServerHosts.isReleaseMode()) {
                creationStack = Thread.currentThread().getStackTrace();
            }
        }

        @Override
        public void run() {
            if (!StringUtil.isEmpty(threadName)) {
                Thread.currentThread().setName(threadName);
            }

            runningTasks.add(this);
            task.run();
            runningTasks.remove(this);

            long now = SystemClock.elapsedRealtime();
            // For example, a task added at 10000 and finished at 12500 took 2500 ms and is
            // reported.
            if (now - startTime > 2000) {
                MxLog.warnObjects("long time task: ", threadName, now - startTime);
            }
        }
    }

    private void logPoolStatus() {
        // The cast holds because the MHThreadPool pool type yields an MHThreadPoolExecutor.
        MxLog.infoObjects("pool size:",((ThreadPoolExecutor)executor).getPoolSize());
        MxLog.infoObjects(new Object[]{"queue size:" + ((ThreadPoolExecutor)executor).getQueue().size()});
    }

    @Override
    public void execute(Runnable runnable, String name) {
        try {
            executor.execute(new ThreadPoolTask(name, runnable));
        } catch (RejectedExecutionException e) {
            MxLog.errorThrowable(null, e);
            logPoolStatus();
            runningTasks.dumpTasks();
        }
    }

    @Override
    public void schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Scheduled runnables go straight to the scheduled executor, without renaming, tracking or
        // the long-task warning.
        scheduledExecutor.schedule(runnable, delay, unit);
    }
}
