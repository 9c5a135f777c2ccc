/*
 * Gunzips a byte array and decodes the result as text in the named charset.
 */
package com.telvilix.mhsdk.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class ZipUtil {
    public static String decompressToString(byte[] bytes, String charset) {
        // Null or empty input returns null without creating a stream.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        try {
            // StreamUtil.readBytes closes the GZIP stream; bis is closed below as well.
            GZIPInputStream in = new GZIPInputStream(bis);
            byte[] originalBytes = StreamUtil.readBytes(in);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null, as does input that is not valid gzip.
            return new String(originalBytes, charset);
        } catch (IOException e) {
            MxLog.errorThrowable(null, e);
            return null;
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
                MxLog.errorThrowable(null, e);
            }
        }
    }
}
