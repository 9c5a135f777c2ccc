/*
 * Gson-mapped snapshot of a conference's state. Each field takes a short JSON key, some with
 * alternate spellings, and the boxed fields stay null when their key is absent. equals compares
 * most fields null-safely, but not every field. toString writes the bean back to JSON through the
 * shared Gson instance. clone is shallow, so copies share the unmuteMembers list. The nested
 * AppliedFloorList and SpeakingList beans map two further JSON shapes that also carry a conference
 * id and, for the first, a version.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/*
 	将json中v、id等字段转化成成员变量。
*/
class ConfBean implements Cloneable {
    /**
     * Delegates to the protected cloneBean, which by default returns Object.clone's field-by-field
     * copy.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.cloneBean();
    }

    Integer getMemberCountOfTotal() {
        return memberCountOfTotal;
    }

    Integer getMemberCountOfControlTotal() {
        return memberCountOfControlTotal;
    }

    Integer getMemberCountOfLive() {
        return memberCountOfLive;
    }

    public String getShared() {


        return shared;
    }

    public String getDefaultMainScreen() {
        return defaultMainScreen;
    }

    public String getLivebox() {
        return livebox;
    }

    public String getLocalRecordBox() {
        return localRecordBox;
    }

    String getConfScenes() {
        return confScenes;
    }

    public String getLiveStyle() {
        return liveStyle;
    }

    public String getOpNumber() {
        return opNumber;
    }

    String getVideoSource() {
        return videoSource;
    }

    String getAudioMix() {
        return audioMix;
    }

    ArrayList<Integer> getUnmuteMembers() {
        return unmuteMembers;
    }

    /**
     * The output uses the serialized key names such as v, gid and chair, not the Java field names.
     */
    @Override
    public String toString() {
        return MHConstants.gson.toJson(this);
    }

    /**
     * Any argument that is not a ConfBean, null included, gives false. Not compared:
     * memberCountOfControlTotal, memberCountOfLive, releaseCause, both timestamps, confScenes,
     * liveStyle, videoSource and opNumber. Two beans that differ only in these fields are
     * therefore equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConfBean)) return false;
        return ObjectUtil.equalsNullSafe(this.getVersion(), ((ConfBean) obj).getVersion())
                && ObjectUtil.equalsNullSafe(this.getId(), ((ConfBean) obj).getId())
                && ObjectUtil.equalsNullSafe(this.getGroupId(), ((ConfBean) obj).getGroupId())
                && ObjectUtil.equalsNullSafe(this.getChairmanId(), ((ConfBean) obj).getChairmanId())
                && ObjectUtil.equalsNullSafe(this.getStarted(), ((ConfBean) obj).getStarted())
                && ObjectUtil.equalsNullSafe(this.getEndConf(), ((ConfBean) obj).getEndConf())
                && ObjectUtil.equalsNullSafe(this.getHicap(), ((ConfBean) obj).getHicap())
                && ObjectUtil.equalsNullSafe(this.getPptShowerId(), ((ConfBean) obj).getPptShowerId())
                && ObjectUtil.equalsNullSafe(this.getSipUri(), ((ConfBean) obj).getSipUri())
                && ObjectUtil.equalsNullSafe(this.getControlMode(), ((ConfBean) obj).getControlMode())
                && ObjectUtil.equalsNullSafe(this.getTakeAttendance(), ((ConfBean) obj).getTakeAttendance())
                && ObjectUtil.equalsNullSafe(this.getInviterId(), ((ConfBean) obj).getInviterId())
                && ObjectUtil.equalsNullSafe(this.getTimeout(), ((ConfBean) obj).getTimeout())
                && ObjectUtil.equalsNullSafe(this.getAssCode(), ((ConfBean) obj).getAssCode())
                && ObjectUtil.equalsNullSafe(this.getMemberCountOfInConf(), ((ConfBean) obj).getMemberCountOfInConf())
                && ObjectUtil.equalsNullSafe(this.getMemberCountOfTotal(), ((ConfBean) obj).getMemberCountOfTotal())
                && ObjectUtil.equalsNullSafe(this.getLivebox(), ((ConfBean) obj).getLivebox())
                && ObjectUtil.equalsNullSafe(this.getLocalRecordBox(), ((ConfBean) obj).getLocalRecordBox())
                && ObjectUtil.equalsNullSafe(this.getShared(), ((ConfBean) obj).getShared())
                && ObjectUtil.equalsNullSafe(this.getDefaultMainScreen(), ((ConfBean) obj).getDefaultMainScreen())
                && ObjectUtil.equalsNullSafe(this.getAudioMix(), ((ConfBean) obj).getAudioMix())
                && ObjectUtil.equalsNullSafe(this.getUnmuteMembers(), ((ConfBean) obj).getUnmuteMembers());
    }

    /**
     * ConfBean implements Cloneable, so super.clone copies field references without throwing. The
     * copy's unmuteMembers is the same list object as the original's.
     */
    protected ConfBean cloneBean() throws CloneNotSupportedException {
        return (ConfBean) super.clone();
    }
    /*
     ----------------get field-------------
     */
    public Integer getVersion() {
        return version;
    }

