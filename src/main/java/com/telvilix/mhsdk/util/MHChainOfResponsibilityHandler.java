package com.telvilix.mhsdk.util;

/**
 * One step of a chain of handlers sharing a context: a step does its work in handle() and then
 * calls proceed() to pass the context on, or ends the chain itself on failure. After the last step
 * the context's onSuccess is called.
 */
public abstract class MHChainOfResponsibilityHandler<T extends MHChainOfResponsibilityHandler.ResultCallback> {

    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    private final MHChainOfResponsibilityHandler<T> next;

    protected T context;

    /**
     * @param next the step run after this one, null for the last step
     */
    protected MHChainOfResponsibilityHandler(MHChainOfResponsibilityHandler<T> next) {
        this.next = next;
    }

    public void handle(T context) {
        // Kept so that proceed() can hand the same context on to the next step.
        this.context = context;
        handle();
    }

    protected abstract void handle();

    /**
     * Each step must call either this or context.onFailure(); if it calls neither, the chain stops
     * and the context hears nothing.
     */
    protected void proceed() {
        if (next == null) {
            context.onSuccess();
        } else {
            next.handle(context);
        }
    }
}
