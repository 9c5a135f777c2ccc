/*
 * Logs through android.util.Log and, when file logging is on, also appends each line to a ring of
 * up to ten rotating files of at most 1 MiB each. Each level method checks logLevel, then
 * logWithTrace captures caller frames when no tag is given. logWithCaller then derives a tag,
 * builds the message, sends it to the system log by reflection and hands it to writeLine.
 * writeLine gets its target from getWritableLogFile, which rotates by advancing a serial number
 * kept in shared preferences, so rotation resumes after a restart. getRecentLog reads back the
 * newest text, topping up from the previous file, and init must run first because it creates the
 * singleton.
 */
package com.telvilix.mhsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class MHLog implements MHILog {
    
    /**
     * Both prefix parts are fixed once, at class load, from the runtime state; each is empty when
     * its check is false, leaving only the pid in the header.
     */
    private static final String primaryTag = MHAppRuntimeInfo.isPlaying() ? "孖号-" : "";
    private static final String secondaryTag = MHAppRuntimeInfo.isRecording() ? "副号-" : "";
    
    private static final int pid = android.os.Process.myPid();
    /**
     * Start of every message header, for example "[1234/" when both tags are empty; buildMessage
     * appends the thread id and the closing bracket.
     */
    private static final String logPrefix = "[" + primaryTag + secondaryTag
            + pid + "/";
    /**
     * Shared preferences file and key that hold the current rotation index, read in the
     * constructor and written on each rotation.
     */
    private final String prefsName = "mxlog";
    private final String serialNumberKey = "currentSN";

    private String filePrefix;
    private String fileSuffix;
    
    /**
     * Taken from MHConstants.isApp() at construction; when false, lines go only to the system log
     * and no file is touched.
     */
    private final boolean fileLoggingEnabled;
    /**
     * Compared against the android.util.Log constants. The default of Log.INFO drops verbose
     * and debug output until setLevel lowers it.
     */
    private int logLevel = Log.INFO;
    /**
     * Size of the file ring: indexes run from 0 to maxFileCount - 1 and then wrap back to 0.
     */
    private int maxFileCount = 10;
    /**
     * Index of the file being appended to, used to build the name filePrefix + index + fileSuffix.
     */
    private int currentSerialNumber;
    private boolean fallbackToFilesDir;
    private String externalDirPath = null;
    private String filesDirPath = null;
    
    /**
     * Reflected android.util.Log methods keyed by level letter; the second map holds the overloads
     * that also take a Throwable, and both are filled lazily inside the class lock in
     * logWithCaller.
     */
    private HashMap<String, Method> logMethodCache = new HashMap<>();
    private HashMap<String, Method> throwableMethodCache = new HashMap<>();
    
    private static MHLog sInstance;

    /**
     * Reached from logWithCaller inside the class lock, so this shared SimpleDateFormat is not
     * formatted from two threads at once through that path.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Scratch builders reused across calls and cleared at the start of each buildMessage, which
     * runs inside the class lock in logWithCaller.
     */
    private @NonNull StringBuilder headerBuilder = new StringBuilder();
    private @NonNull StringBuilder lineNumberBuilder = new StringBuilder();
    private @NonNull StringBuilder methodNameBuilder = new StringBuilder();


    /**
     * Reads the persisted rotation index before anything else, so a new process keeps appending to
     * the file the last one was using, then records the external and internal storage paths.
     */
    private MHLog(Context context, String filePrefix, String fileSuffix, boolean fallbackToFilesDir) {
        this.fileLoggingEnabled = MHConstants.isApp();
        this.filePrefix = filePrefix;
        this.fileSuffix = fileSuffix;
        this.fallbackToFilesDir = fallbackToFilesDir;
        this.currentSerialNumber = readSerialNumber();
        resolveDirectories(context);
    }

    /**
     * Reads through SundryUtil.getContext() rather than the constructor's context and yields 0
     * when nothing has been saved yet.
     */
    private int readSerialNumber() {
        return SundryUtil.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getInt(serialNumberKey, 0);
    }
    
    /**
     * apply() writes asynchronously, so a process that dies right after a rotation may start again
     * on the older index.
     */
    private void saveSerialNumber(int sn) {
        SharedPreferences.Editor editor = SundryUtil.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(serialNumberKey, sn);
        editor.apply();
    }
    
    /**
     * Each call builds a new logger and points MxLog.logger at it; an earlier instance is simply
     * replaced.
     */
    public static void init(Context context, String filePrefix, String fileSuffix, boolean fallbackToFilesDir) {
        sInstance = new MHLog(context, filePrefix, fileSuffix, fallbackToFilesDir);
        MxLog.logger = sInstance;
    }
    
    public static boolean isInitialized() {
        return sInstance != null;
    }
    
    /**
     * Returns early only when both paths are already non-empty; a null from getExternalFilesDir,
     * as when storage is unavailable, leaves externalDirPath null and getLogDir then treats the
     * external directory as absent.
     */
    private void resolveDirectories(Context context) {
        if (externalDirPath != null && filesDirPath != null
                && externalDirPath.length() != 0 && filesDirPath.length() != 0) {
            return;
        }

        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            externalDirPath = dir.getAbsolutePath();
        }
        dir = context.getFilesDir();
        if (dir != null) {
            filesDirPath = dir.getAbsolutePath();
        }
    }

    /**
     * Highest index in the ring, 9 with the default count; getRecentLog wraps to it when the
     * current index is 0.
     */
    private int maxFileIndex() {
        return maxFileCount - 1;
    }

    private int currentFileIndex() {
        return currentSerialNumber;
    }
    
    /**
     * Returns only directories that already exist and never creates one; the external path wins,
     * and the internal one is used only when fallbackToFilesDir is set. A null result makes
     * writeLine skip the file write and getRecentLog return an empty string.
     */
    @Override
    public File getLogDir() {
        File dir = null;
        boolean hasFile = false;
        if (externalDirPath != null) {
            dir = new File(externalDirPath);
            hasFile = dir.exists();
        }
        if (hasFile) {
            return dir;
        }
        if (!fallbackToFilesDir || filesDirPath == null) {
            return null;
        }
        dir = new File(filesDirPath);
        if (dir.exists()) {
            return dir;
        }
        return null;
    }

    private File getLogFile(int index) {
        File dir = getLogDir();
        if (dir == null) {
            return null;
        }
        // For example, prefix "log", suffix ".txt" and index 3 give the file log3.txt in the
        // chosen directory.
        return new File(dir, filePrefix + index + fileSuffix);
    }
    
    /**
     * Rotates before the write that would push the current file past 1 MiB. Example: at index 9
     * with the file at 1,048,500 bytes and 100 to write, 1,048,600 exceeds 1,048,576, so the index
     * goes to 10, wraps to 0 and is saved. A writingSize of 0 never rotates, which lets
     * getRecentLog look up the current file without changing it.
     */
    private File getWritableLogFile(int writingSize) {
        try {
            File mainFile = getLogFile(currentSerialNumber);
            if (mainFile == null) {
                return null;
            }
            
            final int maxSize = 1024 * 1024;
            if (writingSize > 0 && mainFile.length() + writingSize > maxSize) {
                ++currentSerialNumber;
                if (currentSerialNumber >= maxFileCount) {
                    currentSerialNumber = 0;
                }
                saveSerialNumber(currentSerialNumber);
                mainFile = getLogFile(currentSerialNumber);
                // The reused slot is deleted so its oldest contents go, and the line that
                // triggered the rotation starts a fresh file through writeLine's append.
                if (mainFile != null) {
                    // noinspection ResultOfMethodCallIgnored
                    mainFile.delete();
                }
            }
            return mainFile;
        } catch (Exception e) {
            Log.e("MxLog", SundryUtil.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Formats one line as "[date time.millis]" followed by the level, the tag left-aligned in 24
     * columns and the message, tab-separated and newline-ended. It then appends the line to the
     * file picked by getWritableLogFile; on any failure the error goes to the system log and the
     * line is lost.
     */
    protected void writeLine(String level, String tag, String msg) {
        long now = System.currentTimeMillis();
        // now % 1000 supplies the milliseconds the date pattern lacks, zero-padded to three
        // digits, so 7 becomes ".007".
        String header = "[" + dateFormat.format(now)
                + String.format(Locale.getDefault(), ".%03d", now % 1000) + "]";
        String logLine = header + String.format(Locale.getDefault(),
                "%s\t%-24s\t%s\n", level, tag, msg);

        File outputFile = getWritableLogFile(logLine.length());
        if (outputFile == null) {
            return;
        }
        
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile, true);
            // getBytes() encodes with the platform default charset.
            fos.write(logLine.getBytes());
            
        } catch (Exception e) {
            Log.e("MxLog", SundryUtil.getStackTraceString(e));

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Used when no format string is given: each argument's string form, with null printed as
     * "null", is joined by a space and a tab, so ("a", 1) gives "a \t1" and no arguments give "".
     */
    private String joinArgs(Object... args) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object s : args) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" \t");
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }
    
    /**
     * Builds "[prefix pid/threadId]" and, when frames are given,
     * "<line/line/line>[method/method/method]: " ahead of the text, e.g.
     * "[1234/5]<42/17/88>[onClick/run/handle]: hello". Null frames, which the padding in
     * logWithTrace can produce, are skipped. With fmt set, the arguments go through String.format,
     * and a format exception propagates to the caller.
     */
    private String buildMessage(@Nullable StackTraceElement[] callers, String fmt, Object... args) {
        headerBuilder.delete(0, headerBuilder.length());
        lineNumberBuilder.delete(0, lineNumberBuilder.length());
        methodNameBuilder.delete(0, methodNameBuilder.length());

        headerBuilder.append(logPrefix)
                .append(Thread.currentThread().getId())
                .append("]");

        if (callers != null) {
            for (StackTraceElement caller : callers) {
                if (caller == null) continue;
                lineNumberBuilder.append(caller.getLineNumber()).append("/");
                methodNameBuilder.append(caller.getMethodName()).append("/");
            }
            // Removes the slash appended after the last frame.
            lineNumberBuilder.deleteCharAt(lineNumberBuilder.length() - 1);
            methodNameBuilder.deleteCharAt(methodNameBuilder.length() - 1);

            headerBuilder.append("<").append(lineNumberBuilder.toString()).append(">[")
                    .append(methodNameBuilder.toString()).append("]: ");
        }
        
        if (fmt == null) {
            return headerBuilder.append(joinArgs(args)).toString();
        } else {
            return headerBuilder.append(String.format(fmt, args)).toString();
        }
    }

    /**
     * Finds the android.util.Log method named by the lowercased level letter, e.g. "W" gives
     * Log.w(String, String), or Log.w(String, String, Throwable) when tr is set. It caches the
     * method per level and invokes it statically, and any reflection failure is printed so the
     * file write still follows.
     */
    private void logToSystem(String level, String tag, String msg, Throwable tr) {
        try {
            Method m;
            if (tr == null) {
                m = logMethodCache.get(level);
                if (m == null) {
                    m = Log.class.getMethod(level.toLowerCase(Locale.ROOT), String.class, String.class);
                    logMethodCache.put(level, m);
                }
                m.invoke(Log.class, tag, msg);
            } else {
                m = throwableMethodCache.get(level);
                if (m == null) {
                    m = Log.class.getMethod(level.toLowerCase(Locale.ROOT), String.class, String.class, Throwable.class);
                    throwableMethodCache.put(level, m);
                }
                m.invoke(Log.class, tag, msg, tr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the class-wide lock for the whole call, so lines from different threads do not
     * interleave and the shared builders, caches and date format serve one thread at a time. With
     * no tag, the first frame's file name without ".java" becomes the tag, e.g.
     * "MainActivity.java" gives "MainActivity", and the caller header is added. A given tag gets
     * no caller header.
     */
    private void logWithCaller(
            @Nullable StackTraceElement[] callers, String level, String tag, Throwable tr, String fmt, Object... args) {
        synchronized (MHLog.class) {
            String msg;
            if (tag == null && callers != null && callers.length > 0 && callers[0] != null) {
                String fileName = callers[0].getFileName();
                tag = fileName;
                int dotJavaLength = ".java".length();
                int fileNameLength = fileName.length();
                // A name that does not end in ".java", or that is exactly ".java", stays whole as
                // the tag.
                if (fileNameLength > dotJavaLength && fileName.substring(fileNameLength - dotJavaLength).equals(".java")) {
                    tag = fileName.substring(0, fileNameLength - dotJavaLength);
                }
                msg = buildMessage(callers, fmt, args);
            } else {
                msg = buildMessage(null, fmt, args);
            }
            
            logToSystem(level, tag, msg, tr);

            // The system log has already been written at this point; only the file copy depends on
            // this flag.
            if (!fileLoggingEnabled) {
                return;
            }
            
            if (tr == null) {
                writeLine(level, tag, msg);
            } else {
                // The stack trace follows on new lines in the file, while the system log got the
                // throwable through the Throwable overload.
                writeLine(level, tag, msg + "\n" + SundryUtil.getStackTraceString(tr));
            }
        }
    }
    
    /**
     * Captures the stack only when the tag is missing and keeps the frames at indexes 5, 6 and 7.
     * The fixed offset depends on how many calls sit between the user and this method, so adding a
     * wrapper layer shifts which frames are reported. Arrays.copyOfRange pads with nulls when the
     * stack holds fewer than 8 frames, which is why later code checks each frame.
     */
    private void logWithTrace(String level, String tag, Throwable tr, String fmt, Object... args) {
        @Nullable StackTraceElement[] callers = tag != null ? null : Thread.currentThread().getStackTrace();
        if (callers != null) {
            callers = Arrays.copyOfRange(callers, 5, 8);
        }
        
        logWithCaller(callers, level, tag, tr, fmt, args);
    }

    /**
     * Every level method uses the same gate: it logs only when logLevel is at or below its
     * android.util.Log constant. After setLevel(Log.WARN), 5 <= 4 fails for info, while warn (5)
     * and error (6) pass.
     */
    @Override
    public void verbose(String tag, Throwable tr, String fmt, Object... args) {
        if (logLevel <= Log.VERBOSE) {
            logWithTrace("V", tag, tr, fmt, args);
        }
    }

    /**
     * A null format makes buildMessage join the arguments instead of formatting them.
     */
    @Override
    public void verbose(Object... args) {
        if (logLevel <= Log.VERBOSE) {
            logWithTrace("V", null, null, null, args);
        }
    }

    /**
     * A call with a single String resolves to this overload, so a literal % in it is read as a
     * format specifier.
     */
    @Override
    public void verbose(String fmt, Object... args) {
        if (logLevel <= Log.VERBOSE) {
            logWithTrace("V", null, null, fmt, args);
        }
    }

    @Override
    public void debug(String tag, Throwable tr, String fmt, Object... args) {
        if (logLevel <= Log.DEBUG) {
            logWithTrace("D", tag, tr, fmt, args);
        }
    }

    @Override
    public void debug(String tag, Throwable tr) {
        if (logLevel <= Log.DEBUG) {
            // An empty argument array makes joinArgs yield "", so only the header and the
            // throwable's trace are logged.
            logWithTrace("D", tag, tr, null, new Object[0]);
        }
    }

    @Override
    public void debug(Object... args) {
        if (logLevel <= Log.DEBUG) {
            logWithTrace("D", null, null, null, args);
        }
    }

    @Override
    public void debug(String fmt, Object... args) {
        if (logLevel <= Log.DEBUG) {
            logWithTrace("D", null, null, fmt, args);
        }
    }

    @Override
    public void debug2(Object... args) {
        if (logLevel <= Log.DEBUG) {
            // Same path as debug(Object...).
            logWithTrace("D", null, null, null, args);
        }
    }

    @Override
    public void info(String tag, Throwable tr, String fmt, Object... args) {
        if (logLevel <= Log.INFO) {
            logWithTrace("I", tag, tr, fmt, args);
        }
    }

    @Override
    public void info(String tag, Throwable tr) {
        if (logLevel <= Log.INFO) {
            logWithTrace("I", tag, tr, null, new Object[0]);
        }
    }

    @Override
    public void info(Object... args) {
        if (logLevel <= Log.INFO) {
            logWithTrace("I", null, null, null, args);
        }
    }

    @Override
    public void info(String fmt, Object... args) {
        if (logLevel <= Log.INFO) {
            logWithTrace("I", null, null, fmt, args);
        }
    }

    @Override
    public void info2(Object... args) {
        if (logLevel <= Log.INFO) {
            logWithTrace("I", null, null, null, args);
        }
    }

    @Override
    public void warn(String tag, Throwable tr, String fmt, Object... args) {
        if (logLevel <= Log.WARN) {
            logWithTrace("W", tag, tr, fmt, args);
        }
    }

    @Override
    public void warn(String tag, Throwable tr) {
        if (logLevel <= Log.WARN) {
            logWithTrace("W", tag, tr, null, new Object[0]);
        }
    }

    @Override
    public void warn(Object... args) {
        if (logLevel <= Log.WARN) {
            logWithTrace("W", null, null, null, args);
        }
    }

    @Override
    public void warn(String fmt, Object... args) {
        if (logLevel <= Log.WARN) {
            logWithTrace("W", null, null, fmt, args);
        }
    }

    @Override
    public void warn2(Object... args) {
        if (logLevel <= Log.WARN) {
            logWithTrace("W", null, null, null, args);
        }
    }

    @Override
    public void error(String tag, Throwable tr, String fmt, Object... args) {
        if (logLevel <= Log.ERROR) {
            logWithTrace("E", tag, tr, fmt, args);
        }
    }

    @Override
    public void error(String tag, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            logWithTrace("E", tag, tr, null, new Object[0]);
        }
    }

    @Override
    public void error(Object... args) {
        if (logLevel <= Log.ERROR) {
            logWithTrace("E", null, null, null, args);
        }
    }

    @Override
    public void error(String fmt, Object... args) {
        if (logLevel <= Log.ERROR) {
            logWithTrace("E", null, null, fmt, args);
        }
    }

    @Override
    public void error2(Object... args) {
        if (logLevel <= Log.ERROR) {
            logWithTrace("E", null, null, null, args);
        }
    }

    /**
     * Reports only the system's per-tag setting and ignores logLevel, which gates this class's own
     * methods.
     */
    @Override
    public boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    @Override
    public int getLevel() {
        return logLevel;
    }

    /**
     * No range check is made; a value above Log.ERROR (6), such as Log.ASSERT (7), silences every
     * level method.
     */
    @Override
    public void setLevel(int level) {
        logLevel = level;
    }

    /**
     * Returns up to 100 KiB of the newest text. When the current file is shorter than the request,
     * the previous index in the ring, wrapping from 0 to maxFileIndex(), supplies the rest.
     * Example: for 5000 requested and a 2000-byte current file, 3000 come from the end of the
     * previous file, then the remainder from the current one, joined oldest first.
     */
    @Override
    public String getRecentLog(int byteCount) {
        if (byteCount <= 0) {
            return "";
        }

        final int maxByteCount = 1024 * 100;
        byteCount = Math.min(maxByteCount, byteCount);

        File currentFile = getWritableLogFile(0);

        String result = "";
        if (currentFile == null || currentFile.length() < byteCount) {
            int previousFileIndex = currentFileIndex() - 1;
            if (previousFileIndex < 0) {
                previousFileIndex = maxFileIndex();
            }
            File previousFile = getLogFile(previousFileIndex);
            if (previousFile != null && previousFile.exists()) {
                result = readTail(previousFile,
                        currentFile == null ? byteCount : (int) (byteCount - currentFile.length()));
            }
        }
        // Takes away what came from the previous file so that the rest is read from the current
        // one.
        byteCount -= result.length();
        return result + readTail(currentFile, byteCount);
    }

    /**
     * Reads the last byteCount bytes and decodes them as UTF-8; a count of 0 or less means the
     * whole file, and a null file or any read error gives "".
     */
    private String readTail(File file, int byteCount) {
        if (file == null) {
            return "";
        }

        if (byteCount <= 0) {
            byteCount = (int) file.length();
        }

        int offset = (int) Math.max(0, file.length() - byteCount);
        
        try {
            byte[] buff = new byte[byteCount];
            FileInputStream fis = new FileInputStream(file);
            // The skip lands on the start of the tail and a single read fills the buffer from
            // there; a readCount of -1 at end of file becomes an empty string through Math.max.
            fis.skip(offset);
            int readCount = fis.read(buff);
            fis.close();
            return new String(buff, 0, Math.max(0, readCount), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
}
