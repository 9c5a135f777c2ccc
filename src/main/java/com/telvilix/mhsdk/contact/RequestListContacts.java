/*
 * Describes the pgm.contact.list call to /contact/v2/list/contacts, sending myid under the key id
 * together with a flag string. The reply carries a contacts list of ids with remark and star, an
 * appendings list of id and action pairs, and a flag of its own.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.List;

class RequestListContacts extends RequestContact {

    @SerializedName("id")
    private final String myid;
    @SerializedName("flag")
    private final String flag;

    /**
     * The callback's second type argument is fixed to Types.Ignored, unlike the wildcard that the
     * other CallbackX requests accept.
     */
    RequestListContacts(String myid, String flag,
                        CallbackX<SuccessRsp, Types.Ignored> callback) {
        super(callback);

        this.myid = myid;
        this.flag = flag;
    }

    /**
     * Only myid is required; flag may be null or empty.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(myid);
    }

    @Override
    public String getName() {
        return "pgm.contact.list";
    }

    @Override
    public String getUrlPath() {
        return "/contact/v2/list/contacts";
    }

    public static class SuccessRsp {
        @SerializedName("appendings")
        public List<AppendingInfo> appendings;
        @SerializedName("contacts")
        public List<ContactInfo> contacts;
        @SerializedName("flag")
        public String flag;
        public static class AppendingInfo {
            @SerializedName("action")
            public String action;
            @SerializedName("id")
            public long id;
        }
        public static class ContactInfo {
            @SerializedName("id")
            public long id;
            @SerializedName("remark")
            public String remark;
            @SerializedName("star")
            public String star;
        }
    }
}
