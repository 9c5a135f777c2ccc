/*
 * Holds one group's state in the SDK. Each stored field is a watchable item tied to this group's
 * watch info, and the five flag bits share one MHBitsHost that getFlags and setFlags read and
 * write as a single int. Membership lives in a MemberSet that also tracks attachers, pending
 * contacts and outsiders. addMember and removeMember change it and send CachedMembers events,
 * while QueueToAddMemberHelper batches adds and can skip those events. Realname applications sit
 * in their own set and are read back sorted. Setters are package-private, and joined, selfQuit and
 * confAuth are plain volatile fields that are not watchable items.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHTypes;
import com.telvilix.mhsdk.util.pinyin.StringWithPinyin;
import com.telvilix.mhsdk.watch.MHWatchableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A group: the stored fields notify their MHWatch4Group events when they change, and the member
 * set sends CachedMembers events. The realname, dnd, saved, dismissed and system flags are bits of
 * one flags value.
 */
public class MHGroup extends MHWatch4Group.WatchableGroup implements MHIGroup {

    private final String id;

    /**
     * Keeps the name together with its pinyin form, which getNameWithPinyin returns.
     */
    private final MHTypes.WatchablePinyinString name = new MHTypes.WatchablePinyinString(null, getWatchInfo(), MHWatch4Group.NAME.class, true);
    private final MHWatchableItem<Long> owner = new MHWatchableItem<>(0L, getWatchInfo(), MHWatch4Group.OWNER.class, 0L);

    /**
     * Holds the combined int of the five bits below; each MHBit's last argument is its bit index,
     * so setFlags(5), binary 101, sets realname and saved and clears the other three.
     */
    private final MHWatchableItem.MHBitsHost flags = new MHWatchableItem.MHBitsHost();
    private final MHWatchableItem.MHBit flagRealname = new MHWatchableItem.MHBit(false, getWatchInfo(), MHWatch4Group.FLAG_REALNAME.class, flags, 0);
    private final MHWatchableItem.MHBit flagDnd = new MHWatchableItem.MHBit(false, getWatchInfo(), MHWatch4Group.FLAG_DND.class, flags, 1);
    private final MHWatchableItem.MHBit flagSaved = new MHWatchableItem.MHBit(false, getWatchInfo(), MHWatch4Group.FLAG_SAVED.class, flags, 2);
    private final MHWatchableItem.MHBit flagDismissed = new MHWatchableItem.MHBit(false, getWatchInfo(), MHWatch4Group.FLAG_DISMISSED.class, flags, 3);
    private final MHWatchableItem.MHBit flagSysGroup = new MHWatchableItem.MHBit(false, getWatchInfo(), MHWatch4Group.FLAG_SYS_GROUP.class, flags, 4);

    private final MHWatchableItem<Boolean> favourite = new MHWatchableItem<>(false, getWatchInfo(), MHWatch4Group.FAVOURITE.class, false);
    private final MHWatchableItem<String> chatId = new MHWatchableItem<>(null, getWatchInfo(), MHWatch4Group.CHATID.class, null);
    private final MHWatchableItem<String> openId = new MHWatchableItem<>(null, getWatchInfo(), MHWatch4Group.OPENID.class, null);
    private final MHWatchableItem<String> shareId = new MHWatchableItem<>(null, getWatchInfo(), MHWatch4Group.SHARE_ID.class, null);
    /**
     * The server's count, kept apart from the members actually loaded, which getLoadedMemberCount
     * gives.
     */
    private final MHWatchableItem<Integer> memberCount = new MHWatchableItem<>(0, getWatchInfo(), MHWatch4Group.MEMBERS_COUNT.class, 0);
    private final MHWatchableItem<Integer> inviteesCount = new MHWatchableItem<>(0, getWatchInfo(), MHWatch4Group.INVITEES_COUNT.class, 0);
    private final MHWatchableItem<String> membersFlagInServer = new MHWatchableItem<>(null, getWatchInfo(), MHWatch4Group.MEMBERS_FLAG_IN_SERVER.class, null);
    /**
     * Contact ids where 0 means none is set; isMainClass and isOtherThanMainClass treat 0 as no
     * main classroom.
     */
    private final MHWatchableItem<Long> mainClassId = new MHWatchableItem<>(0L, getWatchInfo(), MHWatch4Group.MAIN_CLASS_ID.class, 0L);
    private final MHWatchableItem<Long> mainLecturerId = new MHWatchableItem<>(0L, getWatchInfo(), MHWatch4Group.MAIN_LECTURER_ID.class, 0L);
    private final MHWatchableItem<Long> mainClassTouchScreenId = new MHWatchableItem<>(0L, getWatchInfo(), MHWatch4Group.MAIN_CLASS_TOUCH_SCREEN_ID.class, 0L);
    private final MHWatchableItem<String> groupType = new MHWatchableItem<>(null, getWatchInfo(), MHWatch4Group.GROUP_TYPE.class, null);
    private final MHWatchableItem<Long> scheduleTag = new MHWatchableItem<>(0L, getWatchInfo(), MHWatch4Group.SCHEDULE_TAG.class, 0L);

