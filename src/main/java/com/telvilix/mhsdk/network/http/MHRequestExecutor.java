package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.login.AuthorizationInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs an IRequestAPI over HTTP:
 * <ol>
 * <li>URL: getFullUrl() when set (a scheme is added when it has none), else scheme + host of
 * getHostType() in the current MHServerHosts (with the port of the scheme) + getUrlPath(). The
 * scheme is https when requireHttps() says so, else MHConstants.getScheme().</li>
 * <li>Body: getBody(), none for GET.</li>
 * <li>Headers: Authorization (AuthorizationInfo) when requireAuthorization(), Accept-Encoding gzip
 * when acceptGzip(); then hookBeforeRequestBuild.</li>
 * <li>Synchronous on the calling thread, at most maxSyncWaitInMainThread() ms, when isSync();
 * else asynchronous, with the callback on an okhttp thread.</li>
 * <li>Response: parseResponse, then callback.onResponse; an IOException (or a request that
 * cannot be built) goes to callback.onError. Then an MHIExecuteResult is posted on the MHCore
 * event bus.</li>
 * </ol>
 */
public class MHRequestExecutor {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The id ties one request's log lines together. It wraps silently past Integer.MAX_VALUE.
     */
    private static final AtomicInteger lastId = new AtomicInteger();

    public static void execute(final IRequestAPI request) {
        final int id = lastId.incrementAndGet();
        // Taken once, before building. The same object is posted with the result, so listeners see
        // which authorization was sent.
        final AuthorizationInfo authorizationInfo =
                request.requireAuthorization() ? AuthorizationInfo.refresh(null) : null;
        final Call call;
        try {
            String fullUrl = getFullUrl(request);
            // okhttp rejects a body on GET and requires one on POST/PUT, so GET never sends
            // getBody().
            RequestBody body = request.getMethod() == IRequestAPI.Method.GET ? null : request.getBody();
            Request.Builder builder = new Request.Builder()
                    .url(fullUrl)
                    .method(request.getMethod().name(), body);
            // With no authorization value, the request is still sent, just without the header.
            if (authorizationInfo != null && authorizationInfo.getAuthorization() != null) {
                builder.header("Authorization", authorizationInfo.getAuthorization());
            }
            if (request.acceptGzip()) {
                builder.header("Accept-Encoding", "gzip");
            }
            // Runs after the default headers, so it can replace or remove them.
            request.hookBeforeRequestBuild(builder);
            Request httpRequest = builder.build();
            request.logBeforeCall(id, httpRequest, fullUrl, body);
            call = client.newCall(httpRequest);
        } catch (RuntimeException e) {
            // no host set up, a malformed URL, or no body for a POST/PUT (validation failed)
            onFailure(request, id, authorizationInfo, e);
            return;
        }

        if (request.isSync()) {
            // okhttp's call timeout spans the whole call: connect, write and read. Async calls get
            // no such limit here.
            call.timeout().timeout(request.maxSyncWaitInMainThread(), TimeUnit.MILLISECONDS);
            try {
                onResponse(request, id, authorizationInfo, call, call.execute());
            } catch (IOException e) {
                onFailure(request, id, authorizationInfo, e);
            }
        } else {
            // Both callbacks run on okhttp dispatcher threads.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MHRequestExecutor.onFailure(request, id, authorizationInfo, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    MHRequestExecutor.onResponse(request, id, authorizationInfo, call, response);
                }
            });
        }
    }

    private static String getFullUrl(IRequestAPI request) {
        // A null requireHttps() means following the global setting. The choice also picks the
        // port.
        boolean https = request.requireHttps() != null ? request.requireHttps() : MHConstants.isHttpsEnabled();
        String scheme = https ? "https://" : "http://";
        String fullUrl = request.getFullUrl();
        if (fullUrl != null) {
            return fullUrl.startsWith("http://") || fullUrl.startsWith("https://") ? fullUrl : scheme + fullUrl;
        }
        return scheme + MHServerHosts.getInstance().getHostWithPort(request.getHostType(), https)
                + request.getUrlPath();
    }

    private static void onResponse(IRequestAPI request, int id, AuthorizationInfo authorizationInfo,
                                   Call call, Response response) {
        try {
            // Fresh for each response. rawBody may stay null and is then logged as "".
            IRequestAPI.ParseResult result = new IRequestAPI.ParseResult();
            request.parseResponse(response, result);
            request.logOnResponse(id, response, result.rawBody == null ? "" : result.rawBody);
            ICallback callback = request.getCallback();
            if (callback != null) {
                callback.onResponse(request, call, response, result);
            }
        } finally {
            // In the finally, the response is closed and the result posted even when parsing or
            // the callback throws. Anything still needed from the body must be read during
            // onResponse or kept in the ParseResult.
            response.close();
            post(authorizationInfo, response, null);
        }
    }

    private static void onFailure(IRequestAPI request, int id, AuthorizationInfo authorizationInfo,
                                  Exception e) {
        // Same order as a response: log, then callback, then post.
        request.logOnFailure(id, e);
        ICallback callback = request.getCallback();
        if (callback != null) {
            callback.onError(e);
        }
        post(authorizationInfo, null, e);
    }

    private static void post(final AuthorizationInfo authorizationInfo, final Response response,
                             final Exception error) {
        // Posted on the thread that finished the request: the caller's when sync, an okhttp thread
        // when async.
        MHCore.getInstance().getEventBus().post(new MHIExecuteResult() {
            @Override
            public AuthorizationInfo getAuthorizationInfo() {
                return authorizationInfo;
            }

            @Override
            public Response getResponse() {
                return response;
            }

            @Override
            public Exception getError() {
                return error;
            }
        });
    }
}
