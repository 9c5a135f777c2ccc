/*
 * Gson model for law history that may arrive as a counseling array, a publicity array or both,
 * each holding LawHistoryBean entries with title, profile, viewers and remark. getResultCache
 * turns whichever array is chosen into one reusable list.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LawHistoryRecord {

    @SerializedName("publicitylawInfos")
    List<LawHistoryBean> publicitylawInfos;
    @SerializedName("lawcounselingInfos")
    List<LawHistoryBean> lawcounselingInfos;
    @SerializedName("lawcounselingCnt")
    String lawcounselingCnt;

    /**
     * The same list is returned and refilled on every call, so an earlier result changes when the
     * method is called again.
     */
    private List<LawHistoryBean> resultCache = new ArrayList<>();

    public List<LawHistoryBean> getResultCache() {
        resultCache.clear();
        // Counseling entries take priority: when both arrays are present, only lawcounselingInfos
        // is copied, so 2 counseling and 4 publicity entries yield 2 items.
        if (null != lawcounselingInfos) {
            resultCache.addAll(lawcounselingInfos);
        } else if (null != publicitylawInfos) {
            resultCache.addAll(publicitylawInfos);
        }
        return resultCache;
    }

    /**
     * Inner class extending HistoryRecord; both arrays use this one type, so counseling and
     * publicity entries map the same keys.
     */
    public class LawHistoryBean extends HistoryRecord {

        @SerializedName("groupID")
        private String groupID;
        @SerializedName("localrecordUID")
        private String localrecordUID;
        @SerializedName("speakerUID")
        private String speakerUID;
        @SerializedName("shareUID")
        private String shareUID;
        @SerializedName("remark")
        private String remark;
        @SerializedName("profile")
        private String profile;
        @SerializedName("viewers")
        private String viewers;
        @SerializedName("title")
        private String title;

        public String getViewers() {
            return viewers;
        }

        public String getTitle() {
            return title;
        }

        public String getProfile() {
            return profile;
        }

        public String getRemark() {
            return remark;
        }
    }
}
