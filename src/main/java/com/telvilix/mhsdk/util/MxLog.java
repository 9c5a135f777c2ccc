/*
 * Static logging front end: each level method (V, D, I, W, E) forwards to the shared MHILog in
 * logger when one is set, and otherwise writes to android.util.Log, reached only through
 * reflection so that a missing class does not throw. The fallback runs logWithCaller, which
 * captures the call stack when no tag is given. logWithStack then turns the caller's file name
 * into the tag and has formatMessage build the text. Finally logNative looks up the Log method for
 * the level and caches it. The shared static state is logger, the loaded Log class and the two
 * per-level method caches.
 */
package com.telvilix.mhsdk.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * 专门替代android.util.Log
 * 主要处理以下问题：
 * 1. 通过反射调用android.util.Log，不可用时不会导致异常；
 * 2. 封装之后支持多个参数并自动追加位置；
 */
public class MxLog {

    /**
     * Backend read afresh by every public method; null selects the reflective fallback or a
     * default return value.
     */
    static MHILog logger = null;

    /**
     * 获取Log对应的原始底层文件输出
     */
    public static File getLogFile() {
        if (logger == null) {
            return null;
        }
        return logger.getLogDir();
    }

    /**
     * Pattern shared by the tag-plus-args methods: without a backend the args are joined and
     * logged under this tag, and because the tag is given no stack is captured, so the message
     * carries only the thread id.
     */
    public static void verbose(String tag, Object... args) {
        if (logger == null) {
            logWithCaller("V", tag, null, null, args);
            return;
        }
        logger.verbose(tag, null, null, args);
    }

    /**
     * A null tag makes the fallback derive both the tag and the line/method prefix from the
     * caller's stack frames.
     */
    public static void verboseObjects(Object... args) {
        if (logger == null) {
            logWithCaller("V", null, null, null, args);
            return;
        }
        logger.verbose(args);
    }

    /**
     * 封装MHILog.verboseFormat(String, Object[])，并记录文件名、行号等调试信息
     *
     * @param format 格式
     * @param args   参数
     */
    public static void verboseToLogger(String format, Object... args) {
        // Unlike most methods here, nothing is written when there is no backend; with one, the
        // text goes both to android.util.Log, with caller frames, and to the backend.
        if (logger == null) {
            return;
        }
        logWithCaller("V", null, null, format, args);
        logger.verbose(format, args);
    }

    public static void debugWithThrowable(String tag, Throwable tr, String format, Object... args) {
        if (logger == null) {
            logWithCaller("D", tag, tr, format, args);
            return;
        }
        logger.debug(tag, tr, format, args);
    }

    public static void debug(String tag, Object... args) {
        if (logger == null) {
            logWithCaller("D", tag, null, null, args);
            return;
        }
        logger.debug(tag, null, null, args);
    }

    public static void debugThrowable(String tag, Throwable tr) {
        if (logger == null) {
            // args is empty here, so joinObjects yields an empty string and the fallback message
            // is just the thread id, with the Throwable passed to the three-argument Log method.
            logWithCaller("D", tag, tr, null);
            return;
        }
        logger.debug(tag, tr);
    }

    /**
     * 封装MHILog.debugObjects(Object[])
     *
     * @param args 对象列表
     */
    public static void debugObjects(Object... args) {
        if (logger == null) {
            logWithCaller("D", null, null, null, args);
            return;
        }
        logger.debug(args);
    }

    /**
     * 封装MHILog.debugFormat(String, Object[])，并记录文件名、行号等调试信息
     *
     * @param format 格式
     * @param args   参数
     */
    public static void debugToLogger(String format, Object... args) {
        if (logger == null) {
            return;
        }
        logWithCaller("D", null, null, format, args);
        logger.debug(format, args);
    }

    public static void debugObjectsAlt(Object... args) {
        if (logger == null) {
            logWithCaller("D", null, null, null, args);
            return;
        }
        logger.debug2(args);
    }

    public static void infoWithThrowable(String tag, Throwable tr, String format, Object... args) {
        if (logger == null) {
            logWithCaller("I", tag, tr, format, args);
            return;
        }
        logger.info(tag, tr, format, args);
    }

    public static void info(String tag, Object... args) {
        if (logger == null) {
            logWithCaller("I", tag, null, null, args);
            return;
        }
        logger.info(tag, null, null, args);
    }

    public static void infoThrowable(String tag, Throwable tr) {
        if (logger == null) {
            logWithCaller("I", tag, tr, null);
            return;
        }
        logger.info(tag, tr);
    }

    /**
     * 封装MHILog.infoObjects(Object[])
     *
     * @param args 对象列表
     */
    public static void infoObjects(Object... args) {
        if (logger == null) {
            logWithCaller("I", null, null, null, args);
            return;
        }
        logger.info(args);
    }

