/*
 * GET request for the list of FTP servers at the fixed path "/conftask/ftpservers". It takes no
 * conference ID and adds no parameters, so instances differ only in their callback.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestUploadShotFtp extends RequestByJson {

    RequestUploadShotFtp(ICallback mHttpCallback) {
        super(mHttpCallback);
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    public String getName() {
        return "conftask.ftpservers";
    }

    @Override
    public String getUrlPath() {
        return "/conftask/ftpservers";
    }

    @Override
    public boolean makeParams(JsonObject rootObject) {
        return true;
    }

}
