/*
 * Starts tracking group members' locations by posting the group id, report interval and tracking
 * duration to /cooper/open/cooper.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 开始追踪群成员位置信息
 *
 * 参数：
 * groupid          群ID
 * loc_interval     轨迹上报间隔
 * loc_stopafter    追踪持续时间
 */
public class RequestGroupStartTrace extends RequestGroup {
    @SerializedName("groupid")
    private final String groupid;

    @SerializedName("loc_interval")
    private final String interval;

    /**
     * Interval and duration are strings sent as given under loc_interval and loc_stopafter; no
     * unit or numeric check happens here.
     */
    @SerializedName("loc_stopafter")
    private final String duration;

    RequestGroupStartTrace(String groupId, String locInterval, String locStopAfter, ICallback callback) {
        super(callback);

        this.groupid = groupId;
        this.interval = locInterval;
        this.duration = locStopAfter;
    }

    @Override
    protected boolean validate() {
        // All three values must be non-empty; an empty duration fails even when the group id and
        // interval are valid.
        return !StringUtil.isEmpty(groupid) && !StringUtil.isEmpty(interval) && !StringUtil.isEmpty(duration);
    }

    @Override
    public String getName() {
        return "pgm.group.location.start";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/open/cooper";
    }
}
