/*
 * Checks that MHContactService and MHContactFactory fetch a contact list and user details from a
 * loopback server, store them in the database and rebuild them from it. A proxy login service
 * reports a logged-in user with my info, and a login status event then starts the fetch. Once the
 * expected contacts appear in the factory's cache, the server is stopped and the cache cleared, so
 * every later read, my own contact included, must come from storage.
 */
package com.telvilix.mhsdk.contact;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilix.mhsdk.LoopbackServer;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.login.MyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static com.telvilix.mhsdk.LoopbackServer.reply;
import static com.telvilix.mhsdk.LoopbackServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A contact list fetched from a server on loopback is kept in SQLite and read back: the list
 * (/contact/v2/list/contacts) gives friends with remark and star and a pending request, the
 * details (/contact/v2/display/detail) give names and types; after the cache is dropped the
 * contacts come back from the database, with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactListPersistenceTest {
    private static final long MY_ID = 1001;

    private LoopbackServer server;
    /**
     * What the server holds: contact id -> detail (name, nickname, type)
     */
    private final Map<String, JsonObject> users = new HashMap<>();

    @Before
    public void setUp() throws IOException {
        // The SDK's runtime info is set up from the Robolectric application before any service
        // runs.
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        putUser("1001", "我自己", "me", "PERSON");
        putUser("1002", "王律师", "laowang", "PERSON");
        putUser("1003", "会议室盒子", "box3", "TERMINAL");
        putUser("1004", "李四", "lisi", "PERSON");

        server = new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every request's body is parsed as a JSON object up front, so each route expects an
            // object body.
            JsonObject body = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The list is given only when the body's id is mine; star is a string, and 1004 under
            // appendings with action add is what the test later expects as SEND_PENDING.
            if (path.equals("/contact/v2/list/contacts") && String.valueOf(MY_ID).equals(body.get("id").getAsString())) {
                reply(exchange, "{\"flag\":\"f1\","
                        + "\"contacts\":[{\"id\":1002,\"remark\":\"老王\",\"star\":\"true\"},"
                        + "{\"id\":1003,\"remark\":\"\",\"star\":\"false\"}],"
                        + "\"appendings\":[{\"id\":1004,\"action\":\"add\"}]}");
            } else if (path.equals("/contact/v2/display/detail")) {
                JsonArray found = new JsonArray();
                // Only ids the server knows are answered, in the order asked; unknown ids are left
                // out rather than failing the request.
                for (JsonElement asked : body.getAsJsonArray("users")) {
                    JsonObject user = users.get(asked.getAsJsonObject().get("id").getAsString());
                    if (user != null) {
                        found.add(user);
                    }
                }
                JsonObject rsp = new JsonObject();
                rsp.add("users", found);
                reply(exchange, rsp.toString());
            } else if (path.equals("/contact/device/detail")) {
                // Device details always answer with an empty user list.
                reply(exchange, "{\"users\":[]}");
            } else {
                LoopbackServer.notFound(exchange);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each user gets flag v1; the test expects type PERSON to read back as MOBILE and TERMINAL as
     * BOX.
     */
    private void putUser(String id, String name, String nickname, String type) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("nickname", nickname);
        user.addProperty("type", type);
        user.addProperty("flag", "v1");
        users.put(id, user);
    }

    /**
     * The DB opens only while a user is logged in: a login service that says so, with my info.
     */
    private static void logIn() throws ReflectiveOperationException {
        // MyInfo is built with the SDK's own Gson, so the field names go through its mapping.
        final MyInfo myInfo = MHConstants.gson.fromJson(
                "{\"userid\":" + MY_ID + ",\"name\":\"我自己\",\"nickName\":\"me\",\"type\":\"PERSON\"}", MyInfo.class);
        MHILoginService loginService = (MHILoginService) Proxy.newProxyInstance(
                MHILoginService.class.getClassLoader(), new Class[]{MHILoginService.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only these three methods answer; any other method gets null.
                        switch (method.getName()) {
                            case "isLoggedIn":
                                return true;
                            case "isLoggedOut":
                                return false;
                            case "getMyInfo":
                                return myInfo;
                            default:
                                return null;
                        }
                    }
                });
        // The proxy replaces MHCore's private loginService field by reflection.
        Field field = MHCore.class.getDeclaredField("loginService");
        field.setAccessible(true);
        field.set(MHCore.getInstance(), loginService);
    }

    @Test
    public void contactListIsFetchedStoredAndReadBack() throws Exception {
        // logIn runs first so that the event handler finds a logged-in user with my info.
        logIn();
        final MHContactService service = MHContactService.getInstance();
        // the login event: my info is applied and the contact list is fetched
        service.onMessageEvent(new MHILoginService.MessageEventLoginStatus());
        assertEquals(MY_ID, service.getMyId());
        assertEquals(MY_ID, ContactUtil.getMyContactId());

        final MHContactFactory factory = MHContactFactory.getInstance();
        // The list and the details come in separate responses, so the wait checks names, which
        // come from the details, and friendship, which comes from the list, together.
        waitFor("list and details", () -> {
            MHContact w = factory.getCachedContact(1002);
            MHContact b = factory.getCachedContact(1003);
            MHContact l = factory.getCachedContact(1004);
            return w != null && b != null && l != null && "王律师".equals(w.getName())
                    && "会议室盒子".equals(b.getName()) && "李四".equals(l.getName())
                    && w.getFriendship() == MHIContact.MHFriendship.FRIEND
                    && l.getFriendship() == MHIContact.MHFriendship.SEND_PENDING;
        });
        final MHIContact wang = service.getContact(1002);
        final MHIContact box = service.getContact(1003);
        final MHIContact li = service.getContact(1004);

        assertEquals("老王", wang.getRemark());
        assertTrue(wang.isFavorite());
        assertEquals(MHIContact.MHFriendship.FRIEND, wang.getFriendship());
        // Type PERSON reads back as MOBILE and TERMINAL as BOX.
        assertEquals(MHIContact.ContactType.MOBILE, wang.getType());
        assertEquals(MHIContact.ContactType.BOX, box.getType());
        assertFalse(box.isFavorite());
        assertEquals(MHIContact.MHFriendship.SEND_PENDING, li.getFriendship());
        assertTrue(server.paths.contains("/contact/v2/display/detail"));

        // a new session: the cache is dropped and the server is gone
        server.stop();
        MHContactFactory.getInstance().clearCache();

        MHIContact storedWang = service.getContact(1002);
        assertNotNull(storedWang);
        // A different instance shows that the contact was rebuilt from storage, not served from
        // the cache.
        assertFalse("read back the same instance", storedWang == wang);
        assertEquals("王律师", storedWang.getName());
        // The nickname came only from the details response, so the stored record merges the list
        // and details fields.
        assertEquals("laowang", storedWang.getNickname());
        assertEquals("老王", storedWang.getRemark());
        assertTrue(storedWang.isFavorite());
        assertEquals(MHIContact.MHFriendship.FRIEND, storedWang.getFriendship());
        assertEquals(MHIContact.ContactType.MOBILE, storedWang.getType());

        MHIContact storedBox = service.getContact(1003);
        assertEquals("会议室盒子", storedBox.getName());
        assertEquals(MHIContact.ContactType.BOX, storedBox.getType());
        assertEquals(MHIContact.MHFriendship.SEND_PENDING, service.getContact(1004).getFriendship());

        // myself comes back from the stored id
        assertEquals(MY_ID, service.getMyId());
        // getMyself and getContact(MY_ID) give the same object.
        assertSame(service.getMyself(), service.getContact(MY_ID));
        assertEquals("我自己", ContactUtil.getMyContact().getName());
    }
}
