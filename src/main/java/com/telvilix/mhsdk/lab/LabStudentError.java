/*
 * Gson bean for a student error raised during a lab exam. The model keeps a list of these per
 * conference.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

public class LabStudentError {
    @SerializedName("conf_id")
    String conf_id;
    @SerializedName("activity_id")
    String activity_id;
    @SerializedName("master_id")
    String master_id; // 老师id
    @SerializedName("error_status")
    int error_status;
    @SerializedName("student_id")
    String student_id; // 学生id
    @SerializedName("error_id")
    long error_id;
    @SerializedName("student_name")
    String student_name; // 学生名称
    @SerializedName("slave_id")
    String slave_id; // 学生id

    public String getConfId() {
        return conf_id;
    }

    public String getSlaveId() {
        return slave_id;
    }

    public long getErrorId() {
        return error_id;
    }

    public void setErrorStatus(int status) {
        this.error_status = status;
    }

    /**
     * Two errors are equal only when error_id, error_status and slave_id all match; slave_id is
     * compared null-safely, and the other fields are ignored. Errors with id 7 and slave "s1" but
     * status 0 and 2 are not equal, so setErrorStatus changes the result. The argument must be a
     * non-null LabStudentError.
     */
    @Override
    public boolean equals(Object o) {
        LabStudentError labStudentError = (LabStudentError) o;
        return this.error_id == labStudentError.getErrorId()
                && this.error_status == labStudentError.error_status
                && StringUtil.equalsNullSafe(this.slave_id, labStudentError.getSlaveId());
    }
}
