package com.telvilix.mhsdk.group;

/**
 * One scheduled meeting of a group, as listed on the reservation screen.
 */
public class GroupScheduleBean {
    private final String scheduleId;
    private final String groupId;
    private final String groupName;
    /**
     * Start of the meeting; the list is sorted by it.
     */
    private final long startTime;
    /**
     * Display text taken as given. Nothing here keeps it in step with startTime.
     */
    private final String timeDescription;

    /**
     * Every field is final, so a bean never changes after it is built.
     */
    public GroupScheduleBean(String scheduleId, String groupId, String groupName, long startTime, String timeDescription) {
        this.scheduleId = scheduleId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.startTime = startTime;
        this.timeDescription = timeDescription;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeDescription() {
        return timeDescription;
    }
}
