package com.telvilix.mhsdk.lesson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the course query (/mhcourse/course/query): the lessons of the class in the queried week.
 */
public class LessonCourseInfo4 {
    /**
     * Gson fills these from the reply's top-level keys. The lessons sit under "data", not at the
     * root.
     */
    @SerializedName("data")
    private List<LessonBean> lessonList;
    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;

    public List<LessonBean> getLessonList() {
        return lessonList;
    }
}
