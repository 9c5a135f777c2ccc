/*
 * Builds the callme request for a conference. It sends the device, member type, haStatus and RTMP
 * support flag, while the conference id stays out of the JSON.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

class RequestCallMe extends RequestConf {

    private final transient String confId;

    @SerializedName("device")
    private final String device;

    @SerializedName("mbrType")
    private final String mbrType;

    @SerializedName("haStatus")
    private final String haStatus;

    @SerializedName("supportRtmp")
    private final boolean supportRtmp;

    RequestCallMe(String conf, String device, boolean control,
                  String haStatus, boolean supportRtmp, ICallback callback) {
        super(callback);
        this.confId = conf;
        this.device = device;
        // The boolean becomes a wire string: true sends "CONTROL" and false sends "NORMAL".
        this.mbrType = control ? "CONTROL" : "NORMAL";
        this.haStatus = haStatus;
        this.supportRtmp = supportRtmp;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/callme";
    }

    @Override
    public String getName() {
        return "pgm.conf.callme";
    }

    @Override
    protected boolean validate() {
        // Always passes; none of the fields is checked.
        return true;
    }

}
