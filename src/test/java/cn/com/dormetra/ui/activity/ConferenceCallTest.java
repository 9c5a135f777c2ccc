package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.Constants;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.record.HistoryRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a contact: its detail shows its photo full screen, and its "发消息" opens the session
 * screen, whose "呼叫" starts the conference on the server stand-in; the session screen shows the
 * calling screen, then the conference screen over the chat, whose 邀请 adds the contacts picked,
 * whose 全屏 hides its controls, which shows a member's 举手, and whose 挂断 ends it, leaving the
 * call's record in the session's log. A call in the 法律咨询 group's session is a
 * consultation, which the history then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCallTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void callsShowTheConferenceScreenAndLeaveRecords() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getGroupService().getCachedGroups().size() == 6));

        assertNotNull(MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_id", 1002L);
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().visible().get();
        // the photo opens full screen
        contact.findViewById(R.id.iv_contact_photo).performClick();
        assertFalse(Robolectric.buildActivity(AvatarImageActivity.class, shadowOf(contact).getNextStartedActivity())
                .setup().get().isFinishing());
        assertTrue(shadowOf(contact).clickMenuItem(1));
        Intent chat = shadowOf(contact).getNextStartedActivity();
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().visible().get();
        assertTrue(shadowOf(screen).clickMenuItem(1));
        // the calling screen, then the conference screen once the call connects
        assertTrue(LoginActivityTest.waitFor(() -> screen.findViewById(R.id.layoutConfControlButtonsContainer) != null));
        assertTrue(waitWithClock(() -> screen.findViewById(R.id.conf_screen_fragment_pager) != null));
        final IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
        assertTrue(conf.isStarted());
        assertTrue(LoginActivityTest.waitFor(() -> logRows(screen).contains("[视频呼叫中]")));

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

        // 全屏 hides the conference controls, and shows them again
        screen.findViewById(R.id.btnFullScreen).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layoutConfControlButtonsContainer).getVisibility());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btnFullScreen).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConfControlButtonsContainer).getVisibility());

        // 挂断 of a one-to-one call ends the conference on the server
        SecondAccount peer = new SecondAccount(server, 1002, "13800000002");
        peer.send("POST", "/conf/" + conf.getId() + "/members/join", "{\"name\":\"李华\"}");
        assertTrue(LoginActivityTest.waitFor(() -> conf.getMemberCountOfInConf() == 2));
        // 1002's 举手 shows on the conference screen
        peer.send("PUT", "/conf/" + conf.getId() + "/aff", "{\"applyFloor\":true}");
        assertTrue(waitWithClock(() -> screen.findViewById(R.id.applyFloorLayout).getVisibility() == View.VISIBLE
                && "1".equals(((TextView) screen.findViewById(R.id.tvApplyFloorNumber)).getText().toString())));
        // a click is taken once the main loop has run since the last one (ButterKnife's debounce)
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> peer.send("GET", "/conf/" + conf.getId(), null).has("ret")));
        assertTrue(conf.isEnded());
        assertEquals(0, LinphoneManager.getLc2().getCallsNb());
        assertTrue(waitWithClock(() -> logRows(screen).contains("[视频呼叫]呼叫结束")));

        // 法律咨询's call opens the session of the 法律咨询 group, whose 呼叫 calls its lawyer
        LawAdvisoryApplicationActivity advisory = Robolectric.buildActivity(LawAdvisoryApplicationActivity.class).setup().get();
        advisory.findViewById(R.id.icon_advisory_call).performClick();
        Intent groupChat = shadowOf(advisory).getNextStartedActivity();
        SessionActivity group = Robolectric.buildActivity(SessionActivity.class, groupChat).setup().visible().get();
        assertTrue(shadowOf(group).clickMenuItem(1));
        Intent ask = shadowOf(group).getNextStartedActivity();
        ConfSecretaryActivity secretary = Robolectric.buildActivity(ConfSecretaryActivity.class, ask).setup().visible().get();
        secretary.findViewById(R.id.secret_model_call_all_member_conf_layout).performClick();
        shadowOf(group).receiveResult(ask, shadowOf(secretary).getResultCode(), shadowOf(secretary).getResultIntent());
        assertTrue(waitWithClock(() -> group.findViewById(R.id.conf_screen_fragment_pager) != null));
        group.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(waitWithClock(() -> logRows(group).contains("呼叫结束")));

        // 我的 → 历史记录 lists the consultation beside the one the server held
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_list);
        assertTrue(LoginActivityTest.waitFor(() -> {
            int consultations = 0;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                consultations += ((HistoryRecord) list.getAdapter().getItem(i)).getIndex() == 2 ? 1 : 0;
            }
            return consultations == 2;
        }));
    }

    /**
     * Waits while the clock moves on: the conference's watchers are told from the SDK's notify
     * thread every 50 ms of it.
     */
    static boolean waitWithClock(Callable<Boolean> condition) throws Exception {
        return LoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * The texts of the rows in the session's chat log.
     */
    static String logRows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append('\n');
        }
        return rows.toString();
    }
}
