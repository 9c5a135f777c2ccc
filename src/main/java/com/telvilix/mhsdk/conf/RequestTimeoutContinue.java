/*
 * Sends a timeout value to the conference ginfo path to continue or end a conference after a
 * timeout.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 超时继续/超时结束
 */
class RequestTimeoutContinue extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("timeout")
    private final int timeout;

    private final transient String conferenceId;

    /**
     * 超时继续/超时结束
     * @param conferenceId 会议ID
     * @param timeout  超时值，需大于0
     * @param cb 回调
     */
    RequestTimeoutContinue(String conferenceId, int timeout, ICallback cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.timeout = timeout;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/ginfo";
    }

    @Override
    protected boolean validate() {
        // Needs a non-empty conference id and a positive timeout; for example 0 or -5 fails and 30
        // passes.
        return !StringUtil.isEmpty(conferenceId) && timeout > 0;
    }

    @Override
    public String getName() {
        return "pgm.conf.timeoutContinue";
    }
}
