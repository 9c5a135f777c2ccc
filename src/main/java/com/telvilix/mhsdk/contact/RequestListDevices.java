/*
 * Describes the pgm.contact.listDevices call to /contact/list/devices with a single id under the
 * key id, sent to the inherited PGM host.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestListDevices extends RequestContact {

    @SerializedName("id")
    String id;

    RequestListDevices(String id, ICallback callback) {
        super(callback);
        this.id = id;
    }

    /**
     * A null or empty id fails validation.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(id);
    }

    @Override
    public String getName() {
        return "pgm.contact.listDevices";
    }

    @Override
    public String getUrlPath() {
        return "/contact/list/devices";
    }
}
