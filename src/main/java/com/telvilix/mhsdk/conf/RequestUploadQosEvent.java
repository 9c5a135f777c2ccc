/*
 * Uploads a set of QoS event records, together with a conference id and user id, to
 * /mhbasefile/upload/qos. Only validation, name and path are defined here. The three fields carry
 * the JSON keys confid, uid and events.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

public class RequestUploadQosEvent extends RequestConf {
    @SerializedName("confid")
    private final String confid;
    @SerializedName("uid")
    private final String uid;
    @SerializedName("events")
    private final Set<QosEvents> qosEventsList;

    RequestUploadQosEvent(String confid, String uid, Set<QosEvents> qosEventsList, ICallback callback) {
        super(callback);
        this.confid = confid;
        this.uid = uid;
        // The caller's set is kept as is, so later changes to it are seen by this request.
        this.qosEventsList = qosEventsList;
    }

    @Override
    protected boolean validate() {
        // Only a null set fails; an empty set still passes.
        return qosEventsList != null;
    }

    @Override
    public String getName() {
        return "mhbasefile.upload.qos";
    }

    @Override
    public String getUrlPath() {
        return "/mhbasefile/upload/qos";
    }

    public static class QosEvents {

        @SerializedName("sid")
        public String sid;
        @SerializedName("oid")
        public String oid;
        @SerializedName("type")
        public String type;
        @SerializedName("direct")
        public String direct;
        @SerializedName("level")
        public String level;
        @SerializedName("label")
        public String label;
        @SerializedName("value")
        public String value;
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("memberid")
        public String memberid;

        @Override
        public String toString() {
            return "QosEvents{" +
                    "sid='" + sid + '\'' +
                    ", oid='" + oid + '\'' +
                    ", type='" + type + '\'' +
                    ", direct='" + direct + '\'' +
                    ", level='" + level + '\'' +
                    ", label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", memberid='" + memberid + '\'' +
                    '}';
        }

        /**
         * Uses only timestamp, which equals also compares, so equal events always hash alike.
         * timestamp must be non-null before an event enters a HashSet.
         */
        @Override
        public int hashCode() {
            return timestamp.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Two events match when label, level and timestamp match, so these three must be
            // non-null. sid, oid, value and the rest are ignored, so a set keeps one event per
            // such triple.
            if (o instanceof QosEvents) {
                QosEvents qe = (QosEvents) o;
                return label.equals(qe.label)
                        && level.equals(qe.level)
                        && timestamp.equals(qe.timestamp);
            }
            // o is not a QosEvents here, so Object's identity check returns false.
            return super.equals(o);
        }
    }
}
