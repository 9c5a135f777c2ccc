/*
 * Starts a live session by POSTing a live name and an orgDn value, under "liveName" and "orgDn",
 * to a fixed path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;

/**
 * 发起直播接口
 */

public class RequestStudyLive extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("liveName")
    private final String liveName;

    @SuppressWarnings("unused")
    @SerializedName("orgDn")
    private final String orgDn;

    public RequestStudyLive(String liveName,String orgDn,ICallback cb){
        super(cb);
        this.liveName = liveName;
        this.orgDn = orgDn;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        // Overrides the inherited method with POST.
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getName() {
        return "mhparty.study.live";
    }

    @Override
    public String getUrlPath() {
        return "/mhparty/study/live" ;
    }

    @Override
    protected boolean validate() {
        // Always passes, so empty liveName or orgDn values are still sent.
        return true;
    }
}
