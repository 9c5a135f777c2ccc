/*
 * Static helpers for the file system and app assets: removing files singly, recursively or by name
 * filter, checking existence, reading an asset fully into bytes or a string, copying a file, and
 * creating directories. All deletion here funnels through deleteFile, which logs a warning instead
 * of throwing when the platform reports failure; the two directory creators behave the same way.
 * Reading, copying and filtered deletion catch their own exceptions and log or print them, so
 * callers see null or no effect rather than an exception.
 */
package com.telvilix.mhsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class FileUtil {

    /**
     * Walks the tree depth-first and deletes every regular file it reaches; directories, including
     * the one at pth, are left in place, so the result is an empty directory tree. A missing path
     * does nothing.
     */
    public static void deleteRecursive(String pth) {
        File d = new File(pth);
        if (!d.exists()) {
            return;
        }
        if (d.isFile()) {
            deleteFile(d);
        } else if (d.isDirectory()) {
            File[] files = d.listFiles();
            // listFiles gives null on an I/O error or an unreadable directory, which ends this
            // branch quietly.
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isFile()) {
                    deleteFile(f);
                } else if (f.isDirectory()) {
                    deleteRecursive(f.getAbsolutePath());
                }

            }
        }

    }

    /**
     * 删除此目录中名字包含str1或者str2的文件，非递归
     */
    public static void deleteMatchingFiles(String path, String str1, String str2) {

        File myDir = new File(path);
        // Returns early when path is not a directory or its listing can't be read.
        if (!myDir.isDirectory() || myDir.listFiles() == null) {
            return;
        }

        try {
            File[] fs = myDir.listFiles();
            // The directory is listed a second time, so the null check is repeated for this call.
            if (fs == null) {
                return;
            }
            for (File f : fs) {
                // Plain substring test against either string; an empty str1 or str2 is contained
                // in every name and so deletes every file. Subdirectories are skipped.
                if (f.isFile() && (f.getName().contains(str1) || f.getName().contains(str2))) {
                    deleteFile(f);
                }
            }
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }

    }

    /**
     * 删除此目录中名字匹配pattern的文件，非递归
     */
    public static void deleteFilesMatching(final String path, final String pattern) {
        // Compiled before the directory check, so a malformed regex throws PatternSyntaxException
        // to the caller even when path does not exist.
        final Pattern p = Pattern.compile(pattern);
        File myDir = new File(path);
        if (!myDir.isDirectory() || myDir.listFiles() == null) {
            return;
        }

        try {
            File[] fs = myDir.listFiles();
            if (fs == null) {
                return;
            }
            for (File f : fs) {
                // find() succeeds on a match anywhere in the name, e.g. the pattern tmp deletes
                // both a.tmp and tmpfile; use ^ or $ anchors to match whole names.
                if (f.isFile() && p.matcher(f.getName()).find()) {
                    deleteFile(f);
                }
            }
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }

    }

    /**
     * Any exception raised by the check, such as a SecurityException, is reported as false.
     */
    public static boolean exists(String path) {
        File file = new File(path);
        try {
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the asset's full contents, or null for an empty name, a missing asset, a read error
     * or running out of memory.
     */
    public static byte[] readAssetBytes(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        byte[] data = null;
        try {
            inputStream = context.getAssets().open(fileName);
            outStream = new ByteArrayOutputStream();
            int readBytes = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read reports end of stream; a return of 0 also
            // stops the loop.
            while ((readBytes = inputStream.read(buffer, 0, 1024)) > 0) {
                outStream.write(buffer, 0, readBytes);
            }
            data = outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            data = null;
        } finally {
            // Both streams are closed here whether reading succeeded or not.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public static String readAssetString(Context context, String fileName) {
        String content = null;
        try {
            byte[] data = readAssetBytes(context, fileName);
            // Decodes with the platform default charset; when readAssetBytes returned null this
            // constructor throws, and the catch leaves content null.
            content = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    /**
     * Does nothing when the source is missing; an existing destination is truncated and
     * overwritten.
     */
    public static void copyFile(String srcPath, String dstPath) {
        try {
            File source = new File(srcPath);
            if (source.exists()) {
                InputStream is = new FileInputStream(srcPath);
                FileOutputStream fos = new FileOutputStream(dstPath);

                byte[] buffer = new byte[1444];
                int hasRead = 0;
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    // hasRead keeps the running total of bytes copied, printed to standard output
                    // after each chunk.
                    hasRead = hasRead + len;
                    System.out.println(hasRead);
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    public static void deleteFile(File toDelete) {
        // Null is ignored; a delete that returns false, for instance on a non-empty directory,
        // only logs a warning.
        if (toDelete != null && !toDelete.delete()) {
            MxLog.warnObjects("failed!");
        }
    }

    public static void createDirectory(File file) {
        // mkdir creates only the last path element and returns false when the parent is missing or
        // the directory already exists; both cases log a warning.
        if (file != null && !file.mkdir()) {
            MxLog.warnObjects("failed!");
        }
    }

    public static void createDirectories(File file) {
        // mkdirs also creates missing parents, but still returns false, and so warns, when the
        // directory already exists.
        if (file != null && !file.mkdirs()) {
            MxLog.warnObjects("failed!");
        }
    }
}
