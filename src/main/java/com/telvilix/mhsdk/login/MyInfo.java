/*
 * Holds one user profile as Gson reads it from JSON, each field taking the value of the key named
 * in its SerializedName annotation, and the getters return those values unchanged. The class has
 * no setters or constructor arguments, so its values arrive through Gson's field access.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;

public class MyInfo {
    @SerializedName("userid")
    private long userID;

    @SerializedName("profession")
    private String profession;

    /**
     * The JSON key nickName fills commName, so getCommName returns the nickname. The annotation,
     * not the field name, fixes the key, so the field can be renamed without breaking the mapping.
     */
    @SerializedName("nickName")
    private String commName;

    @SerializedName("name")
    private String name;

    /**
     * Gson reads sex as an int, so a missing key leaves it at 0, which cannot be told apart from a
     * sent 0.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("sign")
    private String sign;

    @SerializedName("organization")
    private String organization;

    @SerializedName("stateOrProvince")
    private String stateOrProvince;

    @SerializedName("mail")
    private String mail;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("type")
    private String type;

    @SerializedName("photoPath")
    private String photoPath;

    @SerializedName("orgUnit")
    private String orgUnit;

    @SerializedName("owner")
    private String owner;

    @SerializedName("role")
    private String role;

    @SerializedName("domain")
    private int domain;

    public String getProfession() {
        return profession;
    }

    public long getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getCommName() {
        return commName;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public String getOrganization() {
        return organization;
    }

    public String getMail() {
        return mail;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }
}
