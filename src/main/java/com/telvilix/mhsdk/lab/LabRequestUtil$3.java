package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.MHOperationCallback;

final class LabRequestUtil$3 extends CallbackX<RequestStudentStatus.SuccessRsp, Object> {
    MHOperationCallback.SimpleCallback callback;

    @Override
    protected void onSuccess(RequestStudentStatus.SuccessRsp successRsp) {
        super.onSuccess(successRsp);
        // successRsp is null-checked here, like the sibling callbacks. A null response or a ret other
        // than 0 is reported as failure with code -1.
        if (successRsp != null && successRsp.ret == 0) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(-1, "处理失败");
        }
    }

    @Override
    protected void onFailure(int status, Object tag) {
        super.onFailure(status, tag);
        callback.onFailure(status, "处理失败");
    }
}
