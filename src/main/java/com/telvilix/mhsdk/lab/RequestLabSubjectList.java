/*
 * Fetches the list of exam subjects. The request carries no fields of its own and its validate
 * returns true, and the reply holds a list of subjects, each with a name, an id and a duration.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestLabSubjectList extends RequestLab {

    @Override
    public String getName() {
        return "mhlab.exam.subject.list";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/subject/list";
    }

    @Override
    protected boolean validate() {
        return true;
    }

    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("subjects")
            public List<Subject> subjects;
        }

        public static class Subject {
            @SerializedName("subject")
            public String subject;
            @SerializedName("subject_id")
            public String subject_id;
            /**
             * Parsed as a String, not as a number.
             */
            @SerializedName("duration")
            public String duration;//考试时长
        }
    }


}
