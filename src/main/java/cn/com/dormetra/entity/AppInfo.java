package cn.com.dormetra.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 业务系统基本信息
 */
public class AppInfo implements Serializable {

    @SerializedName("id")
    private String id; // 业务系统 ID
    @SerializedName("appName")
    private String appName; // 业务系统名称
    @SerializedName("appKey")
    private String appKey; // 业务系统秘钥
    /**
     * Gson builds a ServerInfo from this nested object; ServerInfo is Serializable too, so an
     * AppInfo serializes together with its server settings.
     */
    @SerializedName("serverInfo")
    private ServerInfo serverInfo; // 云会议服务器信息
    @SerializedName("dn")
    private String dn; // 业务系统根节点
    @SerializedName("imAccountPrefix")
    private String imAccountPrefix; // IM  账号前缀
    @SerializedName("imAppID")
    private String imAppID; // IM系统ID
    @SerializedName("province")
    private String province; // 所在省
    @SerializedName("copyRight")
    private String copyRight; // 公司版权信息


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getImAccountPrefix() {
        return imAccountPrefix;
    }

    public void setImAccountPrefix(String imAccountPrefix) {
        this.imAccountPrefix = imAccountPrefix;
    }

    public String getImAppID() {
        return imAppID;
    }

    public void setImAppID(String imAppID) {
        this.imAppID = imAppID;
    }



    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    /**
     * Prints every field except id, in its own order; serverInfo appears through
     * ServerInfo.toString.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "province='" + province + '\'' +
                ", appName='" + appName + '\'' +
                ", copyRight='" + copyRight + '\'' +
                ", appKey='" + appKey + '\'' +
                ", serverInfo=" + serverInfo +
                ", dn='" + dn + '\'' +
                ", imAccountPrefix='" + imAccountPrefix + '\'' +
                ", imAppID='" + imAppID + '\'' +
                '}';
    }
}
