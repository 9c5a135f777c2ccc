/*
 * Gson target holding the live_uri and msg keys of a create-or-join reply.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

public class CreateOrJoinConfFailureRsp {
    //参加会议返回的结果之一
    @SerializedName("live_uri")
    public String live_uri;
    @SerializedName("msg")
    public String msg;
}
