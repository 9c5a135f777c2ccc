/*
 * Describes a POST call that sends a conference id under the JSON key confID to
 * /mhistoryconf/display/confhistory and reports the outcome through the callback given to the
 * constructor.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

@SuppressWarnings("unused")
public class RequestCheckLiveStatus extends RequestConf {

    @SerializedName("confID")
    private final String confID;

    public RequestCheckLiveStatus(String confID, ICallback callback) {
        super(callback);
        this.confID = confID;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getName() {
        return "mhistoryconf.display.confhistory";
    }

    @Override
    public String getUrlPath() {
        return "/mhistoryconf/display/confhistory";
    }

    /**
     * Refuses the request when StringUtil.isEmpty reports confID as empty. No other field is
     * checked, because confID is the only one.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confID);
    }

}
