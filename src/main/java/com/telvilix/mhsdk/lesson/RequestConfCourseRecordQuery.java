/*
 * Describes a paged query for conference-course recordings and the Gson shape of its reply. The
 * request carries a uuid, a start/end range and paging fields, and names itself
 * "mhconfcourse.history.query" with a matching URL path. SuccessRsp holds a ret/msg pair and a
 * list of records, and each record owns a list of timed fragments.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.List;

public class RequestConfCourseRecordQuery extends RequestByJson {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("start")
    private long start;
    @SerializedName("end")
    private long end;
    @SerializedName("pageIndex")
    private long pageIndex;
    @SerializedName("pageSize")
    private long pageSize;

    @Override
    public String getName() {
        return "mhconfcourse.history.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhconfcourse/history/query";
    }

    /**
     * Passes a null callback to RequestByJson. The constructor is protected, so only this package
     * or subclasses can create instances.
     */
    protected RequestConfCourseRecordQuery() {
        super(null);
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public List<ConfRecordData> data;

        /**
         * clone relies on Object.clone, so the copy is shallow. The clone shares the same
         * recordFragmentList reference, so a fragment edited through one object shows through the
         * other. Implementing Cloneable keeps super.clone from throwing
         * CloneNotSupportedException.
         */
        public static class ConfRecordData implements Cloneable {
            @SerializedName("op_number")
            String op_number;
            @SerializedName("subject")
            String subject;
            @SerializedName("name")
            String name;
            @SerializedName("activityTypeId")
            int activityTypeId;
            @SerializedName("uuid")
            String uuid;
            @SerializedName("fragments")
            public List<RecordFragment> recordFragmentList;

            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }

        public static class RecordFragment implements Cloneable {
            @SerializedName("record_start_time")
            public long record_start_time;
            @SerializedName("record_duration")
            public float record_duration;
            @SerializedName("record_uri")
            public String record_uri;
            @SerializedName("record_stop_time")
            public long record_stop_time;

            /**
             * Unlike ConfRecordData.clone, this method is protected, so only this package or
             * subclasses can call it. Every field is a primitive or a String, so the shallow copy
             * does not depend on the original.
             */
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }
    }

}
