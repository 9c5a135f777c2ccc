/*
 * Uploads an image with PUT to a caller-supplied full URL, built on RequestUploadFile with the
 * body string handed to it. Because getFullUrl gives the whole address, getUrlPath returns null.
 */
package com.telvilix.mhsdk.common;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestUploadFile;

public class RequestUploadImage extends RequestUploadFile {

    /**
     * Protected so that subclasses can read the target URL.
     */
    protected final String url;

    public RequestUploadImage(String url, String body, ICallback callback) {
        super(body, callback);
        this.url = url;
    }

    @Override
    public String getFullUrl() {
        return url;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.PUT;
    }

    @Override
    public String getName() {
        return "upload.image";
    }

    @Override
    public String getUrlPath() {
        return null;
    }
}
