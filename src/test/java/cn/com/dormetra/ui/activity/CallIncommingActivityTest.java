package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.ConfTips;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static cn.com.dormetra.ui.activity.ConferenceCallTest.logRows;
import static cn.com.dormetra.ui.activity.ConferenceCallTest.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming call: 1002 (through the server stand-in's HTTP API) calls me, the invite is pushed
 * and the app opens the incoming-call screen. Answered, I join it on the server, its conference
 * holds me once, its SIP call is placed and its session screen opens with the conference screen,
 * which notes a call missed meanwhile; the call ends when 1002 hangs up. Declined, I quit the
 * conference, which the server then ends, no call is placed and the session records that I
 * declined. Hung up by 1002, my call ends and the conference screen tells me 您已被请出会议.
 * Called by 1002 with 1003, it is a conference: my 挂断 leaves it, 您已退出会议, and it goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CallIncommingActivityTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void pushedInviteDeclinedQuitsAndAnsweredJoins() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(waitWithClock(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        LoginActivityTest.waitForPushConnection();
        SecondAccount peer = new SecondAccount(server, 1002, "13800000002");

        String answeredId = call(peer);
        CallIncommingActivity answered = incomingScreen(answeredId);
        answered.findViewById(R.id.audio_answer_btn).performClick();
        assertTrue(waitWithClock(() -> myMember(peer, answeredId).get("ol").getAsBoolean()));
        assertTrue(waitWithClock(() -> LinphoneManager.getLc().getCallsNb() == 1));
        assertTrue(waitWithClock(() -> shadowOf(answered).peekNextStartedActivity() != null));
        Intent conference = shadowOf(answered).getNextStartedActivity();
        assertEquals(answeredId, conference.getStringExtra("conferenceId"));
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, conference).setup().visible().get();
        assertFalse(session.isFinishing());
        assertNotNull(session.findViewById(R.id.conf_screen_fragment_pager));
        // the conference holds me once
        int mine = 0;
        for (IMHParticipant member : MHCore.getInstance().getConferenceService().getConference(answeredId).getParticipants()) {
            mine += member.getContactId() == 1001 ? 1 : 0;
        }
        assertEquals(1, mine);

        // a call while I am in this conference is missed: the conference screen notes it
        call(peer);
        GridView tips = session.findViewById(R.id.mConfTips);
        assertTrue(waitWithClock(() -> tips.getAdapter().getCount() > 0
                && ((ConfTips) tips.getAdapter().getItem(0)).getContent().startsWith("未接来电")));

        // 1002 hangs up: the server ends the one-to-one call, and my side follows
        peer.send("POST", "/conf/" + answeredId + "/member/quit", "{}");
        assertTrue(waitWithClock(() -> LinphoneManager.getLc().getCallsNb() == 0));

        // a call that I decline: I quit it, the server ends it, no call is placed, and the session
        // records that I declined
        String declinedId = call(peer);
        CallIncommingActivity declined = incomingScreen(declinedId);
        declined.findViewById(R.id.hangup_btn).performClick();
        assertTrue(declined.isFinishing());
        assertTrue(waitWithClock(() -> peer.send("GET", "/conf/" + declinedId, null).has("ret")));
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
        assertTrue(waitWithClock(() -> logRows(session).contains("]已拒接")));

        // a call that I answered, where 1002 hangs me up: my call ends, the conference is released
        // and its screen tells me so
        String kickedId = call(peer);
        CallIncommingActivity hungUp = incomingScreen(kickedId);
        hungUp.findViewById(R.id.audio_answer_btn).performClick();
        assertTrue(waitWithClock(() -> shadowOf(hungUp).peekNextStartedActivity() != null));
        Robolectric.buildActivity(SessionActivity.class, shadowOf(hungUp).getNextStartedActivity()).setup().visible();
        assertTrue(waitWithClock(() -> LinphoneManager.getLc().getCallsNb() == 1));
        IMHConference kicked = MHCore.getInstance().getConferenceService().getConference(kickedId);
        peer.send("POST", "/conf/" + kickedId + "/members/kick", "[" + myMember(peer, kickedId).get("mid") + "]");
        assertTrue(waitWithClock(() -> kicked.isEnded() && LinphoneManager.getLc().getCallsNb() == 0));
        assertNull(MHCore.getInstance().getConferenceService().getCurrentConference());
        assertTrue(waitWithClock(() -> "您已被请出会议".equals(ShadowToast.getTextOfLatestToast())));

        // 1002 calls 1003 and me together: a conference, which my 挂断 leaves while the others go on
        SecondAccount third = new SecondAccount(server, 1003, "13800000003");
        String threeId = peer.send("POST", "/conf/createconf/multi",
                "{\"members\":[{\"uid\":\"1001\"},{\"uid\":\"1003\"}]}").get("id").getAsString();
        CallIncommingActivity invited = incomingScreen(threeId);
        assertEquals("邀请您加入会议", ((TextView) invited.findViewById(R.id.tv_caller_tip)).getText().toString());
        invited.findViewById(R.id.audio_answer_btn).performClick();
        SessionActivity three = Robolectric.buildActivity(SessionActivity.class,
                started(SessionActivity.class, "conferenceId", threeId)).setup().visible().get();
        third.send("POST", "/conf/" + threeId + "/members/join", "{\"name\":\"王静\"}");
        assertTrue(waitWithClock(() -> myMember(peer, threeId).get("ol").getAsBoolean()));
        three.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(waitWithClock(() -> !myMember(peer, threeId).get("ol").getAsBoolean()));
        assertFalse(peer.send("GET", "/conf/" + threeId, null).has("ret"));
        assertTrue(waitWithClock(() -> "您已退出会议".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String call(SecondAccount peer) throws Exception {
        return peer.send("POST", "/conf/createconf/multi", "{\"members\":[{\"uid\":\"1001\"}]}").get("id").getAsString();
    }

    /**
     * The incoming-call screen the app opened for the conference.
     */
    private static CallIncommingActivity incomingScreen(String confId) throws Exception {
        CallIncommingActivity activity = Robolectric.buildActivity(CallIncommingActivity.class,
                started(CallIncommingActivity.class, "confId", confId)).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * The intent that the app started for that screen with that conference (screens finished
     * earlier are not destroyed here, and still hear the events).
     */
    private static Intent started(Class<?> screen, String key, String confId) throws Exception {
        Intent[] opened = new Intent[1];
        assertTrue(waitWithClock(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && screen.getName().equals(intent.getComponent().getClassName())
                    && confId.equals(intent.getStringExtra(key))) {
                opened[0] = intent;
            }
            return opened[0] != null;
        }));
        return opened[0];
    }

    private static JsonObject myMember(SecondAccount peer, String confId) throws Exception {
        for (JsonElement member : peer.send("GET", "/conf/" + confId + "?param=MEMBERS", null).getAsJsonArray("members")) {
            if ("1001".equals(member.getAsJsonObject().get("uid").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }
}
