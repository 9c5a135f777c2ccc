/*
 * Fetches the contact list of one user by GET, carrying the id in the query string of
 * /address2/querycontacts instead of a body.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;

/**
 * 获取通讯录
 */
class RequestQueryConstacts extends RequestEnterprise {

    @SerializedName("userid")
    private final long myid;

    RequestQueryConstacts(long myid, ICallback callback) {
        super(callback);
        this.myid = myid;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    public HostType getHostType() {
        return super.getHostType();
    }


    @Override
    public String getUrlPath() {
        // Example: an id of 42 gives /address2/querycontacts?uid=42.
        return "/address2/querycontacts" + "?uid=" + myid;
    }

    @Override
    public boolean makeParams(JsonObject reqParams) {
        return myid > 0;
    }


    @Override
    public String getName() {
        return "address.querycontacts";
    }
}
