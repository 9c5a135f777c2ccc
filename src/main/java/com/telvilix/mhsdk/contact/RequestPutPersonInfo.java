/*
 * Sends personal profile changes as a POST to /mhuser/mod/profile on the SECURITY_AP host. The
 * constructor copies its arguments into a nested UserInfo sent under key user, next to the dn key,
 * and the reply is read as SuccessRsp with ret and msg.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

/**
 * 个人资料修改
 */
public class RequestPutPersonInfo extends RequestByJson {

    @SerializedName("dn")
    private final String dn;

    /**
     * Created together with the request, so the user object is never null; fields the caller
     * passes as null stay null inside it.
     */
    @SerializedName("user")
    private final UserInfo userInfo = new UserInfo();

    RequestPutPersonInfo(String dn, String name, String nickname, Integer sex, String organization,
                         String profession, String email, String sign, String stateOrProvince,
                         CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        userInfo.name = name;
        userInfo.nickname = nickname;
        // sex is an Integer, so callers may leave it null.
        userInfo.sex = sex;
        userInfo.organization = organization;
        userInfo.profession = profession;
        userInfo.email = email;
        userInfo.sign = sign;
        userInfo.stateOrProvince = stateOrProvince;
        this.dn = dn;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.SECURITY_AP;
    }

    @Override
    public String getName() {
        return "mhuser.mod.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/mod/profile";
    }

    /**
     * Always returns true; no argument is checked, dn included.
     */
    @Override
    protected boolean validate() {
        return true;
    }

    /**
     * Private and non-static, so only this request builds it. Note that the JSON keys are nickName
     * for nickname and mail for email.
     */
    private class UserInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("nickName")
        private String nickname;
        @SerializedName("sex")
        private Integer sex;
        @SerializedName("organization")
        private String organization;
        @SerializedName("profession")
        private String profession;
        /**
         * The Java name email maps to the JSON key mail.
         */
        @SerializedName("mail")
        private String email;
        @SerializedName("sign")
        private String sign;
        @SerializedName("stateOrProvince")
        private String stateOrProvince;
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
    }

}
