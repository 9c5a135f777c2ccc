/*
 * Handles server push messages about groups: member invites, joins and exits, meeting
 * reservations, kicks, realname-group applications, group changes, meeting-permission changes,
 * chat ids, dismissal and invitations. Each handler reads the JSON payload with MHConstants.gson
 * into a small notify class. It then looks up the group through MHGroupFactory by groupid, and
 * logs a warning and stops when no group comes back. Otherwise it updates the group's own state,
 * writes a system message through GroupChatLog, or does both. Several handlers first fetch members
 * asynchronously through MHGroupService and write the message only inside the completion callback.
 * The handlers hold no fields and share only the two static helpers that read the current user
 * from the contact service.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.R;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringResourceUtil;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private container for the handlers; no nested handler keeps state between messages, so
 * one instance can serve any number of pushes.
 */
class PushHandler
{
    /**
     * Common payload base: subclasses add their own keys, and Gson also fills these inherited
     * fields; a key missing from the message leaves its field null.
     */
    static class GroupNotify
    {
        @SerializedName("groupid")
        String groupid;  // [string] group id
        
        @SerializedName("groupname")
        String groupname;  // [string] group name
    }

    /**
     * The current user's contact, passed as the third argument when an invite log is written.
     */
    private static MHIContact selfContact()
    {
        return MHCore.getInstance().getContactService().getMyself();
    }

    /**
     * The current user's id, compared against a payload's operatorId to tell the user's own
     * actions from other people's.
     */
    private static long selfId()
    {
        return MHCore.getInstance().getContactService().getMyId();
    }
    
    /**
     * 实名群邀请推送
     */
    public static class AuthGroupInvitedHandler implements MHIPushMessageHandler
    {
        /**
         * Only userid is read by the handler; username is parsed but unused here.
         */
        static class Notify extends GroupNotify
        {
            @SerializedName("username")
            String username;
            
            @SerializedName("userid")
            long userid;
        }
        
        /**
         * Writes an invite log entry only when the invited user resolves to a contact that is not
         * the user. If the contact is unknown or the user, nothing is recorded.
         */
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // The contact is resolved by id through the contact service, so a user that service
            // does not know yields null and the handler stops.
            MHIContact contact = MHCore.getInstance().getContactService().getContact(notify.userid);
            
            if (contact == null || contact.isMyself()){
                return;
            }
            
