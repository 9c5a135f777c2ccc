/*
 * Base for the camera-status alarm. The constructor builds an identity from the device serial and
 * the alarm code. It builds a general bean with a fixed description, the creation time and the
 * camera flag. It also sets the state directly from the flag, so every instance already carries a
 * state before it reaches Filter.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

/**
 * 摄像头使用情况告警
 */
public abstract class CameraAlarm extends BaseAlarm {
    private final Keys keys;
    final General general;

    CameraAlarm(int alarmCode, boolean isCameraNormal) {
        super(alarmCode);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        // The code is repeated inside the identity bean, so the reported keys carry the alarm ID
        // as well.
        keys.alarmID = String.valueOf(alarmCode);

        general = new General();
        general.description = "摄像头使用情况";
        // The timestamp sits in the general bean, not in the identity, so it never affects
        // equality.
        general.ts = String.valueOf(System.currentTimeMillis());
        general.isCameraNormal = isCameraNormal;

        // 摄像头正常是RESTORE，不正常是GENERATE
        generateOrRestore = isCameraNormal ? GenerateOrRestore.RESTORE : GenerateOrRestore.GENERATE;
    }


    class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;		//产品序列号
        @SerializedName("alarmID")
        String alarmID;		//告警码，与事件码统一维护
    }
    class General extends JsonBean {
        @SerializedName("description")
        String description;		//描述
        @SerializedName("ts")
        String ts;		//时间戳
        @SerializedName("isCameraNormal")
        boolean isCameraNormal;		//摄像头是否正常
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
