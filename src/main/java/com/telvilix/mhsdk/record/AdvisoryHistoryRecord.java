/*
 * Gson model for a JSON object whose "records" array lists advisory history entries. Each entry
 * carries the shared HistoryRecord fields plus group, recording and share ids, a remark, a list of
 * ignored ids and a nested "lawinfo" object describing the other participant. Callers get the
 * parsed list from getRecords, then read getRemark and getLawinfo on each entry and the LawInfo
 * getters from there. The remaining entry fields are filled by Gson but have no accessor here.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class AdvisoryHistoryRecord {

    @SerializedName("records")
    List<AdvisoryHistoryBean> records;

    /**
     * Returns the parsed list as is, without copying; it is null when the JSON had no "records"
     * key, so callers must check before iterating.
     */
    public List<AdvisoryHistoryRecord.AdvisoryHistoryBean> getRecords() {
        return records;
    }

    /**
     * 电话咨询参与人信息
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
         * The count is kept as the raw JSON string and is not parsed to a number.
         */
        @SerializedName("lawcounselingCnt")
        String lawcounselingCnt;

        public String getUserID() {
            return userID;
        }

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

        public String getLawcounselingCnt() {
            return lawcounselingCnt;
        }
    }

    /**
     * Inner class extending HistoryRecord, so one JSON object supplies both the shared keys such
     * as userID and opNumber and the keys below.
     */
    public class AdvisoryHistoryBean extends HistoryRecord {

        @SerializedName("groupID")
        private String groupID;
        @SerializedName("localrecordUID")
        private String localrecordUID;
        @SerializedName("liveBoxUID")
        private String liveBoxUID;
        @SerializedName("lawUID")
        private String lawUID;
        @SerializedName("shareUID")
        private String shareUID;
        @SerializedName("remark")
        private String remark;
        @SerializedName("lawinfo")
        private LawInfo lawinfo;
        @SerializedName("ignoreUIDs")
        private List<String> ignoreUIDs;
        @SerializedName("speakerUID")
        private String speakerUID;

        public String getRemark() {
            return remark;
        }

        /**
         * Null when the entry has no "lawinfo" object.
         */
        public LawInfo getLawinfo() {
            return lawinfo;
        }
    }
}
