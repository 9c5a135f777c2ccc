/*
 * Builds a query for lesson recordings between start and end, with an optional dn, and maps the
 * paged reply. Fields are private, with only a protected no-callback constructor here. SuccessRsp
 * nests a total count and a list of LiveRecord entries. Each entry carries class details and a
 * list of recording fragments.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestLessonRecordQuery extends RequestByJson {
    @SerializedName("dn")
    private String dn;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;

    /**
     * Returns false before writing jObj when start or end is empty; dn is not checked and is sent
     * as held.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(start)||StringUtil.isEmpty(end)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.query.record";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/query/record";
    }

    /**
     * Passes a null callback to RequestByJson; being protected, it can be reached only from this
     * package or subclasses.
     */
    protected RequestLessonRecordQuery() {
        super(null);
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public Data data;


        /**
         * total and records are read independently from the reply, so total need not equal
         * records.size().
         */
        public static class Data {
            @SerializedName("total")
            public int total;
            @SerializedName("records")
            public List<LiveRecord> records;


        }

        /**
         * clone is shallow through Object.clone. class_info and recordFragmentList are shared
         * references, so a copy that edits a fragment also changes the original's fragment.
         */
        public static class LiveRecord implements Cloneable {

            @SerializedName("classUUID")
            public String classUUID;
            @SerializedName("startTime")
            public String startTime;
            @SerializedName("endTime")
            public String endTime;
            @SerializedName("subjectId")
            public int subjectId;
            @SerializedName("subjectName")
            public String subjectName;
            @SerializedName("timetableId")
            public int timetableId;
            @SerializedName("courseDate")
            public int courseDate;
            @SerializedName("opNumber")
            public String opNumber;
            @SerializedName("weekday")
            public int weekday;
            @SerializedName("teacherUid")
            public long teacherUid;
            /**
             * This key and "teacher_name" are snake_case while the rest are camelCase; each
             * SerializedName must match the server's exact spelling.
             */
            @SerializedName("class_info")
            public ClassInfo class_info;
            @SerializedName("teacher_name")
            public String teacher_name;
            @SerializedName("courseId")
            public int courseId;
            @SerializedName("fragments")
            public List<RecordFragment> recordFragmentList;

            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }

        /**
         * Every field is a String, so any uuid or display value the server sends arrives as text.
         */
        public static class ClassInfo {

            @SerializedName("schoolUuid")
            public String schoolUuid;
            @SerializedName("clazz")
            public String clazz;
            @SerializedName("gradeUuid")
            public String gradeUuid;
            @SerializedName("classDn")
            public String classDn;
            @SerializedName("classDisplayDn")
            public String classDisplayDn;
            @SerializedName("clazzUuid")
            public String clazzUuid;
            @SerializedName("school")
            public String school;
            @SerializedName("grade")
            public String grade;
        }

        /**
         * Compared with the fragment type in RequestConfCourseRecordQuery, this one also maps
         * "conf_record_id".
         */
        public static class RecordFragment implements Cloneable {

            @SerializedName("record_start_time")
            public long record_start_time;
            @SerializedName("conf_record_id")
            public int conf_record_id;
            @SerializedName("record_duration")
            public float record_duration;
            @SerializedName("record_uri")
            public String record_uri;
            @SerializedName("record_stop_time")
            public long record_stop_time;

            /**
             * Protected, so only this package or subclasses can copy a fragment. The fields are
             * primitives and a String, so the shallow copy does not depend on the original.
             */
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }
    }
}
