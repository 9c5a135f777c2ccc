/*
 * Queries conference-course types for one uuid and maps the reply to a list of ConfSubject
 * entries. There are two constructors: a protected one with no callback and a package-level one
 * that sets the uuid and the callback.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestQueryConfCourse extends RequestByJson {
    @SerializedName("uuid")
    private String uuid;

    @Override
    public boolean makeParams(JsonObject jObj) {
        // Returns false without writing jObj when uuid is empty; otherwise it hands jObj to
        // makeThisAsJson.
        if(StringUtil.isEmpty(uuid)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "mhconfcourse.type.query'";
    }

    @Override
    public String getUrlPath() {
        return "/mhconfcourse/type/query";
    }

    protected RequestQueryConfCourse() {
        super(null);
    }

    /**
     * Sets the only request field, so this request is ready for makeParams when built.
     */
    RequestQueryConfCourse(String uuid, ICallback callback) {
        super(callback);
        this.uuid = uuid;
    }

    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public List<ConfSubject> data;

        /**
         * The "UUID" key is upper case and binds to a field of the same name; lower-case "uuid" in
         * a reply would not fill it.
         */
        public static class ConfSubject {
            @SerializedName("name")
            public String name;
            @SerializedName("id")
            public int id;
            @SerializedName("UUID")
            public String UUID;
        }
    }

}
