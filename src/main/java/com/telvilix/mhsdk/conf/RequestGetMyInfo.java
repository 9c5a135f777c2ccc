/*
 * Asks for the caller's own member record by a POST to a conference's selfinfo path; the reply is
 * mapped into SuccessRsp.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

@SuppressWarnings("unused")
public class RequestGetMyInfo extends RequestConf {

    /**
     * Transient and the only field, so the request carries no JSON fields of its own; the id goes
     * only into the path.
     */
    private final transient String id;

    RequestGetMyInfo(String confId, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.id = confId;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + id + "/selfinfo";
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(id);
    }

    @Override
    public String getName() { return "conf.my_info"; }

    /**
     * Short keys map to longer names: mid to memberId, tft to unmuteTime, vs to videoStatus, ol to
     * online and v to version. All fields except role are boxed, so absent keys stay null, while a
     * missing role reads as 0. The fields are private and have no accessors in this class.
     */
    public static class SuccessRsp {
        @SerializedName("mid")
        private Integer memberId;

        @SerializedName("tft")
        private Long unmuteTime;

        @SerializedName("role")
        int role;

        @SerializedName("cause")
        private String cause;

        @SerializedName("vs")
        private Integer videoStatus;

        @SerializedName("uid")
        private String userId;

        @SerializedName("ol")
        private Boolean online;

        @SerializedName("mbrType")
        private String mbrType;

        @SerializedName("name")
        private String name;

        @SerializedName("mute")
        private Boolean mute;

        @SerializedName("v")
        private Integer version;
    }

}
