/*
 * Parses the reply to a department member query, whose data object holds only the "PERSON" and
 * "TERMINAL" arrays of EnterpriseMemberBean; getDepartmentMemberData returns that object, or null
 * when "data" is missing.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DepartmentMemberResp {

    @SerializedName("ret")
    String ret;
    @SerializedName("msg")
    String msg;
    @SerializedName("data")
    Data departmentMemberData;

    public Data getDepartmentMemberData() {
        return departmentMemberData;
    }


    public class Data {
        @SerializedName("PERSON")
        private List<EnterpriseMemberBean> PERSON;

        @SerializedName("TERMINAL")
        private List<EnterpriseMemberBean> TERMINAL;

        /**
         * Same merge as in DepartmentDetailResp: a new list with terminals first, then persons,
         * skipping absent arrays, so it may be empty but is never null.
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


    }
}
