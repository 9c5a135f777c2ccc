/*
 * Takes roll call for a set of member ids, sending them under "mids" to the conference's rollcall
 * path. Failures are parsed into a response carrying a message.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Set;

/**
 * 课堂点名
 */
public class RequestTakeAttendance extends RequestConf {
    private final transient String id;

    @SuppressWarnings("unused")
    @SerializedName("mids")
    private final Set<Integer> members;

    RequestTakeAttendance(String id, Set<Integer> members, CallbackX<?, FailureRsp> cb) {
        super(cb);
        this.id = id;
        this.members = members;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        // No validate override here, so any checks come from RequestConf; the id goes straight
        // into the path.
        return "/conf/" + id + "/rollcall";
    }

    @Override
    public String getName() {
        return "pgm.conf.take_attendance";
    }


    public static class FailureRsp {
        @SuppressWarnings("unused")
        @SerializedName("msg")
        public String msg;
    }
}
