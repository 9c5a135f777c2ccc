/*
 * Handles the reply to an add-member request. Success does nothing; failure logs the code and
 * posts MessageEventInviteEnable only when the reply carries a msg field equal to "UC".
 */
package cn.com.dormetra.model;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.EventBus;

class AddExtraMemberInviteCallback extends MHOperationCallback.JsonCallback {

    @Override
    public void onSuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onFailure(int ret, @Nullable JsonObject data) {
        MxLog.debug("add extra member failed" + ret);
        // Any other failure, including a null body, is only logged.
        if (data != null && data.has("msg") && "UC".equals(data.get("msg").getAsString())){
            EventBus.getDefault().post(new MHConferenceModel.MessageEventInviteEnable());
        }
    }
}
