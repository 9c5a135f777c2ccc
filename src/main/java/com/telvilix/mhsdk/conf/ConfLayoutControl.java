/*
 * Gson bean holding layout-control settings for a conference under three keys, attendee,
 * controlInfo and lecturer, each using the same ControlInfo shape. The conference id is read from
 * cid here, not id. version stays -1 when absent.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfLayoutControl {
    public static class ControlInfo {
        @SerializedName("isShouldShow")
        boolean isShouldShow;

        @SerializedName(value = "isLocalControl")
        boolean isLocalControl;

        @SerializedName(value = "isForcedClear")
        boolean isForcedClear;

        @SerializedName("layout")
        String layoutType;
        /**
         * Boxed, so a missing pipSmalls key leaves null. The primitive flags above default to
         * false instead.
         */
        @SerializedName("pipSmalls")
        Boolean showSmallsInPip;
        @SerializedName("members")
        List<Long> memberList;
        @SerializedName("locks")
        List<Long> locks;
        /**
         * Stays null when the filters key is absent, unlike the primitive fields.
         */
        @SerializedName("filters")
        long[] filters;
        @SerializedName("strictSync")
        boolean isAllStrictSync;
        @SerializedName("controller")
        String controller;
        @SerializedName("memberViewLayoutRect")
        MemberViewLayoutRect memberViewLayoutRect;
        @SerializedName("poll")
        Integer poll;
    }


    /**
     * Plain int bounds that stay 0 when a key is absent.
     */
    public static class MemberViewLayoutRect {
        @SerializedName("left")
        public int left;
        @SerializedName("top")
        public int top;
        @SerializedName("right")
        public int right;
        @SerializedName("bottom")
        public int bottom;
        @SerializedName("widthMax")
        public int widthMax;
        @SerializedName("heightMax")
        public int heightMax;
    }

    @SerializedName("v")
    Long version = -1L;

    @SerializedName("cid")
    String confid = null;

    @SerializedName("attendee")
    ControlInfo attendee;

    @SerializedName("controlInfo")
    ControlInfo controlInfo;

    @SerializedName("lecturer")
    ControlInfo lecturer;
}
