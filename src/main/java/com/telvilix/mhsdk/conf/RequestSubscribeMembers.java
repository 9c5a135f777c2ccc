/*
 * Subscribes to status updates for a set of member ids at a given version, sending "v" and "mids"
 * to the conference's mbrstatus/subscription path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

/**
 *  订阅成员信息
 */
public class RequestSubscribeMembers extends RequestConf {
    private final transient String id;

    @SuppressWarnings("unused")
    @SerializedName("v")
    private final int version;

    @SuppressWarnings("unused")
    @SerializedName("mids")
    private final Set<Integer> members;

    RequestSubscribeMembers(String id, Set<Integer> members, int version, ICallback cb) {
        super(cb);
        this.id = id;
        this.members = members;
        this.version = version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + id + "/mbrstatus/subscription";
    }

    @Override
    protected boolean validate() {
        // A null member set fails, but an empty one passes, so an empty "mids" array can be sent.
        return !StringUtil.isEmpty(id) && members != null;
    }

    @Override
    public String getName() {
        return "conf.subscription";
    }
}
