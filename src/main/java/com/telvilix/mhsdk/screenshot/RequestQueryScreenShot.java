/*
 * GET request that retrieves the screenshot task of one conference, identified only by the ID in
 * the URL path.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestQueryScreenShot extends RequestByJson {

    private String confID;

    RequestQueryScreenShot(String confID, ICallback mHttpCallback) {
        super(mHttpCallback);
        this.confID = confID;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.GET;
    }

    @Override
    public String getUrlPath() {
        return "/conftask/" + confID + "/screenshot/retrieve";
    }

    @Override
    public String getName() {
        return "conftask.retrieve";
    }

    /**
     * Adds no body fields. For confID "42" the request goes to "/conftask/42/screenshot/retrieve".
     */
    @Override
    public boolean makeParams(JsonObject rootObject) {
        return true;
    }
}
