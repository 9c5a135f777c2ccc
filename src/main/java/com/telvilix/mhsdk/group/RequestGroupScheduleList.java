/*
 * Asks for the latest schedules from /mhschedule/latest/schedule. Unlike the other requests here,
 * it takes no constructor arguments and no callback: field_name and field_values are public fields
 * set after construction, and it does not override validate. The reply type SuccessRsp wraps a ret
 * code, a message and a list of GroupSchedule entries.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class RequestGroupScheduleList extends RequestGroup {

    @SerializedName("field_name")
    public String field_name;
    /**
     * A Set, so each value appears at most once in the request.
     */
    @SerializedName("field_values")
    public Set<String> field_values;

    @Override
    public String getName() {
        return "mhschedule.latest.schedule";
    }

    @Override
    public String getUrlPath() {
        return "/mhschedule/latest/schedule";
    }

    protected RequestGroupScheduleList() {
        // Hands a null callback to the base, so this constructor attaches no reply handler.
        super(null);
    }

    static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public List<GroupSchedule> data;

        /**
         * An inner, non-static class, so a GroupSchedule created in code needs an enclosing
         * SuccessRsp instance.
         */
        public class GroupSchedule {
            @SerializedName("schid")
            public String schid;
            @SerializedName("meetingtime")
            public long meetingtime;
            @SerializedName("groupid")
            public String groupid;
            /**
             * minute and weekday are strings, while year, month, day and hour are numbers, so each
             * date part must be read with its own type.
             */
            @SerializedName("minute")
            public String minute;
            @SerializedName("title")
            public String title;
            @SerializedName("month")
            public long month;
            @SerializedName("hour")
            public long hour;
            @SerializedName("meetingdesc")
            public String meetingdesc;
            @SerializedName("weekday")
            public String weekday;
            @SerializedName("status")
            public long status;
            @SerializedName("schtime")
            public long schtime;
            @SerializedName("ctime")
            public long ctime;
            @SerializedName("loopflag")
            public String loopflag;
            @SerializedName("day")
            public long day;
            @SerializedName("meetinglength")
            public long meetinglength;
            @SerializedName("chairman")
            public long chairman;
            @SerializedName("cookie")
            public String cookie;
            @SerializedName("uuid")
            public String uuid;
            @SerializedName("year")
            public long year;
            @SerializedName("userid")
            public long userid;
            @SerializedName("dn")
            public String dn;
        }
    }
}
