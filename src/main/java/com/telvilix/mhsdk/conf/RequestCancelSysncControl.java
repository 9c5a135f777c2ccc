/*
 * Sends a default ControlInfo under the controlInfo key to the conference's ginfo path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

public class RequestCancelSysncControl extends RequestConf {
    @SerializedName("controlInfo")
    ControlInfo controlInfo = new ControlInfo();

    /**
     * Transient, so Gson skips it; it is used only in the path.
     */
    private transient String conferenceID;

    RequestCancelSysncControl(String conferenceID, ICallback callback){
        super(callback);
        this.conferenceID = conferenceID;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceID + "/ginfo";
    }

    @Override
    public String getName() {
        return "pgm.conf.synclayout";
    }

    @Override
    protected boolean validate() {
        // Always passes, with no check on the conference id.
        return true;
    }
}
