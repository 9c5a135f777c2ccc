/*
 * Asks /mhueha/activestandby/change to make newMaster the master for a conference, and expects a
 * reply with no payload.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.CommonResponse;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

class RequestHaSwitchover extends RequestConf {

    @SerializedName("confid")
    private final String confid;

    /**
     * Sent under the all-lowercase key newmaster.
     */
    @SerializedName("newmaster")
    private final String newMaster;

    RequestHaSwitchover(String confid, String newMaster, CallbackX<CommonResponse.EmptyResponse, Types.Ignored> callback) {
        super(callback);
        this.confid = confid;
        this.newMaster = newMaster;
    }

    /**
     * Both values must be non-empty; if either one is missing, validate returns false.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confid) && !StringUtil.isEmpty(newMaster);
    }

    @Override
    public String getName() {
        return "conf.ha.switchover";
    }

    @Override
    public String getUrlPath() {
        return "/mhueha/activestandby/change";
    }
}