            GroupChatLog.createInviteMemberLog(group, contact, selfContact());
        }
    }
    
    /**
     * 群创建成功推送
     */
    public static class SelfGroupCreatedHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // Realname groups get a fixed literal text, while other groups get a string resource
            // passed through the meeting-alias lookup; the IfNoRecentLog variant is used instead
            // of addSysMsgLog.
            GroupChatLog.addSysMsgLogIfNoRecentLog(group, group.isRealname()
                    ? "创建实名团队成功"
                    : StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_create_group_success));
        }
    }
    
    /**
     * 本用户进群
     */
    public static class SelfGroupAddedHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            MHGroupFactory factory = MHGroupFactory.getInstance();
            
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // The flag is set only on a change, so a repeated push for a group already marked
            // joined does nothing.
            if (!group.isJoined())
            {
                //标记已加入
                group.setJoined(true);
            }
        }
    }
    
    /**
     * Handles reservation-join pushes with the same steps as SelfGroupAddedHandler: find the
     * group, then mark it joined if it is not already.
     */
    public static class SelfGroupReservationAddedHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            if (!group.isJoined())
            {
                //标记已加入
                group.setJoined(true);
            }
        }
    }
    
    /**
     * 本用户退出群组
     */
    public static class SelfGroupRemovedHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // Mirror of the join handlers: the joined flag is cleared only if it is currently set.
            if (group.isJoined())
            {
                //标记已退出
                group.setJoined(false);
            }
        }
    }
    
    public static class SelfGroupQuitHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // The chat session is deactivated only while the group still reports itself valid; for
            // an invalid group the push has no effect.
            if (group.isValid())
            {
                GroupChatLog.deactivateSession(group);
            }
        }
    }
    
    /**
     * 群会议预约推送内容
     */
    static class GroupScheduleNotify
    {
        @SerializedName("schid")
        String schid;
        
        @SerializedName("meetinglength")
        String meetinglength;
        
        @SerializedName("tile")
        String tile;
        
        @SerializedName("name")
        String name;
        
        @SerializedName("meetingdesc")
        String meetingdesc;
        
        @SerializedName("groupid")
        String groupid;
    }
    
    /**
     * 群会议预约已创建
     */
    public static class GroupReservationCreateHandler implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {

            // Declared final because the nested callbacks below read notify.tile after this method
            // has returned.
            final GroupScheduleNotify notify = MHConstants.gson.fromJson(msg, GroupScheduleNotify.class);

            MxLog.infoObjects("groupid", notify.groupid);

            MHGroupFactory factory = MHGroupFactory.getInstance();

            // Unlike the other handlers, this one looks the group up with findGroup rather than
            // getGroup.
            final MHGroup group = factory.findGroup(notify.groupid);

            if(group==null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }

            // For a group the user has not joined, the steps chain as refreshGroup, then
            // fetchMembers in its onDone, then the log entry, so the message appears only after
            // both calls finish.
            if(!group.isJoined())
            {
                MHCore.getInstance().getGroupService().refreshGroup(group, new MHOperationCallback.SimpleCallback()
                {
                    @Override
                    protected void onDone()
                    {
                        super.onDone();

                        MHGroupService groupService = MHGroupService.getInstance();
                        groupService.fetchMembers(group, false, new MHOperationCallback.SimpleCallback()
                        {
                            @Override
                            public void onDone()
                            {
                                GroupChatLog.addSysMsgLog(group,"会议预约:"+notify.tile+"已创建");
                            }
                        });
                    }
                });

                // Returning here keeps the joined-path fetch below from also running, which would
                // write the creation message twice.
                return;
            }

            //拉群成员
            MHGroupService groupService = MHGroupService.getInstance();
            // A joined group skips the refresh and only fetches members before the message is
            // written.
            groupService.fetchMembers(group, false, new MHOperationCallback.SimpleCallback()
            {
                @Override
                public void onDone()
                {
                    GroupChatLog.addSysMsgLog(group,"会议预约:"+notify.tile+"已创建");
                }
            });
        }
    }

    /**
     * 群会议预约开始提醒
     */
    public static class GroupReservationChatHandler implements MHIPushMessageHandler
    {
        /**
         * Same flow as reservation creation, but it uses getGroup and writes the reminder only
         * through addSysMsgLogIfNoRecentLog.
         */
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            // Declared final because the callbacks below capture it, even though they only write a
            // fixed reminder text.
            final GroupScheduleNotify notify = MHConstants.gson.fromJson(msg, GroupScheduleNotify.class);

            MHGroupFactory factory = MHGroupFactory.getInstance();

            final MHGroup group = factory.getGroup(notify.groupid);

            if(group==null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }

            if(!group.isJoined())
            {
                MHCore.getInstance().getGroupService().refreshGroup(group, new MHOperationCallback.SimpleCallback()
                {
                    @Override
                    protected void onDone()
                    {
                        super.onDone();

                        MHGroupService groupService = MHGroupService.getInstance();
                        groupService.fetchMembers(group, false, new MHOperationCallback.SimpleCallback()
                        {
                            @Override
                            public void onDone()
                            {
                                // The reminder text is fixed and does not include the meeting's
                                // tile.
                                GroupChatLog.addSysMsgLogIfNoRecentLog(group,"您的预约会议将于10分钟后开启，请及时参加！");
                            }
                        });
                    }
                });

                return;
            }

            //拉群成员
            MHGroupService groupService = MHGroupService.getInstance();
            groupService.fetchMembers(group, false, new MHOperationCallback.SimpleCallback()
            {
                @Override
                public void onDone()
                {
                    GroupChatLog.addSysMsgLogIfNoRecentLog(group,"您的预约会议将于10分钟后开启，请及时参加！");
                }
            });
        }
    }

    /**
     * 用户被踢出
     * <pre>
     * {@code
     * {
     *    "groupid": string,           # [string] 群ID
     *    "userid": number             # [number] 离开用户的ID
     * }
     * }
     * </pre>
     */
    public static class GroupKickHandler implements MHIPushMessageHandler
    {
        /**
         * userid is the id of the member who was removed.
         */
        static class Notify extends GroupNotify
        {
            @SerializedName("userid")
            long userid;
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }

            // 踢出成员
            group.removeMember(MHCore.getInstance().getContactService().getContactWithTimeout(notify.userid, 0L));
            group.setMemberCount(group.getMemberCount() - 1);

            MHGroupService groupService = MHGroupService.getInstance();
            // The callback is null, so the refreshed member list is loaded with nothing run
            // afterwards.
            groupService.fetchMembers(group, false, null);
        }
    }
    
    /**
     * 实名群成员申请
     */
    public static class MemberApplyHandler implements MHIPushMessageHandler
    {
        /**
         * userid is the applicant, who becomes the inviter of the application, and members lists
         * the people being brought in; username and usernickname are parsed but not read here.
         */
        static class Notify extends GroupNotify
        {
            @SerializedName("userid")
            long userid;
            
            @SerializedName("username")
            String username;
            
            @SerializedName("usernickname")
            String usernickname;
            
            @SerializedName("members")
            List<MemberInfo> members;
            
            static class MemberInfo
            {
                /**
                 * The -1 default survives when the key is absent, because Gson builds this class
                 * through its no-arg constructor and leaves missing fields as initialised.
                 */
                @SerializedName("id")
                long id = -1;
                @SerializedName("name")
                String name;
                @SerializedName("nickname")
                String nickname;
            }
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);

            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            // A missing or empty member list is treated like an unknown group: the same warning is
            // logged and nothing is recorded.
            if (group == null || notify.members == null || notify.members.size() == 0)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }

            List<RealnameGroupInviteEvent> memberList = new ArrayList<>();
            // Each listed member becomes one unhandled invite event; the contact lookup result is
            // passed on as it comes back, and the name fields are ignored.
            for (int i = 0; i < notify.members.size(); i++)
            {
                Notify.MemberInfo member = notify.members.get(i);
                long memberId = member.id;

                MHIContact contact = MHCore.getInstance().getContactService().getContact(memberId);

                RealnameGroupInviteEvent inviteEvent = new RealnameGroupInviteEvent(contact);
                inviteEvent.setHandled(false);

                memberList.add(inviteEvent);
            }


            MHIContact inviter = MHCore.getInstance().getContactService().getContact(notify.userid);

            // An id of -1 makes the application constructor draw a fresh id from
            // RealnameGroupApplicationPersistence.nextId; its status starts as accepted only if
            // the inviter is the current user.
            RealnameGroupApplication application = new RealnameGroupApplication(-1, group, inviter, memberList);
            // the group holds it (待审批 lists it) and its watchers, the persistence among them, are told
            group.applications.addApplication(application);
            group.getWatchInfo().notifyEvent(new MHWatch4Group.RealnameGroupApplications.Added(application));

            // The chat log entry is written after the application is registered and announced, so
            // the log refers to the same object the group holds.
            GroupChatLog.createRealnameApplicationLog(group, application);
        }
    }
    
    /**
     * 服务端对群变更通知
     * changetype: new_member, new_attacher, info_change
     */
    public static class GroupChangeHandler implements MHIPushMessageHandler
    {
        /**
         * These fields have no SerializedName, so Gson matches the keys changeType, members,
         * operatorId and memberId by field name; operatorId and memberId default to -1 when
         * absent.
         */
        static class Notify extends GroupNotify
        {
            String changeType;
            
            List<MemberInfo> members;
            
            long operatorId = -1;
            
            static class MemberInfo
            {
                long memberId = -1;
            }
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            final Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // new_member and new_attacher take the same path; any other value throws
            // UnsupportedOperationException out of this handler to its caller.
            switch (notify.changeType)
            {
                case "new_member":
                case "new_attacher":
                    applyMemberChange(group, notify);
                    break;
                case "info_change":
                    notifyNameChange(group, notify);
                    break;
                default:
                    throw new UnsupportedOperationException(notify.changeType);
            }
        }
        
        private void applyMemberChange(MHGroup group, Notify notify)
        {
            // Only an exact "new_attacher" can reach this method through the switch, so this flag
            // is true only for that case.
            final boolean isAttacher = "new_attacher".equalsIgnoreCase(notify.changeType);
            if (notify.members == null)
            {
                return;
            }
            // Every member is queued on one helper and applied by a single commit; queued adds do
            // nothing until commit runs. Names are passed as empty strings, and the attacher flag
            // is the same for the whole batch.
            MHGroup.QueueToAddMemberHelper queueToAddMemberHelper = MHGroup.QueueToAddMemberHelper.create(group, -1);
            for (int i = 0; i < notify.members.size(); i++)
            {
                Notify.MemberInfo memberInfo = notify.members.get(i);
                queueToAddMemberHelper.add(memberInfo.memberId, "", "", isAttacher, true);
            }
            queueToAddMemberHelper.commit();
        }
        
        private void notifyNameChange(final MHGroup group, final Notify notify)
        {
            MHGroupService groupService = MHGroupService.getInstance();
            
            // Members are fetched first, and the name comparison runs only in the completion
            // callback.
            groupService.fetchMembers(group, false, new MHOperationCallback.SimpleCallback()
            {
                @Override
                public void onDone()
                {
                    // An equal name, or null on both sides, means nothing changed, so neither the
                    // setter nor the message runs.
                    if (SundryUtil.isEqualOrBothNull(notify.groupname, group.getName()))
                    {
                        return;
                    }
                    group.setName(notify.groupname);
                    // 别人改的群名才提示
                    if (notify.operatorId != selfId())
                    {
                        String content = StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_name_change) + group.getName();
                        GroupChatLog.addSysMsgLog(group, content);
                    }
                }
            });
        }
    }
    
    /**
     * 会议权限变更
     */
    public static class ConfAuthChangeHandler implements MHIPushMessageHandler
    {
        /**
         * Only changeType is added; it is compared against "NC" below.
         */
        static class Notify extends GroupNotify
        {
            // "NC" 有效
            String changeType;
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // A group that is not valid ignores the push entirely.
            if (!group.isValid())
            {
                return;
            }
            
            
            // The permission is set to true only for exactly "NC"; any other value, including a
            // missing key, sets it to false.
            group.setConfAuth("NC".equals(notify.changeType));
        }
    }
    
    /**
     * 更新群的 chat id
     */
    public static class TpChatIdAddedHandler implements MHIPushMessageHandler
    {
        static class Notify extends GroupNotify
        {
            String chatId;
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // The chat id is stored as received, so a message without chatId sets it to null.
            group.setChatId(notify.chatId);
        }
    }
    
    /**
     * 群组解散
     * 显示通知(群已经被群主解散)
     */
    public static class GroupDismissHandler implements MHIPushMessageHandler
    {
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            GroupNotify notify = MHConstants.gson.fromJson(msg, GroupNotify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            MHGroup group = factory.getGroup(notify.groupid);
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }
            
            // The first dismiss push marks the group dismissed and not joined and posts the
            // message; only a later push for an already-dismissed group deactivates the session.
            if (group.isDismissed())
            {
                GroupChatLog.deactivateSession(group);
            }
            else
            {
                group.setDismissed(true);
                group.setJoined(false);
                
                GroupChatLog.addSysMsgLog(group, StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_owner_dimiss_group));
            }
        }
    }

    /**
     * 群组邀请
     */
    public static class GroupInviteHandler implements MHIPushMessageHandler
    {
        static class Notify extends GroupNotify
        {
            long operatorId;
        }
        
        @Override
        public void onMessageReceived(String path, JsonObject msg, String paramString)
        {
            Notify notify = MHConstants.gson.fromJson(msg, Notify.class);
            
            MHGroupFactory factory = MHGroupFactory.getInstance();
            // findGroup is used only to record whether the group existed before the getGroup call
            // that follows.
            MHGroup group = factory.findGroup(notify.groupid);
            
            boolean exist = (group != null);
            
            group = factory.getGroup(notify.groupid);
            
            if (group == null)
            {
                MxLog.warnObjects("invalid group", notify.groupid);
                return;
            }

            // 更新群名称
            group.setName(notify.groupname);
            MHIContact self = ContactUtil.getMyContact();


            // 首先加自己
            if(group.getLoadedMemberCount()<=0)
            {
                if(self!=null)
                {
                    group.addMember(self, null, null, false);
                    // 更新当前成员数
                    group.setMemberCount(group.getMemberCount() + 1);
                    if (exist)
                    {
                        MHGroupService groupService = MHGroupService.getInstance();
                        groupService.fetchMembers(group, false, null);
                    }
                }
            }

            // The "joined" message is written only when someone other than the current user
            // performed the invite.
            if (notify.operatorId != selfId())
            {
                GroupChatLog.addSysMsgLog(group, "您已加入"+StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_group_name));
            }
        }
    }
}
