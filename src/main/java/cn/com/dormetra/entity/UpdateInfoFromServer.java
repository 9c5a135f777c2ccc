/*
 * Holds the result of an update check as Gson reads it from the server's JSON, each field filled
 * from the key named in its SerializedName annotation. The class has getters but no setters, so
 * after parsing its values are only read.
 */
package cn.com.dormetra.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 升级检查的结果
 */
public class UpdateInfoFromServer {

    @SerializedName("result")
    private String result; // "success"时其余字段有效
    @SerializedName("version")
    private String version; // 服务器上的版本号
    @SerializedName("forceUpdate")
    private int forceUpdate; // 1 强制更新, 0 可选更新
    @SerializedName("tips")
    private String tips; // 更新说明
    @SerializedName("url")
    private String url; // 安装包下载地址

    public String getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The text covers result, version, forceUpdate and url, and leaves out tips.
        return "UpdateInfoFromServer{" +
                "result='" + result + '\'' +
                ", version='" + version + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", url='" + url + '\'' +
                '}';
    }
}
