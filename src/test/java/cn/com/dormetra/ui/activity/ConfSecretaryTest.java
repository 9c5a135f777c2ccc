/*
 * Exercises the secretary screen reached through menu item 1 of a group's SessionActivity. Each
 * round builds ConfSecretaryActivity from the intent the session started and clicks one option. It
 * then hands the secretary's result code and intent back to the session with receiveResult, and
 * only that makes the session act on the choice. The first part uses a group that 1002 creates on
 * the server and ends with a hang-up. The second part repeats the flow for group 3001 and checks
 * that its conference starts.
 */
package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.com.dormetra.phonecall.R;

import com.google.gson.JsonArray;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 呼叫 in a group's session screen asks the conference secretary: in a group of six, 自己加入会议
 * starts the group's conference with only me, and while it runs 呼叫 offers 加入会议; 呼叫全体成员参会
 * starts the group's conference on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfSecretaryTest extends LoggedInApp {

    @Test
    public void callInAGroupsSessionAsksTheSecretaryAndCallsAllMembers() throws Exception {
        // 1002 acts only after the server sees 1001 online on its push channel.
        assertTrue(LoginActivityTest.waitFor(() -> server.getPush().isOnline(1001)));
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");
        // The creator plus the five listed ids make the group of six; the returned groupid is the
        // id that the session and its conference must carry.
        String six = lihua.post("/group/create/group", "{\"name\":\"六人组\",\"members\":[{\"id\":\"1001\"},"
                + "{\"id\":\"1003\"},{\"id\":\"1004\"},{\"id\":\"1005\"},{\"id\":\"2005\"}]}").get("groupid").getAsString();
        SessionActivity own = openGroupSession(six);
        assertTrue(shadowOf(own).clickMenuItem(1));
        Intent askOwn = shadowOf(own).getNextStartedActivity();
        ConfSecretaryActivity ownSecretary = Robolectric.buildActivity(ConfSecretaryActivity.class, askOwn).setup().visible().get();
        ownSecretary.findViewById(R.id.secret_model_own_join_conf_layout).performClick();
        // Without this hand-back the session never learns which option was chosen.
        shadowOf(own).receiveResult(askOwn, shadowOf(ownSecretary).getResultCode(), shadowOf(ownSecretary).getResultIntent());
        assertTrue(LoginActivityTest.waitFor(() -> {
            IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
            // The current conference must be both started and bound to this group's session; a
            // conference from any other group fails the check.
            return conf != null && conf.isStarted() && six.equals(conf.getSession().getGroupId());
        }));
        String confId = MHCore.getInstance().getConferenceService().getCurrentConference().getId();
        JsonArray members = lihua.send("GET", "/conf/" + confId, null).getAsJsonArray("members");
        // Exactly one member on the server, uid 1001, shows that the own-join option invited no
        // one else.
        assertEquals(1, members.size());
        assertEquals("1001", members.get(0).getAsJsonObject().get("uid").getAsString());

        // while it runs, 呼叫 offers 加入会议
        assertTrue(shadowOf(own).clickMenuItem(1));
        ConfSecretaryActivity again = Robolectric.buildActivity(ConfSecretaryActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().visible().get();
        // With a conference running, the secretary shows the first layout and hides the second.
        assertEquals(View.VISIBLE, again.findViewById(R.id.show_ui_model_one).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.show_ui_model_two).getVisibility());
        again.findViewById(R.id.secret_model_join_conf_layout).performClick();
        // The request passed back is the secretary's own intent, the one the session started.
        shadowOf(own).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // and choosing it while I am in it places no second call
        assertFalse(ConferenceCallTest.waitWithClock(() -> LinphoneManager.getLc().getCallsNb() > 1));
        assertTrue(ConferenceCallTest.waitWithClock(() -> own.findViewById(R.id.btnCcHangup) != null));
        own.findViewById(R.id.btnCcHangup).performClick();
        // The first conference must be gone before group 3001 is used, so that the final check
        // cannot match the old conference.
        assertTrue(ConferenceCallTest.waitWithClock(() -> MHCore.getInstance().getConferenceService().getCurrentConference() == null));

        SessionActivity session = openGroupSession("3001");
        assertTrue(shadowOf(session).clickMenuItem(1));
        Intent ask = shadowOf(session).getNextStartedActivity();
        ConfSecretaryActivity secretary = Robolectric.buildActivity(ConfSecretaryActivity.class, ask).setup().visible().get();
        secretary.findViewById(R.id.secret_model_call_all_member_conf_layout).performClick();
        // Choosing to call all members finishes the secretary at once, before its result reaches
        // the session.
        assertTrue(secretary.isFinishing());
        shadowOf(session).receiveResult(ask, shadowOf(secretary).getResultCode(), shadowOf(secretary).getResultIntent());

        assertTrue(LoginActivityTest.waitFor(() -> {
            IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
            return conf != null && conf.isStarted() && "3001".equals(conf.getSession().getGroupId());
        }));
    }
}
