package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changes that another user makes reach me as pushes over the push connection: logged in as 1001,
 * with 1002 acting through the server stand-in's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedChangesTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void groupCreatedAndContactRenamedByAnotherShow() throws Exception {
        server = LoginActivityTest.startServerForApp();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        assertTrue(LoginActivityTest.waitFor(() -> server.getPush().isOnline(1001)));
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");

        // 1002 creates a group with me: the group list (群组) shows it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        String id = lihua.post("/group/create/group",
                "{\"name\":\"周末讨论组\",\"members\":[{\"id\":\"1001\"},{\"id\":\"1003\"}]}").get("groupid").getAsString();
        assertTrue(waitFor(() -> {
            for (int i = 0; i < groups.getCount(); i++) {
                // the first row is the group list's "+ 创建团队" header
                Object group = groups.getItemAtPosition(i);
                if (group instanceof MHIGroup && "周末讨论组".equals(((MHIGroup) group).getName())
                        && ((MHIGroup) group).getMemberCount() == 3) {
                    return true;
                }
            }
            return false;
        }));

        // 1002 renames the group and adds 1004: its row, in view, shows the new name and count
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getItemAtPosition(i) instanceof MHIGroup && id.equals(((MHIGroup) groups.getItemAtPosition(i)).getId())) {
                groups.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        lihua.post("/group/mod/group", "{\"groupid\":\"" + id + "\",\"name\":\"周日讨论组\"}");
        lihua.post("/group/add/members", "{\"groupid\":\"" + id + "\",\"members\":[{\"id\":\"1004\"}]}");
        assertTrue(waitFor(() -> {
            for (int i = 0; i < groups.getChildCount(); i++) {
                if (groups.getChildAt(i) instanceof TextView
                        && "周日讨论组(4)".equals(((TextView) groups.getChildAt(i)).getText().toString())) {
                    return true;
                }
            }
            return false;
        }));

        // 1002 renames itself: its detail shows the new name
        MHIContact contact = MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000);
        assertEquals("李华", contact.getStatusText());
        lihua.post("/contact/user/mod", "{\"id\":\"1002\",\"user\":{\"nickName\":\"李华(出差)\"}}");
        assertTrue(waitFor(() -> "李华(出差)".equals(contact.getStatusText())));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_id", 1002L);
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        assertEquals("李华(出差)", ((TextView) screen.findViewById(R.id.tv_contact_name)).getText().toString());
    }

    /**
     * Waits with the main thread running as on a device (its delayed refreshes included).
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return LoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.call();
        });
    }
}
