/*
 * Describes the contact.fetch.devices call to /contact/fetch/devices, sending the field oid under
 * the JSON key order_seq.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

class RequestFetchBox extends RequestContact {

    @SerializedName("order_seq")
    private final String oid;

    RequestFetchBox(String oid, ICallback callback) {
        super(callback);
        this.oid = oid;
    }

    /**
     * A null or empty oid fails validation.
     */
    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(this.oid);
    }

    @Override
    public String getName() {
        return "contact.fetch.devices";
    }

    @Override
    public String getUrlPath() {
        return "/contact/fetch/devices";
    }

}
