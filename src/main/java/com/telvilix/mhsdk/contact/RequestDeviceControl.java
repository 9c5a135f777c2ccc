/*
 * Describes the device.control call to /contact/control/device, which sends a JSON array of
 * ControlInfo entries, each a device id with a dcstatus value. It builds that body itself in
 * getBody rather than through makeParams, and reads back SuccessRsp, which splits the devices into
 * success and fail lists.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;

import java.util.Collection;
import java.util.List;

import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;

class RequestDeviceControl extends RequestContact {

    private final Collection<ControlInfo> controlInfos;

    RequestDeviceControl(Collection<ControlInfo> controlInfos, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.controlInfos = controlInfos;
    }

    /**
     * Serializes the collection with the shared GSON and the JSON media type; a null or empty
     * collection yields a null body.
     */
    @Override
    public RequestBody getBody() {
        if(controlInfos != null && controlInfos.size() > 0)
            return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(controlInfos));
        return null;
    }

    /**
     * Throws on every call, since getBody above builds the whole payload.
     */
    @Override
    public boolean makeParams(JsonObject reqJson) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "device.control";
    }

    @Override
    public String getUrlPath() {
        return "/contact/control/device";
    }

    public static class SuccessRsp {
        @SerializedName("fail")
        @Nullable
        public List<FailedInfo> failedList;
        @SerializedName("success")
        @Nullable
        public List<SuccessInfo> successList;


        public class SuccessInfo {
            @SerializedName("deviceid")
            public String deviceId;
        }

        /**
         * A device reported in the fail list, with its failcode string.
         */
        public class FailedInfo {
            @SerializedName("deviceid")
            public String deviceId;
            @SerializedName("failcode")
            public String failedCode;
        }
    }

    static class ControlInfo {
        @SerializedName("deviceid")
        private final String deviceId;
        @SerializedName("dcstatus")
        private final String dcStatus;

        ControlInfo(String deviceId, String dcStatus) {
            this.deviceId = deviceId;
            this.dcStatus = dcStatus;
        }
    }
}
