package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;

/**
 * Reports the server ret code, or -1 when there is no response body; only a ret of 0 counts as
 * success.
 */
final class LabRequestUtil$5 extends CallbackX<RequestLabExamExtendRestore.SuccessRsp, Object> {
    GenericCallback.Callback2 callback;

    @Override
    protected void onSuccess(RequestLabExamExtendRestore.SuccessRsp successRsp) {
        super.onSuccess(successRsp);
        if (successRsp != null && successRsp.ret == 0) {
            callback.accept(successRsp.ret, "处理成功");
        } else {
            callback.accept(successRsp != null ? successRsp.ret : -1, "处理失败");
        }
    }

    @Override
    protected void onFailure(int status, Object tag) {
        super.onFailure(status, tag);
        callback.accept(status, "处理失败");
    }
}
