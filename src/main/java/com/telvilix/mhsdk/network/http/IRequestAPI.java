/*
 * Contract a request object fulfils for the HTTP executor. It supplies the URL, body, method, host
 * kind, gzip and auth flags, and a hook on the OkHttp builder. It parses the raw response into a
 * ParseResult, receives logging calls tagged with a numeric id, and states whether to run
 * synchronously and how long to wait on the main thread.
 */
package com.telvilix.mhsdk.network.http;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public interface IRequestAPI {
    enum Method {
        GET, POST, PUT, DELETE
    }

    String getUrlPath();
    String getFullUrl();
    String getName();
    RequestBody getBody();
    ICallback getCallback();
    HostType getHostType();
    Method getMethod();
    boolean acceptGzip();

    boolean parseResponse(Response rawResponse, ParseResult parseResult);

    void logOnFailure(int id, Exception e);
    void logOnResponse(int id, Response rawResponse, String responseString);
    void logBeforeCall(int id, Request originalRequest, String originalFullUrl, RequestBody body);

    boolean isSync();
    long maxSyncWaitInMainThread();

    boolean requireAuthorization();

    boolean hookBeforeRequestBuild(Request.Builder builder);

    /**
     * 令此API视为 Https 请求
     *
     * @return true 是， false 否, null 不指定
     */
    Boolean requireHttps();

    /**
     * Mutable holder filled by parseResponse: success and code come from the HTTP status, rawBody
     * is the decoded text and data is the typed object. CommonRequest may rewrite code to -3.
     */
    class ParseResult {
        public Object data;
        public String rawBody;
        public int code;
        public boolean success;
    }
}
