/*
 * Sends a GET to a caller-supplied full URL, streams the response body into a file, and hands back
 * a File for that path. parseResponse replaces the base parsing. It writes the body through
 * saveBodyToFile, records the byte count in rawBody, and marks 2xx and 304 responses as
 * successful. On 304 nothing is written, and the result is a File for the path as it already
 * stands.
 */
package com.telvilix.mhsdk.common;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestGet;
import com.telvilix.mhsdk.util.StreamUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestDownloadFile extends RequestGet {
    private final String url;
    private final String filePath;

    public RequestDownloadFile(String url, String filePath, CallbackX<File, ?> callback) {
        super(callback);
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public String getFullUrl() {
        return url;
    }

    /**
     * Except for 304, the body is written before the status is checked, so even an error body lands in the file.
     */
    @Override
    public boolean parseResponse(Response response, IRequestAPI.ParseResult parseResult) {
        assert parseResult != null;
        assert response != null;

        // On 304 the copy is skipped and size is 0, so any file already at filePath is left
        // untouched.
        int size = response.code() == HttpURLConnection.HTTP_NOT_MODIFIED ? 0 : saveBodyToFile(response);

        parseResult.success = response.isSuccessful() || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED;
        parseResult.code = response.code();
        parseResult.rawBody = String.format(Locale.getDefault(),
                "[file(%s), %d bytes", filePath, size);
        // data is the File for filePath even when success is false, so callers must check success
        // before trusting its content.
        parseResult.data = new File(filePath);
        return true;
    }

    private int saveBodyToFile(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return 0;
        }

        // 1024 * 1024 * 1024 = 1,073,741,824 is computed in int arithmetic and fits below
        // Integer.MAX_VALUE, so it widens to long without overflow before being passed as the size
        // limit.
        final long THOUSAND_MILLION = 1024 * 1024 * 1024; // 1024mb
        // The long result from StreamUtil is narrowed to int for the byte count shown in rawBody.
        return (int) StreamUtil.copyStreamToFile(body.byteStream(), filePath, THOUSAND_MILLION);
    }

    @Override
    public String getName() {
        return "get-file";
    }

    @Override
    public String getUrlPath() {
        return null;
    }
}
