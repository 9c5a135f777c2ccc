/*
 * Gson target for a successful create-or-join reply; each public field takes the JSON key named in
 * its @SerializedName, with id and conf_id read as separate keys.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

public class CreateOrJoinConfSuccessRsp {
    //参加会议返回的结果之一
    @SerializedName("mode")
    public String mode;

    @SerializedName("uri")
    public String uri;

    @SerializedName("id")
    public String id;

    @SerializedName("mbrmode")
    public String mbrmode;

    @SerializedName("conf_id")
    public String conf_id;

    /**
     * Primitive, so it reads false when hicap is missing.
     */
    @SerializedName("hicap")
    public boolean hicap;

    @SerializedName("rtmpuri")
    public String rtmpuri;

    @SerializedName("live_uri")
    public String live_uri;

    @SerializedName("asstcode")
    public String asstcode;
}
