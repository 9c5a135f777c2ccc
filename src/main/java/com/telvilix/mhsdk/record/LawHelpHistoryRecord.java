/*
 * Gson model for legal-aid history: a count string and a "lawaidInfos" array. Each entry adds a
 * status, participant ids and names, remarks and three nested objects: approval details with the
 * assigned lawyer, the applicant and the agent. Callers read entries through getResultCache, which
 * copies the parsed array into a list owned by this instance. ApplicantInfo and AgentInfo map the
 * same nine keys and expose the same three getters.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 援助套餐历史记录
 */
@SuppressWarnings("WeakerAccess")
public class LawHelpHistoryRecord {

    /**
     * Count kept as the raw JSON string; it is not compared with the length of lawaidInfos.
     */
    @SerializedName("lawaidCnt")
    String lawaidCnt;

    @SerializedName("lawaidInfos")
    List<LawAidInfos> lawaidInfos;
    /**
     * Not annotated; its initializer gives each instance its own empty list, which getResultCache
     * reuses on every call.
     */
    private List<LawAidInfos> resultCache = new ArrayList<>();

    public List<LawAidInfos> getResultCache() {
        // Clearing first makes each call rebuild the list from lawaidInfos, so repeated calls do
        // not duplicate entries: with 3 parsed entries, two calls in a row both return 3 items.
        resultCache.clear();
        // A missing "lawaidInfos" key leaves the field null; the method then returns the empty
        // cache instead of null.
        if (null != lawaidInfos) {
            resultCache.addAll(lawaidInfos);
        }
        // The same list object is returned each time, so a caller holding an earlier result sees
        // it cleared and refilled by the next call, and any changes it made are wiped.
        return resultCache;
    }

    /**
     * Inner class extending HistoryRecord, so one JSON entry supplies both the shared keys and the
     * legal-aid keys below.
     */
    public class LawAidInfos extends HistoryRecord {

        /**
         * Status string as sent; no set of values is checked here.
         */
        @SerializedName("lawaidStatus")
        String lawaidStatus;

        @SerializedName("groupID")
        String groupID;
        @SerializedName("localrecordUID")
        String localrecordUID;
        @SerializedName("liveBoxUID")
        String liveBoxUID;


        @SerializedName("shareUID")
        String shareUID;
        @SerializedName("managerUID")
        String managerUID;
        @SerializedName("approvalUID")
        String approvalUID;
        @SerializedName("speakerUID")
        String speakerUID;


        /**
         * The key "beginTime" differs in case from HistoryRecord's "begintime", so the two fields
         * are filled independently.
         */
        @SerializedName("beginTime")
        String beginTime;

        public String getBeginTime() {
            return beginTime;
        }

        @SerializedName("approverName")
        String approverName;
        @SerializedName("managerName")
        String managerName;

        @SerializedName("lawaidRemark")
        String lawaidRemark;
        @SerializedName("lawaidDes")
        String lawaidDes;

        /**
         * Nested objects stay null when their key is absent, so getApprovalInfo, getApplicantInfo
         * and getAgentInfo can each return null.
         */
        @SerializedName("approvalInfo")
        ApprovalInfo approvalInfo;
        @SerializedName("applicantInfo")
        ApplicantInfo applicantInfo;
        @SerializedName("agentInfo")
        AgentInfo agentInfo;

        @SerializedName("ignoreUIDs")
        List<String> ignoreUIDs;

        public AgentInfo getAgentInfo() {
            return agentInfo;
        }

        public ApplicantInfo getApplicantInfo() {
            return applicantInfo;
        }

        public ApprovalInfo getApprovalInfo() {
            return approvalInfo;
        }

        public String getLawaidStatus() {
            return lawaidStatus;
        }
    }

    /**
     * Approval details for one entry: time, place, remark and the assigned lawyer's id, name and
     * mobile, all kept as strings.
     */
    public class ApprovalInfo {
        @SerializedName("lawaidTime")
        private String lawaidTime;
        @SerializedName("lawyerUID")
        private String lawyerUID;
        @SerializedName("lawyerName")
        private String lawyerName;
        @SerializedName("lawaidPlace")
        private String lawaidPlace;
        @SerializedName("approvalRemark")
        private String approvalRemark;
        @SerializedName("lawyerMobile")
        private String lawyerMobile;

        public String getApprovalRemark() {
            return approvalRemark;
        }

        public String getLawaidPlace() {
            return lawaidPlace;
        }

        public String getLawyerUID() {
            return lawyerUID;
        }

        public String getLawyerName() {
            return lawyerName;
        }

        public String getLawyerMobile() {
            return lawyerMobile;
        }
    }

    /**
     * Applicant record; of its nine mapped keys, only name, address and sex have getters.
     */
    public class ApplicantInfo {
        @SerializedName("applicantUID")
        private String applicantUID;
        @SerializedName("userid")
        private String userid;
        @SerializedName("name")
        private String name;
        @SerializedName("address")
        private String address;
        @SerializedName("sex")
        private String sex;
        @SerializedName("birth")
        private String birth;
        @SerializedName("nation")
        private String nation;
        @SerializedName("idCardNumber")
        private String idCardNumber;
        @SerializedName("mobile")
        private String mobile;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * Agent record; it maps the same keys as ApplicantInfo, including "applicantUID", and exposes
     * the same getters.
     */
    public class AgentInfo {
        @SerializedName("applicantUID")
        private String applicantUID;
        @SerializedName("userid")
        private String userid;
        @SerializedName("name")
        private String name;
        @SerializedName("address")
        private String address;
        @SerializedName("sex")
        private String sex;
        @SerializedName("birth")
        private String birth;
        @SerializedName("nation")
        private String nation;
        @SerializedName("idCardNumber")
        private String idCardNumber;
        @SerializedName("mobile")
        private String mobile;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getSex() {
            return sex;
        }
    }
}
