/*
 * Models a batch upload of location points to /cooper/update/track. A set is serialised under
 * locinfos, and each point carries a loc object of type and coordinates, a time, a description and
 * province, city and area as code/name pairs.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class RequestReportLocation extends RequestContact {

    /**
     * Package-private and assigned directly, since the constructor takes no points; Gson writes
     * the points in the set's iteration order.
     */
    @SerializedName("locinfos")
    Set<LocationBean> locationBeanSet;

    @Override
    protected boolean validate() {
        // A null or empty set fails.
        return locationBeanSet != null && locationBeanSet.size() > 0;
    }

    /**
     * equals is not overridden, so the set compares beans by identity and keeps points with equal
     * contents as separate entries.
     */
    public static class LocationBean {
        @SerializedName("loc")
        private LocationData locationData;
        @SerializedName("time")
        private long time;
        @SerializedName("locdesc")
        private String desc;
        @SerializedName("country")
        private String country;

        @SerializedName("province")
        private CodeAndName province;

        @SerializedName("city")
        private CodeAndName city;

        @SerializedName("area")
        private CodeAndName area;

        @SerializedName("street")
        private String street;

        @SerializedName("dn")
        private String dn;

        @SerializedName("uuid")
        private String uuid;

    }

    public static class CodeAndName {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
    }

    /**
     * coordinates is a plain list of doubles; no constructor here fixes its length or order.
     */
    public static class LocationData {

        @SerializedName("type")
        private String type;

        @SerializedName("coordinates")
        private List<Double> coordinates;
    }

    @Override
    public String getName() {
        return "cooper.update.track";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/update/track";
    }


    /**
     * Passes a null callback to the superclass.
     */
    protected RequestReportLocation() {
        super(null);
    }

}
