package cn.com.dormetra.ui.activity;

import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The legal-services address book (the 通讯录 tab's AdvisoryAddressFragment) of a logged-in user
 * lists the first level below its root, from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceAddressActivityTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void addressBookListsTheRootsDepartments() throws Exception {
        server = LoginActivityTest.startServerForApp();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));

        final ListView list = (ListView) Robolectric.buildActivity(AdviceAddressActivity.class).setup().visible().get()
                .findViewById(R.id.list_contact);
        assertTrue(LoginActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }
}
