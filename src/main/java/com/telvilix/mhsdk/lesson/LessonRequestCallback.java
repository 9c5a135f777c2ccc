package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.util.MHChainOfResponsibilityHandler;

/**
 * The reply of one step's request: a reply whose "ret" is not 0 or a failed request ends the
 * chain with the context's onFailure; otherwise onReply reads it and the chain goes on.
 */
abstract class LessonRequestCallback extends HttpJsonObjectCallback {
    private final MHChainOfResponsibilityHandler.ResultCallback context;

    LessonRequestCallback(MHChainOfResponsibilityHandler.ResultCallback context) {
        // false: the hooks, and so every later step and proceed(), run on the thread the response
        // arrives on, not the main thread.
        super(false);
        this.context = context;
    }

    @Override
    protected void onSuccess(JsonObject data) {
        // The conditions short-circuit, so onReply runs only when "ret" is absent or 0. A reply
        // without "ret" counts as a success.
        if (data == null || (data.has("ret") && data.get("ret").getAsInt() != 0) || !onReply(data)) {
            context.onFailure();
        }
    }

    @Override
    protected void onFailure(int code, JsonObject data) {
        context.onFailure();
    }

    /**
     * @return false when the reply lacks what the step needs
     */
    abstract boolean onReply(JsonObject data);
}
