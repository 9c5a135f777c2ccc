/*
 * Describes one JSON request. The five fields carry Gson serialized names, getName and getUrlPath
 * give the request's name and path, and the callback is handed to the RequestByJson base.
 */
package com.telvilix.device;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;

/**
 * Uploads this box's identity to the device management host: serial, the logged-in user, and the
 * address the box is reached on.
 */
public class RequestUploadDevicesInfo extends RequestByJson {

    /**
     * Each field's JSON key is fixed by its annotation, so renaming the Java field does not change
     * its key in Gson output.
     */
    @SerializedName("tvId")
    private final String tvId;
    @SerializedName("userId")
    private final String userId;
    @SerializedName("userAlias")
    private final String userAlias;
    @SerializedName("userHomeId")
    private final String userHomeId;
    @SerializedName("tvIpAddress")
    private final String tvIpAddress;

    public RequestUploadDevicesInfo(String tvId, String userId, String userAlias, String userHomeId,
                                    String tvIpAddress, ICallback callback) {
        super(callback);
        this.tvId = tvId;
        this.userId = userId;
        this.userAlias = userAlias;
        this.userHomeId = userHomeId;
        this.tvIpAddress = tvIpAddress;
    }

    @Override
    public String getName() {
        return "dm.device.info";
    }

    @Override
    public String getUrlPath() {
        return "/dm/device/info";
    }
}
