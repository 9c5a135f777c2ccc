/*
 * Drives the phone conference screen against a loopback conference server. setUp builds the
 * three-member JSON, starts the server, Linphone and MHCore, and swaps in a stub contact service
 * whose own id is MY_ID. The test creates conference c100 from a stubbed contact session and hosts
 * the screen in HostActivity. It waits until the visible member views show exactly the
 * conference's participants. It then switches to a layout with a different window count and checks
 * that new views show the same set. tearDown stops the server and Linphone and restores the
 * original contact service.
 */
package com.telvilix.mhapp.conference.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dormetra.base.ModuleBaseActivity;
import cn.com.dormetra.base.PhoneCallBaseApplication;
import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;
import cn.com.dormetra.conference.layout.ConferenceMainLayout;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilix.mhapp.conference.model.MHPhoneConferenceModel;
import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHIContactService;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MHOperationCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.telvilix.mhsdk.CoreStubs.stub;
import static com.telvilix.mhsdk.CoreStubs.swapService;
import static com.telvilix.mhsdk.LoopbackServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a conference, the phone's main conference screen shows the members the conference holds in
 * its member views; switching the layout puts a new layout with other member views in place, which
 * show the same members. The conference comes from a conference server on loopback that holds
 * three members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConferencePhoneMainFragmentTest.App.class)
public class ConferencePhoneMainFragmentTest {
    /**
     * Shared by the first member's uid and the stub contact service's getMyId and getMyself
     * answers, so member 1 is this device's own user.
     */
    private static final long MY_ID = 1001;

    private LoopbackServer server;
    /**
     * Filled by member() in setUp before the server starts. Both the conference GET and the member
     * page return this same array, and its size gives total and olTotal, 3 here.
     */
    private final JsonArray members = new JsonArray();
    /**
     * Holds whatever swapService returned, so tearDown can put the real contact service back for
     * later tests.
     */
    private Object savedContactService;

    /**
     * The app's base application, which the conference screens read their context from.
     */
    public static class App extends PhoneCallBaseApplication {
        @Override
        public Activity getTopActivity() {
            // The screens under test are not expected to need a top activity here, so none is
            // given.
            return null;
        }
    }

    /**
     * The activity that hosts the conference screen, as the session screen does.
     */
    public static class HostActivity extends ModuleBaseActivity implements ConferenceScreenFragment.IFragmentContainer {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An empty FrameLayout as content; the screen fragment is added to
            // android.R.id.content below.
            setContentView(new FrameLayout(this));
        }

        @Override
        public int getResID() {
            // No layout resource is supplied; the content view set in onCreate is used instead.
            return 0;
        }

        @Override
        public boolean isShowingConfControls() {
            // Conference controls count as hidden, and the no-op callbacks below ignore polling
            // and online-count refreshes.
            return false;
        }

        @Override
        public void startPolling(IMHConference.PollType pollType, List<Long> list, boolean z) {
        }

        @Override
        public boolean onReceivedControlledLayout() {
            // Returning false means the host never claims a controlled layout, so the screen keeps
            // its own layout choice.
            return false;
        }