    /**
     * Not stored: known from the group list of the server and from pushes.
     */
    private volatile boolean joined;
    private volatile boolean selfQuit;
    private volatile boolean confAuth;

    /**
     * Neither stored nor sent by the group detail reply; they keep their defaults until something
     * sets them.
     */
    private long hostUserId;
    private long coHostUserId;
    private long speakerUserId;
    private long liveId;
    private boolean living;
    private int level;
    private boolean temporary;
    private boolean conference;

    /**
     * Package-visible so QueueToAddMemberHelper can add to the set directly for silent adds.
     */
    final MemberSet members = new MemberSet();
    final RealnameGroupApplicationSet applications = new RealnameGroupApplicationSet();

    MHGroup(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "MHGroup{" + id + "," + getName() + "}";
    }

    //region members

    /**
     * Adds or updates one member. A contact that was not a member sends Added; a member whose info
     * changed sends Updated.
     */
    void addMember(MHIContact contact, String title, String remark, boolean attacher) {
        // The old info is read before the add so the two can be compared: a contact that was
        // absent, pending or an outsider counts as newly added.
        MemberInfo old = members.getInfo(contact);
        MemberInfo info = attacher ? members.addAttacher(contact, title, remark) : members.addNormalMember(contact, title, remark);
        if (old == null || old.isPending() || old.isOutsider()) {
            dispatchEvent(new MHWatch4Group.CachedMembers.Added(contact));
        } else if (old != info) {
            dispatchEvent(new MHWatch4Group.CachedMembers.Updated(contact));
        }
    }

    /**
     * A removed member is kept as an outsider, so its info stays known; sends Removed only when
     * the contact was a member.
     */
    void removeMember(MHIContact contact) {
        if (members.isMember(contact)) {
            members.addOutsider(contact);
            dispatchEvent(new MHWatch4Group.CachedMembers.Removed(contact));
        }
    }

    void addPendingMember(MHIContact contact) {
        // Adds with no title or remark and sends no event.
        members.addPending(contact, null, null);
    }

    int getLoadedMemberCount() {
        return members.getMemberCount();
    }

    @NonNull
    @Override
    public List<MHIContact> getMembers(int limit) {
        // A copy of the member set, so subList is a view of this fresh list; e.g. 3 members with
        // limit 10 give all 3.
        List<MHIContact> result = new ArrayList<>(members.getMembers());
        return result.size() > limit ? result.subList(0, limit) : result;
    }

    @Override
    public MHIGroupMemberLoader membersQuery(final boolean includeAttachers) {
        return new MHIGroupMemberLoader() {
            @NonNull
            @Override
            public LinkedHashSet<MHIContact> loadMembers(int count) {
                // Members are read at each loadMembers call, not when membersQuery ran; skipped
                // attachers do not use up count, e.g. count 2 over [attacher A, B, C] without
                // attachers gives {B, C}.
                LinkedHashSet<MHIContact> result = new LinkedHashSet<>();
                for (MHIContact contact : members.getMembers()) {
                    if (result.size() >= count) break;
                    if (includeAttachers || !members.isAttacher(contact)) result.add(contact);
                }
                return result;
            }
        };
    }

    @Override
    public boolean isMember(MHIContact contact) {
        return members.isMember(contact);
    }

    @Override
    public boolean isPendingMember(MHIContact contact) {
        return members.isPending(contact);
    }

