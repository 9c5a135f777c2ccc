/*
 * Alarm with the fixed code 10000 for a conference video encode or decode error. The caller picks
 * GENERATE or RESTORE through isGenerate. The identity combines device serial, conference ID, own
 * user ID and the error code. The codec level goes only into the general bean.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

/**
 * 会议视频编解码错误的告警
 */
public class ConfVideoCoderError extends BaseAlarm{
    private final Keys keys;

    final General general;

    class General extends JsonBean {
        @SerializedName("level")
        int level;		//编码或者解码（0：编码；1：解码）

        protected General() {

        }
    }

    class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;		//产品序列号

        @SerializedName("confid")
        String confid;

        /**
         * Filled from the contact service's own ID at construction, so it reflects the user signed
         * in at that moment.
         */
        @SerializedName("uid")
        long uid;		//用户uid

        @SerializedName("errorCode")
        int errorCode;		//视频error code

        protected Keys() {

        }
    }


    @Override
    public JsonBean getIdentity() {
        return keys;
    }

    @Override
    public JsonBean getGeneral() {
        return general;
    }


    public ConfVideoCoderError(boolean isGenerate, String confid, int errorCode, int level){
        // All instances share code 10000, so only the identity beans tell separate errors apart in
        // equals and hashCode.
        super(10000);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.confid = confid;
        keys.uid = MHCore.getInstance().getContactService().getMyId();
        keys.errorCode = errorCode;

        general = new General();
        // Level is outside the identity, so it cannot separate an encoder error from a decoder
        // error with the same keys.
        general.level = level;

        this.generateOrRestore = isGenerate ? GenerateOrRestore.GENERATE : GenerateOrRestore.RESTORE;
    }
}
