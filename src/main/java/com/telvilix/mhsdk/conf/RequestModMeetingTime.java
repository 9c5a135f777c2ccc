/*
 * Changes a scheduled meeting's length by POSTing the schedule id and the new length to the
 * schedule-modification path. Unlike the conference requests, it carries no conference id in its
 * path.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

class RequestModMeetingTime extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("schid")
    private final String schid;

    @SuppressWarnings("unused")
    @SerializedName("meetinglength")
    private final long meetinglength;

    RequestModMeetingTime(String schid, long meetinglength, ICallback cb){
        super(cb);
        this.schid = schid;
        this.meetinglength = meetinglength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRequestAPI.Method getMethod() {
        // Overrides the method with POST; the conference-path requests that do not override
        // getMethod keep whatever RequestConf defines.
        return IRequestAPI.Method.POST;
    }

    /**
     * {@inheritDoc}
     * <p>
     * validation : schid 不能为空 && meetinglength > 0
     */
    @Override
    public boolean validate() {
        // A zero or negative length is rejected along with an empty schedule id; for example a
        // length of 0 fails even when schid is set.
        return !StringUtil.isEmpty(schid) && meetinglength > 0;
    }

    @Override
    public String getName() {
        return "mhschedule.mod.schedule";
    }

    @Override
    public String getUrlPath() {
        return "/mhschedule/mod/schedule";
    }

}
