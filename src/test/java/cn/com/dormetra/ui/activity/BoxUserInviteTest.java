package cn.com.dormetra.ui.activity;

import android.content.Intent;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.MHCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 李华, the administrator of a box, invites me to use it: the invitation is a row in my session
 * with 李华, which opens the invitation; accepting it makes me a user of the box.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxUserInviteTest extends LoggedInApp {

    @Test
    public void invitationRowIsAcceptedFromTheSession() throws Exception {
        // Waits up to 5 s until contact 1002 is known on my side.
        assertNotNull(MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000));
        // The invitation reaches me by push, so the connection must be up before it is sent.
        waitForPushConnection();
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");
        // 李华 binds me (1001) to box 2005 through the server API, which pushes the invitation.
        lihua.post("/contact/device/addbinders", "{\"deviceid\":\"2005\",\"contacts\":[\"1001\"],\"comment\":\"会议室给你用\"}");

        Intent invitation = openNewestRowWithLihua();
        assertEquals(2005L, invitation.getLongExtra("boxid", -1));
        ChatLogSetBoxUserActivity accept = Robolectric.buildActivity(ChatLogSetBoxUserActivity.class, invitation)
                .setup().visible().get();

        accept.findViewById(R.id.btn_accept).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> shadowOf(accept).peekNextStartedActivity() != null));
        // Accepting opens the box's contact screen, keyed by the box id 2005.
        assertEquals(2005L, shadowOf(accept).getNextStartedActivity().getLongExtra("contact_id", -1));
        // The box detail, asked for as 李华, lists me as a user.
        assertTrue(lihua.post("/contact/device/detail", "{\"users\":[\"2005\"]}").toString().contains("\"id\":1001"));
    }
}
