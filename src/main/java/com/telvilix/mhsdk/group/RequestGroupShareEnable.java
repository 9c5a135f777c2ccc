/*
 * Turns sharing of a group on or off. The transient enabled flag is kept out of Gson serialization
 * and only picks the enable or disable path, so the body carries just groupid, and the reply's
 * shareid is read into SuccessRsp.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 是否允许群分享
 * 参数:
 * groupid
 */
class RequestGroupShareEnable extends RequestGroup {

    private final transient boolean enabled;

    @SerializedName("groupid")
    private final String groupid;

    RequestGroupShareEnable(String groupid, boolean enable, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.groupid = groupid;
        this.enabled = enable;
    }

    @Override
    public String getUrlPath() {
        return enabled ? "/group/id/enable/share" : "/group/id/disable/share";
    }

    @Override
    protected boolean validate() {
        // An empty group id fails in both directions.
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        return "group.share.enable";
    }

    public static class SuccessRsp {
        @SerializedName("shareid")
        public String shareId;
    }

}
