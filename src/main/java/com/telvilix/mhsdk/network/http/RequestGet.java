/*
 * Issues a GET; buildForm returns null, so no body is sent unless a subclass overrides it.
 */
package com.telvilix.mhsdk.network.http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class RequestGet extends CommonRequest {
    @Override
    public RequestBody getBody() {
        return buildForm();
    }

    public RequestGet(ICallback callback) {
        super(callback);
    }

    @Override
    public Method getMethod() {
        return Method.GET;
    }

    public FormBody buildForm() {
        // GET 请求默认不带请求体
        return null;
    }
}
