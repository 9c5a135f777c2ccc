/*
 * Requests a page of lesson resources for one school, optionally filtered by course and with an
 * ignore list. It maps the reply to a sum plus a list of BoutiqueLesson entries.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestLessonResourseList extends RequestByJson {
    @SerializedName("pageindex")
    private long pageindex;
    @SerializedName("cnt")
    private long cnt;
    @SerializedName("schoolUUID")
    private String schoolUUID;
    @SerializedName("course")
    private String course;
    @SerializedName("ignore")
    private String[] ignore;

    /**
     * Only schoolUUID is required. pageindex and cnt are longs, so they go out as 0 unless set,
     * and course and ignore are sent as held.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(schoolUUID)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhcourse.list.resourse";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/list/resourse";
    }

    /**
     * Passes a null callback; protected, so only this package or subclasses can create one.
     */
    protected RequestLessonResourseList() {
        super(null);
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public BoutiqueData data;


        /**
         * sum and the "res" list are separate fields, so sum need not match the list's size.
         */
        public static class BoutiqueData {
            @SerializedName("sum")
            public long sum;
            /**
             * The wire key "res" is bound to boutiqueLessonList.
             */
            @SerializedName("res")
            public List<BoutiqueLesson> boutiqueLessonList;
        }

        public static class BoutiqueLesson {

            @SerializedName("schoolUUID")
            public String schoolUUID;
            @SerializedName("course")
            public String course;
            @SerializedName("title")
            public String title;
            @SerializedName("resUri")
            public String resUri;
            @SerializedName("resDetail")
            public String resDetail;
            @SerializedName("imageUrl")
            public String imageUrl;
            @SerializedName("resTitle")
            public String resTitle;
            @SerializedName("createTime")
            public long createTime;
            /**
             * id and createTime are longs, so values beyond the int range still parse.
             */
            @SerializedName("id")
            public long id;
        }
    }
}
