/*
 * Uploads the file at filePath as an application/octet-stream POST body. A missing file yields a
 * null body. Logging is overridden to report the file name and size instead of reading the body.
 */
package com.telvilix.mhsdk.network.http;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestUploadFile extends CommonRequest {
    private static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
    protected final String filePath;

    public RequestUploadFile(String filePath, ICallback callback) {
        super(callback);
        this.filePath = filePath;
    }

    /**
     * Checks existence on every call, so a file deleted after construction gives null.
     */
    protected File getExistingFile() {
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    @Override
    public RequestBody getBody() {
        File file = getExistingFile();
        if (file == null || !file.exists()) return null;
        return RequestBody.create(RequestUploadFile.MEDIA_TYPE_OCTET_STREAM, file);
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    public void logBeforeCall(int id, Request originalRequest, String originalFullUrl, RequestBody body) {
        // Sets callTime itself because it skips the superclass overload that normally does it.
        // Without this, elapsed times would be measured from 0.
        callTime = System.nanoTime();
        File existingFile = this.getExistingFile();
        if (existingFile == null) {
            logBeforeCall(id, originalFullUrl, "null");
            return;
        }

        // Produces, for example, "(file a.jpg, 2048 bytes)".
        logBeforeCall(id, originalFullUrl,
                String.format(
                        Locale.getDefault(),
                    "(file %s, %d bytes)", existingFile.getName(), existingFile.length()));
    }
}
