/*
 * Uploads a track of points to /mhlocation/update/track as a list under locinfos. Each
 * LocationBean holds a LocationData point, a ct time string and a loctype.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.LinkedList;
import java.util.List;

public class RequestReportLocationTrack extends RequestContact {

    // - can not be null !
    @SerializedName("locinfos")
    List<LocationBean> locationBeanSet;

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    RequestReportLocationTrack(List<LocationBean> locationBeanSet, ICallback callback) {
        super(callback);
        this.locationBeanSet = locationBeanSet;
    }

    @Override
    protected boolean validate() {
        // A null or empty list fails.
        return locationBeanSet != null && locationBeanSet.size() > 0;
    }

    public static class LocationBean {
        @SerializedName("loc")
        private final LocationData locationData;

        @SerializedName("ct")
        private final String time;

        @SerializedName("loctype")
        private final String loctype;

        public LocationBean(LocationData locationData, String time, String loctype) {
            this.locationData = locationData;
            this.time = time;
            this.loctype = loctype;
        }
    }

    public static class LocationData {

        @SerializedName("type")
        private final String type;

        @SerializedName("coordinates")
        private final List<Double> coordinates;

        /**
         * Stores longitude then latitude, so longitude 10.0 and latitude 20.0 are sent as
         * coordinates [10.0, 20.0].
         */
        public LocationData(String type, double longitude, double latitude) {
            this.type = type;
            this.coordinates = new LinkedList<Double>();
            coordinates.add(longitude);
            coordinates.add(latitude);
        }
    }
    @Override
    public String getName() {
        return "mhlocation.update.track";
    }
    @Override
    public String getUrlPath() {
        return "/mhlocation/update/track";
    }


}
