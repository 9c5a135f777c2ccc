/*
 * Mutable holder for one timetable entry: course identity, timing, conference group, role flags
 * and supplementary descriptive text. Besides plain accessors, it computes today's start and end
 * timestamps from its time strings and tests the course type against a fixed value. The
 * lesson-start flow writes groupId and courseId into the same instance, and reads
 * conferConfigTemplateId and the additional fields when building a course config.
 */
package com.telvilix.mhsdk.lesson;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.TimeZone;

public class LessonBean {

    /**课程名称*/
    private String courseName;
    /**星期*/
    private String week;
    /**第几节课*/
    private String seqnum;
    /**会议组*/
    private String groupId;
    /**老师*/
    private String teacher;
    /**开始时间*/
    private String startTime;
    /**结束时间*/
    private String endTime;
/** 当前是否为该节课 */
    private boolean isCurrentLesson;
    /**设备是否在会*/
    private boolean isOnClass;
/**课程id*/
    private String courseId;
    /**班级Uuid*/
    private String classUuid;
    /**课程类型*/
    private String courseType;
    /**设备职能*/
    private String role;
    /**是否需要按设备类型展示有几节课*/
    private boolean isHasMoreLesson;
    /**补充学校信息*/
    private String additionalSchool;
    /**补充班级信息*/
    private String additionalGrade;
    /**补充老师信息*/
    private String additionalTeacher;
    /**补充学科信息*/
    private String additionalSubject;
    /**补充内容信息*/
    private String additionalContent;
    /*课程模板id*/
    private int conferConfigTemplateId;
    /*课程表id*/
    private int timetableId;

    /**
     * activityTypeId, timetableId, seqnum and classUuid have setters only, so within this class
     * toString is their only reader.
     */
    private int activityTypeId;

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setTimetableId(int timetableId) {
        this.timetableId = timetableId;
    }

    /**
     * loadCourseConfig reads this and sends it as the single template id when requesting the
     * course configuration.
     */
    public int getConferConfigTemplateId() {
        return conferConfigTemplateId;
    }

    public void setConferConfigTemplateId(int conferConfigTemplateId) {
        this.conferConfigTemplateId = conferConfigTemplateId;
    }

    private boolean nullView;

    public boolean isNullView() {
        return nullView;
    }

