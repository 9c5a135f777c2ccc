/*
 * Receives a request's outcome, parsed via onResponse or as an exception via onError, and sets its
 * timeout and synchronous mode.
 */
package com.telvilix.mhsdk.network.http;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unused")
public interface ICallback {
    void onResponse(IRequestAPI request, Call call, Response response, IRequestAPI.ParseResult parseResult);
    void onError(Exception e);
    long getTimeoutMillis();
    boolean isSynchronous();
}
