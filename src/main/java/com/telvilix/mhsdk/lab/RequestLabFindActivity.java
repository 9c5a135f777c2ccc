/*
 * Looks up the exam activity for a conference id and parses the reply's data straight into a
 * LabExamBean.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLabFindActivity extends RequestLab {
    @SerializedName("conf_id")
    private String conf_id;

    @Override
    protected boolean validate() {
        // The conference id is the only required field; an empty or unset id fails validation.
        return !StringUtil.isEmpty(conf_id);
    }


    @Override
    public String getName() {
        return "mhlab.exam.device.find.activity";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/exam/device/find/activity";
    }


    public static class SuccessRsp {
        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public LabExamBean data;
    }


}
