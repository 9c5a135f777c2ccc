/*
 * Sends a JSON request to /mhdm/fetch/config with the device's type, OS, software version, logic
 * id, model and id. It receives a flag plus a list of parameter sets as raw JSON objects. validate
 * requires only dev_mod, dev_id and soft_ver to be non-empty, so the other fields may be left
 * unset.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestDeviceInfo extends RequestByJson {

    public static class SuccessRsp {
        @SerializedName("flag")
        public String flag;
        @SerializedName("para_sets")
        public List<JsonObject> params;
    }

    @SerializedName("dev_type")
    private String dev_type;
    @SerializedName("dev_os")
    private String dev_os;
    @SerializedName("soft_ver")
    private String soft_ver;
    @SerializedName("logic_id")
    private String logic_id;
    @SerializedName("dev_mod")
    private String dev_mod;
    @SerializedName("dev_id")
    private String dev_id;
    @SerializedName("flag")
    private String flag;

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(dev_mod) && !StringUtil.isEmpty(dev_id) && !StringUtil.isEmpty(soft_ver);
    }

    @Override
    public String getName() {
        return "contact.device_info";
    }

    @Override
    public String getUrlPath() {
        return "/mhdm/fetch/config";
    }

    /**
     * Protected, and passes a null callback to the base class.
     */
    protected RequestDeviceInfo() {
        super(null);
    }
}
