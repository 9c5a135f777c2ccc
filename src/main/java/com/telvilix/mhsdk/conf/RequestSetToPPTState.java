/*
 * Sets whether a given user is in PPT state, sending the user id and a flag to the conference
 * ginfo path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

/**
 * 设置入ppt状态
 */
public  class RequestSetToPPTState extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("pptUid")
    String pptUid;
    @SuppressWarnings("unused")
    @SerializedName("ppt")
    boolean ppt;

    /**
     * 设置入ppt状态
     * @param conferenceID 会议ID
     * @param pptUid 入ppt用户ID
     * @param ppt  是否入ppt
     * @param cb 回调
     */
    RequestSetToPPTState(String conferenceID, String pptUid, boolean ppt,ICallback cb){
        super(cb);
        this.conferenceID = conferenceID;
        this.pptUid = pptUid;
        this.ppt = ppt;
    }

    /**
     * Declared after the constructor but assigned there; transient keeps it out of the JSON, so it
     * only shapes the path.
     */
    private transient String conferenceID;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceID + "/ginfo";
    }

    @Override
    public String getName() {
        return "conf.modify.toPPT.model";
    }

    @Override
    protected boolean validate() {
        // Always passes, so neither the conference id nor pptUid is checked before sending.
        return true;
    }

     static class SuccessRsp {

    }

}
