/*
 * Parses a reply whose "data" key holds an array of entries, each with a dn, a displayDn, a count
 * and an admin flag; getData returns that list, or null when the key is absent.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterpriseResp {

    @SerializedName("msg")
    private String msg;
    @SerializedName("ret")
    private String ret;
    @SerializedName("data")

    private List<Data> EnterpriseData ;

    public List<Data> getData() {
        return EnterpriseData;
    }

    public class Data {

        @SerializedName("count")
        private long count;

        /**
         * A missing "admin" key reads as false, since the field is a primitive.
         */
        @SerializedName("admin")
        boolean admin;

        @SerializedName("displayDn")
        private String displayDn;

        @SerializedName("dn")
        private String dn;

        public String getDisplayDn() {
            return displayDn;
        }

        public String getDn() {
            return dn;
        }

        /**
         * Shows only dn and count; count is a long but is printed inside quotes, for example
         * dn='x', count='3'.
         */
        @Override
        public String toString() {
            return "EnterpriseResp{" +
                    "dn='" + dn + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }

    }


}
