/*
 * Changes a group's confauth value at /group/mod/confauth. Instead of annotated fields, makeParams
 * writes groupid and confauth into the JSON root itself and returns false when either is null.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.ICallback;

public class RequestModConfauth extends RequestGroup {
    private final String groupId;
    private final String confAuth;

    public RequestModConfauth(String groupId, String confAuth, ICallback callback) {
        super(callback);
        this.groupId = groupId;
        this.confAuth = confAuth;
    }

    @Override
    protected boolean makeParams(JsonObject rootEl) {
        // Only null is rejected here; empty strings are written as they are.
        if (groupId == null || confAuth == null) {
            return false;
        }
        rootEl.addProperty("groupid", groupId);
        rootEl.addProperty("confauth", confAuth);
        return true;
    }

    @Override
    public String getName() {
        return "group.mod.confauth";
    }

    @Override
    public String getUrlPath() {
        return "/group/mod/confauth";
    }
}
