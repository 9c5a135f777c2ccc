/*
 * Sets a conference's control mode by sending the mode string under "mode" to the conference ginfo
 * path. Failures are parsed into a response carrying a message.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 设置会议控制模式
 */
public class RequestSetControlMode extends RequestConf {
    private final transient String id;
    @SuppressWarnings("unused")
    @SerializedName("mode")
    private final String mode;

    RequestSetControlMode(String id, String mode, CallbackX<?, RequestSetControlMode.FailureRsp> cb) {
        super(cb);
        this.id = id;
        this.mode = mode;
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + id + "/ginfo";
    }

    @Override
    protected boolean validate() {
        // Both the conference id and the mode must be non-empty, so an empty mode string is
        // rejected rather than sent.
        return !StringUtil.isEmpty(id)
                && !StringUtil.isEmpty(mode);
    }

    @Override
    public String getName() {
        return "pgm.conf.set";
    }


    public static class FailureRsp {
        @SuppressWarnings("unused")
        @SerializedName("msg")
        public String msg;
    }
}