    /**
     * 封装MHILog.infoFormat(String, Object[])，未初始化时记录文件名、行号等调试信息
     *
     * @param format 格式
     * @param args   参数
     */
    public static void infoToLogger(String format, Object... args) {
        // Unlike verboseToLogger, debugToLogger and warnToLogger, this and errorToLogger fall back
        // to android.util.Log when there is no backend, and write to the backend alone otherwise.
        if (logger == null) {
            logWithCaller("I", null, null, format, args);
            return;
        }
        logger.info(format, args);
    }

    public static void infoObjectsAlt(Object... args) {
        if (logger == null) {
            logWithCaller("I", null, null, null, args);
            return;
        }
        logger.info2(args);
    }

    public static void warnWithThrowable(String tag, Throwable tr, String format, Object... args) {
        if (logger == null) {
            logWithCaller("W", tag, tr, format, args);
            return;
        }
        logger.warn(tag, tr, format, args);
    }

    public static void warn(String tag, Object... args) {
        if (logger == null) {
            logWithCaller("W", tag, null, null, args);
            return;
        }
        logger.warn(tag, null, null, args);
    }

    public static void warnThrowable(String tag, Throwable tr) {
        if (logger == null) {
            logWithCaller("W", tag, tr, null);
            return;
        }
        logger.warn(tag, tr);
    }

    /**
     * 封装MHILog.warnObjects(Object[])
     *
     * @param args 对象列表
     */
    public static void warnObjects(Object... args) {
        if (logger == null) {
            logWithCaller("W", null, null, null, args);
            return;
        }
        logger.warn(args);
    }

    /**
     * 封装MHILog.warnFormat(String, Object[])，并记录文件名、行号等调试信息
     *
     * @param format 格式
     * @param args   参数
     */
    public static void warnToLogger(String format, Object... args) {
        if (logger == null) {
            return;
        }
        logWithCaller("W", null, null, format, args);
        logger.warn(format, args);
    }

    public static void warnObjectsAlt(Object... args) {
        if (logger == null) {
            logWithCaller("W", null, null, null, args);
            return;
        }
        logger.warn2(args);
    }

    public static void errorWithThrowable(String tag, Throwable tr, String format, Object... args) {
        if (logger == null) {
            logWithCaller("E", tag, tr, format, args);
            return;
        }
        logger.error(tag, tr, format, args);
    }

    public static void error(String tag, Object... args) {
        if (logger == null) {
            logWithCaller("E", tag, null, null, args);
            return;
        }
        logger.error(tag, null, null, args);
    }

    public static void errorThrowable(String tag, Throwable tr) {
        if (logger == null) {
            logWithCaller("E", tag, tr, null);
            return;
        }
        logger.error(tag, tr);
    }

    /**
     * 封装MHILog.errorObjects(Object[])
     *
     * @param args 对象列表
     */
    public static void errorObjects(Object... args) {
        if (logger == null) {
            logWithCaller("E", null, null, null, args);
            return;
        }
        logger.error(args);
    }

    /**
     * 封装MHILog.errorFormat(String, Object[])，未初始化时记录文件名、行号等调试信息
     *
     * @param format 格式
     * @param args   参数
     */
    public static void errorToLogger(String format, Object... args) {
        if (logger == null) {
            logWithCaller("E", null, null, format, args);
            return;
        }
        logger.error(format, args);
    }

    public static void errorObjectsAlt(Object... args) {
        if (logger == null) {
            logWithCaller("E", null, null, null, args);
            return;
        }
        logger.error2(args);
    }

    public static boolean isLoggable(String tag, int level) {
        if (logger == null) {
            // Without a backend nothing is reported loggable, even though the other methods still
            // write through the fallback.
            return false;
        }
        return logger.isLoggable(tag, level);
    }

    public static int getLevel() {
        if (logger == null) {
            // Reported when there is no backend, and setLevel is then ignored.
            return Integer.MAX_VALUE;
        }
        return logger.getLevel();
    }

    public static void setLevel(int level) {
        if (logger == null) {
            return;
        }
        logger.setLevel(level);
    }

    public static String getRecentLog(int byteCount) {
        if (logger == null) {
            // An empty string, not null, when there is no backend.
            return "";
        }
        return logger.getRecentLog(byteCount);
    }

    /**
     * 打印运行环境：机型、系统版本
     */
    public static void printRuntimeInfo() {
        // Goes through infoObjects, so without a backend the tag is the calling file's name.
        infoObjects("device:", android.os.Build.MANUFACTURER, android.os.Build.MODEL,
                "android:", android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT);
    }

    /**
     * android.util.Log, loaded on first use; where the class is absent it stays null, so the load
     * is retried and its exception printed on every fallback call.
     */
    private static Class logClass = null;
    /**
     * Both caches are keyed by level letter: logMethods holds the (String, String) overloads and
     * throwableMethods the (String, String, Throwable) ones, because passing a Throwable needs the
     * other overload.
     */
    private static final HashMap<String, Method> logMethods = new HashMap<>();
    private static final HashMap<String, Method> throwableMethods = new HashMap<>();

