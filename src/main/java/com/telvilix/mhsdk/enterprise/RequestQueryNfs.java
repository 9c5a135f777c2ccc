/*
 * Describes the recursive NFS lookup at /address2/nfs/query/recursion on the PGM host, which sends
 * a dn and gets back SuccessRsp, whose data carries dn, uuid, name and ipAddress. validate always
 * passes, so a request is built even when dn is unset.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

class RequestQueryNfs extends RequestEnterprise {
    /**
     * Here ret is an int, while the other replies in this package hold ret as a string.
     */
    static public class SuccessRsp{
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")

        public Data data;
    }

    public class Data{
        @SerializedName("dn")
        public String dn;
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("name")
        public String name;
        @SerializedName("ipAddress")
        public String ipAddress;
    }

    @SerializedName("dn")
    private String dn;

    @Override
    public String getName() {
        return "address2.nfs.query.recursion";
    }

    @Override
    public String getUrlPath() {
        return "/address2/nfs/query/recursion";
    }

    @Override
    protected boolean validate() {
        return true;
    }

    protected RequestQueryNfs() {
        super(null);
    }
}
