/*
 * Describes a POST to /contact/fetch/order that sends oid under the key order_seq, the same
 * payload as RequestFetchBox, and returns false from requireHttps.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestFetchOrder extends RequestContact {

    @SerializedName("order_seq")
    private final String oid;

    RequestFetchOrder(String oid, ICallback callback) {
        super(callback);
        this.oid = oid;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    /**
     * The only request here that overrides requireHttps.
     */
    @Override
    public Boolean requireHttps() {
        return false;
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
        return "contact.fetch.order";
    }

    @Override
    public String getUrlPath() {
        return "/contact/fetch/order";
    }

}
