/*
 * Searches users by phone number with a POST to /mhuser/search/user on SECURITY_AP. makeParams
 * writes the number into the JSON root, and the reply is an array read into ResponseBean items.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

class RequestSearchPersons extends RequestByJson {

    /**
     * Has no SerializedName; it reaches the JSON body through makeParams.
     */
    private final String phoneNumber;

    RequestSearchPersons(String phoneNumber, ICallback callback) {
        super(callback);
        this.phoneNumber = phoneNumber;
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
    public boolean makeParams(JsonObject root) {
        // Returns false without touching root when the number is null or empty. Otherwise, for
        // "123", root gains "phoneNumber":"123" and the method returns true.
        if (phoneNumber == null || phoneNumber.length() == 0) return false;
        root.addProperty("phoneNumber", phoneNumber);
        return true;
    }

    /**
     * 返回的json数组如下
     * <code>
     * [
     * {
     * "nickName": "tst",
     * "sex": 0,
     * "sign": null,
     * "type": "User",
     * "userid": 11001
     * }
     * ]
     * </code>
     */
    static class ResponseBean {
        /**
         * userid arrives as a number and is kept as a long; commName is read from the nickName
         * key.
         */
        @SerializedName("userid")
        private long userID;
        @SerializedName("nickName")
        private String commName;
        @SerializedName("type")
        private String type;
        @SerializedName("sex")
        private int sex;
        /**
         * Declared as Object, so it accepts null, as in the sample, or any JSON type; neither it
         * nor sex has a getter.
         */
        @SerializedName("sign")
        private Object sign;

        public long getUserID() {
            return userID;
        }

        public String getCommName() {
            return commName;
        }

        public String getType() {
            return type;
        }
    }


    @Override
    public String getName() {
        return "contact.search";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/search/user";
    }
}
