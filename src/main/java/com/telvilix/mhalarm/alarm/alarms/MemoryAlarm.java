/*
 * Base for memory-usage alarms. The constructor builds an identity from the device serial and the
 * alarm code. It builds a general bean with total size, used size, usage rate, a fixed description
 * and the creation time. It sets no generate/restore state; subclasses derive that from the rate.
 * Sizes and rate are only reported, never part of equality, so samples with different values for
 * the same code match.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

public abstract class MemoryAlarm extends BaseAlarm {
    private final Keys keys;
    final General general;

    MemoryAlarm(int alarmCode, double totalmemorySize ,double usedmemorySize, double memoryUsedRate) {
        super(alarmCode);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        // Putting the code in the identity keeps alarms 444, 445 and 446 from one sample distinct
        // in the identity bean as well as by code.
        keys.alarmID = String.valueOf(alarmCode);

        general = new General();
        general.description = "menory使用情况";
        // The timestamp is taken at construction and stays out of the identity.
        general.ts = String.valueOf(System.currentTimeMillis());
        general.totalmemorySize = totalmemorySize;
        general.usedmemorySize = usedmemorySize;
        general.memoryUsedRate = memoryUsedRate;
    }

    class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;		//产品序列号
        @SerializedName("alarmID")
        String alarmID;		//告警码，与事件码统一维护
    }
    class General extends JsonBean {
        @SerializedName("totalmemorySize")
        double totalmemorySize;		//menory总大小（M）
        @SerializedName("usedmemorySize")
        double usedmemorySize;		//menory使用大小（M）
        @SerializedName("memoryUsedRate")
        double memoryUsedRate;		//menory使用率%
        @SerializedName("description")
        String description;		//menory使用情况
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
