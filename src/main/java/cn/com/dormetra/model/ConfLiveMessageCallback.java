/*
 * Turns a live-message HTTP reply into one call on a single-argument callback. Success passes the
 * reply's confLiveMessage; a null body or any failure passes null.
 */
package cn.com.dormetra.model;

import com.telvilix.mhsdk.conf.RequestConfLiveMessage;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;

class ConfLiveMessageCallback extends CallbackX<RequestConfLiveMessage.SuccessRsp, Object> {
    /**
     * Must be assigned before the request completes, because both handlers call it without a
     * check.
     */
    GenericCallback.Callback1 callback;
    @Override
    protected void onSuccess(RequestConfLiveMessage.SuccessRsp rspBody) {
        super.onSuccess(rspBody);
        if (rspBody != null){
            callback.accept(rspBody.confLiveMessage);
        }else {
            callback.accept(null);
        }
    }

    @Override
    protected void onFailure(int code, Object body) {
        super.onFailure(code, body);
        callback.accept(null);
    }
}
