/*
 * Asks the server to start a lab exam for given conference, master and activity ids; its reply
 * type has no fields.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLabStartExam extends RequestLab {
    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("master_id")
    private String master_id;
    @SerializedName("activity_id")
    private String activity_id;


    @Override
    protected boolean validate() {
        // Passes when any one of the three ids is non-empty and fails only if all three are empty.
        return !(StringUtil.isEmpty(activity_id)&&StringUtil.isEmpty(master_id)&&StringUtil.isEmpty(conf_id));
    }

    @Override
    public String getName() {
        return "mhlab.exam.master.start";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/master/start";
    }

    public static class SuccessRsp {


    }
}
