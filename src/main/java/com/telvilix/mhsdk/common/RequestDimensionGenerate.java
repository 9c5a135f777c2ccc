/*
 * Sends a JSON request to /dimension/gen/dimension that submits an arbitrary JSON object with an
 * optional expiry. The response returns a generated id under "id", read into SuccessRsp.qrId. Only
 * the dimension object is required; expire_time and expire_unit may be null and still pass
 * validation.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestDimensionGenerate extends RequestByJson {

    public static class SuccessRsp {
        @SerializedName("id")
        public String qrId;
    }

    @SerializedName("dimension")
    private final JsonObject dimension;

    /**
     * Declared as Integer rather than int so that an expiry can be left null.
     */
    @SerializedName("expire_time")
    private final Integer expire_time;

    @SerializedName("expire_unit")
    private final String expire_unit;

    RequestDimensionGenerate(JsonObject dimension, Integer expire_time, String expire_unit, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.dimension = dimension;
        this.expire_time = expire_time;
        this.expire_unit = expire_unit;
    }

    @Override
    protected boolean validate() {
        // Only the payload object is checked; the expiry fields are not.
        return dimension != null;
    }

    @Override
    public String getName() {
        return "pgm.dimension.generate";
    }

    @Override
    public String getUrlPath() {
        return "/dimension/gen/dimension";
    }
}
