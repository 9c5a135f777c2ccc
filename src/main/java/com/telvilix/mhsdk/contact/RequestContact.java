/*
 * Base for this package's requests: it forwards the callback to RequestByJson and targets the PGM
 * host unless a subclass overrides getHostType.
 */
package com.telvilix.mhsdk.contact;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestContact extends RequestByJson{

    RequestContact(ICallback callback) {
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }
}
