/*
 * Builds the payload of a voice delay alarm as two JSON beans. The keys bean identifies the
 * device, conference, user, media id and orientation. The general bean carries the measured delay,
 * the maximum delay and a millisecond timestamp. The constructor fills both beans, the getIdentity
 * and getGeneral overrides return them, and toString gives a short label with code and state.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

abstract class VoiceDelayAlarm extends BaseAlarm {

    private final Keys keys = new Keys();
    /**
     * Package-private so the generator's subclass can compare general.delay against its
     * thresholds.
     */
    final General general = new General();

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    /**
     * Unlike the storage alarms, this does not store the code in keys; only sn and the four caller
     * values identify it.
     */
    VoiceDelayAlarm(int code, String confID, String uid, int mid, boolean orientation, int delay, int maxDelay) {
        super(code);
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.confID = confID;
        keys.uid = uid;
        keys.mid = mid;
        keys.orientation = orientation;

        general.ts = String.valueOf(System.currentTimeMillis());
        general.delay = delay;
        general.maxDelay = maxDelay;
    }

    public Keys getKeys() {
        return keys;
    }

    /**
     * Reads as, for example, "Alarm-voiceDelay,457,type=GENERATE".
     */
    @Override
    public String toString() {
        return "Alarm-voiceDelay,"+ code +",type="+ generateOrRestore;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }


    /**
     * Only delay decides the alarm state; maxDelay is reported alongside it.
     */
    class General extends JsonBean{
        @SerializedName("delay")
        int delay;

        @SerializedName("maxDelay")
        int maxDelay;

        @SerializedName("ts")
        String ts;
    }

    class Keys extends JsonBean{

        /**
         * 电视盒序列号
         */
        @SerializedName("sn")
        String sn;

        @SerializedName("confID")
        String confID;

        @SerializedName("uid")
        String uid;

        /**
         * 媒体id
         */
        @SerializedName("mid")
        int mid;

        @SerializedName("orientation")
        boolean orientation;

    }


}
