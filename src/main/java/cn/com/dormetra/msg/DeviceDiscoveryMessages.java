/*
 * Gson-mapped message shapes for device discovery. Each subclass of MulticastMsg inherits the
 * msgName key and adds its own keys, and MatchedPcActivated wraps one PcUserEvent. The
 * SerializedName values fix the JSON keys, so renaming a field leaves the wire format unchanged.
 * DeviceInfo starts with uid -1 and type box until these are set.
 */
package cn.com.dormetra.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceDiscoveryMessages {

    public static class MulticastMsg {
        @SerializedName(value = "msgName")
        public String msgName;
    }

    public static class DeviceInfo extends MulticastMsg {

        @SerializedName(value = "uid")
        public long uid = -1;

        @SerializedName(value = "type")
        public String type = "box";
    }

    public static class PcUserEvent extends MulticastMsg implements Serializable {

        @SerializedName(value = "event")
        public String event;

        @SerializedName(value = "mac")
        public String mac;

        @SerializedName("name")
        public String name;

    }

    public static class MatchedPcActivated implements Serializable {

        public PcUserEvent pcUserEvent;

        public MatchedPcActivated() {
        }

    }
}
