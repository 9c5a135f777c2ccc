/*
 * Describes a POST whose JSON body carries dn, scope, types and a nested condition object under
 * the annotated keys. The full URL is the mx.areaServerHost system property, or a built-in host
 * when it is unset, followed by /industry2/query; getUrlPath returns null because the full URL is
 * given. validate always passes, and the request asks for no https, no authorization and
 * synchronous execution.
 */
package com.telvilix.mhsdk.areaServer;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestQueryAreaServer extends RequestByJson {
    @SerializedName("dn")
    private String dn;
    @SerializedName("scope")
    private String scope;
    @SerializedName("types")
    private String[] types;
    @SerializedName("condition")
    private Condition condition;

    /**
     * Serializes as an object holding only the "type" key.
     */
    public static class Condition {
        @SerializedName("type")
        private String type;

        public Condition(String type) {
            this.type = type;
        }
    }

    public RequestQueryAreaServer(ICallback callback, String dn, String scope, String[] types, Condition condition) {
        super(callback);
        this.dn = dn;
        this.scope = scope;
        this.types = types;
        this.condition = condition;
    }

    @Override
    protected boolean validate() {
        return true;
    }

    @Override
    public Boolean requireHttps() {
        return false;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getFullUrl(){
        return System.getProperty("mx.areaServerHost", "cloud.example") + "/industry2/query";
    }

    @Override
    public String getName() {
        return ".industry2.query";
    }

    @Override
    public String getUrlPath() {
        return null;
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
