/*
 * Changes the live push stream address by POSTing the new uri to a fixed live path; an empty uri
 * fails validation.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 更改直播流地址
 */
public class RequestPushStream extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("uri")
    private final String uri;

    public RequestPushStream(String uri,ICallback cb){
        super(cb);
        this.uri = uri;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        // POST is set explicitly here, while the conference-path requests keep the inherited
        // method.
        return IRequestAPI.Method.POST;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(uri);
    }

    @Override
    public String getName() {
        return "live.push.stream";
    }

    @Override
    public String getUrlPath() {
        return "/live/push/stream" ;
    }
}
