/*
 * Looks up conference members by member ids, user ids or both. The conference id goes only into
 * the URL path, while the two id collections become the "mids" and "uids" JSON fields.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

class RequestMembersById extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("mids")
    private final Collection<Integer> memberIdSet;

    @SuppressWarnings("unused")
    @SerializedName("uids")
    private final Collection<String> userIdSet;

    /**
     * transient keeps Gson from writing this into the body; it is used only to build the path.
     */
    private final transient String conferenceId;

    RequestMembersById(String conferenceId, Collection<Integer> mids, Collection<String> uids, ICallback cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.memberIdSet = mids;
        this.userIdSet = uids;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/members";
    }

    /**
     * {@inheritDoc}
     * <p>
     * validation : conferenceID 不能空 && (mids != null && mids.size > 0 || uids != null && uids.size > 0)
     */
    @Override
    protected boolean validate() {
        // A request passes only with a non-empty conference id and at least one non-empty id
        // collection; for example mids empty and uids holding one id passes, while both null or
        // both empty fails.
        if (StringUtil.isEmpty(this.conferenceId)) {
            return false;
        } else return memberIdSet != null && memberIdSet.size() > 0
                ||  userIdSet   != null && userIdSet  .size() > 0
                ;
    }

    @Override
    public String getName() {
        return "pgm.conf.queryMembers";
    }
}
