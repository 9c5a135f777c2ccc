/*
 * Base request for an HTTP client that defaults to a POST to the PGM host, with gzip accepted and
 * authorization required. logBeforeCall stamps callTime, and logOnFailure and logOnResponse report
 * elapsed seconds from it, so it must run first. parseResponse sets success from the HTTP status
 * and decodes the body, gunzipping when needed. It then picks a target class, taken from a
 * CallbackX's type arguments or from Content-Type, and deserializes with Gson. An unparseable
 * body, or an empty one when empty is not allowed, turns a success into failure code -3.
 */
package com.telvilix.mhsdk.network.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StreamUtil;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.util.ZipUtil;

import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.jetbrains.annotations.Nullable;

public abstract class CommonRequest implements IRequestAPI {
    /**
     * Nanosecond start stamp. It is transient so that RequestByJson's Gson serialization of this
     * object leaves it out.
     */
    protected transient long callTime = 0;
    /**
     * Transient for the same reason. With a null callback, requests are asynchronous, the wait is
     * 30000 ms and parsed data stays null.
     */
    private transient ICallback callback;

    CommonRequest(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isSync() {
        return callback != null && callback.isSynchronous();
    }

    @Override
    public long maxSyncWaitInMainThread() {
        return callback == null ? 30000 : callback.getTimeoutMillis();
    }

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public void logBeforeCall(int id, Request originalRequest, String originalFullUrl, RequestBody callBody) {
        callTime = System.nanoTime();
        try {
            String bodyStr = "";
            if (callBody != null) {
                // Serializes the body into an in-memory buffer only to log it as UTF-8 text. Any
                // exception is logged, so logging never aborts the call.
                Buffer buffer = new Buffer();
                callBody.writeTo(buffer);
                {
                    bodyStr = buffer.readUtf8();
                }
                buffer.close();
            }
            logBeforeCall(id, originalFullUrl, bodyStr);
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }
    }

    protected void logBeforeCall(int id, String fullUrl, String body) {
        MxLog.info("HttpRequest", "(" + id + ")" + this.getName(), this.getMethod() + " " + fullUrl, body);
    }

    @Override
    public void logOnFailure(int id, Exception e) {
        // Elapsed seconds since logBeforeCall; for example 1 500 000 000 ns becomes 1.50.
        float cost = (System.nanoTime() - callTime) / 1e9f;
        String name;
        if (e == null) {
            name = "";
        } else {
            name = e.getClass().getPackage().getName();
        }
        // Exceptions outside java.net and javax.net are logged under the default tag with their
        // stack trace. Network ones, such as java.net.SocketTimeoutException, go under HttpRequest
        // with the exception only as a format argument. A null e yields an empty package name and
        // takes the first branch.
        if (!(name.startsWith("java.net") || name.startsWith("javax.net"))) {
            MxLog.warnWithThrowable(null, e,
                    "(%d)%s %.2fs error: %s",
                    id, this.getName(), cost, e == null ? null : e.getLocalizedMessage());
        } else {
            MxLog.warnWithThrowable("HttpRequest", null,
                    "(%d)%s %.2fs error: %s",
                    id, this.getName(), cost, e);
        }
    }

    @Override
    public void logOnResponse(int id, Response rawResponse, String responseString) {
        float cost = (System.nanoTime() - callTime) / 1e9f;
        try {
            String s = "";
            // Bodies over 1024 chars are prefixed with their length, and the text is cut to 10240
            // chars. A 20000-char body logs as "(len=20000) " followed by its first 10240 chars. A
            // null responseString throws here and lands in the catch.
            if (responseString.length() > 1024) {
                s += ("(len=" + responseString.length() + ") ");
            }
            MxLog.infoWithThrowable("HttpRequest", null,
                    "(%d)%s %.2fs %d %s",
                    id, this.getName(), cost, rawResponse.code(),
                    s + responseString.substring(0, Math.min(10240, responseString.length())));
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e,
                    "(%d)%s %.2fs",
                    id, this.getName(), cost);
        }
    }

    @Override
    public ICallback getCallback() {
        return callback;
    }

