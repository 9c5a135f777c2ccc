/*
 * Alarm with the fixed code 10002 for a conference video stream timeout. The caller chooses
 * GENERATE or RESTORE through isGenerate. The identity is device serial, conference ID, own user
 * ID and error code. Whether the timeout is local, the stream channel ID and the media index go
 * only into the general bean.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseAlarm;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

/**
 * 会议视频码流超时的告警
 */
public class ConfVideoStreamTimeout extends BaseAlarm{
    /**
     * These annotations affect only Gson serialization of this alarm object itself; ReportApi
     * reports the beans through its own fields.
     */
    @SerializedName("keys")
    private final Keys keys;

    @SerializedName("general")
    final General general;

    class General extends JsonBean {

        @SerializedName("local")
        boolean local;		//是本地还是对端超时

        @SerializedName("mid")
        int mid;		//码流通道id

        @SerializedName("label")
        int label;    //码流的media index

        protected General() {

        }
    }

    class Keys extends JsonBean {
        @SerializedName("sn")
        String sn;		//产品序列号

        @SerializedName("confID")
        String confID;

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


    public ConfVideoStreamTimeout(boolean isGenerate, String confID, int errorCode, int mid, boolean local, int mediaIdx){
        // With the shared code 10002 and channel data kept out of the keys, timeouts on different
        // channels with the same keys meet the same identity test.
        super(10002);
        keys = new Keys();
        keys.sn = MHAppRuntimeInfo.getTvId();
        keys.confID = confID;
        keys.uid = MHCore.getInstance().getContactService().getMyId();
        keys.errorCode = errorCode;

        general = new General();
        general.local = local;
        general.mid = mid;
        general.label = mediaIdx;

        this.generateOrRestore = isGenerate ? GenerateOrRestore.GENERATE : GenerateOrRestore.RESTORE;
    }
}