    public void setNullView(boolean nullView) {
        this.nullView = nullView;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * Compares courseType against a fixed string constant through StringUtil.equalsNullSafe, with
     * the constant passed first.
     */
    public boolean isRecordType() {
        return StringUtil.equalsNullSafe("\u5f55\u64ad", courseType);
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setSeqnum(String seqnum) {
        this.seqnum = seqnum;
    }


    /**
     * startLesson overwrites this with the server's group_id before the group lookup, then reads
     * it back from here.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isCurrentLesson() {
        return isCurrentLesson;
    }

    public void setCurrentLesson(boolean currentLesson) {
        isCurrentLesson = currentLesson;
    }


    public boolean isOnClass() {
        return isOnClass;
    }

    public void setOnClass(boolean onClass) {
        isOnClass = onClass;
    }


    public String getCourseId() {
        return courseId;
    }

    /**
     * startLesson replaces this with the server's id field only after the group lookup succeeds.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public void setAdditionalSchool(String additionalSchool) {
        this.additionalSchool = additionalSchool;
    }

    public String getAdditionalSchool() {
        return additionalSchool;
    }

    public void setAdditionalGrade(String additionalGrade) {
        this.additionalGrade = additionalGrade;
    }

    public String getAdditionalGrade() {
        return additionalGrade;
    }

    public String getAdditionalTeacher() {
        return additionalTeacher;
    }

    public void setAdditionalTeacher(String additionalTeacher) {
        this.additionalTeacher = additionalTeacher;
    }

    public String getAdditionalSubject() {
        return additionalSubject;
    }

    public void setAdditionalSubject(String additionalSubject) {
        this.additionalSubject = additionalSubject;
    }

    public String getAdditionalContent() {
        return additionalContent;
    }

    public void setAdditionalContent(String additionalContent) {
        this.additionalContent = additionalContent;
    }

    /** 获取上课时间开始与结束时间的时间戳*/
    public  long[] getLessonTimeRange(){
        // Returns null when either time is empty. Otherwise both times are taken as offsets from
        // today's local midnight, so an end time earlier than the start gives an end before the
        // start, not one on the next day.
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            MxLog.warnObjects("startTime or end Time is empty");
            return null;
        }
        // The day comes from the clock at call time, so the same bean yields different ranges on
        // different days.
        long currentTime = System.currentTimeMillis();
        // Rounds the local wall-clock time (raw offset applied) down to its midnight, e.g. in UTC
        // 1700000000000 becomes 1699920000000.
        long t = ((currentTime + TimeZone.getDefault().getRawOffset())/(24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);

        // Shifts that midnight back to a UTC timestamp using the raw offset only; daylight saving is
        // ignored.
        long currentZeroOfTheDay = t - (long) TimeZone.getDefault().getRawOffset();
        // These zero defaults are never returned, because a parse failure exits with null.
        int startHour = 0;
        int startMinute = 0;
        int endHour = 0;
        int endMinute = 0;
        // Expects two-digit hours at positions 0-1 and minutes from position 3 on. For example,
        // "08:30" gives 8 and 30, while "8:30" fails because "8:" is not a number, and the method
        // returns null.
        try {
            startHour = Integer.valueOf(startTime.substring(0,2));
            startMinute = Integer.valueOf(startTime.substring(3));
            endHour = Integer.valueOf(endTime.substring(0,2));
            endMinute = Integer.valueOf(endTime.substring(3));

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        // Offsets are computed in int. For example, 08:30 adds 8*3600000 + 30*60000 = 30600000 ms
        // to the day start.
        long startTimeStamp = currentZeroOfTheDay + (startHour * 60 * 60 * 1000) + (startMinute * 60 * 1000);
        long endTimeStamp = currentZeroOfTheDay + (endHour * 60 * 60 * 1000 ) + (endMinute * 60 * 1000);
        // Index 0 is the start timestamp and index 1 the end, both in epoch milliseconds.
        return new long[] {startTimeStamp, endTimeStamp};
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isHasMoreLesson() {
        return isHasMoreLesson;
    }

    public void setHasMoreLesson(boolean hasMoreLesson) {
        isHasMoreLesson = hasMoreLesson;
    }
    /**
     * teacherName, mainClassName, isInConf and uniqueId are plain properties with no logic
     * attached in this class.
     */
    private String teacherName;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    private String mainClassName;

    public String getMainClassName() {
        return mainClassName;
    }

    public void setMainClassName(String mainClassName) {
        this.mainClassName = mainClassName;
    }

    private boolean isInConf;

    public boolean isInConf() {
        return isInConf;
    }

    public void setInConf(boolean inConf) {
        isInConf = inConf;
    }

    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


    /**
     * Prints every field. Some labels differ from the field names, such as class_uuid for
     * classUuid and additional_school for additionalSchool, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "LessonBean{" +
                "courseName='" + courseName + '\'' +
                ", week='" + week + '\'' +
                ", seqnum='" + seqnum + '\'' +
                ", groupId='" + groupId + '\'' +
                ", teacher='" + teacher + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isCurrentLesson=" + isCurrentLesson +
                ", isOnClass=" + isOnClass +
                ", courseId='" + courseId + '\'' +
                ", class_uuid='" + classUuid + '\'' +
                ", courseType='" + courseType + '\'' +
                ", additional_school='" + additionalSchool + '\'' +
                ", additional_grade='" + additionalGrade + '\'' +
                ", additional_teacher='" + additionalTeacher + '\'' +
                ", additional_subject='" + additionalSubject + '\'' +
                ", additional_content='" + additionalContent + '\'' +
                ", conferConfigTemplateId=" + conferConfigTemplateId +
                ", timetableId=" + timetableId +
                ", activityTypeId=" + activityTypeId +
                ", isHasMoreLesson=" + isHasMoreLesson +
                ", teacherName='" + teacherName + '\'' +
                ", mainClassName='" + mainClassName + '\'' +
                ", isInConf=" + isInConf +
                ", uniquerId='" + uniqueId + '\'' +
                ", role='" + role + '\'' +
                ", isNullView=" +nullView +
                '}';
    }
}
