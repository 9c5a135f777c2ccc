package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;

/**
 * Every outcome calls the callback exactly once: it gets exam and student on success, and null,
 * null otherwise.
 */
final class LabRequestUtil$1 extends CallbackX<RequestLabExamInfo.SuccessRsp, Object> {
    GenericCallback.Callback2 callback;

    @Override
    protected void onSuccess(RequestLabExamInfo.SuccessRsp successRsp) {
        super.onSuccess(successRsp);
        if (successRsp != null && successRsp.data != null) {
            callback.accept(successRsp.data.labExam, successRsp.data.student);
        } else {
            callback.accept(null, null);
        }
    }

    @Override
    protected void onFailure(int status, Object tag) {
        super.onFailure(status, tag);
        callback.accept(null, null);
    }
}
