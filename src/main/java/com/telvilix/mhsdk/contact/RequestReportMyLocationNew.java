/*
 * Describes a single-location report sent to /cooper/ccperson/loc/update, with the location fields
 * at the top level instead of inside a locinfos list.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestReportMyLocationNew extends RequestContact {


    @SerializedName("loc")
    private LocationData locationData;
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

    /**
     * Passes only when the coordinates list holds exactly two values; a list of one or three
     * values fails.
     */
    @Override
    protected boolean validate() {
        return locationData.coordinates.size() == 2;
    }

    public static class CodeAndName {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
    }

    /**
     * Has only the default constructor, and its private fields have no setters here.
     */
    public static class LocationData {

        @SerializedName("type")
        private String type;

        @SerializedName("coordinates")
        private List<Double> coordinates;
    }

    @Override
    public String getName() {
        return "pgm.group.location";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/ccperson/loc/update";
    }

    /**
     * Passes a null callback to the superclass.
     */
    protected RequestReportMyLocationNew() {
        super(null);
    }
}