        @Override
        public void refreshOnlineNumber() {
        }
    }

    @Before
    public void setUp() throws Exception {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        try {
            MHConstants.setDeviceType(MHConstants.DeviceType.APP);
        } catch (AssertionError alreadySet) {
            // set once per process
        }
        // Mids 1 to 3, with uids sent as strings and every member online and unmuted.
        member(1, MY_ID, "我自己");
        member(2, 1002, "王律师");
        member(3, 1003, "李调解员");
        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Creating a multi conference always returns c100.
            if (path.equals("/conf/createconf/multi")) {
                reply(exchange, "{\"id\":\"c100\",\"uri\":\"sip:c100@127.0.0.1\",\"mode\":\"FREE\",\"mbrmode\":\"NORMAL\"}");
            } else if (path.equals("/conf/c100") && exchange.getRequestMethod().equals("GET")) {
                JsonObject info = new JsonObject();
                info.addProperty("id", "c100");
                info.addProperty("start", true);
                info.addProperty("total", members.size());
                info.addProperty("olTotal", members.size());
                info.add("members", members);
                reply(exchange, info.toString());
            } else if (path.equals("/conf/c100/members/page")) {
                JsonObject page = new JsonObject();
                page.addProperty("total", members.size());
                page.add("members", members);
                reply(exchange, page.toString());
            } else {
                reply(exchange, "{}");
            }
        });
        // Linphone is started before MHCore.init, and tearDown destroys it.
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        MHCore.getInstance().init();

        // stub answers each method by name from this map, so getMyId returns 1001 and getMyself is
        // a contact whose getId is 1001.
        Map<String, Object> answers = new HashMap<>();
        answers.put("getMyId", MY_ID);
        answers.put("getMyself", stub(MHIContact.class, Collections.<String, Object>singletonMap("getId", MY_ID)));
        savedContactService = swapService("contactService", stub(MHIContactService.class, answers));
    }

    @After
    public void tearDown() throws Exception {
        // Teardown releases what setUp acquired: the server first, then Linphone, then the contact
        // service swap.
        server.stop();
        LinphoneManager.destroy();
        swapService("contactService", savedContactService);
    }

    private void member(int mid, long uid, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("uid", String.valueOf(uid));
        m.addProperty("name", name);
        m.addProperty("ol", true);
        m.addProperty("mute", false);
        members.add(m);
    }

    /**
     * Runs the main looper (the screen's delayed refreshes) until the condition holds.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A real-time deadline of 10 seconds. Each round advances the main looper's clock by 100
        // ms and then sleeps 20 ms of real time, so the loopback answers can arrive between
        // rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // idleFor runs every task posted to the main looper that falls due within the next 100
            // ms of the shadow clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The members shown by the visible member views of the screen.
     */
    private static Set<IMHParticipant> shown(ConferencePhoneMainFragment<?> screen) {
        // Views that are hidden or hold no participant are skipped. The result is a set, so the
        // comparisons ignore view order and repeated participants.
        Set<IMHParticipant> shown = new HashSet<>();
        for (MHMemberView view : screen.getMemberViews()) {
            if (view.getVisibility() == View.VISIBLE && view.getParticipant() != null) {
                shown.add(view.getParticipant());
            }
        }
        return shown;
    }

    @Test
    public void memberViewsShowTheConferenceMembersAndFollowTheLayout() throws Exception {
        // A contact session with 1002, so the conference is created as if from the chat with that
        // member.
        Map<String, Object> sessionAnswers = new HashMap<>();
        sessionAnswers.put("getId", 7);
        sessionAnswers.put("isContactSession", true);
        sessionAnswers.put("getContactId", 1002L);
        sessionAnswers.put("getDisplayName", "王律师");
        Map<String, Object> peer = new HashMap<>();
        peer.put("getId", 1002L);
        peer.put("getName", "王律师");
        peer.put("getDisplayName", "王律师");
        sessionAnswers.put("getContact", stub(MHIContact.class, peer));
        // Synchronized because the creation callback may run on a thread other than the one
        // polling this list.
        final List<Object> created = Collections.synchronizedList(new ArrayList<>());
        final IMHConference conf = MHCore.getInstance().getConferenceService().createConference(stub(MHISession.class, sessionAnswers),
                "", false, false, new MHOperationCallback.ErrorMessageCallback() {
                    @Override
                    protected void onDone() {
                        created.add("done");
                    }

                    @Override
                    public void onFailure(int failureCode, String errorMessage) {
                        created.add(failureCode);
                    }
                });
        // Waits both for the callback and for all three members from the server to be counted in
        // the conference.
        waitFor("conference", () -> !created.isEmpty() && conf.getMemberCountOfInConf() == 3);
        assertEquals("c100", conf.getId());

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final ConferencePhoneMainFragment<?> screen = ConferencePhoneMainFragment.newInstance("c100",
                new MHPhoneConferenceModel("c100"));
        // commitNow attaches the fragment at once, so its views exist before onShown is called by
        // hand.
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
        screen.onShown();

        // the member views show the members the conference holds
        waitFor("members shown", () -> shown(screen).equals(new HashSet<>(conf.getParticipants())));
        // Kept to check, after the switch, that the layout and its views were replaced.
        ConferenceMainLayout before = screen.getMainLayout();
        MHMemberView[] viewsBefore = screen.getMemberViews();
        assertNotNull(before);

        // another layout: new member views, showing the same members
        IMHConference.LayoutType other = before.getMemberViews().length == 4
                ? IMHConference.LayoutType.GRID_3X3 : IMHConference.LayoutType.GRID_2X2;
        screen.switchLayout(other, true);
        assertNotSame(before, screen.getMainLayout());
        // The new layout must have exactly as many member views as the chosen type has windows.
        assertEquals(other.getWinCount(), screen.getMemberViews().length);
        // Either the count changed or, if it did not, the first view must be a new instance.
        assertTrue(viewsBefore.length != screen.getMemberViews().length
                || viewsBefore[0] != screen.getMemberViews()[0]);
        // The new views fill asynchronously, so the test waits again for the same participant set.
        waitFor("members shown after the switch", () -> shown(screen).equals(new HashSet<>(conf.getParticipants())));
    }
}
