/*
 * Uploads one file to the log endpoint of the feedback named by feedId.
 */
package com.telvilix.mhsdk.boss;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestUploadFile;

/**
 * Uploads the zipped logs (the file's bytes) to a feedback entry.
 */
public class RequestFeedbackUploadLog extends RequestUploadFile {
    private final String feedId;

    RequestFeedbackUploadLog(String feedId, String filePath, ICallback callback) {
        super(filePath, callback);
        this.feedId = feedId;
    }

    @Override
    public String getName() {
        return "boss.feedback.log";
    }

    @Override
    public String getUrlPath() {
        // feedId goes into the path as given, so "42" gives /mhfeedback/42/upload/log.
        return "/mhfeedback/" + feedId + "/upload/log";
    }
}
