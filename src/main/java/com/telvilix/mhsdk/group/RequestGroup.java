/*
 * Common base for the group requests here: it hands the callback to RequestByJson and selects the
 * PGM host for them.
 */
package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestGroup extends RequestByJson {
    RequestGroup(ICallback callback) {
        super(callback);
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }
}
