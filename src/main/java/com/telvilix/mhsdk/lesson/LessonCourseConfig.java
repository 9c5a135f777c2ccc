/*
 * Collects what is needed to start one lesson: the schedule bean, its conference group and the
 * settings decoded from the course's configuration template, plus the opt number and call members.
 * loadCourseConfig fills it through package-private setters, and CourseOptNumberCallback adds the
 * opt number afterwards.
 */
package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.conf.RequestCreateGroupConf;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.EnumMapUtil;

import java.util.Set;

public class LessonCourseConfig {
    /**
     * Only this package can create instances. The bean is fixed for the object's life, since there
     * is no setter for it.
     */
    LessonCourseConfig(LessonBean bean) {
        this.bean = bean;
    }

    public LessonBean getBean() {
        return bean;
    }

    private LessonBean bean;

    public void setGroup(MHIGroup group) {
        this.group = group;
    }

    public MHIGroup getGroup() {
        return group;
    }

    private MHIGroup group;

    /* 录播存储位置 */
    public enum LiveRecordShared {
        /**
         * Each constant's constructor registers the constant with its string code in EnumMapUtil
         * when the enum class initialises. The codes "3" and "003" are distinct strings.
         */
        RECORD_IN_ALIYUN("0"),
        RECORD_IN_NFS("1"),
        RECORD_IN_SRC("2"),
        RECORD_IN_USB("3"),
        NOT_LIVE_NOT_RECORD("003");

        LiveRecordShared(String value) {
            EnumMapUtil.register(this, value);
        }
    }



    /**
     * Holds the shared value, copied unchanged from the first course config entry.
     */
    private String shared;

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    /**
     * 发言模式
     */
    private String speakStyle;

    /**
     * 前后位机跟踪开关配置
     *
     */
    private String followTrackerConf;

    void setFollowTrackerConf(String followTrackerConf) {
        this.followTrackerConf = followTrackerConf;
    }

    /*录播内容记录样式*/
    private String recordStyle;

    /*直播内容记录样式*/
    private String liveStyle;

    /* 录播存储位置 */
    private String recordStoreLoc;

    public String getRecordResolution() {
        return recordResolution;
    }

    public void setRecordResolution(String recordResolution) {
        this.recordResolution = recordResolution;
    }

    /* 录播分辨率 */
    private String recordResolution;

    /* 导播模式 */
    private String guideStyle;

    public String getGuideStyle() {
        return guideStyle;
    }

    public void setGuideStyle(String guideStyle) {
        this.guideStyle = guideStyle;
    }

    /*班级样式*/
    private String classStyle;

    /*业务号*/
    private String optNumber;

    /**
     * Never null once loadCourseConfig has delivered a config, though the set may be empty.
     */
    private Set<RequestCreateGroupConf.CallMember> callMembers;

    void setCover(String cover) {
        this.cover = cover;
    }

    void setRecordStoreLoc(String recordStoreLoc) {
        this.recordStoreLoc = recordStoreLoc;
    }

    void setClassStyle(String classStyle) {
        this.classStyle = classStyle;
    }

    void setOptNumber(String optNumber) {
        this.optNumber = optNumber;
    }

    /*封面id*/
    private String cover;


    private String infoJson;

    /**
     * True for any course type other than a fixed constant, compared ignoring case. A null course
     * type also gives true.
     */
    public boolean isNotInteractive() {
        return !"\u4e92\u52a8".equalsIgnoreCase(bean.getCourseType());
    }

    /**
     * A recordStyle that was never set counts as not manual, because equalsIgnoreCase(null)
     * returns false; the same holds for liveStyle below.
     */
    public boolean isRecordNotManual() {
        return !"manual".equalsIgnoreCase(recordStyle);
    }

    public boolean isLiveNotManual() {
        return !"manual".equalsIgnoreCase(liveStyle);
    }


    public String getSpeakStyle() {
        return speakStyle;
    }

    void setSpeakStyle(String speakStyle) {
        this.speakStyle = speakStyle;
    }

    void setRecordStyle(String recordStyle) {
        this.recordStyle = recordStyle;
    }

    public String getLiveStyle() {
        return liveStyle;
    }

    public void setLiveStyle(String liveStyle) {
        this.liveStyle = liveStyle;
    }

    public String getInfoJson() {
        return infoJson;
    }

    void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public Set<RequestCreateGroupConf.CallMember> getCallMembers() {
        return callMembers;
    }

    void setCallMembers(Set<RequestCreateGroupConf.CallMember> callMembers) {
        this.callMembers = callMembers;
    }
}
