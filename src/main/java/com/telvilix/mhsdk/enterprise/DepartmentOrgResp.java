/*
 * Parses the reply that describes one organisation unit; the data object carries its identifiers
 * and headcounts, but only dn and displayDn can be read through getters.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

public class DepartmentOrgResp {

    @SerializedName("ret")
    String ret;
    @SerializedName("msg")
    String msg;
    @SerializedName("data")
    Data data;

    /**
     * Returns null when the reply has no "data" key.
     */
    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("ou")
        String ou;
        @SerializedName("dn")
        String dn;
        @SerializedName("type")
        String type;
        @SerializedName("orgType")
        String orgType;
        @SerializedName("uuid")
        String uuid;
        @SerializedName("displayDn")
        String displayDn;
        @SerializedName("orgSize")
        long orgSize;//组织架构总人数
        /**
         * The counts are primitive longs, so a count missing from the JSON reads as 0 rather than
         * null.
         */
        @SerializedName("size")
        long size;
        @SerializedName("terminal")
        long terminal;
        @SerializedName("person")
        long person;//人数

        public String getDisplayDn() {
            return displayDn;
        }

        public String getDn() {
            return dn;
        }
    }
}
