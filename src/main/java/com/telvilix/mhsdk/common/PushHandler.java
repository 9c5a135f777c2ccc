/*
 * Turns push messages into event-bus events about the host domain. DmCommandHandler reads the
 * "commond" string and the "params" object from each payload. "changedomain" leads to a
 * PgmHostChangeEvent carrying a domain name and a timestamp, and "resetdomain" leads to a
 * PgmHostResetEvent carrying only a timestamp. Both handlers parse a JSON string stored under
 * params.body and pass the current time to GsonUtil.getLong as the fallback for changeDate. Any
 * other command posts nothing.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;

public class PushHandler {

    public static class DmCommandHandler implements MHIPushMessageHandler {
        @Override
        public synchronized void onMessageReceived(String tag, JsonObject payload, String msgId) {
            String commond = GsonUtil.getString(payload, "commond");
            JsonObject params = GsonUtil.getJsonObject(payload, "params");

            // With the literal on the left, a missing command cannot throw here; an absent or
            // unknown command matches neither branch.
            if ("changedomain".equals(commond)) {
                MxLog.debugObjects("changedomain");
                if (payload == null) {
                    MxLog.debugObjects("changedomain json is null");
                    return;
                }

                handleChangeDomain(params);
            } else if ("resetdomain".equals(commond)) {
                MxLog.debugObjects("resetdomain");

                if (payload == null) {
                    MxLog.debugObjects("resetdomain json is null");
                    return;
                }

                handleResetDomain(params);
            }
        }

        private void handleChangeDomain(JsonObject params) {
            // The body arrives as JSON text inside params, so it is read as a string and parsed a
            // second time, e.g. params {"body":"{\"domainName\":\"a.b\",\"changeDate\":5}"} gives
            // domainName "a.b" and changeDate 5.
            JsonObject body = GsonUtil.parseJsonObject(GsonUtil.getString(params, "body"));
            String domainName = GsonUtil.getString(body, "domainName");
            long changeDate = GsonUtil.getLong(body, "changeDate", System.currentTimeMillis());

            MxLog.infoObjects(domainName, changeDate);

            MHCore.getInstance().getEventBus().post(new PgmHostChangeEvent(domainName, changeDate));
        }

        private void handleResetDomain(JsonObject params) {
            JsonObject body = GsonUtil.parseJsonObject(GsonUtil.getString(params, "body"));
            long changeDate = GsonUtil.getLong(body, "changeDate", System.currentTimeMillis());
            MxLog.infoObjects(changeDate, changeDate);

            MHCore.getInstance().getEventBus().post(new PgmHostResetEvent(changeDate));
        }
    }

    /**
     * Event posted for "changedomain"; changeDate is the body's value or the time the message was
     * handled.
     */
    public static class PgmHostChangeEvent {
        public String domainName;
        public long changeDate;

        public PgmHostChangeEvent(String domainName, long changeDate) {
            this.domainName = domainName;
            this.changeDate = changeDate;
        }
    }

    /**
     * Event posted for "resetdomain"; it holds no domain name.
     */
    public static class PgmHostResetEvent {
        public long changeDate;

        public PgmHostResetEvent(long changeDate) {
            this.changeDate = changeDate;
        }
    }
}
