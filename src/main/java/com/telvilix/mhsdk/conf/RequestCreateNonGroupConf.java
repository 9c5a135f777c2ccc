/*
 * Starts a conference for a set of members without a group. It sends them to
 * /conf/createconf/multi together with a fixed video state of 2, onlyself, haStatus and opNumber.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Set;

public class RequestCreateNonGroupConf extends RequestConf {
    @SerializedName("vs")
    private final int vs;

    @SerializedName("members")
    private final Set<MemberInfo> members;

    @SerializedName("onlyself")
    private final Boolean onlyself;

    @SerializedName("haStatus")
    private final String haStatus;

    @SerializedName("opNumber")
    private final String businessid;

    RequestCreateNonGroupConf(Set<MemberInfo> members,
                              String businessid,
                              Boolean onlyself,
                              String haStatus,
                              CallbackX<CreateOrJoinConfSuccessRsp, CreateOrJoinConfFailureRsp> callback) {
        super(callback);
        // Fixed at 2, the same value the group create request uses, and not a constructor
        // argument.
        this.vs = 2;
        this.members = members;
        this.onlyself = onlyself;
        this.haStatus = haStatus;
        this.businessid = businessid;
    }

    /**
     * Each member goes out as a uid and name pair, with the Java field userId mapped to the uid
     * key.
     */
    static class MemberInfo {
        @SerializedName("uid")
        String userId;

        @SerializedName("name")
        String name;
    }

    @Override
    public String getName() {
        return "pgm.conf.createNonGroup";
    }

    @Override
    public String getUrlPath() {
        return "/conf/createconf/multi";
    }

    /**
     * No checks are made, so a null or empty member set is accepted here.
     */
    @Override
    protected boolean validate() {
        return true;
    }
}
