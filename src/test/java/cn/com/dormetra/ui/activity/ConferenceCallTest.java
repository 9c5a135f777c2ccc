package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.Constants;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a contact: its detail's "发消息" opens the session screen, whose "呼叫" starts the
 * conference on the server stand-in; the session screen of the connected conference shows the
 * conference screen over the chat, whose 邀请 adds the contacts picked and whose 挂断 ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCallTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void callToContactShowsTheConferenceScreen() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));

        assertNotNull(MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_id", 1002L);
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().visible().get();
        assertTrue(shadowOf(contact).clickMenuItem(1));
        Intent chat = shadowOf(contact).getNextStartedActivity();
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, chat).setup().visible().get();
        assertTrue(shadowOf(session).clickMenuItem(1));
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getConferenceService().getCurrentConference() != null));
        final IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
        assertTrue(conf.isStarted());

        Intent connected = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class)
                .putExtra("conferenceId", conf.getId());
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, connected).setup().visible().get();
        assertNotNull(screen.findViewById(R.id.conf_screen_fragment_pager));

        // 邀请: the contacts picked are added to the conference
        screen.findViewById(R.id.btnCcInvite).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_SELECTED_IDS, new long[]{1003L}));
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (IMHParticipant member : conf.getParticipants()) {
                if (member.getContactId() == 1003L) {
                    return true;
                }
            }
            return false;
        }));

        // 挂断 of a one-to-one call ends the conference on the server
        ServerAccount peer = new ServerAccount(server, 1002, "13800000002");
        peer.request("POST", "/conf/" + conf.getId() + "/members/join", "{\"name\":\"李华\"}");
        assertTrue(LoginActivityTest.waitFor(() -> conf.getMemberCountOfInConf() == 2));
        screen.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> peer.request("GET", "/conf/" + conf.getId(), null).has("ret")));
        assertTrue(conf.isEnded());
        assertEquals(0, LinphoneManager.getLc2().getCallsNb());
    }
}
