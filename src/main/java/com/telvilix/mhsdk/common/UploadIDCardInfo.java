/*
 * Sends a JSON POST to /attendance/report on the PGM host that reports identity card reads for one
 * class. The body holds a clazz object with a numeric id and an attend4Stus set. Each entry in
 * that set pairs a PersonInfo with a ts string. validate requires a non-null clazz and at least
 * one entry.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.Set;

public class UploadIDCardInfo extends RequestByJson {

    public static class Clazz {
        @SerializedName("id")
        public long id;
    }

    public static class PersonInfo {
        @SerializedName("identityCardNo")
        public String identityCardNo;
        @SerializedName("address")
        public String address;
        @SerializedName("name")
        public String name;
        @SerializedName("gender")
        public String gender;
        @SerializedName("nationality")
        public String nationality;
    }

    /**
     * ts is a string here, unlike the long ts in RequestAttendReport.AttendInfo.
     */
    public static class AttendStudens {
        @SerializedName("stu")
        public PersonInfo stu;
        @SerializedName("ts")
        public String ts;
    }

    @SerializedName("clazz")
    private Clazz clazz;
    /**
     * AttendStudens does not override equals, so the Set collapses only repeated additions of the
     * same instance.
     */
    @SerializedName("attend4Stus")
    private Set<AttendStudens> members;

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
        // The class id itself is not checked, so a clazz with id 0 passes.
        return (members != null && members.size() > 0 && clazz != null);
    }

    @Override
    public String getName() {
        return "attendance.report";
    }

    @Override
    public String getUrlPath() {
        return "/attendance/report";
    }

    protected UploadIDCardInfo() {
        super(null);
    }
}
