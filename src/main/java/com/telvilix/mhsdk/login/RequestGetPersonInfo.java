/*
 * Fetches a profile with an authorized GET to /mhuser/display/profile on the SECURITY host. It
 * sends an empty form and refuses gzip.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByForm;

import okhttp3.FormBody;

public class RequestGetPersonInfo extends RequestByForm {

    public RequestGetPersonInfo(ICallback callback){
        super(callback);
    }
    @Override
    public HostType getHostType(){
        return HostType.SECURITY;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    /**
     * Adds no fields and returns true, so the form stays empty and this step never reports
     * failure.
     */
    @Override
    protected boolean populateForm(FormBody.Builder form) {
        return true;
    }

    @Override
    public boolean acceptGzip() {
        return false;
    }

    @Override
    public String getName() {
        return "mhuser.display.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhuser/display/profile";
    }

    @Override
    public boolean requireAuthorization() {
        return true;
    }
}
