/*
 * Java-serializable holder of seven String values, a callback URL and body, bucket, endpoint,
 * result code, STS server and directory, each with a plain getter and setter.
 */
package cn.com.dormetra.entity;

import java.io.Serializable;

public class VideoUploadInfo implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after fields are
     * added or removed; changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = -5809782578272943999L;

    private String callbackUrl;
    private String bucket;
    private String callbackBody;
    private String endPoint;
    private String resCode;
    private String stsServer;
    private String dir;


    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getStsServer() {
        return stsServer;
    }

    public void setStsServer(String stsServer) {
        this.stsServer = stsServer;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Lists all seven fields in declaration order, each in quotes, so a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "VideoUploadInfo{" +
                "callbackUrl='" + callbackUrl + '\'' +
                ", bucket='" + bucket + '\'' +
                ", callbackBody='" + callbackBody + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", resCode='" + resCode + '\'' +
                ", stsServer='" + stsServer + '\'' +
                ", dir='" + dir + '\'' +
                '}';
    }
}
