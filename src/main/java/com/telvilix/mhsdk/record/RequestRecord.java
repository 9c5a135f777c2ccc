package com.telvilix.mhsdk.record;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

/**
 * Super class of all Records' Net request bean.
 * <p>
 * Note:
 * We use the PGM host {@link #getHostType()} for record requests.
 */
abstract class RequestRecord extends RequestByJson {

    /**
     * The callback may be null, as the no-argument subclasses pass it.
     */
    RequestRecord(ICallback callback) {
        super(callback);
    }

    /**
     * Fixes the host for every record request; a subclass that overrides this would leave the PGM
     * host.
     */
    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }
}
