/*
 * Gson bean for a restore notice about a student device, stored per conference by setRestoreBean.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

public class LabRestoreBean {
    @SerializedName("error_id")
    String error_id;
    @SerializedName("conf_id")
    String conf_id;
    /**
     * Kept as a string here, while LabStudentError and LabDeviceStatus hold error_status as an
     * int.
     */
    @SerializedName("error_status")
    String error_status;
    @SerializedName("slave_id")
    String slave_id;
    @SerializedName("extra")
    Extra extra;


    public String getSlaveId() {
        return slave_id;
    }

    public String getErrorStatus() {
        return error_status;
    }

    /**
     * Null when the JSON has no "extra" object. Otherwise extension and isWait default to 0 and
     * false when their keys are absent.
     */
    public static class Extra {
        @SerializedName("extension")
        public int extension;
        @SerializedName("isWait")
        public boolean isWait;
    }
}
