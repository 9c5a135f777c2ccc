/*
 * Gson mapping for a layout-control JSON object; each field is filled from the key in its
 * @SerializedName.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ControlInfo {
    @SerializedName("id")
    String id;

    @SerializedName("layout")
    String layoutType;

    @SerializedName("controller")
    String controller;

    /**
     * Boxed fields stay null when their key is absent, while isStrictSync falls back to false.
     */
    @SerializedName("pipSmalls")
    Boolean showSmallsInPip;

    @SerializedName("locks")
    List<String> locks;

    @SerializedName("poll")
    Integer poll;

    @SerializedName("strictSync")
    boolean isStrictSync;

    @SerializedName("members")
    List<String> memberList;

}
