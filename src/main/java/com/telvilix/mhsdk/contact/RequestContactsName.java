/*
 * Describes the contact.name call to /contact/user/queryname, which sends a list of id strings
 * under the key users and reads back a nullable users list that pairs each numeric id with a
 * nickname.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class RequestContactsName extends RequestContact {

    @SerializedName("users")
    private final List<String> idList;

    RequestContactsName(List<String> idList, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.idList = idList;
    }

    /**
     * idList must be non-null; an empty list fails validation.
     */
    @Override
    protected boolean validate() {
        return idList.size() > 0;
    }

    @Override
    public String getName() {
        return "contact.name";
    }

    @Override
    public String getUrlPath() {
        return "/contact/user/queryname";
    }

    public static class SuccessRsp {
        @SerializedName("users")
        @Nullable
        public List<UsersBean> users;

        public static class UsersBean {
            @SerializedName("id")
            public long id;
            @SerializedName("nickname")
            public String nickname;
        }
    }
}