    @Override
    public boolean parseResponse(Response response, ParseResult parseResult) {
        assert parseResult != null;
        assert response != null;

        // 2xx and 304 count as success; every other status is a failure that keeps its HTTP code.
        parseResult.success = response.isSuccessful() || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED;
        parseResult.code = response.code();

        // rawBody is null when there is no body or reading it fails.
        parseResult.rawBody = parseResponseToString(response);
        parseResponseBody(response, parseResult.rawBody, parseResult);
        // Always returns true; the outcome lives in parseResult.
        return true;
    }

    private void parseResponseBody(Response response, String rawBody, IRequestAPI.ParseResult parseResult) {
        Class respClassType;
        String contentType = response.header("Content-Type", "");
        if (parseResult.success) {
            respClassType = getSuccessResponseClass(response, contentType, rawBody);
        } else {
            respClassType = getFailureResponseClass(response, contentType, rawBody);
        }

        // No target class leaves data null without changing success.
        if (respClassType == null) {
            parseResult.data = null;
            return;
        }
        if (respClassType == Types.Ignored.class) {
            // Stores the marker instance; CallbackX turns an Ignored type into a null argument
            // anyway.
            parseResult.data = Types.Ignored.instance;
            return;
        }

        // String targets receive the raw text unparsed, even when it is empty or null.
        if (respClassType == String.class) {
            parseResult.data = rawBody;
            return;
        }

        if (StringUtil.isEmpty(rawBody)) {
            parseResult.data = null;
            // 空响应体：仅当子类不允许空响应时按失败处理
            if (parseResult.success && !nullableResponse()) {
                parseResult.success = false;
                parseResult.code = -3;
            }
            return;
        }

        try {
            parseResult.data = MHConstants.gson.fromJson(rawBody, respClassType);
            return;
        } catch (JsonParseException e) {
            MxLog.warn("HttpRequest", e.toString());
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }

        // Reached only when Gson threw. A success becomes failure -3, while a failing status keeps
        // its HTTP code with null data.
        parseResult.data = null;
        if (parseResult.success) {
            parseResult.success = false;
            parseResult.code = -3;
        }
    }

    /**
     * Subclasses return false to treat an empty successful body as failure -3.
     */
    protected boolean nullableResponse() {
        return true;
    }

    private String parseResponseToString(Response rawResponse) {
        ResponseBody responseBody = rawResponse.body();
        if (responseBody == null) {
            return null;
        }

        // 处理可能的gzip
        if ("gzip".equals(rawResponse.header("Content-Encoding", ""))) {
            return ZipUtil.decompressToString(
                    StreamUtil.readBytes(responseBody.byteStream()), "UTF-8");
        } else {
            try {
                return responseBody.string();
            } catch (Exception e) {
                MxLog.errorThrowable(null, e);
                return null;
            }
        }
    }

    @Nullable
    @SuppressWarnings({"UnusedParameters", "Deprecation", "deprecation"})
    protected Class getSuccessResponseClass(Response rawResponse, String contentType, String rawBody) {
        // A CallbackX dictates the class. Otherwise "application/json; charset=utf-8" maps to
        // JsonObject and anything else, including a missing header (""), maps to String.
        if (callback == null) return null;
        if (callback instanceof CallbackX) {
            return ((CallbackX) callback).getSuccessClass();
        }
        if (contentType.contains("application/json")) {
            return JsonObject.class;
        } else {
            return String.class;
        }
    }

    @Nullable
    @SuppressWarnings({"UnusedParameters", "Deprecation", "deprecation"})
    protected Class getFailureResponseClass(Response rawResponse, String contentType, String rawBody) {
        if (callback == null) return null;
        if (callback instanceof CallbackX) {
            return ((CallbackX) callback).getFailureClass();
        }
        if (contentType.contains("application/json")) {
            return JsonObject.class;
        } else {
            return String.class;
        }
    }

    @Override
    public boolean acceptGzip() {
        return true;
    }

    @Override
    public String getFullUrl() {
        return null;
    }

    @Override
    public String getName() {
        return "<unnamed>";
    }

    @Override
    public boolean hookBeforeRequestBuild(Request.Builder builder) {
        return false;
    }

    @Override
    public Boolean requireHttps() {
        return null;
    }

    @Override
    public boolean requireAuthorization() {
        return true;
    }
}
