/*
 * Sends a JSON request to /cooper/loc/update on the PGM host that reports a location description
 * and a loc object. The loc object is made of a type string and a list of coordinates. validate
 * accepts the request only when that list holds exactly two values.
 */
package com.telvilix.mhsdk.common;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.List;

public class RequestReportMyLocation extends RequestByJson {

    public static class LocationData {
        @SerializedName("type")
        private String type;
        @SerializedName("coordinates")
        private List<Double> coordinates;
    }

    @SerializedName("locdesc")
    private String desc;
    @SerializedName("loc")
    private LocationData locationData;

    @Override
    public HostType getHostType() {
        return HostType.PGM;
    }

    @Override
    protected boolean validate() {
        // locationData and its coordinates list must both be set before validation, since they are
        // read directly; e.g. [a, b] passes, while one or three values fail.
        return locationData.coordinates.size() == 2;
    }

    @Override
    public String getName() {
        return "pgm.group.location";
    }

    @Override
    public String getUrlPath() {
        return "/cooper/loc/update";
    }

    protected RequestReportMyLocation() {
        super(null);
    }
}
