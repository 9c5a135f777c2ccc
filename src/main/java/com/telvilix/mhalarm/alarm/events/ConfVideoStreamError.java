/*
 * Describes one video stream error in a conference as an event with the fixed code 10001. The keys
 * bean carries the device serial, conference id, the current user's id, media id, error code,
 * local flag and label. The general bean holds only a millisecond timestamp.
 */
package com.telvilix.mhalarm.alarm.events;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseEvent;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

public class ConfVideoStreamError extends BaseEvent {


    private final Keys keys = new Keys();

    private final General general = new General();

    /**
     * The user id is not passed in. It is fetched from the SDK contact service at construction, so
     * it reflects whoever is signed in at that moment.
     */
    public ConfVideoStreamError(String confID, int errorCode, int mid, boolean local, int label) {
        super(10001);
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.confID = confID;
        keys.uid = MHCore.getInstance().getContactService().getMyId();
        keys.errorCode = errorCode;
        keys.local = local;
        keys.mid = mid;
        keys.label = label;
        general.ts = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public JsonBean getIdentity() {
        return keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }

    /**
     * All the error details live here in the identity, and none of them go into general.
     */
    private class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;

        @SerializedName("confID")
        String confID;

        /**
         * Held as long, unlike the String uid in the voice delay alarm.
         */
        @SerializedName("uid")
        long uid;

        @SerializedName("mid")
        int mid;

        @SerializedName("errorCode")
        int errorCode;

        @SerializedName("local")
        boolean local;

        @SerializedName("label")
        int label;

    }

    class General extends JsonBean {
        @SerializedName("ts")
        String ts;

    }

}
