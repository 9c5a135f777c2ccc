/*
 * Configures automatic call-all for a conference by sending the autoCall flag and timeInterval.
 * Nothing here sets or checks the unit of timeInterval.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

class RequestCallAuto extends RequestConf {

    /**
     * Transient, so only autoCall and timeInterval are serialized; the id goes only into the path.
     */
    private final transient String confId;

    @SerializedName("autoCall")
    private final boolean autoCall;

    @SerializedName("timeInterval")
    private final long timeInterval;

    RequestCallAuto(String confId, boolean autoCall, long timeInterval,
                    CallbackX<Types.Ignored, Types.Ignored> callbackX) {
        super(callbackX);
        this.confId = confId;
        this.autoCall = autoCall;
        this.timeInterval = timeInterval;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/callall/auto";
    }

    @Override
    protected boolean validate() {
        // Same check as the call-all request: an id that StringUtil.isEmpty reports empty fails
        // validation.
        return !StringUtil.isEmpty(confId);
    }

    @Override
    public String getName() {
        return "conf.call_auto";
    }
}
