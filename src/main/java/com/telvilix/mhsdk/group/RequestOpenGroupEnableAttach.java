/*
 * Describes one request that either enables or disables attaching to a group. The transient flag
 * set in the constructor picks the URL path. The body carries the id and password.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.network.http.ICallback;

class RequestOpenGroupEnableAttach extends RequestGroup {
    @SerializedName("id")
    public String groupid;
    /**
     * Being transient, Gson leaves it out of the body, so it only selects between the two paths.
     */
    private transient boolean attachEnabled;
    /**
     * No constructor shown assigns password, so it stays null unless the public field is set; Gson
     * skips null fields by default.
     */
    @SerializedName("password")
    public String password;

    @Override
    public String getUrlPath() {
        if (attachEnabled) {
            return "/group/enable/attach";
        }else{
            return "/group/disable/attach";
        }
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(groupid);
    }

    @Override
    public String getName() {
        // The same name is reported whether attaching is enabled or disabled.
        return "group.enable_attach";
    }

    protected RequestOpenGroupEnableAttach() {
        super(null);

    }

    RequestOpenGroupEnableAttach(String groupid, boolean attachEnabled, ICallback callback) {
        super(callback);
        this.groupid = groupid;
        this.attachEnabled = attachEnabled;
    }
}
