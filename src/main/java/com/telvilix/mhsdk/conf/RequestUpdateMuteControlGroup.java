/*
 * Sends one member's mute group as a members-status update named conf.muteGroup.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.Types;

class RequestUpdateMuteControlGroup extends RequestUpdateMemberInfo<RequestUpdateMuteControlGroup.UpdateInfo> {
    @Override
    UpdateInfo createMemberInfo(int mid) {
        return createUpdateInfo(mid);
    }

    RequestUpdateMuteControlGroup(String confId, int mid, String muteGroup, CallbackX<Types.Ignored, Types.Ignored> callback) {
        super(confId, mid, callback);
        // Set after super because the entry is created during the base constructor; a null
        // muteGroup is stored as given.
        memberInfo.muteGroup = muteGroup;
    }

    /**
     * Ignores mid; the base constructor assigns it to the returned entry.
     */
    UpdateInfo createUpdateInfo(int mid) {
        return new UpdateInfo();
    }

    @Override
    public String getName() {
        return "conf.muteGroup";
    }

    static class UpdateInfo extends MemberInfo {
        @SerializedName("muteGroup")
        String muteGroup;
    }
}
