/*
 * Sends one member's micProxy value as a members-status update named conf.micProxy.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.Types;

class RequestUpdateMicProxy extends RequestUpdateMemberInfo<RequestUpdateMicProxy.UpdateInfo> {
    @Override
    UpdateInfo createMemberInfo(int mid) {
        return createUpdateInfo(mid);
    }

    RequestUpdateMicProxy(String confId, int mid, int micProxy, CallbackX<Types.Ignored, Types.Ignored> callbackX) {
        super(confId, mid, callbackX);
        // The entry exists only after the base constructor has called createMemberInfo, so
        // micProxy can be set no earlier than here.
        memberInfo.micProxy = micProxy;
    }

    /**
     * Ignores mid; the base constructor writes it onto the returned entry.
     */
    UpdateInfo createUpdateInfo(int mid) {
        return new UpdateInfo();
    }

    @Override
    public String getName() {
        return "conf.micProxy";
    }

    static class UpdateInfo extends MemberInfo {
        @SerializedName("micProxy")
        int micProxy;
    }
}
