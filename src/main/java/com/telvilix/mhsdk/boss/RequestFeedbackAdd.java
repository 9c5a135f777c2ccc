/*
 * Sends the eight fields below as JSON under their @SerializedName keys. The reply's "id" is read
 * into SuccessRsp.feedbackId.
 */
package com.telvilix.mhsdk.boss;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

/**
 * Files a feedback entry; the reply's id is what the picture and log uploads of that feedback
 * take.
 */
public class RequestFeedbackAdd extends RequestByJson {

    /**
     * feedbackId is what RequestFeedbackUploadPicture and RequestFeedbackUploadLog take as feedId.
     */
    public static class SuccessRsp {
        @SerializedName("id")
        public String feedbackId;
    }

    @SerializedName("title")
    private final String title;
    @SerializedName("creator")
    private final String creator;
    @SerializedName("content")
    private final String content;
    @SerializedName("admin")
    private final String admin;
    @SerializedName("app_version")
    private final String appVersion;
    @SerializedName("sys_version")
    private final String sysVersion;
    @SerializedName("model")
    private final String model;
    @SerializedName("options")
    private final String options;

    /**
     * Package-private, so it is built from inside com.telvilix.mhsdk.boss. The callback receives
     * SuccessRsp on success.
     */
    RequestFeedbackAdd(String title, String creator, String content, String admin,
                       String appVersion, String sysVersion, String model, String options,
                       CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.title = title;
        this.creator = creator;
        this.content = content;
        this.admin = admin;
        this.appVersion = appVersion;
        this.sysVersion = sysVersion;
        this.model = model;
        this.options = options;
    }

    @Override
    protected boolean validate() {
        // No field is checked before the request goes out.
        return true;
    }

    @Override
    public String getName() {
        // Name this request is known by to the request framework.
        return "boss.feedback.add";
    }

    @Override
    public String getUrlPath() {
        // Fixed path, without any id.
        return "/mhfeedback/add/feedback";
    }
}
