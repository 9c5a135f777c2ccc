package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

/**
 * Base for CPU-usage alarms. The constructor builds an identity from the device serial and the
 * alarm code. It builds a general bean with the usage rate, a fixed description and the creation
 * time. It sets no generate/restore state; subclasses derive that from the rate.
 */
public abstract class CpuAlarm extends BaseAlarm {
    private final Keys keys;
    final General general;

    CpuAlarm(int alarmCode, double cpuUsedRate) {
        super(alarmCode);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        // The code is copied into the identity, so each threshold alarm from one sample has its
        // own keys.
        keys.alarmID = String.valueOf(alarmCode);

        general = new General();
        general.description = "cpu使用情况";
        // The creation time is reported in the general bean only and never affects equality.
        general.ts = String.valueOf(System.currentTimeMillis());
        general.cpuUsedRate = cpuUsedRate;
    }

    class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;		//产品序列号
        @SerializedName("alarmID")
        String alarmID;		//告警码，与事件码统一维护
    }
    class General extends JsonBean {
        @SerializedName("cpuUsedRate")
        double cpuUsedRate;		//cpu使用率%
        @SerializedName("description")
        String description;		//cpu使用情况
        @SerializedName("ts")
        String ts;		//时间戳
    }

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    public Keys getKeys() {
        return this.keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }

}
