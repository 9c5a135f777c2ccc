/*
 * Outgoing copy of FtpBean with the same JSON keys. The fields are package-private so
 * ScreenShotUtil can fill them directly.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.annotations.SerializedName;

public class RequestFtpBean {

    @SerializedName("name")
    String name;
    @SerializedName("port")
    String port;
    @SerializedName("host")
    String host;
    @SerializedName("ftppass")
    String ftppass;
    @SerializedName("ftpuser")
    String ftpuser;
    @SerializedName("rootpath")
    String rootpath;

}
