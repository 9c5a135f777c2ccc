package com.telvilix.mhsdk.util;

import java.io.File;

/**
 * A logger behind MxLog. Without tag the caller's file name is the tag; fmt null means the args
 * are joined instead of formatted.
 */
public interface MHILog {

    /**
     * The directory holding the log files that getRecentLog reads.
     */
    File getLogDir();

    /**
     * The full form: explicit tag, optional throwable, and fmt formatted with args, or the args
     * joined when fmt is null.
     */
    void verbose(String tag, Throwable tr, String fmt, Object... args);

    /**
     * The caller's file name is the tag, and the args are joined.
     */
    void verbose(Object... args);

    /**
     * The caller's file name is the tag, and fmt is formatted with args.
     */
    void verbose(String fmt, Object... args);

    void debug(String tag, Throwable tr, String fmt, Object... args);

    void debug(String tag, Throwable tr);

    void debug(Object... args);

    void debug(String fmt, Object... args);

    void debug2(Object... args);

    void info(String tag, Throwable tr, String fmt, Object... args);

    void info(String tag, Throwable tr);

    void info(Object... args);

    void info(String fmt, Object... args);

    void info2(Object... args);

    void warn(String tag, Throwable tr, String fmt, Object... args);

    void warn(String tag, Throwable tr);

    void warn(Object... args);

    void warn(String fmt, Object... args);

    void warn2(Object... args);

    void error(String tag, Throwable tr, String fmt, Object... args);

    void error(String tag, Throwable tr);

    void error(Object... args);

    void error(String fmt, Object... args);

    void error2(Object... args);

    boolean isLoggable(String tag, int level);

    int getLevel();

    void setLevel(int level);

    /**
     * The last byteCount bytes of the log files.
     */
    String getRecentLog(int byteCount);
}
