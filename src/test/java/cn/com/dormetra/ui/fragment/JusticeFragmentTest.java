package cn.com.dormetra.ui.fragment;

import android.content.Intent;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.activity.LawHelpApplicationActivity;
import cn.com.dormetra.ui.activity.LoginActivityTest;
import cn.com.dormetra.ui.activity.MainActivity;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.SessionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's 首页 tab (JusticeFragment) of a logged-in user, against the server stand-in: the
 * 全民普法 tile opens the session of that system group; the 法律援助 tile shows the state of the newest
 * application (the stand-in holds an approved one and a newer one under review).
 */
@RunWith(RobolectricTestRunner.class)
public class JusticeFragmentTest {

    /**
     * Assigned in the test, so stopServer can shut it down whatever the test's outcome.
     */
    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        server = LoginActivityTest.loggedIn();
        // A one-element array, because the lambda below cannot assign a local variable.
        final MHIGroup[] group = new MHIGroup[1];
        // The group list fills in after login. The loop rescans the cache on each poll, and a
        // later match with the same name replaces an earlier one.
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (MHIGroup cached : MHCore.getInstance().getGroupService().getCachedGroups()) {
                if ("全民普法".equals(cached.getName()) && cached.isJoined()) {
                    group[0] = cached;
                }
            }
            return group[0] != null;
        }));
        // visible() attaches the views so performClick reaches the tiles' listeners.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        main.findViewById(R.id.rl_justice_opularize_law).performClick();
        Intent session = shadowOf(main).getNextStartedActivity();
        // The -1 default makes a missing "id" extra fail against the real session id.
        assertEquals(SessionUtil.getSessionForGroup(group[0]).getId(), session.getIntExtra("id", -1));

        main.findViewById(R.id.rl_justice_law_help).performClick();
        // Built from the Intent the main screen started, so whatever extras it put are passed
        // along.
        final LawHelpApplicationActivity aid = Robolectric.buildActivity(LawHelpApplicationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The container is filled only after the server answers. The test waits for any fragment
        // first and only then checks its type.
        assertTrue(LoginActivityTest.waitFor(() -> aid.getFragmentManager().findFragmentById(R.id.layout_container) != null));
        assertTrue(aid.getFragmentManager().findFragmentById(R.id.layout_container) instanceof LawApplicationReviewingFragment);
    }
}
