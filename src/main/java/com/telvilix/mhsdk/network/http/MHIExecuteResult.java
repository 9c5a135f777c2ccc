package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.login.AuthorizationInfo;

import okhttp3.Response;

/**
 * Posted on the MHCore event bus after every request MHRequestExecutor ran: either the response
 * or the error is set.
 */
public interface MHIExecuteResult {
    /**
     * The token and header the request was sent with; null when it needed no authorization.
     */
    AuthorizationInfo getAuthorizationInfo();

    /**
     * Null when the request failed. When set, it has already been closed, so its body can't be
     * read.
     */
    Response getResponse();

    /**
     * Null when a response arrived.
     */
    Exception getError();
}
