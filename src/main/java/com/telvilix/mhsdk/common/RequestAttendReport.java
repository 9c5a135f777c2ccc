/*
 * Describes a JSON POST to /mhattend/report on the PGM host that reports attendance records for
 * one device. Each AttendInfo holds one person's identity card details plus a numeric ts. validate
 * accepts the request only when the device id is positive and there is at least one record.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.Set;

public class RequestAttendReport extends RequestByJson {

    public static class AttendInfo {
        @SerializedName("address")
        public String address;
        @SerializedName("gender")
        public String gender;
        @SerializedName("identityCardNo")
        public String identityCardNo;
        @SerializedName("name")
        public String name;
        @SerializedName("nationality")
        public String nationality;
        @SerializedName("ts")
        public long ts;
    }

    @SerializedName("device")
    private long device;
    @SerializedName("attends")
    private Set<AttendInfo> members;

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }

    @Override
    protected boolean validate() {
        // A null or empty set fails, and so does a device of zero or below, e.g. device 0 with
        // three records.
        return (members != null && members.size() > 0 && device > 0);
    }

    @Override
    public String getName() {
        return "mhattend.report";
    }

    @Override
    public String getUrlPath() {
        return "/mhattend/report";
    }

    /**
     * Protected, and passes a null callback to the base class.
     */
    protected RequestAttendReport() {
        super(null);
    }
}
