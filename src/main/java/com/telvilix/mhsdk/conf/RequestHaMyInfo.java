/*
 * Queries /mhueha/activestandby/display for a user id and maps the reply payload into RspData,
 * which holds master, slave and haStatus values.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.CommonResponse;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

class RequestHaMyInfo extends RequestConf {

    @SerializedName("uid")
    private final String uid;

    RequestHaMyInfo(String uid, CallbackX<SuccessRsp, Types.Ignored> callback) {
        super(callback);
        this.uid = uid;
    }

    /**
     * Refuses the request when uid is empty, unlike the heartbeat request, which checks nothing.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(uid);
    }

    @Override
    public String getName() {
        return "conf.ha.my_info";
    }

    @Override
    public String getUrlPath() {
        return "/mhueha/activestandby/display";
    }

    /**
     * master and slave are primitive longs, so missing keys read as 0; haStatus stays null if
     * absent.
     */
    public static class RspData {
        @SerializedName("master")
        public long master;
        @SerializedName("slave")
        public long slave;
        @SerializedName("haStatus")
        public String haStatus;
    }


    class SuccessRsp extends CommonResponse<RspData> {

    }
}
