package com.telvilix.mhsdk.newtork.push;

import com.telvilix.mhsdk.login.AuthorizationInfo;

/**
 * Posted on the MHCore bus when the server answers a connection's identify_req.
 */
public interface MHIPushIdentifyResult {

    /**
     * The authorization whose token the identify_req carried.
     */
    AuthorizationInfo getAuthorizationInfo();

    /**
     * The code of the identify response; 200 when identified.
     */
    int getStatusCode();
}
