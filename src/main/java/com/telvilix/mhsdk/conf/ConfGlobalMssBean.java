/*
 * Gson bean for a conference-wide message: a layout type with its members, each a member id and a
 * user id, plus a list of per-member entries carrying label, selected and level integers. version
 * stays -1 when the v key is absent.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ConfGlobalMssBean {

    static class MemberMss {
        @SerializedName("label")
        int label;

        @SerializedName("selected")
        int selected;

        @SerializedName("level")
        int level;
    }

    static class LayoutMember {
        @SerializedName("mid")
        int mid;

        @SerializedName("uid")
        long uid;

        public long getUid() {
            return uid;
        }

        /**
         * Widens the int mid to long.
         */
        public long getMid() {
            return mid;
        }
    }

    static class Layout {
        @SerializedName("type")
        String type;

        @SerializedName("members")
        List<LayoutMember> members;

        public List<LayoutMember> getMembers() {
            return members;
        }
    }


    public List<MemberMss> getMss() {
        return mss;
    }

    public Layout getLayout() {
        return layout;
    }

    public String getConfid() {
        return confid;
    }

    @SerializedName("v")
    int version = -1;

    /**
     * Stays null when the id key is absent. layout and mss likewise stay null rather than empty.
     */
    @SerializedName("id")
    String confid = null;

    @SerializedName("layout")
    Layout layout;

    @SerializedName("mss")
    List<MemberMss> mss;

}