    private static void logNative(String level, String tag, String msg, Throwable tr) {
        if (logClass == null) {
            try {
                logClass = Class.forName("android.util.Log");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (logClass == null) {
            return;
        }

        try {
            if (tr == null) {
                Method method = logMethods.get(level);
                if (method == null) {
                    // The level letter lower-cased gives the Log method name, e.g. W becomes w;
                    // Locale.ROOT keeps this mapping independent of the device locale.
                    String methodName = level.toLowerCase(Locale.ROOT);
                    method = logClass.getMethod(methodName, String.class,
                            String.class);
                    logMethods.put(level, method);
                }
                // The Log methods are static, so the receiver argument is ignored.
                method.invoke(logClass, tag, msg);
            } else {
                Method method = throwableMethods.get(level);
                if (method == null) {
                    String methodName = level.toLowerCase(Locale.ROOT);
                    method = logClass.getMethod(methodName, String.class,
                            String.class, Throwable.class);
                    throwableMethods.put(level, method);
                }
                method.invoke(logClass, tag, msg, tr);
            }
        } catch (Exception e) {
            // Lookup and invocation failures are printed and swallowed, so no exception leaves
            // this method.
            e.printStackTrace();
        }
    }

    /**
     * Joins with a space and a tab; null elements print as null and no args give an empty string,
     * e.g. ("a", 3) becomes "a \t3".
     */
    private static String joinObjects(Object... args) {
        StringBuilder result = new StringBuilder();
        for (Object o : args) {
            if (result.length() > 0) {
                result.append(" \t");
            }
            result.append(o);
        }
        return result.toString();
    }

    private static String formatMessage(StackTraceElement[] stacks, String format, Object... args) {
        StringBuilder result = new StringBuilder();
        StringBuilder lines = new StringBuilder();
        StringBuilder methods = new StringBuilder();

        // 打印线程id
        result.append("[");
        // Each message starts with the current thread's id in brackets, e.g. [12].
        result.append(Thread.currentThread().getId());
        result.append("]");

        // Frames add two slash-separated sections, line numbers then method names, e.g. three
        // frames give [12]<40/88/10>[onCreate/run/main]: text; null frames, which appear when the
        // copied range runs past the end of the trace, are skipped.
        if (stacks != null) {
            for (StackTraceElement stack : stacks) {
                if (stack == null) {
                    continue;
                }

                lines.append(stack.getLineNumber());
                lines.append("/");
                methods.append(stack.getMethodName());
                methods.append("/");
            }
            // logWithStack passes stacks only when the first frame is non-null, so each builder
            // holds at least one trailing slash to remove.
            lines.deleteCharAt(lines.length() - 1);
            methods.deleteCharAt(methods.length() - 1);

            result.append("<");
            result.append(lines.toString());
            result.append(">[");
            result.append(methods.toString());
            result.append("]: ");
        }

        if (format == null) {
            result.append(joinObjects(args));
        } else {
            // format must match args, because an IllegalFormatException from String.format here is
            // outside the catch in logNative and reaches the caller.
            result.append(String.format(format, args));
        }

        return result.toString();
    }

    private static void logWithStack(StackTraceElement[] stacks, String level,
                                     String tag, Throwable tr,
                                     String msg, Object... args) {
        String realTag = null;
        String realMsg = null;
        // With no tag, the first kept frame supplies the tag and all kept frames appear in the
        // message; otherwise the given tag is used and the message has no frames.
        if (tag == null && stacks != null && stacks.length > 0 && stacks[0] != null) {
            String fileName = stacks[0].getFileName();
            if (fileName == null) {
                fileName = "";
            }
            int length = fileName.length();
            // Strips the extension only when something precedes it: Foo.java becomes Foo, while a
            // bare .java stays as it is.
            if (length > 5 && fileName.substring(length - 5).equals(".java")) {
                fileName = fileName.substring(0, length - 5);
            }
            realTag = fileName;
            realMsg = formatMessage(stacks, msg, args);
        } else {
            // Also reached with a null tag when the first frame is null, so realTag can be null.
            realTag = tag;
            realMsg = formatMessage(null, msg, args);
        }
        logNative(level, realTag, realMsg, tr);
    }

    private static void logWithCaller(String level,
                                      String tag, Throwable tr,
                                      String msg, Object... args) {
        StackTraceElement[] stacks = null;
        if (tag == null) {
            // The stack is captured only when the tag must be derived, so tagged calls skip that
            // cost.
            stacks = Thread.currentThread().getStackTrace();
        }
        if (stacks != null) {
            // Keeps frames 4 to 6 of the trace, an offset that assumes each public method calls
            // this directly; adding another call layer shifts which frames are kept. copyOfRange
            // pads with nulls when the trace has fewer than seven frames.
            stacks = Arrays.copyOfRange(stacks, 4, 7);
        }
        logWithStack(stacks, level, tag, tr, msg, args);
    }
}
