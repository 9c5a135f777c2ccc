/*
 * Base for the lab requests. Each one sends its fields as JSON to HostType.PGM, and the
 * constructor passes null to RequestByJson.
 */
package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.RequestByJson;

abstract class RequestLab extends RequestByJson {

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }

    protected RequestLab() {
        super(null);
    }

}
