/*
 * Describes a GET request to the SECURITY_AP host at /mhuser/query/bind4device that needs
 * authorization and sends no body parameters, with SuccessRsp as the shape of a reply that lists
 * bindings.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;

import java.util.List;

class RequestMap4Device extends RequestContact {


    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    public HostType getHostType() {
        return HostType.SECURITY_AP;
    }

    public static class SuccessRsp {
        @SerializedName("bindinfo")
        public List<BindInfoBean> bindinfo;

        /**
         * One binding entry: deviceID is read from a JSON number into a long, while role, userID
         * and searchKey stay strings.
         */
        public static class BindInfoBean {
            @SerializedName("role")
            public String role;
            @SerializedName("userID")
            public String userID;
            @SerializedName("searchKey")
            public String searchKey;
            @SerializedName("deviceID")
            public long deviceID;

        }
    }

    @Override
    public String getName() {
        return "mhuser/query/bind4device";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/query/bind4device";
    }

    @Override
    public boolean requireAuthorization() {
        return true;
    }

    /**
     * Adds nothing to root and always returns false, so the request carries no JSON parameters.
     */
    @Override
    public boolean makeParams(JsonObject root) {
        return false;
    }

    /**
     * Passes a null callback to the superclass. The constructor is protected, so only this package
     * or subclasses can create instances.
     */
    protected RequestMap4Device() {
        super(null);
    }
}
