/*
 * Describes an app crash as an event. The event carries whether the UI thread threw, the exception
 * type, a stack trace cut to a byte limit, a timestamp and a fixed description. Every field goes
 * into keys, and getGeneral returns null. A successful send, reported through the callback, sets
 * and commits the reported preference flag.
 */
package com.telvilix.mhalarm.alarm.events;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhalarm.alarm.BaseEvent;
import com.telvilix.mhalarm.alarm.JsonBean;
import com.telvilix.mhalarm.utils.AlarmOrEventPreference;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.StringUtil;

public class CrashEvent extends BaseEvent {

    private final Keys keys = new Keys();

    /**
     * On success the reported flag in AlarmOrEventPreference is set to true and committed. On
     * failure nothing is recorded, so the flag keeps its earlier value.
     */
    private MHOperationCallback<JsonObject, JsonObject> callback = new MHOperationCallback<JsonObject, JsonObject>() {
        @Override
        public void onSuccess(JsonObject result) {
            AlarmOrEventPreference.getInstance().reported.setAndCommit(true);
        }
        @Override
        public void onFailure(int errorCode, JsonObject errorMessage) {
        }
    };

    @Override
    public JsonBean getIdentity() {
        return getKeys();
    }

    /**
     * Package-private, so it is built through CrashEventGenerator, which uses type 777.
     */
    CrashEvent(int type, boolean isUIExceptionType, String exceptionType, String stackTrace) {
        super(type);
        // Starts as the raw trace, so an empty trace, or a failure while truncating, keeps the
        // input untrimmed and uncut.
        String tmp = stackTrace;
        if(!StringUtil.isEmpty(stackTrace)) {
            try {
                // The trace is trimmed first and then cut to at most 700 bytes, so leading and
                // trailing whitespace does not use up the limit.
                tmp = StringUtil.truncateToBytes(stackTrace.trim(), 700);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        keys.ts = String.valueOf(System.currentTimeMillis());
        keys.description = "这是一个crash事件描述";
        keys.isUIExceptionType = isUIExceptionType;
        keys.exceptionType = exceptionType;
        keys.exceptionStackTrace = tmp;
    }

    public Keys getKeys() {
        return keys;
    }

    @Override
    protected MHOperationCallback<JsonObject, JsonObject> getOperationCallback() {
        return callback;
    }

    /**
     * Crash data has no general section; everything is reported through getIdentity.
     */
    @Override
    public JsonBean getGeneral() {
        return null;
    }


    private class Keys extends JsonBean {
        /**
         * 是否是由UI线程引发的异常
         */
        @SerializedName("isUIExceptionType")
        boolean isUIExceptionType;

        @SerializedName("exceptionType")
        String exceptionType;

        @SerializedName("exceptionStackTrace")
        String exceptionStackTrace;

        @SerializedName("ts")
        String ts;

        @SerializedName("description")
        String description;
    }

}
