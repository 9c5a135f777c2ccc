/*
 * A Gson data holder for a live-stream reply. Each @SerializedName pins the JSON key to the same
 * name as its field.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

public class LiveUrlBean {
    @SerializedName("live_uri")
    public String live_uri;
    @SerializedName("live_box")
    public String live_box;
    @SerializedName("conf_id")
    public String conf_id;
}
