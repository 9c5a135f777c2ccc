/*
 * Shared base for the conference requests in this package. It extends RequestByJson and fixes the
 * host type to HostType.PGM for every subclass that does not override getHostType.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestConf extends RequestByJson {

    RequestConf(ICallback callback) {
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }
}
