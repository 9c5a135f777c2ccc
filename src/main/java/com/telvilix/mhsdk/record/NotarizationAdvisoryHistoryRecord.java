/*
 * Gson model for notarization advisory history: a "records" array whose entries extend
 * HistoryRecord with duration, group, recording, share and conference ids, a remark, ignored ids,
 * recording entries and a "lawinfo" participant object. The participant keys match the advisory
 * LawInfo, including lawcounselingCnt, but are declared again here as this class's own inner type.
 * Callers reach data through getRecords, then getRemark and getLawinfo on each entry.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class NotarizationAdvisoryHistoryRecord {

    @SerializedName("records")
    List<NotarizationAdvisoryHistoryBean> records;

    /**
     * Returned as parsed, not copied; null when "records" is absent.
     */
    public List<NotarizationAdvisoryHistoryBean> getRecords() {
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
         * The count stays the raw JSON string.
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
     * Private holder for one recording's duration and uri strings; it has no getters, so the
     * recordUrl list cannot be read through this class's public methods.
     */
    private class RecordUrl {
        @SerializedName("record_duration")
        private String record_duration;
        @SerializedName("record_uri")
        private String record_uri;
    }

    /**
     * Inner class, so each entry belongs to an enclosing NotarizationAdvisoryHistoryRecord
     * instance.
     */
    public class NotarizationAdvisoryHistoryBean extends HistoryRecord {

        /**
         * Duration stays the raw JSON string with no unit conversion.
         */
        @SerializedName("duration")
        private String duration;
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
        @SerializedName("confID")
        private String confID;

        @SerializedName("lawinfo")
        private LawInfo lawinfo;
        @SerializedName("ignoreUIDs")
        private List<String> ignoreUIDs;
        @SerializedName("speakerUID")
        private String speakerUID;
        @SerializedName("recordUrl")
        private List<RecordUrl> recordUrl;

        /**
         * Remark string as sent; null when absent.
         */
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
