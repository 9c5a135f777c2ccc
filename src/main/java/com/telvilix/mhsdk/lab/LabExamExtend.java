/*
 * Gson bean for an exam extension notice, stored per conference by setExamExtend. extra is null
 * when the JSON has no "extra" object.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;

public class LabExamExtend {
    @SerializedName("activity_id")
    String activity_id;
    @SerializedName("conf_id")
    String conf_id;
    @SerializedName("master_id")
    String master_id;
    @SerializedName("extra")
    Extra extra;

    public String getConfId() {
        return conf_id;
    }

    public static class Extra {
        @SerializedName("extension")
        public int extension;
    }
}