    String getAssCode() {
        return assCode;
    }

    public String getId() {
        return id;
    }

    String getGroupId() {
        return groupId;
    }

    Integer getChairmanId() {
        return chairmanId;
    }

    Boolean getStarted() {
        return started;
    }

    Boolean getEndConf() {
        return endConf;
    }

    /**
     * Why the server ended the conference: a ReleaseCause code, else its chairman ended it.
     */
    IMHConference.ReleaseCause getReleaseCause() {
        // A present code is converted with ReleaseCause.valueOf(int). An absent cause key gives
        // CALLER_EXIT_FORM_SERVER instead of null.
        return releaseCause == null ? IMHConference.ReleaseCause.CALLER_EXIT_FORM_SERVER
                : IMHConference.ReleaseCause.valueOf(releaseCause);
    }

    void setStarted(Boolean started) {
        this.started = started;
    }

    /**
     * Private, and used only by equals.
     */
    private Boolean getHicap() {
        return isHicap;
    }

    Integer getPptShowerId() {
        return pptShowerId;
    }

    String getSipUri() {
        return sipUri;
    }

    String getControlMode() {
        return controlMode;
    }

    Integer getTakeAttendance() {
        return takeAttendance;
    }

    Long getInviterId() {
        return inviterId;
    }

    Boolean getTimeout() {
        return timeout;
    }

    Integer getMemberCountOfInConf() {
        return memberCountOfInConf;
    }
    /*
        ---------------字段------------------
     */

    @SerializedName(value = "gid", alternate = "groupID")
    private String groupId;

    /**
     * The value key is the one toString writes. Alternates such as confID, and groupID on the
     * field above, are also accepted when reading.
     */
    @SerializedName(value = "id", alternate = "confID")
    private String id;

    @SerializedName("assCode")
    private String assCode;

    @SerializedName("v")
    private Integer version;

    @SerializedName("chair")
    private Integer chairmanId;

    @SerializedName("start")
    private Boolean started;

    @SerializedName("endConf")
    private Boolean endConf;

    /**
     * The raw numeric cause from the JSON, exposed only through getReleaseCause's conversion.
     */
    @SerializedName("cause")
    private Integer releaseCause;

    @SerializedName("ppt")
    private Integer pptShowerId;

    @SerializedName(value = "uri", alternate = "sipURI")
    private String sipUri;

    @SerializedName("mode")
    private String controlMode;


    @SerializedName("takeAttendance")
    private Integer takeAttendance;

    @SerializedName("inviter")
    private Long inviterId;

    @SerializedName("hicap")
    private Boolean isHicap;

    @SerializedName("timeout")
    private Boolean timeout;

    @SerializedName("olTotal")
    private Integer memberCountOfInConf;

    @SerializedName("total")
    private Integer memberCountOfTotal;

    @SerializedName("ctlTotal")
    private Integer memberCountOfControlTotal;

    @SerializedName("liveTotal")
    private Integer memberCountOfLive;


    /**
     * This field and rollCalledTime are parsed and written back by toString, but they have no
     * getters here and equals ignores them.
     */
    @SerializedName("pptShareStartTime")
    private Long pptShareStartTime;

    @SerializedName("rollCalledTime")
    private Long rollCalledTime;

    @SerializedName("shared")
    private String shared;

    @SerializedName("defaultMainScreen")
    private String defaultMainScreen;

    @SerializedName("confScenes")
    private String confScenes;

    @SerializedName("liveStyle")
    private String liveStyle;

    @SerializedName("livebox")
    private String livebox;

    @SerializedName("localRecordBox")
    private String localRecordBox;

    @SerializedName("videoSource")
    private String videoSource;

    @SerializedName("audioMix")
    private String audioMix;

    @SerializedName("opNumber")
    private String opNumber;

    /**
     * getUnmuteMembers returns this same list, so changes made through it alter this bean and
     * every shallow clone of it.
     */
    @SerializedName("unmuteMembers")
    private ArrayList<Integer> unmuteMembers;


    /**
     * version is a primitive, so it stays 0 when the v key is missing. afs stays null when the afs
     * key is missing.
     */
    static class AppliedFloorList {

        @SerializedName("id")
        String confID;

        @SerializedName("v")
        int version;

        @SerializedName("afs")
        @Nullable
        List<AppliedInfo> afs;

        /**
         * The member id is read from either mid or memberID.
         */
        static class AppliedInfo {
            @SerializedName(value = "mid", alternate = "memberID")
            int memberID;

            @SerializedName("applyTS")
            long applyTS;
        }

    }

    /**
     * speakers stays null when the key is missing, not an empty list.
     */
    static class SpeakingList {
        @SerializedName("id")
        String confID;

        @SerializedName("speakers")
        List<Integer> speakers;
    }

}
