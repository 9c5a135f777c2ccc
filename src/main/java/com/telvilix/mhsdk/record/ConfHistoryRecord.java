/*
 * Gson model for conference history: a "confhistories" array of conferences, each holding ids,
 * start and stop times, live-stream fields and a "confRecords" array of recording segments. The
 * only path to data is getConfHistories, then getConfRecords on a conference, then getRecordUri on
 * a segment; all other values have no getter.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ConfHistoryRecord {
    @SerializedName("confhistories")
    List<ConfHistory> confHistories;

    /**
     * Returned as parsed, not copied; null when the "confhistories" key is absent.
     */
    public List<ConfHistory> getConfHistories() {
        return confHistories;
    }

    public class ConfRecords {
        /**
         * Duration, start and stop times are kept as raw strings; no parsing or unit conversion
         * happens here.
         */
        @SerializedName("recordDuration")
        String recordDuration;
        @SerializedName("recordStartTime")
        String recordStartTime;
        @SerializedName("recordStopTime")
        String recordStopTime;
        @SerializedName("recordUri")
        String recordUri;

        public String getRecordUri() {
            return recordUri;
        }
    }


    /**
     * Inner class, so each conference object belongs to an enclosing ConfHistoryRecord instance.
     */
    public class ConfHistory {
        @SerializedName("confID")
        private String confID;
        @SerializedName("liveBox")
        private String liveBox;
        @SerializedName("opNumber")
        private String opNumber;
        @SerializedName("chairID")
        private String chairID;
        @SerializedName("livePlayNum")
        private String livePlayNum;
        @SerializedName("groupID")
        private String groupID;
        @SerializedName("confStartTime")
        private String confStartTime;
        @SerializedName("confStopTime")
        private String confStopTime;
        @SerializedName("confRecords")
        private List<ConfRecords> confRecords;
        @SerializedName("liveUri")
        private String liveUri;
        @SerializedName("liveStatus")
        private String liveStatus;

        /**
         * Null when the conference JSON omits "confRecords"; it may also be an empty list.
         */
        public List<ConfRecords> getConfRecords() {
            return confRecords;
        }
    }
}
