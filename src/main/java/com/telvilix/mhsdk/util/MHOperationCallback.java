/*
 * Defines the callbacks that asynchronous operations report back through: a generic
 * success/failure pair, adapters that reduce it to simpler hooks, a forwarding chain and a
 * progress variant. It also maps network exceptions to negative error codes, and payloads on both
 * paths may be null.
 */
package com.telvilix.mhsdk.util;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class MHOperationCallback<T_success, T_failure> {

    public abstract void onSuccess(@Nullable T_success o);

    public abstract void onFailure(int error, @Nullable T_failure failureData);


    /**
     * Both overrides are final and drop the payload, so subclasses override onDone and
     * onFailureCode instead.
     */
    public static class SimpleCallback extends MHOperationCallback<Object, Object> {

        protected void onDone() {}

        protected void onFailureCode(int failureCode) {}

        @Override
        public final void onSuccess(@Nullable Object value) {
            onDone();
        }

        @Override
        public final void onFailure(int errorCode, @Nullable Object failureData) {
            onFailureCode(errorCode);
        }
    }

    /**
     * Only success is final and routed to onDone; failure is overridden directly to receive the
     * error text.
     */
    public static class ErrorMessageCallback extends MHOperationCallback<Object, String> {

        protected void onDone() {}

        @Override
        public void onFailure(int failureCode, @Nullable String errorMessage) {}

        @Override
        public final void onSuccess(@Nullable Object value) {
            onDone();
        }
    }

    /**
     * These public subclasses get implicit constructors that call ChainCallback(), so next is null
     * and the inherited handlers do nothing until overridden.
     */
    public abstract static class StringCallback extends ChainCallback<String, String> {

    }

    public abstract static class ResultWithMessageCallback extends ChainCallback<Types.ResultWithMessage, String> {

    }

    public static class JsonCallback extends ChainCallback<JsonObject, JsonObject> {

    }

    public static class JsonArrayCallback extends ChainCallback<JsonArray, JsonArray> {

    }


    abstract static class ChainCallback<T_success, T_failure> extends MHOperationCallback<T_success, T_failure> {

        /**
         * Optional successor that receives every result passed to this callback's handlers; null
         * ends the chain.
         */
        private ChainCallback<T_success, T_failure> next;


        ChainCallback(@Nullable ChainCallback<T_success, T_failure> callback) {
            next = callback;
        }

        ChainCallback() {
            this(null);
        }


        @Override
        public void onSuccess(@Nullable T_success value) {
            if (next != null) {
                next.onSuccess(value);
            }
        }

        @Override
        public void onFailure(int error, @Nullable T_failure errorData) {
            if (next != null) {
                next.onFailure(error, errorData);
            }
        }
    }


    public abstract static class MHProgressCallback<T_success, T_failure> extends MHOperationCallback<T_success, T_failure> {

        public abstract void onProgress(int progress);
    }


    /**
     * Timeouts map to -1, connection failures (ConnectException, UnknownHostException or any other
     * SocketException) map to -2, and everything else, including null, maps to -9.
     */
    public static int toErrorCode(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return -1;
        } else if (e instanceof ConnectException) {
            return -2;
        } else if (e instanceof UnknownHostException) {
            return -2;
        } else if (e instanceof SocketException) {
            return -2;
        }
        return -9;
    }
}
