package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * Success requires a non-null response with ret 0; otherwise the code passed on is ret or -1.
 */
final class LabRequestUtil$6 extends CallbackX<RequestStudentConfirmRestore.SuccessRsp, Object> {
    MHOperationCallback.SimpleCallback callback;

    @Override
    protected void onSuccess(RequestStudentConfirmRestore.SuccessRsp successRsp) {
        super.onSuccess(successRsp);
        if (successRsp != null && successRsp.ret == 0) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(successRsp != null ? successRsp.ret : -1, "处理失败");
        }
    }

    @Override
    protected void onFailure(int status, Object tag) {
        super.onFailure(status, tag);
        callback.onFailure(status, "处理失败");
    }
}
