/*
 * Sends a GET to a caller-supplied URL that expects JPEG bytes and can also write them to
 * savePath. parseResponse first tries readImageBytes, which accepts only a 2xx response whose
 * Content-Type contains "application/x-jpg" and whose body is not null. Anything else goes to the
 * base RequestGet parsing. When bytes are read, they become the result data, and rawBody holds
 * only their length instead of binary content.
 */
package com.telvilix.mhsdk.common;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestGet;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StreamUtil;
import com.telvilix.mhsdk.util.Types;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestGetImage extends RequestGet {

    private final String url;
    private final String savePath;

    public RequestGetImage(String url, String savePath, CallbackX<byte[], Types.Ignored> callback) {
        super(callback);
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public String getFullUrl() {
        return url;
    }

    @Override
    public boolean parseResponse(Response response, IRequestAPI.ParseResult parseResult) {
        assert parseResult != null;
        assert response != null;

        // readImageBytes consumes the body only after its checks pass, so a rejected response
        // still has an unread body for super.parseResponse.
        byte[] imgBytes = readImageBytes(response);

        if (imgBytes == null) {
            return super.parseResponse(response, parseResult);
        }

        // imgBytes is non-null only for a 2xx response, so success is true whenever this line is
        // reached.
        parseResult.success = response.isSuccessful() || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED;
        parseResult.code = response.code();
        parseResult.rawBody = "[image " + imgBytes.length + " bytes]";
        parseResult.data = imgBytes;

        return true;
    }

    private byte[] readImageBytes(Response response) {
        // A non-2xx response gets an empty type, so it always fails the check below; the ""
        // default also covers a missing header.
        String ct = response.isSuccessful() ? response.header("Content-Type", "") : "";

        if (!ct.contains("application/x-jpg")) {
            return null;
        }

        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        // The whole body is read into memory before any writing, so the caller receives the bytes
        // even if saving fails.
        byte[] imgBytes = StreamUtil.readBytes(body.byteStream());
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            // A null or empty savePath skips saving; the bytes are still returned.
            if (savePath != null && savePath.length() > 0) {
                File dest = new File(savePath);
                fos = new FileOutputStream(dest);
                bos = new BufferedOutputStream(fos);
                bos.write(imgBytes);
            }
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        } finally {
            // bos is closed before fos so that its buffered bytes are flushed into the file stream
            // first; each close has its own try, so a failure on one still lets the other run.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    MxLog.errorThrowable(null, e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MxLog.errorThrowable(null, e);
                }
            }
        }

        return imgBytes;
    }

    @Override
    public String getName() {
        return "get-image";
    }

    @Override
    public String getUrlPath() {
        return null;
    }
}
