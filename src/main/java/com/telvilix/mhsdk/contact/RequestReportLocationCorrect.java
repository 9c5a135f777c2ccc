/*
 * Uploads corrected user locations to /cooper/ccperson/loc/update as a list under locinfos. Each
 * LocationBeanCorrect is built through its constructor, which wraps the province, city and area
 * code/name pairs into CodeAndName objects and takes a LocationDataCorrect holding the point. All
 * these beans have final fields, so they cannot change once built.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.LinkedList;
import java.util.List;

/**
 * 上报纠偏后的用户位置信息
 */
public class RequestReportLocationCorrect extends RequestContact {

    // - can not be null !
    @SerializedName("locinfos")
    List<LocationBeanCorrect> locationBeanSet;

    /**
     * Stores the caller's list itself, so changes made to it before serialisation show up in what
     * is sent.
     */
    RequestReportLocationCorrect(List<LocationBeanCorrect> locationBeanSet, ICallback callback) {
        super(callback);
        this.locationBeanSet = locationBeanSet;
    }

    @Override
    protected boolean validate() {
        // A null or empty list fails.
        return locationBeanSet != null && locationBeanSet.size() > 0;
    }

    public static class LocationBeanCorrect {
        @SerializedName("loc")
        private final LocationDataCorrect locationData;

        /**
         * The time is a string under key ct, passed through without parsing.
         */
        @SerializedName("ct")
        private final String time;

        @SerializedName("loctype")
        private final String loctype;

        @SerializedName("locdesc")
        private final String desc;

        @SerializedName("country")
        private final String country;

        @SerializedName("province")
        private final CodeAndName province;

        @SerializedName("city")
        private final CodeAndName city;

        @SerializedName("area")
        private final CodeAndName area;

        @SerializedName("street")
        private final String street;

        @SerializedName("dn")
        private final String dn;

        @SerializedName("uuid")
        private final String uuid;

        /**
         * Each division always gets a CodeAndName object, even when both its code and name are
         * null.
         */
        public LocationBeanCorrect(LocationDataCorrect locationData, String time, String loctype, String desc, String country, String provinceCode, String provinceName, String cityCode, String cityName, String areaCode, String areaName, String street, String dn, String uuid) {
            this.locationData = locationData;
            this.time = time;
            this.loctype = loctype;
            this.desc = desc;
            this.country = country;
            this.province = new CodeAndName(provinceCode, provinceName);
            this.city = new CodeAndName(cityCode, cityName);
            this.area = new CodeAndName(areaCode, areaName);
            this.street = street;
            this.dn = dn;
            this.uuid = uuid;
        }
    }

    public static class CodeAndName {
        @SerializedName("code")
        private final String code;
        @SerializedName("name")
        private final String name;

        public CodeAndName(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public static class LocationDataCorrect {

        @SerializedName("type")
        private final String type;

        @SerializedName("coordinates")
        private final List<Double> coordinates;

        /**
         * Stores longitude first, then latitude; longitude 116.4 and latitude 39.9 give [116.4,
         * 39.9].
         */
        public LocationDataCorrect(String type, double longitude, double latitude) {
            this.type = type;
            // Each point always holds exactly two elements.
            this.coordinates = new LinkedList<Double>();
            coordinates.add(longitude);
            coordinates.add(latitude);
        }
    }

    @Override
    public String getName() {
        return "cooper.ccperson.loc.update";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/ccperson/loc/update";
    }
}
