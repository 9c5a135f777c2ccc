/*
 * Uploads one file to the picture endpoint of the feedback named by feedId.
 */
package com.telvilix.mhsdk.boss;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestUploadFile;

/**
 * Uploads one picture (the file's bytes) to a feedback entry, under the picture's name.
 */
public class RequestFeedbackUploadPicture extends RequestUploadFile {
    private final String feedId;
    private final String fileName;

    RequestFeedbackUploadPicture(String feedId, String fileName, String filePath, ICallback callback) {
        super(filePath, callback);
        this.feedId = feedId;
        this.fileName = fileName;
    }

    @Override
    public String getName() {
        return "boss.feedback.picture";
    }

    @Override
    public String getUrlPath() {
        // Both ids go into the path as given, so feedId "42" and fileName "a.jpg" give
        // /mhfeedback/42/upload/picture/a.jpg.
        return "/mhfeedback/" + feedId + "/upload/picture/" + fileName;
    }
}
