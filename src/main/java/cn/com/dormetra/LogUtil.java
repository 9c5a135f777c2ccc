/*
 * Manages the app's log bundle in the cache directory. init runs once at start: it removes the
 * previous logs.zip and writes the runtime info into the log. zipLogs packs the .log files of
 * MxLog's log directory into a fresh logs.zip. onLogsZipped writes a marker line once the bundle
 * is built.
 */
package cn.com.dormetra;

import cn.com.dormetra.base.PhoneCallBaseApplication;

import com.telvilix.mhsdk.util.MxLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 应用日志文件：启动时准备，反馈时把日志目录下的日志打成zip包上传
 */
public class LogUtil {

    /**
     * init and zipLogs use the same name, so each new zip overwrites the previous one and init
     * clears what is left.
     */
    private static final String ZIP_NAME = "logs.zip";

    /**
     * 在后台线程调用：删掉上次留下的日志包，并在日志开头记下运行环境
     */
    public static void init() {
        new File(PhoneCallBaseApplication.getInstance().getCacheDir(), ZIP_NAME).delete();
        MxLog.printRuntimeInfo();
    }

    /**
     * 把日志目录下的.log文件打成缓存目录中的logs.zip；没有日志目录或出错时返回null
     */
    public static File zipLogs() {
        File logDir = MxLog.getLogFile();
        File[] logs = logDir == null ? null : logDir.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read.
        if (logs == null) {
            return null;
        }
        File zipFile = new File(PhoneCallBaseApplication.getInstance().getCacheDir(), ZIP_NAME);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File log : logs) {
                // Subfolders and other file types are skipped; if nothing matches, the zip is
                // written with no entries and is still returned.
                if (!log.isFile() || !log.getName().endsWith(".log")) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(log.getName()));
                try (FileInputStream in = new FileInputStream(log)) {
                    int n;
                    // read returns -1 at the end of the file, which ends the copy for this entry.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (Exception e) {
            // Any failure while writing makes the method return null, so callers see the same
            // result as for a missing log directory.
            MxLog.errorThrowable("LogUtil", e);
            return null;
        }
        return zipFile;
    }

    /**
     * 日志包已生成、上传之前调用：在日志中留下分界，之后的内容属于下一次反馈
     */
    public static void onLogsZipped() {
        MxLog.infoObjects("LogUtil", "logs zipped");
    }
}
