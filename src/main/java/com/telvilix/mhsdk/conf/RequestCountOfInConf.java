/*
 * Asks for an online count among chosen participants of a conference. It sends member ids under
 * mids and user ids under uids, to a path built from the conference id.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.Collection;

class RequestCountOfInConf extends RequestConf {

    /**
     * Transient, so Gson leaves it out of the JSON. It is used only in the path, e.g.
     * "/conf/42/filters/online".
     */
    private final transient String confId;

    @SerializedName("uids")
    private final Collection<String> userIdSet;

    @SerializedName("mids")
    private final Collection<Integer> memberIdSet;

    RequestCountOfInConf(String confId, Collection<Integer> members, Collection<String> users, CallbackX<SuccessRsp, Types.Ignored> callback) {
        super(callback);
        this.confId = confId;
        memberIdSet = members;
        userIdSet = users;
    }

    @Override
    public String getName() {
        return "conf.count_inconf";
    }

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/filters/online";
    }

    /**
     * Passes when the id is non-empty and at least one of the two sets has an element. For
     * example, an empty member set with one uid in the user set still passes.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confId) &&
                ((memberIdSet != null && memberIdSet.size() > 0) ||
                (userIdSet != null && userIdSet.size() > 0));
    }

    public static class SuccessRsp {
        @SerializedName("total")
        public int total;
        /**
         * The cnt key lands in count, next to total.
         */
        @SerializedName("cnt")
        public int count;
    }

}
