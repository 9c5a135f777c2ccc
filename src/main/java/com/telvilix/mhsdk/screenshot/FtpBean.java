/*
 * Gson-mapped FTP server record with read-only accessors. ScreenShotUtil copies its six fields
 * into a RequestFtpBean when creating a screenshot task. The rootpath getter is package-private,
 * so only this package can read it.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.annotations.SerializedName;

public class FtpBean {

    @SerializedName("name")
    private String name;
    @SerializedName("port")
    private String port;
    @SerializedName("host")
    private String host;
    @SerializedName("ftppass")
    private String ftppass;
    @SerializedName("ftpuser")
    private String ftpuser;
    @SerializedName("rootpath")
    private String rootpath;

    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    String getRootpath() {
        return rootpath;
    }

    public String getFtppass() {
        return ftppass;
    }

    public String getFtpuser() {
        return ftpuser;
    }
}
