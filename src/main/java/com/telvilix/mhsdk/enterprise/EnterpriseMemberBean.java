/*
 * One address book member, parsed from the "PERSON" or "TERMINAL" arrays of the department
 * replies; every value is a string that stays null when its key is missing, and only cn and uid
 * can be read through getters.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

public class EnterpriseMemberBean {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("telephoneNumberd")
    private String telephoneNumberd;
    @SerializedName("mail")
    private String mail;
    @SerializedName("serialNumber")
    private String serialNumber;
    @SerializedName("cn")
    private String cn;
    @SerializedName("type")
    private String type;
    @SerializedName("dn")
    private String dn;
    @SerializedName("uid")
    private String uid;

    public String getCn() {
        return cn;
    }

    public String getUid() {
        return uid;
    }
}
