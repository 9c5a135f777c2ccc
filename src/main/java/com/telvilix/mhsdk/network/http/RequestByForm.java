/*
 * Sends its body as a POST form: a fresh FormBody.Builder is handed to populateForm, and a false
 * return yields no body at all.
 */
package com.telvilix.mhsdk.network.http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class RequestByForm extends CommonRequest {
    @Override
    public RequestBody getBody() {
        return buildForm();
    }

    public RequestByForm(ICallback callback) {
        super(callback);
    }

    public FormBody buildForm() {
        FormBody.Builder builder = new FormBody.Builder();
        if (populateForm(builder)) {
            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * Return false to send the request without a body; the builder's contents are then discarded.
     */
    protected abstract boolean populateForm(FormBody.Builder builder);

    @Override
    public Method getMethod() {
        return Method.POST;
    }

}
