/*
 * Reuses the current-time GET as a connection probe and changes only the name it reports.
 */
package com.telvilix.mhsdk.common;

public class RequestConnectTest extends RequestCurrentTime {
    @Override
    public String getName() {
        return "connect.test";
    }

    protected RequestConnectTest() {
        super(null);
    }
}
