/*
 * Builds the payload of a ROM storage alarm as two JSON beans: keys, holding the device serial and
 * the alarm code, and general, holding the storage readings, a millisecond timestamp and a fixed
 * description. The constructor fills both beans, and the getIdentity and getGeneral overrides hand
 * them out.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

public abstract class RomAlarm extends BaseAlarm {

    private final Keys keys = new Keys();
    /**
     * Package-private so the generator's subclass can read romUsedRate when it chooses between
     * GENERATE and RESTORE.
     */
    final General general = new General();

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    /**
     * Readings are stored without checks, and code is also written as the string alarmID, so 447
     * becomes "447".
     */
    RomAlarm(int code, double romTotal, double romUsed, double romUsedRate) {
        super(code);
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.alarmID = String.valueOf(code);
        general.description="Rom存储使用情况";
        general.ts = String.valueOf(System.currentTimeMillis());
        general.romTotal = romTotal;
        general.romUsed = romUsed;
        general.romUsedRate = romUsedRate;
    }

    public Keys getKeys() {
        return keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }


    /**
     * The JSON names come from the SerializedName values, which here match the Java field names.
     */
    class General extends JsonBean{
        @SerializedName("romUsed")
        double romUsed;

        @SerializedName("romTotal")
        double romTotal;

        @SerializedName("romUsedRate")
        double romUsedRate;

        @SerializedName("ts")
        String ts;

        @SerializedName("description")
        String description;
    }

    class Keys extends JsonBean{
        /**
         * 电视盒序列号
         */
        @SerializedName("sn")
        String sn;

        /**
         *  告警/事件ID
         */
        @SerializedName("alarmID")
        String alarmID;
    }

}
