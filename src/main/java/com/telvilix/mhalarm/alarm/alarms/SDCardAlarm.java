/*
 * Builds the payload of an SD card storage alarm as two JSON beans: keys, holding the device
 * serial and the alarm code, and general, holding total size, used size, usage rate, a millisecond
 * timestamp and a fixed description. The constructor fills both beans, and the getIdentity and
 * getGeneral overrides return them.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

public abstract class SDCardAlarm extends BaseAlarm {

    private final Keys keys = new Keys();
    /**
     * Package-private so the generator's subclass can read sdCardUsedRate after the constructor
     * has stored it.
     */
    final General general = new General();

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    /**
     * Sizes and rate are stored as given, with no checks, and code doubles as the string alarmID,
     * so 450 becomes "450".
     */
    SDCardAlarm(int code, double totalSdCardSize, double usedSdCardSize, double sdCardUsedRate) {
        super(code);
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.alarmID = String.valueOf(code);
        general.description="sdCard存储使用情况";
        general.ts = String.valueOf(System.currentTimeMillis());
        general.totalSdCardSize = totalSdCardSize;
        general.usedSdCardSize = usedSdCardSize;
        general.sdCardUsedRate = sdCardUsedRate;
    }

    public Keys getKeys() {
        return keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }


    /**
     * JSON names are fixed by SerializedName and match the fields.
     */
    class General extends JsonBean{
        @SerializedName("totalSdCardSize")
        double totalSdCardSize;

        @SerializedName("usedSdCardSize")
        double usedSdCardSize;

        @SerializedName("sdCardUsedRate")
        double sdCardUsedRate;

        @SerializedName("ts")
        String ts;

        @SerializedName("description")
        String description;
    }

    class Keys extends JsonBean {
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
