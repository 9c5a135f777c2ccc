/*
 * Process-wide handler for uncaught exceptions. It logs the exception, writes its details
 * synchronously to AlarmOrEventPreference marked as not reported, and then passes it to the
 * handler that was installed before.
 */
package cn.com.dormetra.util;

import android.os.Looper;
import android.util.Log;

import com.telvilix.mhalarm.utils.AlarmOrEventPreference;
import com.telvilix.mhsdk.util.MxLog;

/**
 * 未捕获异常处理：记下异常，待下次登录后作为崩溃事件上报，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void register() {
        // The previous handler is saved before this one is installed. register should run only
        // once, since a second call would save this handler as its own previous one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MxLog.errorThrowable("CrashHandler", ex);
        // 同步提交，进程随后就会结束
        AlarmOrEventPreference preference = AlarmOrEventPreference.getInstance();
        // uiExceptionType is true when the crash happened on the main thread.
        preference.uiExceptionType.setAndCommit(thread == Looper.getMainLooper().getThread());
        preference.exceptionType.setAndCommit(ex.getClass().getName());
        preference.exceptionStacktrace.setAndCommit(Log.getStackTraceString(ex));
        // reported is set to false so the stored crash counts as not yet sent.
        preference.reported.setAndCommit(false);
        if (defaultHandler != null) {
            // When no previous handler existed, nothing more is done here.
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
