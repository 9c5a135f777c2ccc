package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;

import java.util.HashSet;

/**
 * The callback always receives a Set and never null; a missing data field or a network failure
 * gives an empty HashSet.
 */
final class LabRequestUtil$4 extends CallbackX<RequestLabDevicesStatus.SuccessRsp, Object> {
    GenericCallback.Callback1 callback;

    @Override
    protected void onSuccess(RequestLabDevicesStatus.SuccessRsp successRsp) {
        super.onSuccess(successRsp);
        if (successRsp != null && successRsp.data != null && successRsp.data.deviceStatuses != null) {
            callback.accept(successRsp.data.deviceStatuses);
        } else {
            // Returning an empty set lets callers iterate without a null check.
            callback.accept(new HashSet());
        }
    }

    @Override
    protected void onFailure(int status, Object tag) {
        super.onFailure(status, tag);
        callback.accept(new HashSet());
    }
}
