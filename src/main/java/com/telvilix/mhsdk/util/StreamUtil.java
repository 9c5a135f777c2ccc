/*
 * Stream helpers that read an InputStream fully into bytes, copy it to a file up to a byte limit,
 * or read it as text lines, trying again after end of input. Each logs IOExceptions through MxLog
 * and returns what it has rather than throwing. readBytes and copyStreamToFile close the streams
 * they are given.
 */
package com.telvilix.mhsdk.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {
    /**
     * Copy from {@code InputStream} and return byte array in
     *
     * @param is {@code InputStream} to copy
     *
     * @return byte array in, or null on read error
     */
    public static byte[] readBytes(InputStream is) {
        byte[] buffer = new byte[256];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        try {
            // read returns -1 only at end of stream, so a zero-length read keeps looping.
            while ((len = is.read(buffer)) >= 0) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            MxLog.errorThrowable(null, e);
            return null;
        } finally {
            // Both streams are closed on success and on error, so the caller's stream cannot be
            // reused afterwards.
            try {
                baos.close();
                is.close();
            } catch (IOException e) {
                MxLog.errorThrowable(null, e);
            }
        }
    }

    /**
     * The returned count is bytes read, not bytes written: with limitSize 3000 and two reads of
     * 2048, totalCount reaches 4096, only 2048 - (4096 - 3000) = 952 bytes of the second chunk are
     * written, and 4096 is returned. A failure to open the file returns 0.
     */
    public static long copyStreamToFile(InputStream input, String file, long limitSize) {
        long totalCount = 0;
        FileOutputStream fout = null;
        try {
            File output = new File(file);
            fout = new FileOutputStream(output);
            final byte buf[] = new byte[2048];
            int r;
            while (-1 != (r = input.read(buf))) {
                totalCount += r;
                if (totalCount <= limitSize) {
                    fout.write(buf, 0, r);
                } else {
                    // write only the part that still fits into the limit, then stop
                    fout.write(buf, 0, (int) (r - (totalCount - limitSize)));
                    break;
                }
            }
            fout.flush();
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MxLog.errorThrowable(null, e);
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    MxLog.errorThrowable(null, e);
                }
            }
        }
        return totalCount;
    }

    /**
     * After reaching end of input it sleeps and reads again, up to retryCount extra times, so text
     * appended to the stream in the meantime is picked up. A retryCount of 0 or less reads once.
     */
    public static StringBuilder readTextWithRetry(InputStream stream, long millisBetweenRetry, int
            retryCount) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder result = new StringBuilder();
        try {
            String line;
            for (; ; ) {
                while ((line = reader.readLine()) != null) {
                    // Every line, including the last, gets a single \n, so original line
                    // terminators are normalized.
                    result.append(line).append("\n");
                }
                if (retryCount <= 0) {
                    return result;
                }
                retryCount--;
                try {
                    Thread.sleep(millisBetweenRetry);
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        } catch (IOException e) {
            // Text read before the error is still returned.
            MxLog.errorThrowable(null, e);
            return result;
        }
    }
}
