/*
 * Gson-mapped record of one conference member as the server sends it, built by parseFromJson with
 * the shared MHConstants.gson and written back as JSON by toString. Boxed fields stay null when
 * their key is absent, so callers can tell unsent values from zero or false; voiceLevel is
 * primitive and reads 0 when absent.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

class ConfMemberBean {

    /**
     * Either the "mid" or the "conferMemberID" key fills this field; userId likewise takes "uid"
     * or "userID".
     */
    @SerializedName(value = "mid", alternate = "conferMemberID")
    private Integer memberId;

    @SerializedName(value = "uid", alternate = "userID")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("mute")
    private Boolean mute;

    @SerializedName("voiceLevel")
    private int voiceLevel;

    @SerializedName("ol")
    private Boolean online;

    @SerializedName("vs")
    private Integer videoStatus;

    @SerializedName("cause")
    private String cause;

    @SerializedName("mbrType")
    private String mbrType;

    @SerializedName("role")
    private Integer role;

    @SerializedName("v")
    private Integer version;

    @SerializedName("tft")
    private Long unmuteTime;

    static ConfMemberBean parseFromJson(JsonObject json) {
        return MHConstants.gson.fromJson(json, ConfMemberBean.class);
    }

    @Override
    public String toString() {
        return MHConstants.gson.toJson(this);
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Public access to the same boxed member id that getMemberId returns.
     */
    public Integer getMemberIdValue() {
        return getMemberId();
    }

    String getUserId() {
        return userId;
    }

    /**
     * Returns -1 for a null or empty id and, after logging, for text that is not a number or is
     * out of long range. Example: "42" gives 42 and "abc" gives -1.
     */
    long getUserIdAsLong() {
        if (StringUtil.isEmpty(userId)) {
            return -1;
        }
        try {
            return Long.valueOf(userId);
        } catch (Exception e) {
            MxLog.debugThrowable(null, e);
            return -1;
        }
    }

    Integer getMemberId() {
        return memberId;
    }

    String getName() {
        return name;
    }

    Boolean getMute() {
        return mute;
    }

    int getVoiceLevel() {
        return voiceLevel;
    }

    Boolean getOnline() {
        return online;
    }

    Integer getVideoStatus() {
        return videoStatus;
    }

    void setVideoStatus(Integer videoStatus) {
        this.videoStatus = videoStatus;
    }

    String getCause() {
        return cause;
    }

    String getMbrType() {
        return mbrType;
    }

    Integer getRole() {
        return role;
    }

    void setRole(Integer role) {
        this.role = role;
    }
}
