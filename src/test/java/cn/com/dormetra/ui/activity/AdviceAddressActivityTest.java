package cn.com.dormetra.ui.activity;

import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.util.MHOperationCallback;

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
        // the login screen's two steps: the digest that sends the SMS code, then the login with it
        MHCore.getInstance().getLoginService().loginJson(null, null, "008613800000001", "phone",
                new MHOperationCallback.JsonCallback());
        assertTrue(LoginActivityTest.waitFor(() -> server.smsCode(1001) != null));
        MHCore.getInstance().getLoginService().login("008613800000001", server.smsCode(1001), "phone", null);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));

        final ListView list = (ListView) Robolectric.buildActivity(AdviceAddressActivity.class).setup().visible().get()
                .findViewById(R.id.list_contact);
        assertTrue(LoginActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }
}
