/*
 * Queries subjects for a list of school UUIDs and maps each reply entry to a subject name, id and
 * owning school.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.List;

public class RequestQuerySubject extends RequestByJson {
    @SerializedName("schoolUUIDs")
    private List<String> schoolUUidList;

    /**
     * The list must be non-null and hold at least one entry. For example, a list with one school
     * UUID passes, while null or an empty list returns false before jObj is written.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(schoolUUidList==null || schoolUUidList.size()<=0) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.subject.query";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/subject/query";
    }

    protected RequestQuerySubject() {
        super(null);
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public List<Subject> data;

        /**
         * schoolUUID ties each subject back to one of the UUIDs sent, so a reply may mix subjects
         * from several schools.
         */
        public static class Subject {
            @SerializedName("subjectName")
            public String subjectName;
            @SerializedName("subjectId")
            public int subjectId;
            @SerializedName("schoolUUID")
            public String schoolUUID;
        }
    }
}
