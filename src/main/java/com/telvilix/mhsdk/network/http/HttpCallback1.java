package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

/**
 * A callback whose success data is T, parsed from the response body, and whose failures carry
 * only a code. Every failure, a failure status or a network error (MHOperationCallback.toErrorCode),
 * runs onFailure(int), then onFailureCode(int), then onError(int), which hands it to the
 * SimpleCallback if one was given. Subclasses override a hook and call super to keep the chain.
 * <p>
 * T is read from the subclass's type argument, so callers create an (often empty) anonymous
 * subclass: {@code new HttpCallback1<String>(callback) {}}.
 */
public class HttpCallback1<T> extends CallbackX<T, Types.Ignored> {
    private final MHOperationCallback.SimpleCallback callback;

    /**
     * With no callback, results are dropped unless a subclass overrides a hook.
     */
    public HttpCallback1() {
        this(null);
    }

    public HttpCallback1(MHOperationCallback.SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    protected void onFailure(int code, Types.Ignored data) {
        // The body type is Types.Ignored, so only the code travels on.
        onFailure(code);
    }

    @Override
    public void onError(Exception e) {
        // Network errors join the same chain as failure statuses, so one override of
        // onFailure(int) sees both.
        onFailure(MHOperationCallback.toErrorCode(e));
    }

    protected void onFailure(int code) {
        onFailureCode(code);
    }

    protected void onFailureCode(int code) {
        onError(code);
    }

    protected void onError(int code) {
        if (callback != null) {
            // Failure data is always null here.
            callback.onFailure(code, null);
        }
    }
}
