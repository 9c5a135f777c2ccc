/*
 * Response handlers that turn each lab request's CallbackX result into a call on the caller's
 * callback. Every override calls super first and then forwards the result. Each handler that has a
 * callback field calls it on both the success path and the failure path, with fallback values when
 * the response is null or unsuccessful. The callback field is package-private and must be set
 * before the request completes.
 */
package com.telvilix.mhsdk.lab;

import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.GenericCallback;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.HashSet;

/**
 * Holds no members of its own beyond the callbacks of its requests, nested below.
 */
public class LabRequestUtil {
    /**
     * Passes the exam and the student from the response data to callback. A null response, null
     * data or an HTTP failure gives (null, null).
     */
    static final class ExamInfoCallback extends CallbackX<RequestLabExamInfo.SuccessRsp, Object> {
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

    /**
     * Adds nothing to CallbackX, so a start-record response gets only the base handling.
     */
    static final class StartRecordCallback extends CallbackX<RequestLabStartRecord.SuccessRsp, Object> {
    }

    static final class StudentStatusCallback extends CallbackX<RequestStudentStatus.SuccessRsp, Object> {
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

    /**
     * Delivers the set of device statuses. When the response, its data or the set is null, or the
     * request fails, it delivers a new empty HashSet instead, so the callback always receives a
     * non-null set.
     */
    static final class DevicesStatusCallback extends CallbackX<RequestLabDevicesStatus.SuccessRsp, Object> {
        GenericCallback.Callback1 callback;

        @Override
        protected void onSuccess(RequestLabDevicesStatus.SuccessRsp successRsp) {
            super.onSuccess(successRsp);
            if (successRsp != null && successRsp.data != null && successRsp.data.deviceStatuses != null) {
                callback.accept(successRsp.data.deviceStatuses);
            } else {
                callback.accept(new HashSet());
            }
        }

        @Override
        protected void onFailure(int status, Object tag) {
            super.onFailure(status, tag);
            callback.accept(new HashSet());
        }
    }

    /**
     * Calls callback with a code and a text. ret 0 gives (0, success text) and ret 5 gives (5,
     * failure text). A null response gives -1, and an HTTP failure passes its status.
     */
    static final class ExamExtendRestoreCallback extends CallbackX<RequestLabExamExtendRestore.SuccessRsp, Object> {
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

    /**
     * Succeeds with null only when ret is 0. Otherwise onFailure gets ret, or -1 for a null
     * response, or the HTTP status, together with the failure text; for example, ret 3 reports (3,
     * failure text).
     */
    static final class StudentConfirmRestoreCallback extends CallbackX<RequestStudentConfirmRestore.SuccessRsp, Object> {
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
}
