/*
 * Defines a POST to /mhlivemgr/common/sync that carries a conference id and rootDN, plus the Gson
 * classes the reply is mapped into. The reply's data object becomes ConfLiveMessage, which holds
 * live-stream details, project info and a list of recording entries.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

@SuppressWarnings("unused")
public class RequestConfLiveMessage extends RequestConf {

    @SerializedName("confID")
    private final String confID;
    @SerializedName("rootDN")
    private final String rootDN;

    public RequestConfLiveMessage(String confID, String rootDN, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.confID = confID;
        this.rootDN = rootDN;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getName() {
        return "mhlivemgr.common.sync";
    }

    @Override
    public String getUrlPath() {
        return "/mhlivemgr/common/sync";
    }

    /**
     * Only confID is required, so a null or empty rootDN passes this check.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confID);
    }

    /**
     * Top-level reply shape: ret and msg sit beside the data object, which Gson maps into
     * confLiveMessage through the data key.
     */
    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public ConfLiveMessage confLiveMessage;
    }

    public static class ConfLiveMessage {
        @SerializedName("confID")
        public String confID;
        @SerializedName("confTheme")
        public String confTheme;
        @SerializedName("chairID")
        public String chairID;
        /**
         * Boxed, so a missing liveStatus stays null. The primitive long fields of this class fall
         * back to 0 when their keys are absent.
         */
        @SerializedName("liveStatus")
        public Integer liveStatus;
        @SerializedName("project_info")
        public ProjectInfo projectInfo;
        @SerializedName("livePlayNum")
        public long livePlayNum;
        @SerializedName("liveUri")
        public String liveUri;
        /**
         * confStopTime is a long while confStartTime is a String, so the two times must be read
         * with different types.
         */
        @SerializedName("confStopTime")
        public long confStopTime;
        @SerializedName("confStartTime")
        public String confStartTime;
        @SerializedName("opNumber")
        public String opNumber;
        @SerializedName("liveBox")
        public String liveBox;
        @SerializedName("shared")
        public String shared;
        /**
         * Stays null when the key is absent. Each entry maps one object of the confRecords array.
         */
        @SerializedName("confRecords")
        public List<ConfRecords> confRecords;
    }

    public static class ConfRecords {
        @SerializedName("recordID")
        public long recordID;
        @SerializedName("recordDuration")
        public double recordDuration;
        @SerializedName("recordPlayNum")
        public long recordPlayNum;
        @SerializedName("recordStartTime")
        public long recordStartTime;
        @SerializedName("recordUri")
        public String recordUri;
        @SerializedName("recordStopTime")
        public long recordStopTime;
    }

    /**
     * Uses the snake_case keys live_id and qrcode_h5_url, matching the project_info object in the
     * reply.
     */
    public static class ProjectInfo {
        @SerializedName("live_id")
        public String live_id;
        @SerializedName("qrcode_h5_url")
        public String qrcode_h5_url;
    }

}
