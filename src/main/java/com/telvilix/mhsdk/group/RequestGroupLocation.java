/*
 * Fetches the reported locations of watched contacts in a group from /group/location/fetch. Both
 * the group id and the watch string are required. The reply is Response, with one ContactInfo per
 * contact holding its last report time and a nested location made of a description and a typed
 * coordinate list.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

/**
 * 参数:
 * groupid     群id
 * watch       关注的联系人id
 */
public class RequestGroupLocation extends RequestGroup {
    @SerializedName("groupid")
    private final String groupid;

    @SerializedName("watch")
    private final String watch;

    RequestGroupLocation(String groupId, String watchIds, CallbackX<Response, ?> callback) {
        super(callback);

        this.groupid = groupId;
        // The watched ids arrive as one string and are sent under key watch as given, not as a
        // list.
        this.watch = watchIds;
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(groupid) && !StringUtil.isEmpty(watch);
    }

    @Override
    public String getName() {
        return "pgm.group.location";
    }

    @Override
    public String getUrlPath() {
        return "/group/location/fetch";
    }

    public static class Response {
        @SerializedName("groupid")
        public String groupid;
        @SerializedName("locations")
        public List<ContactInfo> locations;

        public static class ContactInfo {
            @SerializedName("id")
            public String id;
            @SerializedName("location")
            public LocationInfo locationInfo;
            @SerializedName("time")
            public String lastReportedTime;
            @SerializedName("cooperaction")
            public String cooperaction;

            public static class LocationInfo {
                @SerializedName("desc")
                public String desc;
                @SerializedName("loc")
                public LocationData locationData;

                public static class LocationData {
                    @SerializedName("type")
                    public String type;
                    /**
                     * Kept as the raw list of doubles from the JSON; their count and order are not
                     * checked against type here.
                     */
                    @SerializedName("coordinates")
                    public List<Double> coordinates;
                }
            }
        }

    }
}
