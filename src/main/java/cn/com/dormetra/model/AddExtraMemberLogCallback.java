/*
 * Handles an add-member request by logging only: the reply body on success and the numeric code on
 * failure, with no events posted and nothing shown.
 */
package cn.com.dormetra.model;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

class AddExtraMemberLogCallback extends MHOperationCallback.JsonCallback {

    @Override
    public void onSuccess(@Nullable JsonObject data) {
        MxLog.debug("add extra member success" + data);
    }

    @Override
    public void onFailure(int ret, @Nullable JsonObject data) {
        MxLog.debug("add extra member failed" + ret);
    }
}
