/*
 * Describes a PUT that uploads a local exam result file to a path built from the exam id, file
 * name and file type on the configured host and AES port. getExistingFile resolves resultFilePath
 * to a File or null, and logBeforeCall uses it to log either the file's name and size or the text
 * null.
 */
package com.telvilix.mhsdk.exam;

import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestUploadFile;

import java.io.File;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestUploadExamResultFile extends RequestUploadFile {

    @Override
    public File getExistingFile() {
        // Returns null when nothing exists at resultFilePath, so callers must handle a missing file.
        File ret = new File(resultFilePath);
        return ret.exists() ? ret : null;
    }

    @Override
    public String getFullUrl() {
        // Each part is joined as is, so examId E, fileName N and fileType T give
        // host:port/mhexamines/upload/E/results/N/T; a null field appears as the text null.
        return MHServerHosts.getInstance().getPgmHost()+":"+MHServerHosts.getInstance().getAESPort()+"/mhexamines/upload/"+ examId +"/results/"+ fileName +"/"+ fileType;
    }

    @Override
    public Boolean requireHttps() {
        return false;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.PUT;
    }

    private String examId;
    private String fileName;
    private String fileType;
    private String resultFilePath;

    protected RequestUploadExamResultFile() {
        super(null, null);
    }

    @Override
    public void logBeforeCall(int id, Request originalRequest, String originalFullUrl, RequestBody body) {
        // callTime is set before the file lookup, so the recorded start includes that filesystem
        // check.
        this.callTime = System.nanoTime();
        final File file = getExistingFile();
        if (file == null) {
            this.logBeforeCall(id, originalFullUrl, "null");
        }
        else {
            // Locale.getDefault formats the byte count for the device locale; a 2048-byte file
            // named r.json logs as (file r.json, 2048 bytes).
            final String info = String.format(Locale.getDefault(), "(file %s, %d bytes)", file.getName(), file.length());
            this.logBeforeCall(id, originalFullUrl, info);
        }
    }

    @Override
    public String getName() {
        return "mhexamines.upload.examID.results.fileName.fileType";
    }

    @Override
    public String getUrlPath() {
        return null;
    }



}
