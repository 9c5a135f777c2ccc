/*
 * Checks the recorder's reply body and turns anything but the expected acknowledgement into an
 * error.
 */
package com.telvilix.mhsdk.the3rd.wenxiang;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.network.http.HttpCallback1;

/**
 * Holder for request helpers: the recorder's result callback, nested below.
 */
class RequestUtil {
    static final class RecorderResultCallback extends HttpCallback1<String> {
        @Override
        protected void onSuccess(@Nullable String response) {
            // The trimmed body must match exactly; a null body or any other body, even one from a
            // successful HTTP call, is reported as error code -3.
            if (response != null && response.trim().equals("<html>0</html>")) {
                super.onSuccess(response);
            } else {
                super.onError(-3);
            }
        }
    }
}
