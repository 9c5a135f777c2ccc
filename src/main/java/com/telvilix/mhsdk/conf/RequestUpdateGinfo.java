/*
 * Updates a conference's box and scene settings, sending liveBox and confScenes to the conference
 * ginfo path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

/**
 *  更新会议信息（盒子、场景）
 */
public  class RequestUpdateGinfo extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("liveBox")
    String liveBox;

    @SuppressWarnings("unused")
    @SerializedName("confScenes")
    String confScenes;
    /**
     * 更新会议信息
     * @param conferenceID 会议ID
     * @param liveBox    盒子
     * @param confScenes 场景
     * @param cb 回调
     */
    RequestUpdateGinfo(String conferenceID, String liveBox, String confScenes, ICallback cb){
        super(cb);
        this.conferenceID = conferenceID;
        this.liveBox = liveBox;
        this.confScenes = confScenes;
    }

    /**
     * transient, so it stays out of the JSON and is used only for the path; it is assigned in the
     * constructor above.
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
        return "conf.modify.update.ginfo";
    }

    @Override
    protected boolean validate() {
        // Always passes, so no field is checked before sending.
        return true;
    }

     static class SuccessRsp {

    }

}
