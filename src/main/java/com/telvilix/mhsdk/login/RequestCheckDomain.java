/*
 * Asks the domain config service whether a terminal is due to move to another domain. The sn, dn
 * and type given to the constructor are stored under keys of the same names, and the answer is
 * read into SuccessRsp.
 */
package com.telvilix.mhsdk.login;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestCheckDomain extends RequestByJson {

    public RequestCheckDomain(String sn, String dn, String type, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.sn = sn;
        this.dn = dn;
        this.type = type;
    }

    @SerializedName("sn")
    private final String sn;

    @SerializedName("dn")
    private final String dn;

    @SerializedName("type")
    private final String type;

    @Override
    public String getName() {
        return "changedomain.terminalquery";
    }

    @Override
    public String getUrlPath() {
        return "/dmconfig/changedomain/terminalquery";
    }

    /**
     * Returns a fixed absolute address whose path part equals what getUrlPath returns. Keep the
     * two in step if the path ever changes.
     */
    @Override
    public String getFullUrl(){
        return "https://config-server.example/dmconfig/changedomain/terminalquery";
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }


    public static class SuccessRsp {
        // domainName：当次查询返回的待转入的域域名；changeDate：当次查询返回的域转换生效时间
        @SerializedName("changeDate")
        public long changeDate;

        @SerializedName("domainName")
        public String domainName;
    }
}
