/*
 * Holds a Gson-mapped timetable reply: a ret/msg pair and a "data" list of periods, each with a
 * start time, end time, section number and school.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeTableInfo {

    @SerializedName("data")
    private List<TimeTable> TimeTableList;
    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;

    /**
     * Returns the list as stored. It is null when the reply had no "data" key, and any change a
     * caller makes to it changes this object's list.
     */
    public List<TimeTable> getTimeTableList() {
        return TimeTableList;
    }

    /**
     * Fields are private and only four have getters; schoolUUID can be read only inside this
     * class.
     */
    public class TimeTable {
        @SerializedName("timetableId")
        private int timetableId;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("section")
        private int section;
        @SerializedName("schoolUUID")
        private String schoolUUID;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getSection() {
            return section;
        }

        public int getTimetableId() {
            return timetableId;
        }
    }
}
