package com.telvilix.mhsdk.group;

import com.telvilix.mhsdk.CoreStubs;
import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHIContactService;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The member rules of a group, run by MHGroupService against a server on loopback: a member the
 * server accepts joins the group, counts and is announced to the group's watchers; a removed one
 * leaves, uncounts and is announced; a refused request changes nothing and tells nobody. A created
 * group is loaded from the server and handed to the creator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MHGroupServiceTest {
    private LoopbackServer server;
    /**
     * HTTP status for every path except create and detail. Each call of run sets it first.
     */
    private int status;

    private final List<MHIContact> added = new ArrayList<>();
    private final List<MHIContact> removed = new ArrayList<>();
    private final MHWatch4Group.GroupWatcher watcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public void onMemberAdded(MHIGroup group, MHWatch4Group.CachedMembers.Added event) {
            added.add(event.item);
        }

        @Override
        public void onMemberRemoved(MHIGroup group, MHWatch4Group.CachedMembers.Removed event) {
            removed.add(event.item);
        }
    };

    private MHGroup group;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String created;
    private int failureCode;

    @Before
    public void setUp() throws IOException {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/group/create/group")) {
                created = LoopbackServer.readBody(exchange);
                LoopbackServer.reply(exchange, "{\"groupid\":\"g-new\"}");
            } else if (path.equals("/group/v2/display/detail")) {
                LoopbackServer.reply(exchange, "{\"groupid\":\"g-new\",\"name\":\"Team\",\"owner\":7}");
            } else {
                // Member add and remove always get a body with ret 0. Only the status decides the
                // outcome: 200 passes, 403 is refused.
                LoopbackServer.reply(exchange, status, "{\"ret\":0,\"msg\":\"ok\"}");
            }
        });

        // A new id per test, so member counts start at zero even if the factory hands back groups
        // it has seen before.
        group = MHGroupFactory.getInstance().getGroup("g" + System.nanoTime());
        group.addGroupWatcher(watcher, MHThreadModeEnum.POSTING, 0);
    }

    @After
    public void tearDown() {
        watcher.removeAll();
        server.stop();
    }

    /**
     * Equality is by identity, so contact(7) called twice gives two unequal contacts. The hash is
     * the id. Other methods give false or 0 for primitives and null otherwise, because a null for
     * a primitive return would throw.
     */
    private static MHIContact contact(final long id) {
        return (MHIContact) Proxy.newProxyInstance(MHIContact.class.getClassLoader(), new Class[]{MHIContact.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getId":
                            return id;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return (int) id;
                        case "toString":
                            return "contact " + id;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE
                                    : type == long.class ? Long.valueOf(0) : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    /**
     * Blocks until the callback reports done or failure, for at most 10 seconds. A failure leaves
     * its code in failureCode.
     */
    private void run(int status, boolean add, MHIContact member) throws InterruptedException {
        this.status = status;
        final CountDownLatch done = new CountDownLatch(1);
        MHOperationCallback.SimpleCallback callback = new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                done.countDown();
            }

            @Override
            protected void onFailureCode(int code) {
                failureCode = code;
                done.countDown();
            }
        };
        if (add) {
            MHGroupService.getInstance().addMember(group, member, callback);
        } else {
            MHGroupService.getInstance().removeMember(group, member, callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void memberAddedThenRemovedAndTheWatcherIsTold() throws InterruptedException {
        MHIContact alice = contact(7);

        run(200, true, alice);
        assertEquals("/group/add/members", server.paths.get(0));
        assertTrue(group.isMember(alice));
        assertEquals(1, group.getMemberCount());
        assertEquals(1, added.size());
        assertSame(alice, added.get(0));

        run(200, false, alice);
        assertEquals("/group/remove/member", server.paths.get(1));
        assertFalse(group.isMember(alice));
        assertEquals(0, group.getMemberCount());
        assertEquals(1, removed.size());
        assertSame(alice, removed.get(0));
        assertTrue(group.getMembers(10).isEmpty());
    }

    @Test
    public void refusedAddChangesNothingAndTellsNobody() throws InterruptedException {
        MHIContact bob = contact(8);

        // The refusal reaches the callback as the HTTP status, even though the body says ret 0.
        run(403, true, bob);
        assertEquals(403, failureCode);
        assertFalse(group.isMember(bob));
        assertEquals(0, group.getMemberCount());
        assertTrue(added.isEmpty());
    }

    @Test
    public void createdGroupIsLoadedAndHandedBack() throws Exception {
        // getMyId returns 7, the owner the detail reply names. The real service is put back after
        // the wait.
        Object contacts = CoreStubs.swapService("contactService",
                CoreStubs.stub(MHIContactService.class, Collections.<String, Object>singletonMap("getMyId", 7L)));
        final CountDownLatch done = new CountDownLatch(1);
        final MHIGroup[] result = new MHIGroup[1];
        MHGroupService.getInstance().createGroup("Team", false, false, Arrays.asList(contact(7), contact(8)),
                new MHOperationCallback<MHIGroup, Types.Ignored>() {
                    @Override
                    public void onSuccess(MHIGroup group) {
                        result[0] = group;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int error, Types.Ignored failureData) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        CoreStubs.swapService("contactService", contacts);
        // The create body must carry the group name and member 8 with its id as a string.
        assertTrue(created, created.contains("\"name\":\"Team\"") && created.contains("\"id\":\"8\""));
        // Create comes first, then the group is loaded by a detail request.
        assertEquals("/group/v2/display/detail", server.paths.get(1));
        assertEquals("g-new", result[0].getId());
        assertEquals("Team", result[0].getName());
        assertTrue(result[0].isSaved());
    }
}
