/*
 * Subscribes a conference id at /mhueha/activestandby/subscribe and reads back a hotStatus string
 * from the reply payload.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.CommonResponse;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.Types;

class RequestHaHeartbeat extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("confid")
    private final String confid;

    RequestHaHeartbeat(String confid, CallbackX<SuccessRsp, Types.Ignored> callback) {
        super(callback);
        this.confid = confid;
    }

    @Override
    public String getName() {
        return "conf.ha.heartbeat";
    }

    @Override
    public String getUrlPath() {
        return "/mhueha/activestandby/subscribe";
    }

    /**
     * Accepts any input, so a null confid is not refused here.
     */
    @Override
    protected boolean validate() {
        return true;
    }

    public static class RspData {
        @SerializedName("hotStatus")
        public String hotStatus;
    }

    /**
     * The reply type: CommonResponse with RspData as its payload.
     */
    class SuccessRsp extends CommonResponse<RspData> {
    }
}
