/*
 * Drives ConfService end to end under Robolectric against a fake conference server on loopback and
 * a started LinphoneManager, with MHCore's contact, group, session and login services replaced by
 * proxies that answer a fixed identity. The server's handler keeps one shared member map: creating
 * or joining fills it, a GET on a conference id reports it with online counts, and mute and quit
 * requests change its flags, so the test can compare the server's view with the client's
 * conference objects. setUp starts the server, then Linphone, then swaps in the stubs; tearDown
 * stops both and restores each swapped service.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHIContactService;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHIGroupService;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.MHISessionService;
import com.telvilix.mhsdk.session.SessionUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telvilix.mhsdk.CoreStubs.stub;
import static com.telvilix.mhsdk.CoreStubs.swapService;
import static com.telvilix.mhsdk.LoopbackServer.readBody;
import static com.telvilix.mhsdk.LoopbackServer.reply;
import static com.telvilix.mhsdk.LoopbackServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The state rules the conference jobs rest on, against a conference server on loopback that keeps
 * each member's flags as they are set: a conference created from a contact session gets the
 * server's id, places the SIP call and is current and connected; its members come from the server;
 * a member muted is muted here and the participant watcher is told; a member leaving lowers the
 * in-conference count; exit clears the current conference and tells the conference watcher. A
 * group's running conference is asked of the server and joined, with the same state kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfServiceTest {
    /**
     * My user id; the server seeds it as member 1 on create and member 4 on join, and the contact
     * stub returns it from getMyId.
     */
    private static final long MY_ID = 1001;
    private static final long PEER_ID = 1002;

    private LoopbackServer server;
    /**
     * The members of the server's conference (c100 created, or c200 of group g1 joined): member
     * id -> member (uid, name, ol, mute)
     */
    private final Map<Integer, JsonObject> members = Collections.synchronizedMap(new HashMap<Integer, JsonObject>());

    /**
     * Watcher callbacks may run on other threads, so both lists are synchronized and seen locks
     * them while scanning.
     */
    private final List<WatchEvent> confEvents = Collections.synchronizedList(new ArrayList<WatchEvent>());
    private final List<WatchEvent> participantEvents = Collections.synchronizedList(new ArrayList<WatchEvent>());
    /**
     * MHCore's services as they were before the test put its own.
     */
    private final Map<String, Object> savedServices = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // The SDK's runtime info is set up from the Robolectric application before the server and
        // services are built.
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Create seeds members 1 (me) and 2 (peer), both online and unmuted, and answers with
            // id c100 in FREE mode.
            if (path.equals("/conf/createconf/multi")) {
                putMember(1, MY_ID, "我自己");
                putMember(2, PEER_ID, "王律师");
                reply(exchange, "{\"id\":\"c100\",\"uri\":\"sip:c100@127.0.0.1\",\"mode\":\"FREE\",\"mbrmode\":\"NORMAL\"}");
            } else if (path.equals("/conf/queryconf")) {
                reply(exchange, "{\"g1\":\"c200\"}");
            } else if (path.equals("/conf/c200/members/join")) {
                // Join seeds members 3 (peer) and 4 (me) and answers in CONTROL mode, which the
                // join test expects as chair control.
                putMember(3, PEER_ID, "王律师");
                putMember(4, MY_ID, "我自己");
                reply(exchange, "{\"id\":\"c200\",\"uri\":\"sip:c200@127.0.0.1\",\"mode\":\"CONTROL\",\"mbrmode\":\"NORMAL\"}");
            } else if (path.matches("/conf/c[0-9]+") && exchange.getRequestMethod().equals("GET")) {
                reply(exchange, confInfo(path.substring("/conf/".length())).toString());
            } else if (path.matches("/conf/c[0-9]+/members/mute")) {
                // The body is a JSON array of {mid, mute}; each listed member's mute flag is
                // overwritten in the map.
                for (JsonElement e : JsonParser.parseString(readBody(exchange)).getAsJsonArray()) {
                    JsonObject m = members.get(e.getAsJsonObject().get("mid").getAsInt());
                    m.addProperty("mute", e.getAsJsonObject().get("mute").getAsBoolean());
                }
                reply(exchange, "{}");
            } else if (path.matches("/conf/c[0-9]+/member/quit")) {
                // Quit takes one {mid} and marks that member offline without removing it, so total
                // stays the same and olTotal drops by one.
                int mid = JsonParser.parseString(readBody(exchange)).getAsJsonObject().get("mid").getAsInt();
                members.get(mid).addProperty("ol", false);
                reply(exchange, "{}");
            } else {
                // Any other path gets a bodiless 404.
                LoopbackServer.notFound(exchange);
            }
        });
        // Linphone is started so that a created conference can place a real SIP call, which the
        // test counts with getCallsNb.
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        setServices();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        server.stop();
        LinphoneManager.destroy();
        // Each name holds the value MHCore had before the test, so restoring puts every service
        // back as it was.
        for (Map.Entry<String, Object> saved : savedServices.entrySet()) {
            swapService(saved.getKey(), saved.getValue());
        }
    }

    /**
     * Adds or replaces a member keyed by mid, with the uid as a string, online and unmuted; mute
     * and quit look members up by that mid.
     */
    private void putMember(int mid, long uid, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("uid", String.valueOf(uid));
        m.addProperty("name", name);
        m.addProperty("ol", true);
        m.addProperty("mute", false);
        members.put(mid, m);
    }

    /**
     * Reports every member; total counts all of them and olTotal only those with ol true, e.g.
     * after member 1 quits from {1, 2}, total is 2 and olTotal is 1.
     */
    private JsonObject confInfo(String id) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("start", true);
        int online = 0;
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        // The synchronized map's own lock is held while iterating its values, since the handler
        // thread and the test thread both change it.
        synchronized (members) {
            for (JsonObject m : members.values()) {
                array.add(m);
                online += m.get("ol").getAsBoolean() ? 1 : 0;
            }
        }
        info.addProperty("total", array.size());
        info.addProperty("olTotal", online);
        info.add("members", array);
        return info;
    }

    /**
     * A contact proxy that answers only its id and names; all other methods give false, 0 or null.
     */
    private static MHIContact contact(long id, String name) {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getId", id);
        answers.put("getName", name);
        answers.put("getDisplayName", name);
        return stub(MHIContact.class, answers);
    }

    /**
     * I am logged in as 1001 and know contact 1002 and group g1 with its session.
     */
    private void setServices() throws ReflectiveOperationException {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getMyId", MY_ID);
        answers.put("getMyself", contact(MY_ID, "我自己"));
        answers.put("getContact", contact(PEER_ID, "王律师"));
        // The stub keys on method name alone, so getContact returns the peer whatever id is asked.
        setService("contactService", stub(MHIContactService.class, answers));

        Map<String, Object> groupAnswers = new HashMap<>();
        groupAnswers.put("getId", "g1");
        groupAnswers.put("getName", "调解组");
        // One group object is shared by the group service and the group session, so the join test
        // can assertSame against it.
        MHIGroup group = stub(MHIGroup.class, groupAnswers);
        Map<String, Object> sessionAnswers = new HashMap<>();
        sessionAnswers.put("getId", 8);
        sessionAnswers.put("isGroupSession", true);
        sessionAnswers.put("getGroup", group);
        sessionAnswers.put("getGroupId", "g1");
        sessionAnswers.put("getDisplayName", "调解组");
        Map<String, Object> groupServiceAnswers = new HashMap<>();
        groupServiceAnswers.put("findCachedGroup", group);
        setService("groupService", stub(MHIGroupService.class, groupServiceAnswers));
        Map<String, Object> sessionServiceAnswers = new HashMap<>();
        sessionServiceAnswers.put("getGroupSession", stub(MHISession.class, sessionAnswers));
        setService("sessionService", stub(MHISessionService.class, sessionServiceAnswers));
        // a call's record goes into the chat log, which is kept while I am logged in
        setService("loginService", stub(MHILoginService.class, Collections.<String, Object>singletonMap("isLoggedIn", true)));
    }

    /**
     * Only the first replaced value per name is kept, so a second swap in one test, as
     * groupConferenceJoined does for contactService, still restores the service MHCore held before
     * the test.
     */
    private void setService(String name, Object service) throws ReflectiveOperationException {
        Object old = swapService(name, service);
        if (!savedServices.containsKey(name)) {
            savedServices.put(name, old);
        }
    }

    /**
     * Runs what was posted to the main thread: the server's answer to a create or join.
     */
    private static boolean idleMain() {
        // Robolectric does not run main-looper tasks on its own; idling in each poll of waitFor
        // lets posted callbacks run, and returning true lets the && go on to the real check.
        ShadowLooper.idleMainLooper();
        return true;
    }

    /**
     * True if any recorded event is an instance of the given class or a subclass of it.
     */
    private boolean seen(List<WatchEvent> events, Class<? extends WatchEvent> type) {
        synchronized (events) {
            for (WatchEvent e : events) {
                if (type.isInstance(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void conferenceCreatedMutedLeftAndExited() throws Exception {
        final ConfService service = ConfService.getInstance();
        // the events of every active conference reach the service's watch info
        service.getWatchInfo().addWatcherWithMode(new MHWatch4Conf.SimpleConfWatcher() {
            @Override
            public boolean onAnyEvent(@NonNull IMHConference sender, @NonNull WatchEvent watchEvent) {
                confEvents.add(watchEvent);
                return true;
            }
        }, MHThreadModeEnum.POSTING, 0);

        // The session with the peer; its recent log is read at the end for the call record.
        MHISession session = SessionUtil.getSessionForContact(contact(PEER_ID, "王律师"));

        final List<Object> created = Collections.synchronizedList(new ArrayList<>());
        // The callback records "done" on success or the failure code, so the test can assert that
        // exactly one outcome arrived.
        final IMHConference conf = service.createConference(session, "", false, false,
                new MHOperationCallback.ErrorMessageCallback() {
                    @Override
                    protected void onDone() {
                        created.add("done");
                    }

                    @Override
                    public void onFailure(int failureCode, String errorMessage) {
                        created.add(failureCode);
                    }
                });
        // Checked as soon as createConference returns; id and state are asserted only after the
        // callback fires.
        assertNotNull(conf);
        conf.addParticipantWatcher(new MHWatch4Participant.SimpleParticipantWatcher() {
            @Override
            public boolean onAnyEvent(@NonNull IMHParticipant sender, @NonNull WatchEvent watchEvent) {
                participantEvents.add(watchEvent);
                return false;
            }
        }, MHThreadModeEnum.POSTING, 0L);

        // created: the server's id, the SIP call placed, current and connected
        waitFor("create", () -> idleMain() && !created.isEmpty());
        // Exactly one callback was made, and it was the success.
        assertEquals(Collections.singletonList("done"), created);
        assertEquals("c100", conf.getId());
        assertSame(conf, service.getCurrentConference());
        assertSame(conf, service.getConference("c100"));
        assertTrue(service.isInConf());
        assertTrue(conf.isStarted());
        assertTrue(seen(confEvents, MHWatch4Conf.CONFERENCE_CONNECTED.class));
        // One SIP call is open in Linphone, and the current call maps back to this conference.
        assertEquals(1, LinphoneManager.getLc().getCallsNb());
        assertSame(conf, service.getConference(LinphoneManager.getLc().getCurrentCall()));

        // the members come from the server
        waitFor("members", () -> conf.getMemberCountOfInConf() == 2 && conf.getMemberByMemberId(2) != null);
        assertEquals(2, conf.getMemberCount());
        assertEquals(1, conf.getMyself().getMemberId());
        final IMHParticipant peer = conf.getMemberByUserId(PEER_ID);
        // getP2pPeer is expected to be the same participant object as the peer found by user id.
        assertSame(peer, conf.getP2pPeer());
        assertEquals("王律师", peer.getName());
        assertFalse(peer.isMute());

        // a member muted: the server keeps it, the member here is muted, the watcher is told
        participantEvents.clear();
        final List<Integer> muteResult = Collections.synchronizedList(new ArrayList<Integer>());
        // Success is recorded as 0 and a failure as its code, so singletonList(0) means one
        // success.
        service.muteConfMember(conf, peer, true, new CallbackX<Types.Ignored, RequestMuteMember.FailureRsp>() {
            @Override
            protected void onSuccess(Types.Ignored data) {
                muteResult.add(0);
            }

            @Override
            protected void onFailure(int code, RequestMuteMember.FailureRsp data) {
                muteResult.add(code);
            }
        });
        waitFor("mute", () -> !muteResult.isEmpty());
        assertEquals(Collections.singletonList(0), muteResult);
        // The server's map shows member 2 muted, set by the mute route.
        assertTrue(members.get(2).get("mute").getAsBoolean());
        assertTrue(peer.isMute());
        assertTrue(seen(participantEvents, MHWatch4Participant.MUTE.class));

        // a member leaving: the server says so, the counts follow
        confEvents.clear();
        participantEvents.clear();
        JsonObject left = new JsonObject();
        left.addProperty("id", "c100");
        // A server push is simulated: a message with the conference id and a deep copy of member 2
        // marked offline, so the server's map still has member 2 online and only the client sees
        // the leave.
        JsonObject leaving = members.get(2).deepCopy();
        leaving.addProperty("ol", false);
        com.google.gson.JsonArray changed = new com.google.gson.JsonArray();
        changed.add(leaving);
        left.add("members", changed);
        // The message is applied on the calling thread, as the assertions that follow run without
        // waiting.
        ConfManager.getInstance().updateConfFromMessage(left);
        assertFalse(peer.isInConf());
        assertEquals(IMHParticipant.CallStatus.NOT_IN_CONF_NORMAL, peer.getCallStatus());
        assertEquals(1, conf.getMemberCountOfInConf());
        assertTrue(seen(confEvents, MHWatch4Conf.MEMBER_COUNT_OF_IN_CONF.class));
        assertTrue(seen(participantEvents, MHWatch4Participant.IN_CONF.class));

        // exit: the server is told, the call hung up, no current conference, the watcher told
        service.exitConf(conf, IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP, null);
        // exitConf clears the client's state before it returns; only the server's quit is awaited
        // further down.
        assertNull(service.getCurrentConference());
        assertFalse(service.isInConf());
        // the call's record in the session ends with the cause
        assertEquals(IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP,
                ((ChatContentCall) session.getRecentLog().getContent()).getReleaseCause());
        assertTrue(conf.isEnded());
        assertEquals(IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP, conf.getReleaseCause());
        assertTrue(seen(confEvents, MHWatch4Conf.CONFERENCE_DISCONNECTED.class));
        // The conference can no longer be found by its id either.
        assertNull(service.getConference("c100"));
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
        // The quit reaches the server asynchronously; when it does, member 1, which is me, goes
        // offline in the map.
        waitFor("quit", () -> !members.get(1).get("ol").getAsBoolean());
        assertTrue(server.requests.contains("POST /conf/c100/member/quit"));
    }

    @Test
    public void groupConferenceJoined() throws Exception {
        final ConfService service = ConfService.getInstance();
        // no contact is known, so the group's stand-in session gets no call record
        Map<String, Object> answers = new HashMap<>();
        answers.put("getMyId", MY_ID);
        answers.put("getMyself", contact(MY_ID, "我自己"));
        setService("contactService", stub(MHIContactService.class, answers));
        // The stubbed group service returns group g1 whatever id is passed.
        MHIGroup group = MHCore.getInstance().getGroupService().findCachedGroup("g1");
        final List<Object> joined = Collections.synchronizedList(new ArrayList<>());
        final IMHConference conf = service.joinConference(group, IMHConference.ConfMode.NORMAL,
                new MHOperationCallback.ErrorMessageCallback() {
                    @Override
                    protected void onDone() {
                        joined.add("done");
                    }

                    @Override
                    public void onFailure(int failureCode, String errorMessage) {
                        joined.add(failureCode);
                    }
                });
        assertNotNull(conf);

        // the group's conference is asked of the server, then joined; its state is kept here
        waitFor("join", () -> idleMain() && !joined.isEmpty());
        assertEquals(Collections.singletonList("done"), joined);
        // requests hold method and path, so these checks also prove that both calls were POSTs.
        assertTrue(server.requests.contains("POST /conf/queryconf"));
        assertTrue(server.requests.contains("POST /conf/c200/members/join"));
        assertEquals("c200", conf.getId());
        assertEquals("g1", conf.getGroupId());
        assertSame(group, conf.getGroup());
        assertSame(conf, service.getCurrentConference());
        assertSame(conf, service.getConference(group));
        assertTrue(service.isGroupInConf("g1"));
        assertEquals("c200", service.getConfId("g1"));
        // Chair control follows from the CONTROL mode in the join answer.
        assertTrue(conf.isChairControl());
        // Members 3 and 4 come from the join route's seeding.
        waitFor("members", () -> conf.getMemberCountOfInConf() == 2 && conf.getMemberByMemberId(3) != null);
        assertEquals(4, conf.getMyself().getMemberId());
        assertTrue(conf.getMyself().isMyself());
        assertFalse(conf.getMemberByUserId(PEER_ID).isMyself());

        service.exitConf(conf, IMHConference.ReleaseCause.CALLER_EXIT_FORM_MENU_HANGUP, null);
        assertNull(service.getCurrentConference());
        // After exit, group g1 no longer counts as in a conference.
        assertFalse(service.isGroupInConf("g1"));
    }
}
