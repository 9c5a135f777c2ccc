/*
 * Fetches a user's meeting schedules from /mhschedule/user/schedule, keyed by userid. The reply
 * nests as SuccessRsp holding ret, msg and a data list of ScheduleData, each with a list of
 * GroupSchedule entries whose chairman details sit in ChairmanInfo.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

/**
 * 获取用户会议日程
 */
public class RequestMySchedule extends RequestContact {
    @SerializedName("userid")
    private final String userid;

    RequestMySchedule(String userid, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.userid = userid;
    }

    /**
     * Only checks that userid is non-empty.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(userid);
    }

    public static class SuccessRsp {
        @SerializedName("msg")
        public String msg;

        @SerializedName("ret")
        public int ret;

        @SerializedName("data")
        public List<ScheduleData> data;

        /**
         * ScheduleData, GroupSchedule and ChairmanInfo are inner (non-static) classes of
         * SuccessRsp, so each instance is tied to an enclosing SuccessRsp.
         */
        public class ScheduleData {

            @SerializedName("schedules")
            public List<GroupSchedule> schedules;

        }

        /**
         * The date parts differ in type: year, month, day and hour are longs, while minute and
         * weekday are strings. Code reading them must not assume one uniform numeric form.
         */
        public class GroupSchedule {
            @SerializedName("chairman")
            public long chairman;

            @SerializedName("chairman_info")
            public ChairmanInfo chairmanInfo;

            /**
             * conf_start_time, ctime, meetingtime and schtime are stored as received, with no unit
             * conversion here.
             */
            @SerializedName("conf_start_time")
            public long conf_start_time;
            @SerializedName("ctime")
            public long ctime;
            @SerializedName("day")
            public long day;

            @SerializedName("dn")
            public String dn;

            @SerializedName("groupid")
            public String groupid;
            @SerializedName("hour")
            public long hour;
            @SerializedName("meetingdesc")
            public String meetingdesc;
            @SerializedName("meetinglength")
            public int meetinglength;
            @SerializedName("meetingtime")
            public long meetingtime;
            @SerializedName("minute")
            public String minute;
            @SerializedName("month")
            public long month;
            @SerializedName("schid")
            public String schid;
            @SerializedName("schtime")
            public long schtime;
            @SerializedName("status")
            public long status;
            @SerializedName("title")
            public String title;

            /**
             * Read as a long here, though the request sends userid as a string.
             */
            @SerializedName("userid")
            public long userid;

            @SerializedName("uuid")
            public String uuid;

            @SerializedName("weekday")
            public String weekday;

            @SerializedName("year")
            public long year;

        }

        public class ChairmanInfo {
            @SerializedName("name")
            public String name;
            @SerializedName("nickName")
            public String nickName;


        }

    }


    @Override
    public String getName() {
        return "mhschedule.user.schedule";
    }

    @Override
    public String getUrlPath() {
        return "/mhschedule/user/schedule";
    }
}
