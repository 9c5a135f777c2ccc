/*
 * Parses the reply to a department detail query: a ret and msg pair plus a data object holding
 * child units under "ORGANIZATIONALUNIT" and members under "PERSON" and "TERMINAL".
 * getDepartmentDetail returns the data part. From it, getDepartments gives the child units and
 * getMembers merges the two member arrays into one list of EnterpriseMemberBean.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDetailResp {

    @SerializedName("ret")
    String ret;
    @SerializedName("msg")
    String msg;
    @SerializedName("data")
    Data departmentDetail;
    /**
     * Returns null when the reply has no "data" key.
     */
    public Data getDepartmentDetail() {
        return departmentDetail;
    }

    public static class Data {
        @SerializedName("ORGANIZATIONALUNIT")
        private List<DepartmentBean> ORGANIZATIONALUNIT;
        @SerializedName("PERSON")
        private List<EnterpriseMemberBean> PERSON;
        @SerializedName("TERMINAL")
        private List<EnterpriseMemberBean> TERMINAL;

        /**
         * Builds a fresh list on each call, with terminals before persons, and skips a missing
         * array, so the result is never null and is empty when both are absent. Example: TERMINAL
         * [t1] and PERSON [p1, p2] give [t1, p1, p2]. Changing the returned list leaves the parsed
         * arrays untouched.
         */
        public List<EnterpriseMemberBean> getMembers() {
            List<EnterpriseMemberBean> list = new ArrayList<>();
            if (TERMINAL != null) {
                list.addAll(TERMINAL);
            }
            if (PERSON != null) {
                list.addAll(PERSON);
            }
            return list;
        }

        /**
         * Unlike getMembers, returns the parsed list itself, which is null when
         * "ORGANIZATIONALUNIT" is absent.
         */
        public List<DepartmentBean> getDepartments() {
            return ORGANIZATIONALUNIT;
        }


        /**
         * One child unit; size is a string taken as sent, and the setters let callers rewrite ou,
         * dn, displayDn and size after parsing.
         */
        public static class DepartmentBean {

            @SerializedName("ou")
            private String ou;
            @SerializedName("type")
            private String type;
            @SerializedName("dn")
            private String dn;
            @SerializedName("displayDn")
            private String displayDn;

            @SerializedName("size")
            private String size;

            public String getDn() {
                return dn;
            }

            public String getDisplayDn() {
                return displayDn;
            }

            public void setDisplayDn(String displayDn) {
                this.displayDn = displayDn;
            }

            public void setDn(String dn) {
                this.dn = dn;
            }

            public String getOu() {
                return ou;
            }

            public void setOu(String ou) {
                this.ou = ou;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }
        }
    }
}
