/*
 * Sends a plain-HTTP GET to a caller-given URL to probe general internet reachability, with no
 * authorization. getFullUrl supplies the whole address and falls back to a fixed default host when
 * url is null. populateForm adds no fields and returns false when url is null or empty.
 */
package com.telvilix.mhsdk.common;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByForm;
import com.telvilix.mhsdk.util.StringUtil;

import okhttp3.FormBody;

class RequestConnectTestInternet extends RequestByForm {
    private final String url;

    RequestConnectTestInternet(String url, ICallback callback) {
        super(callback);
        this.url = url;
    }

    @Override
    public String getFullUrl() {
        return url != null ? url : "baidu.com";
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    public Boolean requireHttps() {
        return false;
    }

    @Override
    protected boolean populateForm(FormBody.Builder form) {
        return !StringUtil.isEmpty(url);
    }

    @Override
    public String getName() {
        return "connect.test.internet";
    }

    @Override
    public String getUrlPath() {
        // Null because getFullUrl already gives the complete address.
        return null;
    }

    @Override
    public boolean requireAuthorization() {
        return false;
    }
}
