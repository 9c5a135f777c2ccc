/*
 * Sends a JSON request to /dimension/dec/dimension with a single string under the key "id". The
 * decoded content comes back as a JSON object under "dimension". This is the same key under which
 * RequestDimensionGenerate's response carries its id.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestDimensionDecode extends RequestByJson {

    public static class SuccessRsp {
        @SerializedName("dimension")
        public JsonObject content;
    }

    @SerializedName("id")
    private final String dimension;

    RequestDimensionDecode(String dimension, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.dimension = dimension;
    }

    @Override
    protected boolean validate() {
        // A null or empty id fails validation.
        return !StringUtil.isEmpty(dimension);
    }

    @Override
    public String getName() {
        return "dimension.decode";
    }

    @Override
    public String getUrlPath() {
        return "/dimension/dec/dimension";
    }
}
