/*
 * DELETE request that removes the screenshot task of one conference; the conference ID is carried
 * only in the URL path.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestDeleteScreenShot extends RequestByJson {

    private String confID;

    RequestDeleteScreenShot(String confID, ICallback mHttpCallback) {
        super(mHttpCallback);
        this.confID = confID;
    }

    @Override
    public String getName() {
        return "conftask.screenshot.delete";
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.DELETE;
    }

    @Override
    public String getUrlPath() {
        return "/conftask/" + confID + "/screenshot/delete";
    }

    /**
     * Adds nothing to rootObject. For example, confID "42" gives the path
     * "/conftask/42/screenshot/delete".
     */
    @Override
    public boolean makeParams(JsonObject rootObject) {
        return true;
    }
}
