/*
 * Joins a group through a share id by sending the user's id under key id, together with the share
 * id, to /group/id/join. Success is parsed as RequestGroupDetail.SuccessRsp, the joined group's
 * details, and failure as FailureRsp.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 通过分享id加入群聊
 * 参数:
 * myid     当前用户用户名
 * shareid  分享id
 */
class RequestGroupShareJoin extends RequestGroup {


    @SerializedName("id")
    private final String myid;

    @SerializedName("shareid")
    private final String shareid;

    RequestGroupShareJoin(String myid, String shareid, CallbackX<RequestGroupDetail.SuccessRsp, FailureRsp> callback) {
        super(callback);
        this.myid = myid;
        this.shareid = shareid;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid) && !StringUtil.isEmpty(shareid);
    }

    @Override
    public String getName() {
        return "group.share.join";
    }

    @Override
    public String getUrlPath() {
        return "/group/id/join";
    }
    /**
     * Reads the reply's id key into groupid.
     */
    static class FailureRsp {
        @SerializedName("id")
        String groupid;
    }
}
