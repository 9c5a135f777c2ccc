/*
 * Defines the local conference-control messages: a Gson-mapped notification naming a Command with
 * a version, a name and loosely typed extraParams, plus three enums. EventKey and EventType map
 * their constants to string keys and integer codes through EnumMapUtil.
 */
package cn.com.dormetra.phonecall;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class ConfControlLocal {

    public static class ControlNotify {
        @SerializedName("cid")
        public String confid = null;
        @SerializedName("command")
        public Command command;
        @SerializedName("v")
        public Long version;
        @SerializedName("name")
        public String name;
        @SerializedName("extraParams")
        public JsonObject extraParams;
    }

    /**
     * The numbers in the comments match each constant's ordinal, so inserting a constant mid-list
     * shifts every later ordinal.
     */
    public enum Command {
        /*0  请求授权*/REQUEST_PERSSION,
        /*1  静音*/       MUTE_MIC,
        /*2  显示地图*/   SHOW_MAP,
        /*3  申请主发言人*/ APPLY_FLOOR,
        /*4  启动摄像头*/ ENABLE_VIDEO,
        /*5  网络状态*/NETWORK_STATUS,
        /*6  摄像头设置*/CAMERA_SETTING,
        /*7  授权二维码*/AUTH_QRCODE,
        /*8  显示会议ID*/SHOW_CONF_ID,
        /*9  会议录像*/CONF_RECORD,
        /*10 会议直播*/CONF_LIVE,
        /*11  筛选与投屏一致*/FILTER_EQUAL_SCREEN_SYNC,
        /*12  巡检模式*/CONF_INSPECT,
        /*13  轮询模式*/CONF_POLL,
        /*14  筛选模式*/CONF_FILTER,
        /*15  结束当前控屏模式*/CONF_CONTROL_STOP,
        /*16 增加格子*/CONF_GRID_UP,
        /*17 减少格子*/CONF_GRID_DOWN
    }

    public enum EventKey {
        FILTER_LIST("filterList"),
        CYCLE_TIME("cycleTime"),     //轮询时间
        EVENT_TYPE("eventType");

        /**
         * Each constant registers its string with EnumMapUtil as the enum initialises, and
         * getValue reads it back, so CYCLE_TIME gives "cycleTime".
         */
        EventKey(String value) {
            EnumMapUtil.register(this, value);
        }

        public String getValue() {
            return (String) EnumMapUtil.getValue(this);
        }
    }

    public enum EventType {
        START(0),
        PRE(1),

        NEXT(2),

        STOP(3),
        FINISH(4),
        CANCEL(5);


        /**
         * Codes are registered explicitly rather than taken from the ordinal, so getValue gives 0
         * for START and 5 for CANCEL; the cast unboxes the stored Integer.
         */
        EventType(int value) {
            EnumMapUtil.register(this, value);
        }

        public int getValue() {
            return (Integer) EnumMapUtil.getValue(this);
        }
    }
}
