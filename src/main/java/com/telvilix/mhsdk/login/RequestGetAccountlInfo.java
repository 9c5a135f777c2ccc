/*
 * POSTs to /mhauth/account on the CAS host with the runtime version name as the only body key.
 * Authorization and gzip are left to the base class.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.config.MHRuntimeInfo;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

class RequestGetAccountlInfo extends RequestByJson {

    RequestGetAccountlInfo(ICallback callback){
        super(callback);
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.CAS;
    }

    @Override
    public boolean makeParams(JsonObject object) {
        String version = MHRuntimeInfo.getVersionName();
        // A null or zero-length version from MHRuntimeInfo makes makeParams return false with the
        // object untouched. A version such as "2.1" is added as the version property.
        if ((version == null) || (version.length() == 0))
            return false;
        object.addProperty("version",version);
        return true;
    }

    @Override
    public String getName() {
        return "account";
    }

    @Override
    public String getUrlPath() {
        return "/mhauth/account";
    }

}
