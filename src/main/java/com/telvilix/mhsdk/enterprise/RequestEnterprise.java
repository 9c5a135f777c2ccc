/*
 * Shared base for the enterprise address book requests; its only change to RequestByJson is to
 * send them to the PGM host type.
 */
package com.telvilix.mhsdk.enterprise;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestEnterprise extends RequestByJson {
    RequestEnterprise(ICallback callback) {
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }
}
