/*
 * Holds the Gson-parsed reply of an advisory lookup, split into two lists taken from the JSON keys
 * "LAWER" and "LAWFIRM". Each list holds one of the two nested entry types. The two getters hand
 * back the parsed lists as they are, so either one is null when its key is absent from the reply.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdvisoryLayerListResp {

    /**
     * Gson leaves this null when "LAWER" is missing, so callers of getLawyers must check for null
     * before iterating.
     */
    @SerializedName("LAWER")
    private List<Lawer> LAWER;

    /**
     * Null when the reply has no "LAWFIRM" key; see getLawFirms.
     */
    @SerializedName("LAWFIRM")
    private List<LawFirm> LAWFIRM;

    /**
     * 得到所有的律师事务所
     */
    public List<LawFirm> getLawFirms() {
        return LAWFIRM;
    }

    /**
     * 得到所有的律师
     */
    public List<Lawer> getLawyers() {
        return LAWER;
    }


    /**
     * One entry from the "LAWER" array; every field is a string that stays null when its key is
     * missing.
     */
    public class Lawer {
        @SerializedName("name")
        private String name;

        @SerializedName("gender")
        private String gender;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("skillIn")
        private String skillIn;

        @SerializedName("dn")
        private String dn;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSkillIn() {
            return skillIn;
        }
    }

    /**
     * One entry from the "LAWFIRM" array, marked Serializable; establishTime and count are kept as
     * raw strings, so callers parse any number or time themselves.
     */
    public class LawFirm implements Serializable {
        @SerializedName("dn")
        private String dn;

        @SerializedName("name")
        private String name;

        @SerializedName("address")
        private String address;

        @SerializedName("officeTel")
        private String officeTel;

        @SerializedName("hotLine")
        private String hotLine;

        @SerializedName("fax")
        private String fax;

        @SerializedName("director")
        private String director;

        @SerializedName("establishTime")
        private String establishTime;

        @SerializedName("count")
        private String count;

        public String getDn() {
            return dn;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getOfficeTel() {
            return officeTel;
        }

        public String getDirector() {
            return director;
        }

        public String getEstablishTime() {
            return establishTime;
        }

        public String getCount() {
            return count;
        }
    }
}
