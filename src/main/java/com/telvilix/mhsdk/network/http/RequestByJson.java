/*
 * Sends this request object as a JSON POST body. After validate succeeds, the object's own
 * non-static, non-transient fields are serialized with a lenient Gson into a tree. That tree is
 * merged into a fresh JsonObject and sent as application/json in UTF-8. A failed validation
 * produces a null body.
 */
package com.telvilix.mhsdk.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class RequestByJson extends CommonRequest {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    protected static final Gson GSON =
            new GsonBuilder()
                    .setLenient()
                    .disableHtmlEscaping()
                    .create();

    public RequestByJson(ICallback callback) {
        super(callback);
    }

    @Override
    public RequestBody getBody() {
        JsonObject jsonObject = new JsonObject();
        if (!makeParams(jsonObject)) return null;
        String json = jsonObject.toString();
        return RequestBody.create(RequestByJson.MEDIA_TYPE_JSON, json);
    }


    /**
     * 先调用 {@link RequestByJson#validate()}，通过后默认调用 {@link RequestByJson#makeThisAsJson} 填充参数。
     *
     * @return true if validation passed
     */
    protected boolean makeParams(JsonObject jsonObject) {
        if (this.validate()) {
            makeThisAsJson(jsonObject);
            return true;
        }
        return false;
    }

    /**
     * 将 本对象 序列化之后转储到 jsonObject 中
     */
    protected void makeThisAsJson(JsonObject jsonObject) {
        // toJsonTree(this) covers subclass fields, while the transient callTime and callback are
        // skipped.
        GsonUtil.mergeObjects(jsonObject, (JsonObject) GSON.toJsonTree(this));
    }

    protected boolean validate() {
        return true;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }
}
