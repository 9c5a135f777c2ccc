package cn.com.dormetra.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's session screen, reached from the 群组 tab: its 群组成员 menu leads to the group's
 * information and management, which shows the group's 开会权限 and where the owner approves a member
 * whom another member invited.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSessionTest extends LoggedInApp {

    @Test
    public void pendingMemberIsApprovedFromTheGroupsSession() throws Exception {
        SessionActivity session = openGroupSession("3006");
        waitForPushConnection();
        // 李华, a member, invites 王静 into the real-name group: the owner (this user) must approve
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");
        lihua.post("/group/authadd/members",
                "{\"groupid\":\"3006\",\"members\":[{\"id\":\"1003\"}]}");
        final MHIGroup group = GroupUtil.findGroup("3006");
        assertTrue(LoginActivityTest.waitFor(() -> !group.getApplications(true).isEmpty()));
        // 李华 turns on the group's 开会权限: 群管理 shows it on
        lihua.post("/group/mod/confauth", "{\"groupid\":\"3006\",\"confauth\":\"NC\"}");
        assertTrue(LoginActivityTest.waitFor(group::isConfAuth));

        assertTrue(shadowOf(session).clickMenuItem(R.id.action_members));
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(session).getNextStartedActivity()).setup().visible().get();
        assertTrue(shadowOf(info).clickMenuItem(1));
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().visible().get();
        assertTrue(((CheckBox) manage.findViewById(R.id.switch_open_conference_authority)).isChecked());
        manage.findViewById(R.id.layout_pending_members).performClick();
        GroupPendingMembersActivity pending = Robolectric.buildActivity(GroupPendingMembersActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().visible().get();
        ListView list = (ListView) pending.findViewById(R.id.lv_list);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.btn_approve).performClick();
        assertTrue(LoginActivityTest.waitFor(pending::isFinishing));
        // approved, 王静 is invited: the group waits for 王静 to accept
        JsonObject detail = lihua.post("/group/v2/display/detail", "{\"groupid\":\"3006\"}");
        assertEquals(1003, detail.getAsJsonArray("appendings").get(0).getAsJsonObject().get("id").getAsLong());
    }
}
