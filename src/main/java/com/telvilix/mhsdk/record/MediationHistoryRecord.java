/*
 * Gson model for mediation history: a "mediationInfos" array and a count string. Each
 * MediationHistoryBean adds to the HistoryRecord fields a title, remark, profile, duration,
 * conference and group ids, recording entries, a list of parties with their personal details and a
 * "lawinfo" object with profession, organization and a mediation count. getMediationInfos returns
 * the parsed list, and from there callers reach getLawinfo, getMediationPersons and getRemark on
 * each entry.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class MediationHistoryRecord {

    @SerializedName("mediationInfos")
    List<MediationHistoryBean> mediationInfos;
    @SerializedName("bemediationCnt")
    String bemediationCnt;

    /**
     * Returned as parsed, not copied: it is null when the key is absent, and edits by the caller
     * change this object's list.
     */
    public List<MediationHistoryBean> getMediationInfos() {
        return mediationInfos;
    }

    /**
     * Inner class, unlike the bean below, so instances belong to an enclosing
     * MediationHistoryRecord; userID is mapped but has no getter.
     */
    public class LawInfo {

        @SerializedName("userID")
        String userID;
        @SerializedName("mobile")
        String mobile;
        @SerializedName("name")
        String name;
        @SerializedName("profession")
        String profession;
        @SerializedName("organization")
        String organization;
        /**
         * Count kept as the JSON string; it is a separate key from the outer "bemediationCnt".
         */
        @SerializedName("mediationCnt")
        String mediationCnt;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getProfession() {
            return profession;
        }

        public String getOrganization() {
            return organization;
        }

        public String getMediationCnt() {
            return mediationCnt;
        }

    }

    /**
     * Static nested class, so it can be created without an enclosing MediationHistoryRecord, while
     * its lawinfo field still uses the inner LawInfo type.
     */
    public static class MediationHistoryBean extends HistoryRecord {
        /**
         * The annotation applies to title across the blank line; title has no getter.
         */
        @SerializedName("title")

        private String title;
        @SerializedName("remark")
        private String remark;
        @SerializedName("profile")
        private String profile;
        @SerializedName("duration")
        private String duration;
        @SerializedName("confID")
        private String confID;

        @SerializedName("groupID")
        private String groupID;

        @SerializedName("liveBoxUID")
        private String liveBoxUID;
        @SerializedName("localrecordUID")
        private String localrecordUID;
        @SerializedName("shareUID")
        private String shareUID;
        @SerializedName("speakerUID")
        private String speakerUID;
        @SerializedName("ignoreUIDs")
        private List<String> ignoreUIDs;

        /**
         * mediationclients is a plain string list and mediationPersons holds full person objects;
         * they come from separate keys and are not cross-checked.
         */
        @SerializedName("mediationclients")
        private List<String> mediationclients;
        /**
         * Each element maps to the private RecordUrl class, so code outside this file cannot read
         * its duration or uri.
         */
        @SerializedName("recordUrl")
        private List<RecordUrl> recordUrl;
        @SerializedName("mediationPersons")
        private List<MediationPersons> mediationPersons;
        @SerializedName("lawinfo")
        private LawInfo lawinfo;

        /**
         * Null when the entry has no "lawinfo" object.
         */
        public LawInfo getLawinfo() {
            return lawinfo;
        }

        /**
         * Null when the entry omits "mediationPersons".
         */
        public List<MediationPersons> getMediationPersons() {
            return mediationPersons;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * Private to the outer class; holds one recording's duration and uri as strings from the
     * snake_case keys.
     */
    private class RecordUrl {
        @SerializedName("record_duration")
        private String record_duration;
        @SerializedName("record_uri")
        private String record_uri;
    }

    /**
     * One party in a mediation; age, birthday and identitycard are raw strings, and only name,
     * sex, nation and age have getters.
     */
    public class MediationPersons {
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("age")
        private String age;
        @SerializedName("nation")
        private String nation;
        @SerializedName("identitycard")
        private String identitycard;
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("addr")
        private String addr;
        @SerializedName("sex")
        private String sex;
        @SerializedName("name")
        private String name;
        @SerializedName("opNumber")
        private String opNumber;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getNation() {
            return nation;
        }

        public String getAge() {
            return age;
        }
    }

}