    @NonNull
    @Override
    public List<MHIContact> getPendingInvitees(int limit) {
        List<MHIContact> result = new ArrayList<>();
        for (MHIContact contact : members.getPendingMembers()) {
            // Stops once limit invitees are collected; a limit of 0 or less gives an empty list.
            if (result.size() >= limit) break;
            result.add(contact);
        }
        return result;
    }

    //endregion

    //region applications

    RealnameGroupApplication getApplication(int applicationId) {
        return applications.getApplication(applicationId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public List<RealnameGroupApplication> getApplications(boolean pendingOnly) {
        List<RealnameGroupApplication> result = new ArrayList<>();
        for (RealnameGroupApplication application : applications.getApplications()) {
            // With pendingOnly false every application is kept; the sort uses
            // RealnameGroupApplication's own ordering.
            if (!pendingOnly || application.isPending()) result.add(application);
        }
        Collections.sort(result);
        return result;
    }

    //endregion

    //region fields

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name.getValue();
    }

    void setName(String name) {
        this.name.update(name);
    }

    @NonNull
    @Override
    public StringWithPinyin getNameWithPinyin() {
        return name.getPinyin();
    }

    @Override
    public MHIContact getOwner() {
        // Looked up by uid on each call, so it follows later setOwner calls.
        return ContactUtil.getContactService().getContact(getOwnerUid());
    }

    @Override
    public long getOwnerUid() {
        return owner.getValue();
    }

    void setOwner(Long owner) {
        this.owner.update(owner);
    }

    int getFlags() {
        // Packs the five flag bits into one int, the form setFlags takes back.
        return flags.getCombinedValue();
    }

    void setFlags(int flags) {
        // Sets all five bits from one int at once.
        this.flags.updateAll(flags);
    }

    @Override
    public boolean isRealname() {
        return flagRealname.getFlag();
    }

    void setRealname(boolean realname) {
        flagRealname.setFlag(realname);
    }

    @Override
    public boolean isDnd() {
        return flagDnd.getFlag();
    }

    void setDnd(boolean dnd) {
        flagDnd.setFlag(dnd);
    }

    @Override
    public boolean isSaved() {
        return flagSaved.getFlag();
    }

    void setSaved(boolean saved) {
        flagSaved.setFlag(saved);
    }

    @Override
    public boolean isDismissed() {
        return flagDismissed.getFlag();
    }

    void setDismissed(boolean dismissed) {
        flagDismissed.setFlag(dismissed);
    }

    boolean isSystemGroup() {
        return flagSysGroup.getFlag();
    }

    void setSystemGroup(boolean systemGroup) {
        flagSysGroup.setFlag(systemGroup);
    }

    @Override
    public boolean isFavourite() {
        return favourite.getValue();
    }

    void setFavourite(Boolean favourite) {
        this.favourite.update(favourite);
    }

    String getChatId() {
        return chatId.getValue();
    }

    void setChatId(String chatId) {
        this.chatId.update(chatId);
    }

    String getOpenId() {
        return openId.getValue();
    }

    void setOpenId(String openId) {
        this.openId.update(openId);
    }

    @Override
    public boolean isOpened() {
        // Null and "" both count as not open.
        return !TextUtils.isEmpty(getOpenId());
    }

    @Override
    public String getShareId() {
        return shareId.getValue();
    }

    void setShareId(String shareId) {
        this.shareId.update(shareId);
    }

    @Override
    public int getMemberCount() {
        return memberCount.getValue();
    }

    void setMemberCount(Integer count) {
        memberCount.update(count);
    }

    int getInviteesCount() {
        return inviteesCount.getValue();
    }

    void setInviteesCount(Integer count) {
        inviteesCount.update(count);
    }

    String getMembersServerVerFlag() {
        return membersFlagInServer.getValue();
    }

    void setMembersServerVerFlag(String flag) {
        membersFlagInServer.update(flag);
    }

    @Override
    public long getMainClassId() {
        return mainClassId.getValue();
    }

    void setMainClassId(Long id) {
        mainClassId.update(id);
    }

    @Override
    public long getMainLecturerId() {
        return mainLecturerId.getValue();
    }

    void setMainLecturerId(Long id) {
        mainLecturerId.update(id);
    }

    long getMainClassTouchScreenId() {
        return mainClassTouchScreenId.getValue();
    }

    void setMainClassTouchScreenId(Long id) {
        mainClassTouchScreenId.update(id);
    }

    String getGroupType() {
        return groupType.getValue();
    }

    void setGroupType(String type) {
        groupType.update(type);
    }

    long getScheduleTag() {
        return scheduleTag.getValue();
    }

    void setScheduleTag(Long tag) {
        scheduleTag.update(tag);
    }

    @Override
    public boolean isJoined() {
        return joined;
    }

    void setJoined(boolean joined) {
        this.joined = joined;
    }

    @Override
    public boolean isSelfQuit() {
        return selfQuit;
    }

    void setSelfQuit(boolean selfQuit) {
        this.selfQuit = selfQuit;
    }

    @Override
    public boolean isConfAuth() {
        return confAuth;
    }

    void setConfAuth(boolean confAuth) {
        this.confAuth = confAuth;
    }

    @Override
    public boolean isValid() {
        // A dismissed group is invalid even while joined is still true.
        return isJoined() && !isDismissed();
    }

    @Override
    public long getHostUserId() {
        return hostUserId;
    }

    @Override
    public long getCoHostUserId() {
        return coHostUserId;
    }

    @Override
    public long getSpeakerUserId() {
        return speakerUserId;
    }

    @Override
    public long getLiveId() {
        return liveId;
    }

    @Override
    public boolean isLiving() {
        return living;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public boolean isTemporary() {
        return temporary;
    }

    @Override
    public boolean isConference() {
        return conference;
    }

    @Override
    public boolean isOfficial() {
        // Official groups are exactly those with the system flag bit set.
        return isSystemGroup();
    }

    @Override
    public boolean isMainClass() {
        // The > 0 check keeps an unset main class (0) from matching; e.g. mainClassId 7 with my id
        // 7 gives true.
        return getMainClassId() > 0 && getMainClassId() == ContactUtil.getContactService().getMyId();
    }

    @Override
    public boolean isOtherThanMainClass() {
        // An unset main class gives false here as in isMainClass, so both can be false at once.
        return getMainClassId() > 0 && !isMainClass();
    }

    //endregion

    /**
     * Queues members and adds them in one batch on commit; memberCount below 0 adds to the group's
     * count the members that a notified add brings in.
     */
    static class QueueToAddMemberHelper {
        private final MHGroup group;
        /**
         * 0 or more replaces the group's count on commit; below 0 the count rises by the new
         * notified members, e.g. -1 with 3 notified entries, one already a member, turns a count
         * of 10 into 12.
         */
        private final int memberCount;
        private final List<Entry> queue = new ArrayList<>();

        private static class Entry {
            long contactId;
            String title;
            String remark;
            boolean attacher;
            boolean notify;
        }

        private QueueToAddMemberHelper(MHGroup group, int memberCount) {
            this.group = group;
            this.memberCount = memberCount;
        }

        static QueueToAddMemberHelper create(MHGroup group, int memberCount) {
            return new QueueToAddMemberHelper(group, memberCount);
        }

        /**
         * notify false adds the member silently, as when it is read back from the database.
         */
        void add(long contactId, String title, String remark, boolean attacher, boolean notify) {
            Entry entry = new Entry();
            entry.contactId = contactId;
            entry.title = title;
            entry.remark = remark;
            entry.attacher = attacher;
            entry.notify = notify;
            queue.add(entry);
        }

        void commit() {
            int added = 0;
            for (Entry entry : queue) {
                MHIContact contact = ContactUtil.getContactService().getContact(entry.contactId);
                // Entries whose contact the contact service returns as null are skipped and not
                // counted.
                if (contact == null) continue;
                if (entry.notify) {
                    // Counted before addMember, which would make the contact a member.
                    if (!group.isMember(contact)) added++;
                    group.addMember(contact, entry.title, entry.remark, entry.attacher);
                } else if (entry.attacher) {
                    group.members.addAttacher(contact, entry.title, entry.remark);
                } else {
                    group.members.addNormalMember(contact, entry.title, entry.remark);
                }
            }
            // Clearing lets the helper be reused; a later commit with nothing queued still applies
            // a non-negative memberCount again.
            queue.clear();
            if (memberCount >= 0) group.setMemberCount(memberCount);
            else if (added > 0) group.setMemberCount(group.getMemberCount() + added);
        }
    }
}
