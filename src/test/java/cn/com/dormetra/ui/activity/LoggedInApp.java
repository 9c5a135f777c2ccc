package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.GroupUtil;

import org.junit.After;
import org.junit.Before;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests of a logged-in user share: logged in as 1001 against the server stand-in, with
 * the SIP service running as the launcher leaves it, and the way to a group's session screen.
 */
abstract class LoggedInApp {

    PlatformServer server;

    @Before
    public void logIn() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Waits until the push connection has identified with the new token, so that what another
     * account does reaches the app.
     */
    void waitForPushConnection() throws Exception {
        LoginActivityTest.waitForPushConnection();
    }

    /**
     * 群组 tab → the group's row: its session screen.
     */
    SessionActivity openGroupSession(String groupId) throws Exception {
        assertTrue(LoginActivityTest.waitFor(() -> GroupUtil.findGroup(groupId) != null
                && GroupUtil.findGroup(groupId).isSaved()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getItemAtPosition(i) == GroupUtil.findGroup(groupId)) {
                groups.performItemClick(null, i, i);
            }
        }
        Intent chat = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SessionActivity.class, chat).setup().visible().get();
    }

    /**
     * 李华's detail → 发消息 → the newest row of my session with 李华, tapped: the Intent it starts.
     */
    Intent openNewestRowWithLihua() throws Exception {
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("contact_id", 1002L))
                .setup().visible().get();
        assertTrue(shadowOf(contact).clickMenuItem(1));
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class,
                shadowOf(contact).getNextStartedActivity()).setup().visible().get();
        final ListView logs = (ListView) session.findViewById(R.id.lv_list);
        assertTrue(LoginActivityTest.waitFor(() -> logs.getCount() > 0));
        logs.performItemClick(null, logs.getCount() - 1, 0);
        return shadowOf(session).getNextStartedActivity();
    }
}
