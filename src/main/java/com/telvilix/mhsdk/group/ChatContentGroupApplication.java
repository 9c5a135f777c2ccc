/*
 * Chat content of type 3002 that refers to a RealnameGroupApplication by a numeric id. The id is
 * resolved through the session's group to an application whose invitee list drives the detail
 * text. When no application matches, the text falls back to string resources. The id is stored
 * behind a one-byte version, and the static handler builds blank instances for this type.
 */
package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.R;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.ChatContentType;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.StringResourceUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;

public class ChatContentGroupApplication extends ChatContent {
    /**
     * Declared before applicationType because static fields initialize in text order; placed below
     * it, a null handler would be passed to the ChatContentType constructor.
     */
    private static ChatContentType.ChatContentHandler handler = new ChatContentType.ChatContentHandler() {
        @Override
        public ChatContent create(ChatContentType type) {
            return new ChatContentGroupApplication();
        }
    };

    public static final ChatContentType applicationType =
            new ChatContentType(3002, "GROUP_INVITE_APPLICATION", handler);

    /**
     * Has no body; calling it still forces class initialization, which builds handler and
     * applicationType.
     */
    static void ensureLoaded() {}

    private int applicationId;

    ChatContentGroupApplication(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    /**
     * Returns null unless applicationId is positive, chatLog is non-null and the session has a
     * group; the group is cast to MHGroup, so another MHIGroup implementation would throw
     * ClassCastException.
     */
    private RealnameGroupApplication findApplication(MHIChatLog chatLog) {
        if (applicationId > 0 && chatLog != null) {
            MHGroup group = (MHGroup) chatLog.getSession().getGroup();
            if (group == null) return null;
            return group.getApplication(applicationId);
        }
        return null;
    }

    private List<RealnameGroupInviteEvent> getInviteEvents(MHIChatLog chatLog) {
        RealnameGroupApplication app = findApplication(chatLog);
        if (app == null) return null;
        return app.getInvitees();
    }

    /**
     * A missing application or invitee list counts as zero invitees.
     */
    private int countInviteEvents(MHIChatLog chatLog) {
        List<RealnameGroupInviteEvent> events = getInviteEvents(chatLog);

        return events == null ? 0 : events.size();
    }

    /**
     * Leaves applicationId at 0, which findApplication treats as no application, until deserialize
     * reads the stored id.
     */
    private ChatContentGroupApplication() {
        // for internal use
    }

    @Override
    public String getDisplayText(MHIChatLog chatLog) {
        // Throws AssertionError unless the log's status equals this type's id, 3002; otherwise the
        // returned text is fixed.
        Assert.assertEquals(chatLog.getStatus(), applicationType.getId());
        return "\u7533\u8bf7\u9080\u8bf7\u65b0\u6210\u5458\u52a0\u5165\u5b9e\u540d\u56e2\u961f";
    }

    @Override
    public String getDisplayDetail(MHIChatLog chatLog) {
        // A non-positive id skips every lookup and returns the timeout string resource.
        if (applicationId <= 0) {
            return StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_mhapp_join_group_have_timeout);
        }
        String inviteeName = "";

        // Only the first invitee is named; a null or empty list, a null first event or a null
        // contact leaves the name empty.
        List<RealnameGroupInviteEvent> events = getInviteEvents(chatLog);
        if (events != null && events.size() > 0) {
            RealnameGroupInviteEvent event = events.get(0);
            if (event != null) {
                final MHIContact che = event.getContact();
                if (che != null) {
                    inviteeName = che.getDisplayName();
                }
            }
        }

        // Without a sender contact or a session group, control falls through to the join request
        // string resource.
        if (chatLog.getContact() != null) {
            MHIGroup group = chatLog.getSession().getGroup();
            if (group != null) {
                // Exactly one invitee uses the single-name format; any other count uses the
                // counted format, so three invitees print the first name and 3, and an empty list
                // prints an empty name and 0.
                if (countInviteEvents(chatLog) == 1) {
                    return String.format(
                            "%s\u7533\u8bf7\u9080\u8bf7%s\u52a0\u5165\u5b9e\u540d\u56e2\u961f%s\uff0c\u70b9\u51fb\u53ef\u67e5\u770b\u8be6\u60c5\u3002",
                            chatLog.getContact().getDisplayName(),
                            inviteeName,
                            group.getName()
                        );
                } else {
                    return String.format(
                            Locale.getDefault(),
                            "%s\u7533\u8bf7\u9080\u8bf7%s\u7b49\uff08\u5171%d\u4eba\uff09\u52a0\u5165\u5b9e\u540d\u56e2\u961f%s\uff0c\u70b9\u51fb\u53ef\u67e5\u770b\u8be6\u60c5\u3002",
                            chatLog.getContact().getDisplayName(),
                            inviteeName,
                            countInviteEvents(chatLog),
                            group.getName()
                            );
                }
            }
        }

        return StringResourceUtil.getInstance().getStringWithMeetingAlias(R.string.mx_mhapp_join_request);
    }

    @Override
    protected void serialize(ObjectOutputStream o) throws IOException {
        // The leading version byte lets deserialize reject newer layouts.
        o.writeByte(1); // version
        o.writeInt(applicationId);
    }

    @Override
    protected void deserialize(ObjectInputStream o) throws IOException {
        byte version = o.readByte();
        // Any version above 1 throws IOException; lower bytes, negative ones included, go on to
        // read the id.
        if (version > 1)
            throw new IOException();

        applicationId = o.readInt();
    }
}
