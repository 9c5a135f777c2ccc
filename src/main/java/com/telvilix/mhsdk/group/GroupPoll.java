package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.config.MHConstants;

import java.util.List;

/**
 * A video-rotation preset of a group (轮播分组): which terminal shows which members, in what
 * layout and at what interval. Presets are kept in the local database, one row each; pollType
 * numbers the presets of a group.
 */
public class GroupPoll extends MHWatch4GroupPoll.WatchableGroupPoll implements MHIGroupPoll {
    private long id;
    private int layoutType;
    private int pollType;
    private String pollTime;
    private String groupPollName;
    private long pollTerminal;
    private int groupPollType;
    private String membersStr;
    private String groupId;
    private String pollTerminalName;
    private String groupMemberNum;
    private String groupPollDescribe;
    /**
     * The interval behind the pollTime text; not stored.
     */
    private int intervalSeconds;

    /**
     * Used when reading a row back; the other fields are filled from its columns.
     */
    GroupPoll(long id) {
        this.id = id;
    }

    /**
     * The id stays 0 and the number unset until add assigns them.
     */
    public GroupPoll(String groupPollName, String pollTime, String membersStr) {
        this.groupPollName = groupPollName;
        this.pollTime = pollTime;
        this.membersStr = membersStr;
    }

    public static List<GroupPoll> getPolls(MHIGroup group) {
        // Reads the database on every call; nothing is cached here.
        return MHGroupService.getInstance().getPersistence().loadPolls(group.getId());
    }

    /**
     * The group's preset with that number, or null.
     */
    public static GroupPoll getPoll(MHIGroup group, int pollType) {
        // Returns the first match in pollType order.
        for (GroupPoll poll : getPolls(group)) {
            if (poll.getPollType() == pollType) {
                return poll;
            }
        }
        return null;
    }

    /**
     * Stores a new preset; it gets a new id and the next number in its group.
     */
    public static void add(GroupPoll poll) {
        // Next number is one above the highest in the group, 0 for a group without presets. For
        // example, presets 0 and 2 give 3, so a gap is never reused.
        int next = 0;
        // Reads by the poll's group id, so setGroupId must come before add.
        for (GroupPoll other : MHGroupService.getInstance().getPersistence().loadPolls(poll.getGroupId())) {
            next = Math.max(next, other.getPollType() + 1);
        }
        // The id is the current time in milliseconds; it keys the stored row.
        poll.id = System.currentTimeMillis();
        poll.pollType = next;
        update(poll);
    }

    public static void update(GroupPoll poll) {
        // Inserts the row keyed by the poll's id, or updates it if present.
        MHGroupService.getInstance().getPersistence().savePoll(poll);
    }

    /**
     * Stores the ids as a JSON array, e.g. [12,34], and the count text shown for them.
     */
    public void setMembers(List<Long> ids) {
        // An empty list gives "[]".
        this.membersStr = MHConstants.gson.toJson(ids);
        // For example, three ids give 选择成员3.
        this.groupMemberNum = "选择成员" + ids.size();
    }

    public long getId() {
        return id;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getPollType() {
        return pollType;
    }

    public void setPollType(int pollType) {
        this.pollType = pollType;
    }

    public String getPollTime() {
        return pollTime;
    }

    public void setPollTime(String pollTime) {
        this.pollTime = pollTime;
    }

    public String getGroupPollName() {
        return groupPollName;
    }

    public void setGroupPollName(String groupPollName) {
        this.groupPollName = groupPollName;
    }

    public long getPollTerminal() {
        return pollTerminal;
    }

    public void setPollTerminal(long pollTerminal) {
        this.pollTerminal = pollTerminal;
    }

    public int getGroupPollType() {
        return groupPollType;
    }

    public void setGroupPollType(int groupPollType) {
        this.groupPollType = groupPollType;
    }

    public String getMembersStr() {
        return membersStr;
    }

    public void setMembersStr(String membersStr) {
        this.membersStr = membersStr;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPollTerminalName() {
        return pollTerminalName;
    }

    public void setPollTerminalName(String pollTerminalName) {
        this.pollTerminalName = pollTerminalName;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public String getGroupPollDescribe() {
        return groupPollDescribe;
    }

    public void setGroupPollDescribe(String groupPollDescribe) {
        this.groupPollDescribe = groupPollDescribe;
    }

    /**
     * Sets only the in-memory value. pollTime is left unchanged, and nothing here reads this field
     * back.
     */
    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
