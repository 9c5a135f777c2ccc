/*
 * Turns the reply of the NFS lookup into two strings, the ipAddress and the uuid, and passes them
 * in that order to resultCallback.
 */
package com.telvilix.mhsdk.enterprise;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;

final class NfsQueryCallback extends CallbackX<RequestQueryNfs.SuccessRsp,Object > {
    /**
     * Must be assigned before the request completes, because both handlers call it.
     */
    GenericCallback.Callback2 resultCallback;
    @Override
    protected void onSuccess(RequestQueryNfs.SuccessRsp rsp) {
        super.onSuccess(rsp);
        // A missing body or data object is reported as two empty strings, the same as a failure,
        // so callers get empty strings rather than null.
        if( rsp==null || rsp.data==null ){
            resultCallback.accept("","");
            return;
        }
        resultCallback.accept(rsp.data.ipAddress,rsp.data.uuid);
    }

    @Override
    protected void onFailure(int httpRspCode, Object o) {
        super.onFailure(httpRspCode, o);
        resultCallback.accept("","");
    }
}
