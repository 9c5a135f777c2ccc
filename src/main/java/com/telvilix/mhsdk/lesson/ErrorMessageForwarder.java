/*
 * Runs the base failure handling, then passes the same code and message to delegate, which must be
 * assigned beforehand.
 */
package com.telvilix.mhsdk.lesson;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.MHOperationCallback;

    class ErrorMessageForwarder extends MHOperationCallback.ErrorMessageCallback {


        MHOperationCallback.ErrorMessageCallback delegate;
        @Override
        public void onFailure(int errorCode, @Nullable String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            delegate.onFailure(errorCode, errorMsg);

        }
    }
