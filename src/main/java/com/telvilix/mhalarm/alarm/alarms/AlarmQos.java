/*
 * Base for packet-loss QoS alarms on one conference media stream. The constructor fills an
 * identity from device serial, conference ID, user ID, media ID and direction. It also fills a
 * general bean with the loss rate and the creation time. Subclasses decide the generate/restore
 * state from the loss rate. Only the Keys bean is returned as identity, so loss rate and timestamp
 * never take part in equality.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

abstract class AlarmQos extends BaseAlarm {
    private final Keys keys;
    final General general;

    class Keys extends JsonBean {
        @SerializedName("confID")
        String confID;      // 会议ID

        @SerializedName("uid")
        String uid;         // UID

        @SerializedName("sn")
        String sn;          // 产品序列号

        @SerializedName("mid")
        String mid;         // Media ID

        /**
         * Direction is part of the identity, so uplink and downlink on the same stream are kept
         * apart.
         */
        @SerializedName("orientation")
        boolean orientation;    // 上行下行 上行为true, 下行为false

        protected Keys() {}
    }

    private class KeysVideo extends Keys {
        @SerializedName("vedioLevel")
        int vedioLevel;

        protected KeysVideo() {
            super();
        }
    }

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    class General extends JsonBean {
        @SerializedName("loserate")
        int loserate;       // 丢包率

        @SerializedName("ts")
        String ts;          // 时间戳

        protected General() {}
    }

    public Keys getKeys() {
        return keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }

    AlarmQos(int alarmCode, String confID, String uid, int mid, boolean orientation, int loserate) {
        super(alarmCode);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.confID = confID;
        keys.uid = uid;
        // The int media ID is stored as its decimal string, e.g. 3 becomes "3".
        keys.mid = String.valueOf(mid);
        keys.orientation = orientation;
        general = new General();
        general.loserate = loserate;
        general.ts = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // Shows the state, which prints as null when no threshold decided it.
        return "Alarm-qos," + code + ",type=" + generateOrRestore;
    }
}
