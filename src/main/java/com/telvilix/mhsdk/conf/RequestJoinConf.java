/*
 * Joins a conference as a member. It sends uid, name, member type, video status, RTMP support and
 * haStatus to the conference's members/join path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

class RequestJoinConf extends RequestConf {

    /**
     * Transient, so Gson leaves it out; it only builds the path, e.g. "/conf/42/members/join".
     */
    private final transient String confId;

    @SerializedName("uid")
    private final long uid;

    @SerializedName("name")
    private final String name;

    @SerializedName("mbrType")
    private final String mbrType;

    @SerializedName("vs")
    private final int videoStatus;

    @SerializedName("supportRtmp")
    private final boolean supportRtmp;

    @SerializedName("haStatus")
    private final String haStatus;

    RequestJoinConf(String confId, long uid, String name, String mbrType, int videoStatus, String haStatus, boolean supportRtmp, CallbackX<CreateOrJoinConfSuccessRsp, CreateOrJoinConfFailureRsp> callback) {
        super(callback);

        this.confId = confId;
        this.uid = uid;
        this.name = name;
        this.mbrType = mbrType;
        this.videoStatus = videoStatus;
        this.haStatus = haStatus;
        this.supportRtmp = supportRtmp;

    }

    @Override
    public String getName() {
        return "pgm.conf.join";
    }

    @Override
    public String getUrlPath(){
        return "/conf/" + this.confId + "/members/join";
    }

    /**
     * Needs a non-empty id and a uid of 0 or more, so a uid of -1 fails while 0 passes.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(this.confId) && this.uid >= 0;
    }
}
