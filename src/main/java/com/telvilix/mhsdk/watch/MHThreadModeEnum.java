package com.telvilix.mhsdk.watch;

/**
 * Picks the thread a watcher is notified on: POSTING inside the notifying call, ASYNC on the
 * notify thread's 50 ms poll, MAIN on the main looper.
 */
public enum MHThreadModeEnum {
    /** 立即到当前线程通知 */
    POSTING,
    /** 异步线程去通知 */
    ASYNC,
    /** 主线程通知 */
    MAIN,
}
