package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.os.Looper;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.ConfUtil;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContactService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import static com.telvilix.mhsdk.CoreStubs.stub;
import static com.telvilix.mhsdk.CoreStubs.swapService;
import static com.telvilix.mhsdk.LoopbackServer.reply;
import static com.telvilix.mhsdk.LoopbackServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming conference shown by the incoming-call screen: answering joins it on the server and
 * places its SIP call in the liblinphone stand-in; declining tells the server I quit, ends the
 * conference and places no call. The conference server is a plain one on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallIncommingActivityTest {
    private LoopbackServer server;
    private Object savedContactService;
    private Object savedConferenceService;

    @Before
    public void setUp() throws Exception {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.matches("/conf/c30[0-9]/members/join")) {
                String id = path.split("/")[2];
                reply(exchange, "{\"id\":\"" + id + "\",\"uri\":\"sip:" + id + "@127.0.0.1\",\"mode\":\"NORMAL\",\"mbrmode\":\"NORMAL\"}");
            } else if (path.matches("/conf/c30[0-9]") && exchange.getRequestMethod().equals("GET")) {
                reply(exchange, "{\"id\":\"" + path.substring("/conf/".length()) + "\",\"start\":true,\"members\":[]}");
            } else if (path.matches("/conf/c30[0-9]/member/quit")) {
                reply(exchange, "{}");
            } else {
                LoopbackServer.notFound(exchange);
            }
        });
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        org.linphone.Config.sessionActivityClass = android.app.Activity.class;
        // I am 1001; every other contact question has no answer
        savedConferenceService = swapService("conferenceService", ConfUtil.getService());
        savedContactService = swapService("contactService", stub(MHIContactService.class,
                Collections.<String, Object>singletonMap("getMyId", 1001L)));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        server.stop();
        LinphoneManager.destroy();
        swapService("contactService", savedContactService);
        swapService("conferenceService", savedConferenceService);
    }

    @Test
    public void answeredByAudioPlacesTheSipCall() throws Exception {
        final IMHConference conf = invite("c300");
        final CallIncommingActivity activity = show("c300");

        activity.findViewById(R.id.audio_answer_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final IMHConferenceService service = MHCore.getInstance().getConferenceService();
        waitFor("SIP call", () -> service.getConference(LinphoneManager.getLc().getCurrentCall()) == conf);
        assertEquals(1, LinphoneManager.getLc().getCallsNb());
        assertTrue(server.requests.contains("POST /conf/c300/members/join"));
        assertFalse(conf.isVideoCall());
        // connected: the session screen opens with the conference
        // the conference's watchers are told from the SDK's notify thread every 50 ms of the clock
        waitFor("session screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals("c300", shadowOf(activity).getNextStartedActivity().getStringExtra("conferenceId"));
        assertTrue(activity.isFinishing());

        service.exitConf(conf, IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP, null);
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
    }

    @Test
    public void declinedEndsTheConferenceWithoutCall() throws Exception {
        IMHConference conf = invite("c301");
        CallIncommingActivity activity = show("c301");

        activity.findViewById(R.id.hangup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(conf.isEnded());
        assertEquals(IMHConference.ReleaseCause.CALLEE_REJECT, conf.getReleaseCause());
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
        waitFor("quit", () -> server.requests.contains("POST /conf/c301/member/quit"));
        assertFalse(server.requests.contains("POST /conf/c301/members/join"));
    }

    /**
     * The conference an invite brings, as the SDK keeps it (ConfManager is the SDK's own).
     */
    private static IMHConference invite(String confId) throws ReflectiveOperationException {
        Class<?> manager = Class.forName("com.telvilix.mhsdk.conf.ConfManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Method create = manager.getDeclaredMethod("findOrCreateConf", String.class, boolean.class);
        create.setAccessible(true);
        IMHConference conf = (IMHConference) create.invoke(getInstance.invoke(null), confId, true);
        assertSame(conf, MHCore.getInstance().getConferenceService().getConference(confId));
        return conf;
    }

    private static CallIncommingActivity show(String confId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallIncommingActivity.class);
        intent.putExtra("confId", confId);
        CallIncommingActivity activity = Robolectric.buildActivity(CallIncommingActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.tv_caller));
        return activity;
    }
}
