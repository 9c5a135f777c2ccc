/*
 * Describes the pgm.contact.detail call to /contact/v2/display/detail, which sends a collection of
 * ContactInfo entries, each an id and a flag, under the key users. The reply is read into
 * SuccessRsp, whose users list holds one UsersBean per returned profile and is marked nullable, so
 * it may be null. ContactInfo is package-private and has no constructor, so only code in this
 * package builds the payload by filling its fields directly.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RequestContactsDetail extends RequestContact {

    @SerializedName("users")
    private final Collection<ContactInfo> contacts;

    RequestContactsDetail(Collection<ContactInfo> contacts,
                          CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.contacts = contacts;
    }

    /**
     * An empty collection fails validation; contacts is used without a null check, so it must be
     * non-null.
     */
    @Override
    protected boolean validate() {
        return contacts.size() > 0;
    }

    @Override
    public String getName() {
        return "pgm.contact.detail";
    }

    @Override
    public String getUrlPath() {
        return "/contact/v2/display/detail";
    }

    public static class SuccessRsp {
        @SerializedName("users")
        @Nullable
        public List<UsersBean> users;

        /**
         * One user profile from the reply; the JSON key mail is stored in the field email, and sex
         * is an int, so a missing value reads as 0.
         */
        public static class UsersBean {
            @SerializedName("nickname")
            public String nickname;
            @SerializedName("type")
            public String type;
            @SerializedName("name")
            public String name;
            @SerializedName("tp_userid")
            public String tp_userid;
            @SerializedName("flag")
            public String flag;
            @SerializedName("mail")
            public String email;
            @SerializedName("profession")
            public String profession;
            @SerializedName("id")
            public String id;
            @SerializedName("phoneNumber")
            public String phoneNumber;
            @SerializedName("sign")
            public String sign;
            @SerializedName("sex")
            public int sex;
            @SerializedName("orgUnit")
            public String orgUnit;
            @SerializedName("organization")
            public String organization;
            @SerializedName("mobile")
            public String mobile;
            @SerializedName("stateOrProvince")
            public String stateOrProvince;

            /**
             * Lists all fifteen fields in declaration order under their Java names, so the mail
             * value appears as email.
             */
            @Override
            public String toString() {
                return "UsersBean{" +
                        "nickname='" + nickname + '\'' +
                        ", type='" + type + '\'' +
                        ", name='" + name + '\'' +
                        ", tp_userid='" + tp_userid + '\'' +
                        ", flag='" + flag + '\'' +
                        ", email='" + email + '\'' +
                        ", profession='" + profession + '\'' +
                        ", id='" + id + '\'' +
                        ", phoneNumber='" + phoneNumber + '\'' +
                        ", sign=" + sign +
                        ", sex=" + sex +
                        ", orgUnit='" + orgUnit + '\'' +
                        ", organization='" + organization + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", stateOrProvince='" + stateOrProvince + '\'' +
                        '}';
            }
        }
    }

    /**
     * One request entry, serialized as an object with the keys flag and id.
     */
    static class ContactInfo {
        @SerializedName("flag")
        String flag;
        @SerializedName("id")
        String id;
    }
}
