package com.telvilix.mhsdk.network.http;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.ThreadUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A callback whose success and failure data are the JSON body. A network error is a failure with
 * the code of MHOperationCallback.toErrorCode and no data.
 */
public class HttpJsonObjectCallback extends CallbackX<JsonObject, JsonObject> {
    /**
     * May be null. Then only subclass overrides see the result.
     */
    private final MHOperationCallback.JsonCallback callback;
    private final boolean onMainThread;

    /**
     * @param onMainThread true to run the hooks on the main thread, false to run them on the
     *                     thread the response arrives on
     */
    public HttpJsonObjectCallback(boolean onMainThread) {
        this(null, onMainThread);
    }

    public HttpJsonObjectCallback(MHOperationCallback.JsonCallback callback, boolean onMainThread) {
        this.callback = callback;
        this.onMainThread = onMainThread;
    }

    @Override
    protected void onSuccess(JsonObject data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    protected void onFailure(int code, JsonObject data) {
        if (callback != null) {
            callback.onFailure(code, data);
        }
    }

    @Override
    public void onResponse(final IRequestAPI request, final Call call, final Response response,
                           final IRequestAPI.ParseResult parseResult) {
        run(new Runnable() {
            @Override
            public void run() {
                // The base onResponse runs inside the runnable, so whatever hooks it calls run on
                // the chosen thread.
                HttpJsonObjectCallback.super.onResponse(request, call, response, parseResult);
            }
        });
    }

    @Override
    public void onError(final Exception e) {
        run(new Runnable() {
            @Override
            public void run() {
                // Network errors reach onFailure with null data, so overrides must allow for it.
                onFailure(MHOperationCallback.toErrorCode(e), null);
            }
        });
    }

    private void run(Runnable runnable) {
        // When already on the main thread, or when onMainThread is false, the hooks run inline
        // before this returns. Only otherwise are they posted.
        if (onMainThread && !ThreadUtil.isMainThread()) {
            ThreadUtil.postMain(runnable);
        } else {
            runnable.run();
        }
    }
}
