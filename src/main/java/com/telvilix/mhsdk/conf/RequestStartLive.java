/*
 * Starts a live broadcast by sending the conference id and a shared flag as JSON fields to a fixed
 * path. Here the conference id is part of the body, not the URL.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestStartLive extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("conferID")
    private final String conferID;

    @SuppressWarnings("unused")
    @SerializedName("shared")
    private final int shared;

    public RequestStartLive(String conferID,int shared,ICallback cb){
        super(cb);
        this.conferID = conferID;
        this.shared = shared;
    }

    @Override
    protected boolean validate() {
        // An empty conference id fails; shared is sent as whatever int it holds.
        return !StringUtil.isEmpty(conferID);
    }

    @Override
    public String getName() {
        return "pgm.conf.startlive";
    }

    @Override
    public String getUrlPath() {
        return "/mhistoryconf/live/start" ;
    }
}
