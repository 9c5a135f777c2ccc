/*
 * Common base for the pclogin requests. It fixes their host to PGM and leaves the name, path and
 * validation to the subclasses.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestPcLogin extends RequestByJson {
    RequestPcLogin(ICallback callback){
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }

}
