/*
 * Gson bean for an exam start notice, stored per conference through setExamStarting. getConfId
 * names the conference it belongs to.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class LabExamStartingBean {
    @SerializedName("activity_id")
    String activity_id;
    @SerializedName("master_id")
    String master_id;
    @SerializedName("conf_id")
    String conf_id;
    @SerializedName("subject")
    String subject;
    /**
     * Read as a string here, although LabExamBean reads duration as an int.
     */
    @SerializedName("duration")
    String duration;
    @SerializedName("status")
    int status;
    @SerializedName("etype")
    String etype;

    public String getConfId() {
        return conf_id;
    }

    public enum ExamStartingStatus {
        CREATE(0), START(1), STOP(2);

        /**
         * Registers CREATE, START and STOP with codes 0, 1 and 2 in EnumMapUtil.
         */
        ExamStartingStatus(int s) {
            EnumMapUtil.register(this, s);
        }
    }
}
